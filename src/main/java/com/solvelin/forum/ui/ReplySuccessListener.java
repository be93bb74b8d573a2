/*
 * Reads the server's answer to a sent reply and forwards its result_code to
 * ReplyFragment.callback.onDialogInput. For a new thread (type 1), the nested result JSON also
 * supplies the new thread's fid and tid. When result_code cannot be read, the code stays "" and no
 * callback is made.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;
import android.util.Log;

import com.solvelin.json.LibUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReplySuccessListener implements com.android.volley.Response.Listener<String> {

	final ReplyFragment replyFragment;
	
	ReplySuccessListener(ReplyFragment replyFragment) {
		this.replyFragment = replyFragment;
	}

	@Override
	public void onResponse(String data) {
		String ret = "";
		String tid = "";
		String fid = "";
		String results = "";

		try {
			JSONObject jo = new JSONObject(data);
			ret = LibUtils.getJsonString(jo, "result_code");
			results = LibUtils.getJsonString(jo, "result");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Log.e("ReplyFragment", "ret = " + ret + ", result = " + results);
		if (replyFragment.replyType == 1) {
			try {
				// If result is not valid JSON, fid and tid stay "" and are passed on as such.
				JSONObject jo = new JSONObject(results);
				fid = LibUtils.getJsonString(jo, "fid");
				tid = LibUtils.getJsonString(jo, "tid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (!TextUtils.isEmpty(ret)) {
			// The callback is skipped when none is set.
			if (replyFragment.callback != null) {
				replyFragment.callback.onDialogInput(replyFragment.replyType, ret, fid, tid);
			}
		}
	}
}
