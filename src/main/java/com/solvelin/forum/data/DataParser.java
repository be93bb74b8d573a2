/*
 * Turns JSON text from forum server responses into lists of this package's data objects, with one
 * static method per kind of record. Most list parsers take a JSON array as a string, build one
 * object per element by copying named fields through LibUtils, and return whatever they collected.
 * Post parsing calls parseAttachments and parsePostMetas, which parse string-valued fields again
 * as their own arrays, and parseForums calls itself to flatten a forum tree. No method keeps
 * state, so they can be called in any order.
 */
package com.solvelin.forum.data;

import android.text.TextUtils;

import java.util.ArrayList;

import com.solvelin.json.LibUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

	/**
	 * Maps one already-parsed post object, filling the same fields that parsePosts fills for each
	 * element. It has no try block of its own, so JSON failures inside the nested attachment or
	 * metadata strings are absorbed by those helpers and give an empty or partial list.
	 */
	public static PostData parsePost(JSONObject item) {
		PostData postData = new PostData();
		postData.setFid(LibUtils.getJsonString(item, "fid"));
		postData.setTid(LibUtils.getJsonString(item, "tid"));
		postData.setPid(LibUtils.getJsonString(item, "pid"));
		postData.setSubject(LibUtils.getJsonString(item, "subject"));
		postData.setAuthor(LibUtils.getJsonString(item, "author"));
		postData.setAuthorId(LibUtils.getJsonString(item, "authorid"));
		postData.setDateline(LibUtils.getJsonString(item, "dateline"));
		postData.setSourceDevice(LibUtils.getJsonString(item, "source_device"));
		// The attachments field arrives as a string and is parsed again as its own array by
		// parseAttachments.
		postData.setAttachments(parseAttachments(LibUtils.getJsonString(item, "attachments")));
		postData.setMetaData(parsePostMetas(LibUtils.getJsonString(item,"metadata")));
		postData.setMessage(LibUtils.getJsonString(item, "message"));
		return postData;
	}

	
	/**
	 * Null or empty input returns an empty list, because TextUtils.isEmpty covers both cases. A
	 * JSONException from the array or one of its elements stops the loop and returns the threads
	 * built so far. For example, five elements where the third is not an object yield two threads.
	 */
	public static ArrayList<ThreadData> parseThreads(String json) {
		ArrayList<ThreadData> threads = new ArrayList<ThreadData>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray itemArray = new JSONArray(json);
				int len = itemArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = itemArray.getJSONObject(i);
					ThreadData thread = new ThreadData();
					thread.setFid(LibUtils.getJsonString(item, "fid"));
					thread.setTid(LibUtils.getJsonString(item, "tid"));
					thread.setSubject(LibUtils.getJsonString(item, "subject"));
					thread.setAuthor(LibUtils.getJsonString(item, "author"));
					thread.setDateline(LibUtils.getJsonString(item, "dateline"));
					thread.setLastPost(LibUtils.getJsonString(item, "lastpost"));
					thread.setLastPoster(LibUtils.getJsonString(item, "lastposter"));
					thread.setReplies(LibUtils.getJsonString(item, "replies"));
					thread.setViews(LibUtils.getJsonString(item, "views"));
					thread.setDisplayOrder(LibUtils.getJsonString(item, "displayorder"));
					threads.add(thread);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return threads;
	}

	/**
	 * Flattens a forum tree into one list in depth-first order, with each parent ahead of its
	 * subforums. For [{fid 1, forums [{fid 2},{fid 3}]}, {fid 4}] the result is forums 1, 2, 3, 4
	 * with hasSubforums "1", "0", "0", "0". Unlike the other parsers it takes an already-built
	 * JSONArray.
	 */
	public static ArrayList<ForumData> parseForums(JSONArray forumArray) {
		ArrayList<ForumData> forums = new ArrayList<ForumData>();
		try {
			for (int i = 0; i < forumArray.length(); i++) {
				JSONObject elem = forumArray.getJSONObject(i);
				String fid = LibUtils.getJsonString(elem, "fid");
				String forumName = LibUtils.getJsonString(elem, "name");
				String subforumInfo = LibUtils.getJsonString(elem, "forums");
				ForumData forum = new ForumData();
				forum.setFid(fid);
				forum.setName(forumName);

				// A non-empty "forums" string marks a parent forum. It is added without thread
				// counts or last-post fields, and its children are parsed from that string.
				if (!TextUtils.isEmpty(subforumInfo)) {
					// has a list of subforums
					forum.setHasSubforums("1");
					// Adding the parent before recursing keeps it ahead of its children. If the
					// subforum string is not a valid array, the next line throws in this frame and
					// stops this level after the parent is already in the list.
					forums.add(forum);
					JSONArray tempArray = new JSONArray(subforumInfo);
					// The recursive call catches its own JSONException. A bad element deep in a
					// subtree therefore ends only that subtree, and siblings at this level still
					// get parsed.
					forums.addAll(parseForums(tempArray));

				} else {
					// a child forum without subforums
					String forumcount = LibUtils.getJsonString(elem, "threads");

					String lastThreadSubject = LibUtils.getJsonString(elem, "lastpost_subject");
					String lastPostTime = LibUtils.getJsonString(elem, "lastpost_time");
					String lastPostAuthor = LibUtils.getJsonString(elem, "lastpost_author");

					forum.setThreads(forumcount);
					forum.setLastPostSubject(lastThreadSubject);
					forum.setLastPostTime(lastPostTime);
					forum.setLastPostAuthor(lastPostAuthor);
					forum.setHasSubforums("0");
					forums.add(forum);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return forums;
	}
	
	/**
	 * Applies the same mapping as parsePost to each element of a string array. Empty input and
	 * exceptions behave as in parseThreads.
	 */
	public static ArrayList<PostData> parsePosts(String json) {
		ArrayList<PostData> posts = new ArrayList<PostData>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray itemArray = new JSONArray(json);
				int len = itemArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = itemArray.getJSONObject(i);
					PostData post = new PostData();
					post.setFid(LibUtils.getJsonString(item, "fid"));
					post.setTid(LibUtils.getJsonString(item, "tid"));
					post.setPid(LibUtils.getJsonString(item, "pid"));
					post.setSubject(LibUtils.getJsonString(item, "subject"));
					post.setAuthor(LibUtils.getJsonString(item, "author"));
					post.setAuthorId(LibUtils.getJsonString(item, "authorid"));
					post.setDateline(LibUtils.getJsonString(item, "dateline"));
					post.setSourceDevice(LibUtils.getJsonString(item, "source_device"));
					post.setAttachments(parseAttachments(LibUtils.getJsonString(item, "attachments")));
					post.setMetaData(parsePostMetas(LibUtils.getJsonString(item, "metadata")));
					post.setMessage(LibUtils.getJsonString(item, "message"));
					posts.add(post);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return posts;
	}

	
	/**
	 * Each element holds thread fields at its top level and the reply as a nested object in a
	 * string-valued "post" field. Each pair becomes one ReplyData that holds a ThreadData and a
	 * ReplyPostData.
	 */
	public static ArrayList<ReplyData> parseReplies(String json) {
		ArrayList<ReplyData> replies = new ArrayList<ReplyData>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray itemArray = new JSONArray(json);
				int len = itemArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = itemArray.getJSONObject(i);
					ThreadData thread = new ThreadData();
					thread.setFid(LibUtils.getJsonString(item, "fid"));
					thread.setTid(LibUtils.getJsonString(item, "tid"));
					thread.setSubject(LibUtils.getJsonString(item, "subject"));
					thread.setAuthor(LibUtils.getJsonString(item, "author"));
					thread.setDateline(LibUtils.getJsonString(item, "dateline"));
					thread.setLastPost(LibUtils.getJsonString(item, "lastpost"));
					thread.setLastPoster(LibUtils.getJsonString(item, "lastposter"));
					thread.setReplies(LibUtils.getJsonString(item, "replies"));
					thread.setViews(LibUtils.getJsonString(item, "views"));

					// The outer object is saved before item is reassigned to the nested post. The
					// reply's fid and tid come from the outer level, while its other fields come
					// from the post, so reversing these steps would read the ids from the wrong
					// object.
					JSONObject itemObject = item;
					String post = LibUtils.getJsonString(item, "post");
					// If "post" is not valid object text this throws, and the loop stops with the
					// replies built so far.
					item = new JSONObject(post);
					ReplyPostData reply = new ReplyPostData();
					reply.setFid(LibUtils.getJsonString(itemObject, "fid"));
					reply.setTid(LibUtils.getJsonString(itemObject, "tid"));
					reply.setPid(LibUtils.getJsonString(item, "pid"));
					reply.setSubject(LibUtils.getJsonString(item, "subject"));
					reply.setPosition(LibUtils.getJsonString(item, "position"));
					reply.setAuthor(LibUtils.getJsonString(item, "author"));
					reply.setAuthorId(LibUtils.getJsonString(item, "authorid"));
					reply.setDateline(LibUtils.getJsonString(item, "dateline"));
					reply.setSourceDevice(LibUtils.getJsonString(item, "source_device"));
					reply.setMessage(LibUtils.getJsonString(item, "message"));
					ReplyData replyData = new ReplyData();
					replyData.setThread(thread);
					replyData.setReplyPost(reply);
					replies.add(replyData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return replies;
	}

	/**
	 * Drops each element whose type is "system". Notifications of every other type keep their type
	 * string.
	 */
	public static ArrayList<NotificationData> parseNotifications(String json) {
		ArrayList<NotificationData> noticeData = new ArrayList<NotificationData>();

		if (!TextUtils.isEmpty(json)) {
			try {

				JSONArray notifications = new JSONArray(json);
				int len = notifications.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = notifications.getJSONObject(i);

					String type = LibUtils.getJsonString(item, "type");
					if (!type.equals("system")) {

						NotificationData data = new NotificationData();

						String id = LibUtils.getJsonString(item, "id");
						String fromID = LibUtils.getJsonString(item, "from_id");
						String fromIDType = LibUtils.getJsonString(item, "from_idtype");
						String newNotice = LibUtils.getJsonString(item, "new");
						String author = LibUtils.getJsonString(item, "author");
						String authorID = LibUtils.getJsonString(item, "authorid");
						String note = LibUtils.getJsonString(item, "note");
						String dateLine = LibUtils.getJsonString(item, "dateline");
						// The post id is taken from the "from_cust1" field.
						String postId = LibUtils.getJsonString(item, "from_cust1");
						data.setId(id);
						data.setType(type);
						data.setFromId(fromID);
						data.setFromIdType(fromIDType);
						data.setIsNew(newNotice);
						data.setAuthorId(authorID);
						data.setAuthor(author);
						data.setNote(note);
						data.setDateline(dateLine);
						data.setPostId(postId);
						noticeData.add(data);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return noticeData;
	}


	/**
	 * Each conversation's latest-message details sit in a nested object stored as a string under
	 * "lastmessage" and are parsed with a separate JSONObject. Invalid text there stops the loop
	 * like any other JSONException.
	 */
	public static ArrayList<PmData> parsePms(String json) {
		ArrayList<PmData> pms = new ArrayList<PmData>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray item = new JSONArray(json);
				int len = item.length();
				for (int j = 0; j < len; j++) {
					JSONObject jo = item.getJSONObject(j);
					PmData pm = new PmData();
					pm.setPlid(LibUtils.getJsonString(jo, "plid"));
					pm.setIsNew(LibUtils.getJsonString(jo, "isnew"));
					pm.setToUid(LibUtils.getJsonString(jo, "to_uid"));
					pm.setToName(LibUtils.getJsonString(jo, "to_name"));
					pm.setLastUpdate(LibUtils.getJsonString(jo, "lastupdate"));
					pm.setSubject(LibUtils.getJsonString(jo, "subject"));
					String msg = LibUtils.getJsonString(jo, "lastmessage");
					JSONObject jm = new JSONObject(msg);
					pm.setLastAuthor(LibUtils.getJsonString(jm, "lastauthorid"));
					pm.setLastAuthor(LibUtils.getJsonString(jm, "author"));
					pm.setLastSummary(LibUtils.getJsonString(jm, "lastsummary"));
					pms.add(pm);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pms;
	}

	/**
	 * Maps each message of a conversation field by field. Empty input and exceptions behave as in
	 * parseThreads.
	 */
	public static ArrayList<PmMsgData> parsePmMsgs(String json) {
		ArrayList<PmMsgData> msgs = new ArrayList<PmMsgData>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray item = new JSONArray(json);
				int len = item.length();
				for (int j = 0; j < len; j++) {
					JSONObject jo = item.getJSONObject(j);
					PmMsgData msg = new PmMsgData();
					msg.setPmId(LibUtils.getJsonString(jo, "pmid"));
					msg.setDateline(LibUtils.getJsonString(jo, "dateline"));
					msg.setAuthorId(LibUtils.getJsonString(jo, "authorid"));
					msg.setAuthor(LibUtils.getJsonString(jo, "author"));
					msg.setMessage(LibUtils.getJsonString(jo, "message"));
					msgs.add(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return msgs;
	}

	/**
	 * Both post parsers call this on each post's attachments string, and it can also be called on
	 * its own. A null or empty string gives an empty list.
	 */
	public static ArrayList<AttachmentData> parseAttachments(String json) {
		ArrayList<AttachmentData> attachments = new ArrayList<AttachmentData>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray itemArray = new JSONArray(json);
				int len = itemArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = itemArray.getJSONObject(i);
					AttachmentData attach = new AttachmentData();
					attach.setAid(LibUtils.getJsonString(item, "aid"));
					attach.setWidth(LibUtils.getJsonString(item, "width"));
					attach.setIsImage(LibUtils.getJsonString(item, "isimage"));
					attach.setUrl(LibUtils.getJsonString(item, "url"));
					attachments.add(attach);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return attachments;
	}


	public static ArrayList<FriendData> parseFriends(String json) {
		ArrayList<FriendData> friends = new ArrayList<FriendData>();
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray itemArray = new JSONArray(json);
				int len = itemArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = itemArray.getJSONObject(i);
					FriendData friend = new FriendData();
					friend.setFriendUid(LibUtils.getJsonString(item, "fuid"));
					friend.setFriendUsername(LibUtils.getJsonString(item, "fusername"));
					friend.setGroupId(LibUtils.getJsonString(item, "gid"));
					friend.setDateline(LibUtils.getJsonString(item, "dateline"));
					friends.add(friend);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return friends;
	}
	
	/**
	 * Private helper for the two post parsers. It is the only place in this class that reads a
	 * field as an int, through LibUtils.getJsonInt, while "body" stays a string.
	 */
	private static ArrayList<PostMetaData> parsePostMetas(String jsonStr) {
		ArrayList<PostMetaData> pmds = new ArrayList<PostMetaData>();
		
		if(!TextUtils.isEmpty(jsonStr)){
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				if(jsonArray!=null){
					int len = jsonArray.length();
					for(int i=0;i<len;i++){
						JSONObject jobj = jsonArray.getJSONObject(i);
						PostMetaData pmd = new PostMetaData();
						pmd.setType(LibUtils.getJsonInt(jobj, "type"));
						pmd.setBody(LibUtils.getJsonString(jobj, "body"));
						pmds.add(pmd);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pmds;
	}
	

}
