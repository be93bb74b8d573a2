/*
 * Turns the favorite request's JSON reply into a toast. A result_code of "1" shows success and "4"
 * shows already-favorited. Any other code, a missing code or unparsable JSON shows the failure
 * text.
 */
package com.solvelin.forum.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteResponseListener implements com.android.volley.Response.Listener<String> {

	final PostsFragment fragment;
	
	FavoriteResponseListener(PostsFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String arg0) {
		LogHelper.log("return = " + arg0);
		String resultCode = "";
		JSONObject obj = null;
		try {
			obj = new JSONObject(arg0);
			resultCode = LibUtils.getJsonString(obj, "result_code");
		} catch (JSONException e) {
			// After a parse error resultCode stays empty, so the failure message chosen below is
			// the one shown.
			e.printStackTrace();
		}
		int msg = R.string.text_toast_fav_failed;
		if (!TextUtils.isEmpty(resultCode)) {
			LogHelper.log("result_code = " + resultCode);
			if (resultCode.equals("1")) {
				msg = R.string.text_toast_fav_success;
			} else {
				if (resultCode.equals("4")) {
					msg = R.string.text_toast_fav_exist;
				}
			}
		}
		// No toast is shown once the fragment has no activity.
		if(fragment.getActivity() != null){
			Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

}
