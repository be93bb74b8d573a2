/*
 * Completes a sent message from the server's reply. On result_code 1 it parses the nested result
 * text and stores its plid on the fragment, so later page loads use that conversation. It then
 * fills in the first own entry that has no pm id yet, calling setSender with pmid and setSentTime
 * with the message field. Code 4 shows a user-not-found toast, and any other code a send-failed
 * toast. The list scrolls to the bottom on every reply, even an empty or unparsable one.
 */
package com.solvelin.forum.pm;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.data.PmMsgData;

import org.json.JSONException;
import org.json.JSONObject;

class SendMessageResponseListener implements Response.Listener<String> {
	
	final PmMessageFragment fragment;
	
	SendMessageResponseListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		JSONObject jsonObj = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				jsonObj = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObj != null) {
				String jsonResult = LibUtils.getJsonString(jsonObj, "result_code");
				LogHelper.log("send result = "+jsonResult);
				if (jsonResult.equals("1")) {
					String resultObj = LibUtils.getJsonString(jsonObj, "result");
					JSONObject object = null;
					try {
						object = new JSONObject(resultObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (object != null) {
						fragment.plid = LibUtils.getJsonString(object, "plid");
						String pmid = LibUtils.getJsonString(object, "pmid");
						String real_time = LibUtils.getJsonString(object, "message");
						// Update the first own message that has no server id yet
						int i = 0;
						int count = fragment.messages.size();
						// Only the first match is updated, so with two unconfirmed sends the
						// earlier entry takes this reply.
						while (i < count) {
							PmMsgData data = fragment.messages.get(i);
							if (data.getAuthorId().equals(fragment.accountId) && 
									TextUtils.isEmpty(data.getPmId())) {
								data.setSender(pmid);
								data.setSentTime(real_time);
								break;
							}
							i++;
						}
						fragment.adapter.notifyDataSetChanged();
					}
				} else {
					int resId = R.string.text_toast_send_failed;
					if (jsonResult.equals("4"))
						resId = R.string.text_toast_user_notexist;
					if (fragment.getActivity() != null)
						Toast.makeText(fragment.getActivity(), resId, Toast.LENGTH_SHORT).show();
				}
			}
		}
		fragment.scrollToBottom();
	}

}
