/*
 * A Volley string request whose form body is built from ReplyFragment's fields at the moment
 * Volley asks for the parameters, not when the request is created. Edits made to the fragment
 * before the request is sent are therefore included.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

class ReplyRequest extends com.android.volley.toolbox.StringRequest {

	final ReplyFragment replyFragment;
	
	ReplyRequest(ReplyFragment replyFragment, int method, String url,
			com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.replyFragment = replyFragment;
	}

	// request form parameters
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();

		// fid and region are sent only when non-empty.
		if (!TextUtils.isEmpty(replyFragment.forumId)) {
			params.put("fid", replyFragment.forumId);
		}

		if (!TextUtils.isEmpty(replyFragment.region)) {
			params.put("region", replyFragment.region);
		}

		// replyType chooses the identifying fields: 1 sends a subject (new thread), 2 sends tid,
		// and 3 sends tid and pid; any other type sends none of them.
		if (replyFragment.replyType == 1) {
			params.put("subject", replyFragment.subject);
		} else if (replyFragment.replyType == 2) {
			params.put("tid", replyFragment.threadId);
		} else if (replyFragment.replyType == 3) {
			params.put("tid", replyFragment.threadId);
			params.put("pid", replyFragment.postId);
		}

		// message is always sent, whatever the type.
		params.put("message", replyFragment.message);

		if (replyFragment.forumId != null) {
			Log.e("ReplyFragment", "fid = " + replyFragment.forumId);
		}
		if (replyFragment.threadId != null) {
			Log.e("ReplyFragment", "tid = " + replyFragment.threadId);
		}
		if (replyFragment.postId != null) {
			Log.e("ReplyFragment", "pid" + replyFragment.postId);
		}

		Log.e("ReplyFragment", "mReplyType = " + replyFragment.replyType + ", message = " + replyFragment.message);
		// Attachment ids are joined in attachIds order, each followed by a comma: ids 5 and 9 give
		// "5,9,". The aid field is left out entirely when there are no attachments.
		int count = replyFragment.attachIds.size();
		String aids = "";
		if (count > 0) {
			for (int j = 0; j < count; j++) {
				aids += replyFragment.attachIds.valueAt(j) + ",";
			}
			params.put("aid", aids);
		}

		return params;
	}
}
