package com.solvelin.gigcasa.data;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts the article backend's JSON into GigData, GigBookmarkData, GigArticleData, GigAuthorData
 * and GigCatData. Every list parser returns a list and never null; a missing key gives an empty
 * value ("0" for a view count).
 *
 * Keys: an article has id, title, summary (plain text, for lists), content, date, author_name,
 * author_id, categories (a "a,b" string or an array of names), source_url, link, image, views
 * and, in the bookmark list, bookmarked (true, 1 or "1"; absent means bookmarked). A category
 * has id, name, type (1 top level, 2 and 3 below), title and tab (1 for a tab). An author has
 * avatar, name and content.
 */
public class BookmarkParser {

    /**
     * Parses an array of articles (/grid/, /search/p/, /recommend/articles). An element that is
     * not an object is skipped.
     */
    public static ArrayList<GigData> parse(JSONArray array) {
        ArrayList<GigData> gigs = new ArrayList<GigData>();
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    GigData gig = new GigData();
                    fillGig(gig, item);
                    gigs.add(gig);
                }
            }
        }
        return gigs;
    }

    /**
     * Parses a further page of articles for the article pager; same format as parse(JSONArray).
     */
    public static ArrayList<GigData> parseGigs(JSONArray array) {
        return parse(array);
    }

    /**
     * Parses the "result" array of /recommend/articles; same format as parse(JSONArray).
     */
    public static ArrayList<GigData> parseList(JSONArray array) {
        return parse(array);
    }

    /**
     * Parses one full article (/p/{id}): the object itself, or its "result" object when the
     * article comes wrapped. Never returns null.
     */
    public static GigArticleData parse(JSONObject object) {
        GigArticleData article = new GigArticleData();
        if (object != null) {
            JSONObject item = object.optJSONObject("result");
            if (item == null) {
                item = object;
            }
            article.setTitle(getString(item, "title"));
            article.setContent(getString(item, "content"));
            article.setDate(getString(item, "date"));
            article.setAuthorName(getString(item, "author_name"));
            article.setAuthorId(getString(item, "author_id"));
            article.setCategories(getList(item, "categories"));
            article.setSourceUrl(getString(item, "source_url"));
            // The share (ArticleWebViewClient -> shareToFacebook) fills articleUrlFormat's %s with it: the article's id.
            article.setLink(getString(item, "id"));
        }
        return article;
    }

    /**
     * Parses an author profile (/author/profile/{id}): an object, or its "result" object when it
     * comes wrapped. Text that does not parse gives an author with empty fields, never null.
     */
    public static GigAuthorData parseAuthor(String json) {
        GigAuthorData author = new GigAuthorData();
        JSONObject object = parseObject(json);
        if (object != null) {
            JSONObject item = object.optJSONObject("result");
            if (item == null) {
                item = object;
            }
            author.setAvatarUrl(getString(item, "avatar"));
            author.setName(getString(item, "name"));
            author.setContent(getString(item, "content"));
        } else {
            author.setAvatarUrl("");
            author.setName("");
            author.setContent("");
        }
        return author;
    }

    /**
     * Parses the "result" text of /bookmark, an array of articles with the bookmarked flag.
     */
    public static ArrayList<GigBookmarkData> parseBookmarks(String json) {
        ArrayList<GigBookmarkData> bookmarks = new ArrayList<GigBookmarkData>();
        JSONArray array = parseArray(json);
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    GigBookmarkData bookmark = new GigBookmarkData();
                    fillGig(bookmark, item);
                    bookmark.setBookmarked(!item.has("bookmarked") || getFlag(item, "bookmarked"));
                    bookmarks.add(bookmark);
                }
            }
        }
        return bookmarks;
    }

    /**
     * Parses the category list (/cat): a JSON array of categories in tree order, or an object
     * whose "result" holds that array. A category without a type gets defaultType, so a plain
     * list with defaultType 1 is all top level.
     */
    public static ArrayList<GigCatData> parseCategories(String json, int defaultType) {
        ArrayList<GigCatData> categories = new ArrayList<GigCatData>();
        JSONArray array = parseArray(json);
        if (array == null) {
            JSONObject object = parseObject(json);
            if (object != null) {
                array = object.optJSONArray("result");
            }
        }
        if (array != null) {
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    GigCatData category = new GigCatData();
                    category.setId(getString(item, "id"));
                    category.setName(getString(item, "name"));
                    category.setType(item.has("type") ? getInt(item, "type") : defaultType);
                    category.setTitle(getString(item, "title"));
                    category.setTabFlag(getInt(item, "tab"));
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    private static void fillGig(GigData gig, JSONObject item) {
        gig.setId(getString(item, "id"));
        gig.setTitle(getString(item, "title"));
        gig.setSummary(getString(item, "summary"));
        gig.setDate(getString(item, "date"));
        gig.setImageUrl(getString(item, "image"));
        String views = getString(item, "views");
        gig.setViews(TextUtils.isEmpty(views) ? "0" : views);
    }

    private static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray parseArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value as text; "" when the key is missing or null. */
    private static String getString(JSONObject item, String key) {
        if (item.isNull(key)) {
            return "";
        }
        return item.optString(key, "");
    }

    /** An array of names joined with ",", or the value as text. */
    private static String getList(JSONObject item, String key) {
        JSONArray array = item.optJSONArray(key);
        if (array == null) {
            return getString(item, key);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0, len = array.length(); i < len; i++) {
            if (text.length() > 0) {
                text.append(",");
            }
            text.append(array.optString(i, ""));
        }
        return text.toString();
    }

    /** A number, a numeric string or a boolean (true is 1); 0 otherwise. */
    private static int getInt(JSONObject item, String key) {
        Object value = item.opt(key);
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return item.optInt(key, 0);
    }

    /** true, a non-zero number, "1" or "true". */
    private static boolean getFlag(JSONObject item, String key) {
        Object value = item.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            return "1".equals(value) || "true".equalsIgnoreCase((String) value);
        }
        return false;
    }
}
