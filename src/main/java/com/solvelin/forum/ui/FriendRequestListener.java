/*
 * Maps the friend request's JSON reply to a toast by result_code: "1" is success, "2" is failure,
 * "4" means already sent, "5" means already friends and "6" means blacklisted.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestListener implements com.android.volley.Response.Listener<String> {

	final PostsFragment fragment;
	
	FriendRequestListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String arg0) {
		LogHelper.log("add friend, arg0 = " + arg0);
		// Starting from "2" means an empty body or unparsable JSON shows the send-failed text.
		String resultCode = "2";
		if(!TextUtils.isEmpty(arg0)){
			JSONObject obj = null;
			try {
				obj = new JSONObject(arg0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(obj != null){
				resultCode = LibUtils.getJsonString(obj, "result_code");
			}
		}
		int msg = 0;
		if (resultCode.equals("2")) {
			msg = R.string.text_toast_send_req_failed;
		} else if (resultCode.equals("4")) {
			msg = R.string.text_toast_sent_before;
		} else if (resultCode.equals("5")) {
			msg = R.string.text_toast_being_friend;
		} else if (resultCode.equals("6")) {
			msg = R.string.text_toast_blacklisted;
		} else if(resultCode.equals("1")){
			msg = R.string.text_toast_send_req_success;
		}
		// Any other code leaves msg at 0, so no toast is shown. The same happens when the fragment
		// has no activity.
		if (msg != 0 && fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(),
					msg, Toast.LENGTH_SHORT).show();
		}
	}

}
