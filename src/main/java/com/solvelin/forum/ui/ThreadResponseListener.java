/*
 * Applies one page of a thread reply to the posts fragment. It passes on the forum name, stores
 * the post total and page count, and replaces the post list with the parsed page. It fills in the
 * forum and thread ids from the first post when they are missing, then updates the page buttons,
 * the page label and the options menu. setPosType decides where ThreadScrollListener will scroll
 * after layout, through targetPos, scrollPending and lastPageLoaded.
 */
package com.solvelin.forum.ui;

import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.PostData;

import java.util.ArrayList;

import org.json.JSONObject;

class ThreadResponseListener implements com.android.volley.Response.Listener<JSONObject> {

	final PostsFragment fragment;
	
	ThreadResponseListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(JSONObject result) {
		String forumName = LibUtils.getJsonString(result, "forum_name");
		if(!TextUtils.isEmpty(forumName)){
			if(fragment.profileCallback != null){
				fragment.profileCallback.onForumName(forumName);
			}
		}
		fragment.postNum = LibUtils.getJsonInt(result, "total");
		
		LogHelper.log("post num = " + fragment.postNum);
		
		// Type 2 takes the page number and author from the reply instead of keeping the fragment's
		// own values.
		if(fragment.setPosType == 2){
			fragment.curPage = LibUtils.getJsonInt(result, "current_page");
			fragment.author = LibUtils.getJsonString(result, "author");
		}
		
		// 15 posts per page
		fragment.pageCount = (int) Math.ceil(fragment.postNum
				/ 15.0F);
		ArrayList<PostData> morePosts = DataParser
				.parsePosts(LibUtils.getJsonString(result, "result"));
		if (morePosts.size() > 0) {
			if (TextUtils.isEmpty(fragment.forumId)) {
				fragment.forumId = morePosts.get(0).getFid();
			}
			if (TextUtils.isEmpty(fragment.threadId)) {
				fragment.threadId = morePosts.get(0).getTid();
				if (fragment.threadId != null) {
					fragment.tracker.trackScreen(String.format("/forum/thread/%s",
							fragment.threadId));
				}
			}
			// On page 1 the first post is kept as topicPost, and its author becomes the fragment's
			// author.
			if (fragment.curPage == 1) {
				fragment.topicPost = morePosts.get(0);
				fragment.author = fragment.topicPost.getAuthor();
			}
			// Posts are replaced, not appended. An empty page skips this branch and leaves the old
			// posts in place.
			fragment.posts.clear();
			fragment.posts.addAll(morePosts);
			if(fragment.imageUrls != null){
				fragment.imageUrls.clear();
			}
			// A refresh in progress is ended whether or not the page had any posts.
			if(fragment.refreshing){
				fragment.refreshing = false;
				fragment.refreshLayout.refreshComplete();
			}
			fragment.renderPosts();
		} else if(fragment.refreshing){
			fragment.refreshing = false;
			fragment.refreshLayout.refreshComplete();
		}
		fragment.setLoadingState(false, false, true, true);
		fragment.updatePageButtons(fragment.curPage);
		fragment.curPageBtn.setText(String.format(
				fragment.getString(R.string.text_page_num),
				fragment.curPage));
		// Type 2 targets the post whose getPid equals postId. If none match, targetPos
		// keeps its old value.
		if(fragment.setPosType == 2){
			if(!TextUtils.isEmpty(fragment.postId)){
				int size = fragment.posts.size();
				for(int i = 0; i < size; i++){
					PostData data = fragment.posts.get(i);
					if(data.getPid().equals(fragment.postId)){
						fragment.targetPos = i;
						break;
					}
				}
			}
			// Resetting lastPageLoaded to 0 makes ThreadScrollListener treat any non-zero offset
			// as new and scroll to it.
			fragment.lastPageLoaded = 0;
			fragment.scrollPending = true;
		}else if(fragment.setPosType == 1){
			int size = fragment.posts.size();
			// Type 1 targets the index just past the last post.
			fragment.targetPos = size;
			fragment.scrollPending = true;
			fragment.lastPageLoaded = 0;
		}else if(fragment.setPosType == 3){
			fragment.scrollPending = true;
			fragment.lastPageLoaded = 0;
		}
		ActivityCompat.invalidateOptionsMenu(fragment.getActivity());
	}

}
