/*
 * Turns the server's reply to a blacklist request into a toast. The body is parsed as JSON and its
 * result_code picks the message: 1 shows a success text with the partner's name, 2 a failure text,
 * 5 an already-blacklisted text, and any other code shows nothing. No toast appears once the
 * fragment has left its activity.
 */
package com.solvelin.forum.pm;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;

import org.json.JSONException;
import org.json.JSONObject;

class BlacklistResponseListener implements Response.Listener<String> {
	
	final PmMessageFragment fragment;
	
	BlacklistResponseListener(PmMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		JSONObject jsonObj = null;
		// Starts at 2 so an empty or unparsable body is reported as a failure.
		String jsonResult = "2";
		if (!TextUtils.isEmpty(response)) {
			try {
				jsonObj = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObj != null)
				jsonResult = LibUtils.getJsonString(jsonObj, "result_code");
		}
		if (jsonResult.equals("1") && fragment.getActivity() != null) {
			String toName = "";
			if (fragment.getActivity() instanceof PmActivity) {
				toName = ((PmActivity)fragment.getActivity()).getFriendName();
			}
			String text = String.format(
					fragment.getString(R.string.text_toast_blacklist_friend_success), toName);
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
			}
		} else {
			int resId = 0;
			if (jsonResult.equals("2")) {
				resId = R.string.text_toast_blacklist_failed;
			} else if (jsonResult.equals("5")) {
				resId = R.string.text_toast_blacklist_exist;
			}
			if (resId != 0) {
				if (fragment.getActivity() != null)
					Toast.makeText(fragment.getActivity(), resId, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
