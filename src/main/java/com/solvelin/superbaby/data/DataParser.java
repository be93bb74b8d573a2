/*
 * Turns JSON text into model objects: babies with their posts and relations, growth records,
 * members, requests, vaccine schedules, milestones, photos, doctors and forum boards. Each parse
 * method is static, takes a JSON string and returns a newly built list or object, never null, so
 * callers can use the result without a null check. Nested arrays are read as strings and passed to
 * another parser in this class: parseBabies uses parsePosts and parseRelations, and parseVaccine
 * uses the two vaccine item parsers. JSONExceptions are caught inside the methods, so malformed
 * input gives an empty or partly filled result instead of an exception.
 */
package com.solvelin.superbaby.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solvelin.json.LibUtils;

/**
 * 数据对象解析类
 * 
 */
public class DataParser {

    /**
     * 构造小宝宝对象集合
     * 
     * @param JsonData Json格式的数据
     * @return 返回所有小宝宝对象（若有）
     */
    public static ArrayList<BabyData> parseBabies(String JsonData) {
        // A new list is created on every call, so null, empty or unparsable input returns an empty
        // list rather than null.
        ArrayList<BabyData> mBabyList = new ArrayList<BabyData>();

        // TextUtils.isEmpty is true for both null and the empty string, so neither one reaches the
        // JSONArray constructor.
        if (!TextUtils.isEmpty(JsonData)) {
            BabyData baby = null;
            try {
                // The input must be a JSON array text; anything else makes the constructor throw,
                // and the method then returns the still-empty list.
                JSONArray jsonArray = new JSONArray(JsonData);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // getJSONObject throws when element i is not an object, and the outer catch
                    // ends the whole loop, so [{...},{...},5] yields two babies and drops
                    // everything after the bad element.
                    JSONObject jsonBaby = jsonArray.getJSONObject(i);
                    baby = new BabyData();

                    baby.setId(LibUtils.getJsonString(jsonBaby, "id"));
                    baby.setUid(LibUtils.getJsonString(jsonBaby, "uid"));
                    baby.setName(LibUtils.getJsonString(jsonBaby, "name"));
                    baby.setBirthday(LibUtils.getJsonString(jsonBaby, "birthday"));
                    baby.setGender(LibUtils.getJsonString(jsonBaby, "gender"));
                    baby.setAge(LibUtils.getJsonString(jsonBaby, "age"));
                    baby.setAvatar(LibUtils.getJsonString(jsonBaby, "avatar"));
                    // The posts value is read as a string and parsed again by parsePosts, which
                    // catches its own errors, so bad posts leave this baby with an empty or
                    // partial post list and do not drop the baby.
                    String strPosts = LibUtils.getJsonString(jsonBaby, "posts");
                    baby.setPosts(parsePosts(strPosts));

                    baby.setCode(LibUtils.getJsonString(jsonBaby, "code"));
                    baby.setMyRelationId(LibUtils.getJsonString(jsonBaby, "my_relation_id"));
                    baby.setMyRelation(LibUtils.getJsonString(jsonBaby, "my_relation"));
                    // my_role is the only baby field read as an int; every other baby field is
                    // stored as a string.
                    baby.setMyRole(LibUtils.getJsonInt(jsonBaby, "my_role"));
                    // Relations take the same read-as-string-then-reparse path as posts, this time
                    // through parseRelations.
                    String strRel = LibUtils.getJsonString(jsonBaby, "relations");
                    baby.setRelations(parseRelations(strRel));

                    mBabyList.add(baby);
                }

            } catch (JSONException e) {
                // The error is only printed, so the caller gets the babies parsed before the bad
                // element and cannot tell that parsing stopped early.
                e.printStackTrace();
            }
        }
        return mBabyList;
    }

    /**
     * 从Json对象中读取boolean字符串。
     * 若没有或格式错误，返回false。
     * @param JsonObj 包含boolean字段的json对象
     * @param key 对应boolean字段的key
     * @return true or false
     */
    public static boolean readBoolean(JSONObject JsonObj, String key) {
        // This default is returned whenever the key is missing or its value cannot be read as a
        // boolean.
        boolean b = false;
        try {
            // getBoolean throws JSONException for a missing key or a non-boolean value, and the
            // catch below keeps the false default; a null JsonObj throws NullPointerException
            // instead, which is not caught here.
            b = JsonObj.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 构造宝宝发表的信息集合。
     * @param JsonData Json格式的数据
     * @return 返回信息集合，若没有返回为空
     */

    public static ArrayList<BabyPosts> parsePosts(String JsonData) {
        // Same contract as parseBabies: a new list every time, empty for null, empty or non-array
        // input.
        ArrayList<BabyPosts> posts = new ArrayList<BabyPosts>();
        if (!TextUtils.isEmpty(JsonData)) {
            BabyPosts post = null;
            try {
                JSONArray jsonArray = new JSONArray(JsonData);

                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    // A non-object element ends the loop through the catch, and the posts read
                    // before it are kept.
                    JSONObject jsonPostObj = jsonArray.getJSONObject(i);
                    post = new BabyPosts();

                    post.setLink(LibUtils.getJsonString(jsonPostObj, "link"));
                    post.setThumb(LibUtils.getJsonString(jsonPostObj, "thumb"));
                    post.setTitle(LibUtils.getJsonString(jsonPostObj, "title"));
                    post.setContent(LibUtils.getJsonString(jsonPostObj, "content"));
                    // Each element becomes one BabyPosts, with link, thumb, title and content
                    // copied over as strings.
                    posts.add(post);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return posts;
    }

    /**
     * 构造baby 关系集合数据类
     * @param JsonData Json格式的数据
     * @return 返回baby关系集合
     */
    public static ArrayList<BabyRelations> parseRelations(String JsonData) {
        // Built the same way as the post list and returned empty, never null, when there is
        // nothing to parse.
        ArrayList<BabyRelations> rels = new ArrayList<BabyRelations>();
        if (!TextUtils.isEmpty(JsonData)) {
            BabyRelations rel = null;
            try {
                JSONArray jsonArray = new JSONArray(JsonData);

                int len = jsonArray.length();
                for (int j = 0; j < len; j++) {
                    JSONObject jsonRelObj = jsonArray.getJSONObject(j);
                    rel = new BabyRelations();

                    rel.setId(LibUtils.getJsonString(jsonRelObj, "id"));
                    rel.setUid(LibUtils.getJsonString(jsonRelObj, "uid"));
                    rel.setBid(LibUtils.getJsonString(jsonRelObj, "bid"));
                    rel.setUsername(LibUtils.getJsonString(jsonRelObj, "username"));
                    rel.setRole(LibUtils.getJsonInt(jsonRelObj, "role"));
                    rel.setRelation(LibUtils.getJsonString(jsonRelObj, "relation"));
                    // role is read as an int and timestamp as a long; the other relation fields
                    // stay strings.
                    rel.setTimestamp(LibUtils.getJsonLong(jsonRelObj, "timestamp"));

                    rels.add(rel);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rels;
    }

    /**
     * 构造growth对象集合
     * @param strGrowth Json格式的数据
     * @return 返回growth对象集合
     */
    public static ArrayList<GrowthData> parseGrowth(String strGrowth) {
        // Growth records keep all five fields, date and data included, as raw strings; no date or
        // number conversion happens here.
        ArrayList<GrowthData> growths = new ArrayList<GrowthData>();
        if (!TextUtils.isEmpty(strGrowth)) {
            try {
                JSONArray jsonArray = new JSONArray(strGrowth);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonValueObj = jsonArray.getJSONObject(i);
                    GrowthData value = new GrowthData();

                    value.setId(LibUtils.getJsonString(jsonValueObj, "id"));
                    value.setProfileId(LibUtils.getJsonString(jsonValueObj, "profile_id"));
                    value.setType(LibUtils.getJsonString(jsonValueObj, "type"));
                    value.setDate(LibUtils.getJsonString(jsonValueObj, "date"));
                    value.setData(LibUtils.getJsonString(jsonValueObj, "data"));

                    growths.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return growths;
    }

    /**
     * 构造成员对象集合
     * 
     * @param JsonData Json格式的数据
     * @return 返回成员对象集合
     */
    public static ArrayList<MemberData> parseMembers(String JsonData) {
        // Each member element must carry a nested profile object, and that object is parsed
        // separately below.
        ArrayList<MemberData> members = new ArrayList<>();
        if (!TextUtils.isEmpty(JsonData)) {
            try {
                JSONArray jsonArray = new JSONArray(JsonData);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonMemberObj = jsonArray.getJSONObject(i);
                    MemberData member = new MemberData();

                    member.setUid(LibUtils.getJsonString(jsonMemberObj, "uid"));
                    member.setUsername(LibUtils.getJsonString(jsonMemberObj, "username"));
                    member.setRegdate(LibUtils.getJsonString(jsonMemberObj, "regdate"));
                    // is_friend goes through readBoolean, so a missing or non-boolean flag becomes
                    // false and the member is still kept.
                    member.setIsFriend(readBoolean(jsonMemberObj, "is_friend"));
                    // profile 字段是嵌套的 Json 对象
                    String jsProfile = LibUtils.getJsonString(jsonMemberObj,
                            "profile");
                    // The profile value is parsed again as an object. If it is absent or not an
                    // object this throws, the catch ends the loop, and this member and every later
                    // one are left out: with profile missing on the second of three members, the
                    // list holds only the first.
                    JSONObject jsonProfile = new JSONObject(jsProfile);

                    // Gender and the residence fields come from the nested profile object, not
                    // from the member object itself.
                    member.setGender(LibUtils.getJsonString(jsonProfile, "gender"));
                    member.setResideProvince(LibUtils
                            .getJsonString(jsonProfile, "resideprovince"));
                    member.setResideCity(LibUtils.getJsonString(jsonProfile, "residecity"));

                    members.add(member);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return members;
    }
    
    /**
     * 构造小宝宝请求对象集合
     * 
     * @param JsonData Json格式的数据
     * @return 返回小宝宝请求对象集合
     */
    public static ArrayList<BabyRequest> parseRequests(String JsonData) {
        // Same empty-input and stop-at-first-error contract as the other list parsers, with the
        // failure printed.
        ArrayList<BabyRequest> babyRequests = new ArrayList<BabyRequest>();
        if(!TextUtils.isEmpty(JsonData)){
            try {
                JSONArray jsonArray = new JSONArray(JsonData);

                int len = jsonArray.length();
                for(int i=0; i<len; i++){
                    JSONObject jsRequestObj = jsonArray.getJSONObject(i);
                    BabyRequest requestObj = new BabyRequest();
                    
                    requestObj.setId(LibUtils.getJsonString(jsRequestObj, "id"));
                    requestObj.setUid(LibUtils.getJsonString(jsRequestObj, "uid"));
                    requestObj.setUsername(LibUtils.getJsonString(jsRequestObj, "username"));
                    requestObj.setBid(LibUtils.getJsonString(jsRequestObj, "bid"));
                    requestObj.setRole(LibUtils.getJsonInt(jsRequestObj, "role"));
                    requestObj.setRelation(LibUtils.getJsonString(jsRequestObj, "relation"));
                    requestObj.setTimestamp(LibUtils.getJsonLong(jsRequestObj, "timestamp"));
                    // timestamp and rtimestamp are the two long fields, note and rnote are kept
                    // side by side, role is an int and status stays a string.
                    requestObj.setRtimestamp(LibUtils.getJsonLong(jsRequestObj, "rtimestamp"));
                    requestObj.setStatus(LibUtils.getJsonString(jsRequestObj, "status"));
                    requestObj.setNote(LibUtils.getJsonString(jsRequestObj, "note"));
                    requestObj.setRnote(LibUtils.getJsonString(jsRequestObj, "rnote"));
                    
                    babyRequests.add(requestObj);
                }
            } catch(JSONException e){
                e.printStackTrace();
            }
        }
        return babyRequests;
    }

    /**
     * 构造预防针的集合数据类
     * 
     * @param JsonData Json格式数据
     * @return 预防针数据集合
     */
    public static ArrayList<VaccineItemData> parseVaccineItems(String JsonData) {
        // Full vaccine rows; a JSONException ends the loop without any output, and the rows read
        // so far are returned.
        ArrayList<VaccineItemData> items = new ArrayList<VaccineItemData>();
        if (!TextUtils.isEmpty(JsonData)) {
            try {
                JSONArray jsonArray = new JSONArray(JsonData);

                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonItemObj = jsonArray.getJSONObject(i);
                    VaccineItemData item = new VaccineItemData();

                    // id, when, when_end, babyvaccine_id and complete are read as ints; labels,
                    // dates, desc and remark stay strings.
                    item.setId(LibUtils.getJsonInt(jsonItemObj, "id"));
                    item.setWhen(LibUtils.getJsonInt(jsonItemObj, "when"));
                    item.setWhenEnd(LibUtils.getJsonInt(jsonItemObj, "when_end"));
                    item.setWhenLabel(LibUtils.getJsonString(jsonItemObj, "when_label"));
                    item.setRecommendDate(LibUtils.getJsonString(jsonItemObj,
                            "recommend_date"));
                    item.setRecommendDateLabel(LibUtils.getJsonString(jsonItemObj,
                            "recommend_date_label"));
                    // The JSON field name is stored through setManufacturer.
                    item.setManufacturer(LibUtils.getJsonString(jsonItemObj, "name"));
                    item.setDesc(LibUtils.getJsonString(jsonItemObj, "desc"));
                    item.setBabyVaccineId(LibUtils.getJsonInt(jsonItemObj, "babyvaccine_id"));
                    item.setComplete(LibUtils.getJsonInt(jsonItemObj, "complete"));
                    item.setDate(LibUtils.getJsonString(jsonItemObj, "date"));
                    item.setRemark(LibUtils.getJsonString(jsonItemObj, "remark"));

                    items.add(item);
                }
            } catch (JSONException e) {
                // 解析失败时返回已解析的部分
            }
        }
        return items;
    }

    /**
     * 构造用户自定义的预防针集合
     * 
     * @param JsonData Json格式数据
     * @return 自定义的预防针数据集合
     */
    public static ArrayList<VaccineItemData> parseCustomVaccineItems(
            String JsonData) {
        // Custom rows read only five fields, so id, when, when_end, the labels, the recommend
        // dates and desc are never set on these items.
        ArrayList<VaccineItemData> cItems = new ArrayList<VaccineItemData>();
        if (!TextUtils.isEmpty(JsonData)) {
            try {
                JSONArray jsonArray = new JSONArray(JsonData);

                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonItemObj = jsonArray.getJSONObject(i);
                    VaccineItemData item = new VaccineItemData();

                    // name again goes into setManufacturer, so standard and custom rows expose it
                    // through the same getter.
                    item.setManufacturer(LibUtils.getJsonString(jsonItemObj, "name"));
                    item.setBabyVaccineId(LibUtils.getJsonInt(jsonItemObj, "babyvaccine_id"));
                    item.setComplete(LibUtils.getJsonInt(jsonItemObj, "complete"));
                    item.setDate(LibUtils.getJsonString(jsonItemObj, "date"));
                    item.setRemark(LibUtils.getJsonString(jsonItemObj, "remark"));

                    cItems.add(item);
                }
            } catch (JSONException e) {
                // 解析失败时返回已解析的部分
            }
        }
        return cItems;
    }

    /**
     * 构造所有预防针数据集合类
     * 
     * @param JsonData Json格式的数据
     * @return 预防针数据集合 类
     */
    public static VaccineData parseVaccine(String JsonData) {
        // This object is returned even for empty or unparsable input, with none of its fields set.
        VaccineData vaccine = new VaccineData();
        if (!TextUtils.isEmpty(JsonData)) {
            // A null result from parseJsonObject skips all field reads, and the empty VaccineData
            // is returned.
            JSONObject jsonVaccineObj = LibUtils.parseJsonObject(JsonData);
            if (jsonVaccineObj != null) {
                vaccine.setTitle(LibUtils.getJsonString(jsonVaccineObj, "title"));
                vaccine.setSrcName(LibUtils.getJsonString(jsonVaccineObj, "srcname"));
                vaccine.setSrcLink(LibUtils.getJsonString(jsonVaccineObj, "srclink"));
                vaccine.setNote1(LibUtils.getJsonString(jsonVaccineObj, "note1"));
                vaccine.setNote2(LibUtils.getJsonString(jsonVaccineObj, "note2"));

                // rows and custom_rows are both read as strings but go to different parsers,
                // because custom rows carry fewer fields.
                String itemData = LibUtils.getJsonString(jsonVaccineObj,
                        "rows");
                ArrayList<VaccineItemData> items = parseVaccineItems(itemData);
                vaccine.setRows(items);

                // itemData and items are reused for the custom rows only after the standard rows
                // have been stored on vaccine.
                itemData = LibUtils.getJsonString(jsonVaccineObj,
                        "custom_rows");
                items = parseCustomVaccineItems(itemData);
                vaccine.setCustomRows(items);
            }
        }
        return vaccine;
    }

    /**
     * 构造发育标准集合数据类
     * 
     * @param JsonData Json格式的数据
     * @return 发育标准集合数据类
     */
    public static ArrayList<MilestoneData> parseMilestones(String JsonData) {
        // Builds one flat list that mixes entry types in this order: 0 for the title with note1
        // and note2, then 1 for a category header and 2 for an item, then 3 for the dr_rows block
        // with note3.
        ArrayList<MilestoneData> milestones = new ArrayList<MilestoneData>();
        if (!TextUtils.isEmpty(JsonData)) {
            JSONObject jobjMilestone = LibUtils.parseJsonObject(JsonData);
            if (jobjMilestone != null) {
                String title = LibUtils.getJsonString(jobjMilestone, "title");
                String note1 = LibUtils.getJsonString(jobjMilestone, "note1");
                String note2 = LibUtils.getJsonString(jobjMilestone, "note2");
                String note3 = LibUtils.getJsonString(jobjMilestone, "note3");

                // 1.标题与注释
                MilestoneData milestone = createMilestone(0, title);
                // createMilestone returns null for an empty title, in which case no type 0 entry
                // is added and the list starts with the first header or item.
                if (milestone != null) {
                    milestone.setNotes(new String[] { note1, note2 });
                    milestones.add(milestone);
                }

                // 2.行数据
                String strItems = LibUtils.getJsonString(jobjMilestone, "rows");
                // A null array skips every row here, but the dr_rows section below is still read.
                JSONArray jsonArray = LibUtils.parseJsonArray(strItems);
                if (jsonArray != null) {
                    // lastCategoryId starts at 0, so a header goes before the first row unless
                    // that row's cat_id is also 0.
                    int lastCategoryId = 0, categoryId = 0, itemId = 0;
                    String categoryName = null, itemName = null;
                    int len = jsonArray.length();
                    // Each row has its own try, so a non-object row is skipped and later rows are
                    // still parsed, unlike in the list parsers above.
                    for (int j = 0; j < len; j++) {
                        try {
                            JSONObject jobjItem = jsonArray.getJSONObject(j);
                            itemId = LibUtils.getJsonInt(jobjItem, "id");
                            int when = LibUtils.getJsonInt(jobjItem, "when");
                            String whenLabel = LibUtils.getJsonString(jobjItem,
                                    "when_label");

                            categoryId = LibUtils.getJsonInt(jobjItem,
                                    "cat_id");
                            categoryName = LibUtils.getJsonString(jobjItem,
                                    "cat_label");
                            itemName = LibUtils
                                    .getJsonString(jobjItem, "name");
                            String date = LibUtils.getJsonString(jobjItem,
                                    "date");
                            String remark = LibUtils.getJsonString(jobjItem,
                                    "remark");

                            int babymilestone_id = LibUtils.getJsonInt(
                                    jobjItem, "babymilestone_id");
                            String photo_ids = LibUtils.getJsonString(jobjItem,
                                    "photo_ids");
                            String photo_urls = LibUtils.getJsonString(
                                    jobjItem, "photo_urls");

                            // 分类变化时先插入一条分类数据
                            if (categoryId != lastCategoryId) {
                                // Headers depend only on the previous row: cat_ids 1, 1, 2, 1 give
                                // headers before the first, third and fourth rows, so one header
                                // per category needs rows that arrive grouped by category.
                                lastCategoryId = categoryId;
                                MilestoneData milestoneCategory = new MilestoneData();
                                milestoneCategory.setType(1);
                                milestoneCategory.setCategoryId(categoryId);
                                milestoneCategory.setCategoryName(categoryName);

                                milestones.add(milestoneCategory);
                            }

                            // 3.添加新数据项
                            milestone = new MilestoneData();
                            // Items also carry their category id and name, even though a header
                            // entry comes before them.
                            milestone.setType(2);
                            milestone.setItemId(itemId); // 项目ID
                            milestone.setWhen(when);
                            milestone.setWhenLabel(whenLabel);
                            milestone.setCategoryId(categoryId);
                            milestone.setCategoryName(categoryName);
                            milestone.setContent(itemName);
                            milestone.setDate(date);
                            milestone.setRemark(remark);

                            milestone.setBabyMilestoneId(babymilestone_id);
                            // The photo id and URL fields are set only for non-empty strings and
                            // are otherwise left unset on the item.
                            if (!TextUtils.isEmpty(photo_ids)) {
                                milestone.setPhotoIds(LibUtils.toStringArray(photo_ids));
                            }
                            if (!TextUtils.isEmpty(photo_urls)) {
                                milestone.setPhotoUrls(LibUtils.toStringArray(photo_urls));
                            }

                            milestones.add(milestone);

                        } catch (JSONException e) {
                            // 跳过格式错误的行
                        }
                    }
                }

                // 3.dr_rows 数据
                String strDrRows = LibUtils.getJsonString(jobjMilestone,
                        "dr_rows");
                // The dr_rows array is handled on its own, after all category and item entries
                // have been added.
                JSONArray jsonArrayDrRows = LibUtils.parseJsonArray(strDrRows);
                if (jsonArrayDrRows != null) {
                    int len = jsonArrayDrRows.length();
                    // The array is sized to the row count first, so a row that fails to parse
                    // leaves a null slot and the array does not shrink.
                    String[] arrDrRows = new String[len];
                    for (int j = 0; j < len; j++) {
                        try {
                            JSONObject jobjDrRow = jsonArrayDrRows
                                    .getJSONObject(j);
                            String drRow = LibUtils.getJsonString(jobjDrRow,
                                    "name");
                            arrDrRows[j] = drRow;
                        } catch (JSONException e) {
                            // 跳过格式错误的行
                        }
                    }

                    // One type 3 entry holds all dr_rows names plus note3; it is added whenever
                    // dr_rows parses as an array, even an empty one.
                    milestone = new MilestoneData();
                    milestone.setType(3);
                    milestone.setDrRows(arrDrRows);
                    milestone.setNotes(new String[] { note3 });
                    if (milestone != null) {
                        milestones.add(milestone);
                    }
                }
            }
        }
        return milestones;
    }

    /**
     * 构造照片集合。
     * @param JsonData Json格式的数据
     * @return 返回照片集合
     */
    public static ArrayList<PhotoData> parsePhotos(String JsonData) {
        ArrayList<PhotoData> photos = new ArrayList<PhotoData>();
        if (!TextUtils.isEmpty(JsonData)) {
            try {
                // A null result from parseJsonArray gives an empty list without an exception;
                // inside the loop, getJSONObject can still throw into the catch.
                JSONArray jsonArray = LibUtils.parseJsonArray(JsonData);
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonItemObj = jsonArray.getJSONObject(i);
                        PhotoData photo = new PhotoData();

                        // Keys are matched by exact case, so this parser reads capitalised names
                        // such as Title, Uid and Album_id, while photo_id and when_label are lower
                        // case.
                        photo.setPhotoId(LibUtils.getJsonString(jsonItemObj, "photo_id"));
                        photo.setTitle(LibUtils.getJsonString(jsonItemObj, "Title"));
                        photo.setEventAt(LibUtils.getJsonString(jsonItemObj, "EventAt"));
                        photo.setWidth(LibUtils.getJsonString(jsonItemObj, "Width"));
                        photo.setHeight(LibUtils.getJsonString(jsonItemObj, "Height"));
                        photo.setUid(LibUtils.getJsonString(jsonItemObj, "Uid"));
                        photo.setUsername(LibUtils.getJsonString(jsonItemObj, "Username"));
                        photo.setAlbumId(LibUtils.getJsonString(jsonItemObj, "Album_id"));
                        photo.setAlbum(LibUtils.getJsonString(jsonItemObj, "Album"));
                        photo.setWhenLabel(LibUtils.getJsonString(jsonItemObj,
                                "when_label"));
                        photo.setPermission(LibUtils.getJsonInt(jsonItemObj, "Permission"));
                        // Every photo built here gets data type 2, set by this method and not read
                        // from the JSON.
                        photo.setDataType(2);

                        photos.add(photo);
                    }
                }
            } catch (JSONException e) {
                // 解析失败时返回已解析的部分
            }
        }
        return photos;
    }

    /**
     * 构造医生集合数据类
     * 
     * @param JsonData Json格式的数据
     * @return 医生集合数据类
     */
    public static ArrayList<DoctorData> parseDoctors(String JsonData) {
        ArrayList<DoctorData> doctors = new ArrayList<DoctorData>();
        if (!TextUtils.isEmpty(JsonData)) {
            try {
                JSONArray jsonArray = LibUtils.parseJsonArray(JsonData);
                if (jsonArray != null) {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonItemObj = jsonArray.getJSONObject(i);
                        DoctorData doctor = new DoctorData();

                        // id is the only int field; every other doctor field, including the hours
                        // for each weekday and the fee, is stored as a string.
                        doctor.setId(LibUtils.getJsonInt(jsonItemObj, "id"));
                        doctor.setRegion(LibUtils.getJsonString(jsonItemObj, "region"));
                        doctor.setDistrict(LibUtils.getJsonString(jsonItemObj, "district"));
                        doctor.setSpecialty(LibUtils.getJsonString(jsonItemObj, "specialty"));
                        doctor.setPractice(LibUtils.getJsonString(jsonItemObj, "practice"));
                        doctor.setLang(LibUtils.getJsonString(jsonItemObj, "lang"));

                        doctor.setName(LibUtils.getJsonString(jsonItemObj, "name"));
                        doctor.setName2(LibUtils.getJsonString(jsonItemObj, "name_2"));
                        doctor.setGender(LibUtils.getJsonString(jsonItemObj, "gender"));

                        doctor.setHospital(LibUtils.getJsonString(jsonItemObj, "hospital"));
                        doctor.setAddress(LibUtils.getJsonString(jsonItemObj, "address"));
                        doctor.setQuali(LibUtils.getJsonString(jsonItemObj, "quali"));
                        doctor.setPhone(LibUtils.getJsonString(jsonItemObj, "phone"));
                        doctor.setMobilePhone(LibUtils.getJsonString(jsonItemObj, "mobile_phone"));
                        doctor.setFax(LibUtils.getJsonString(jsonItemObj, "fax"));

                        doctor.setEmail(LibUtils.getJsonString(jsonItemObj, "email"));
                        doctor.setEmService(LibUtils.getJsonString(jsonItemObj, "emservice"));

                        doctor.setHours(LibUtils.getJsonString(jsonItemObj, "hours"));
                        doctor.setHoursMon(LibUtils.getJsonString(jsonItemObj, "hours_mon"));
                        doctor.setHoursTue(LibUtils.getJsonString(jsonItemObj, "hours_tue"));
                        doctor.setHoursWed(LibUtils.getJsonString(jsonItemObj, "hours_wed"));
                        doctor.setHoursThu(LibUtils.getJsonString(jsonItemObj, "hours_thu"));
                        doctor.setHoursFri(LibUtils.getJsonString(jsonItemObj, "hours_fri"));
                        doctor.setHoursSat(LibUtils.getJsonString(jsonItemObj, "hours_sat"));
                        doctor.setHoursSun(LibUtils.getJsonString(jsonItemObj, "hours_sun"));
                        doctor.setHoursPub(LibUtils.getJsonString(jsonItemObj, "hours_pub"));

                        doctor.setFee(LibUtils.getJsonString(jsonItemObj, "fee"));
                        doctor.setService(LibUtils.getJsonString(jsonItemObj, "service"));

                        doctor.setUpdatedAt(LibUtils.getJsonString(jsonItemObj, "updated_at"));
                        doctors.add(doctor);
                    }
                }
            } catch (JSONException e) {
                // 解析失败时返回已解析的部分
            }
        }
        return doctors;
    }

    /**
     * 构造论坛帖子集合数据类
     * 
     * @param JsonData Json格式的数据
     * @return 论坛帖子集合数据类
     */
    public static ArrayList<BoardData> parseBoards(String JsonData) {
        ArrayList<BoardData> boards = new ArrayList<BoardData>();
        if (!TextUtils.isEmpty(JsonData)) {
            try {
                // Unlike photos and doctors, boards use the JSONArray constructor directly, so
                // non-array text throws and ends in the catch with an empty list.
                JSONArray jsonArray = new JSONArray(JsonData);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonMemberObj = jsonArray.getJSONObject(i);
                    BoardData board = new BoardData();

                    board.setFid(LibUtils.getJsonString(jsonMemberObj, "fid"));
                    board.setTid(LibUtils.getJsonString(jsonMemberObj, "tid"));
                    board.setSubject(LibUtils.getJsonString(jsonMemberObj, "subject"));
                    board.setAuthor(LibUtils.getJsonString(jsonMemberObj, "author"));
                    board.setAuthorId(LibUtils.getJsonString(jsonMemberObj, "authorid"));
                    board.setDateline(LibUtils.getJsonString(jsonMemberObj, "dateline"));
                    board.setLastPost(LibUtils.getJsonString(jsonMemberObj, "lastpost"));
                    board.setLastPoster(LibUtils.getJsonString(jsonMemberObj, "lastposter"));
                    board.setReplies(LibUtils.getJsonString(jsonMemberObj, "replies"));
                    board.setViews(LibUtils.getJsonString(jsonMemberObj, "views"));
                    board.setDisplayOrder(LibUtils.getJsonString(jsonMemberObj, "displayorder"));
                    board.setIntro(LibUtils.getJsonString(jsonMemberObj, "intro"));
                    String thumbs = LibUtils.getJsonString(jsonMemberObj, "thumbs");
                    // thumbs is read as a single string and converted to a string array by
                    // toStringArray.
                    board.setThumbs(LibUtils.toStringArray(thumbs));

                    boards.add(board);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return boards;
    }

    /**
     * 创建一条发育标准数据
     * 
     * @param category 类型标志
     * @param content 内容
     * @return 一条发育标准，内容为空时返回 null
     */
    public static MilestoneData createMilestone(int category, String content) {
        // The item is created before the check and discarded when content is null or empty, so
        // callers must handle a null return.
        MilestoneData item = new MilestoneData();
        if (!TextUtils.isEmpty(content)) {
            // category becomes the entry type; parseMilestones passes 0 for its title entry.
            item.setType(category);
            item.setContent(content);
        } else {
            item = null;
        }
        return item;
    }
}
