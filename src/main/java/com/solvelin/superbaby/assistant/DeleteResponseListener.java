/*
 * Handles the server reply to a growth-data delete. It parses the body as JSON, reads
 * "result_code" and shows a toast for the outcome, and on success it also sets the shared
 * "edit_growth_data" preference. It reads the fragment's preferences field, which onCreate fills.
 */
package com.solvelin.superbaby.assistant;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResponseListener implements Response.Listener<String> {
	private final GrowthChartFragment fragment;
	
	DeleteResponseListener(GrowthChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {

		if (TextUtils.isEmpty(response)) {
			return;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This default stands when the body is not valid JSON, so a garbled reply ends in the
		// error toast.
		String resultCode = "2";

		if (json != null) {
			resultCode = LibUtils.getJsonString(json, "result_code");
		}

		int messageId = R.string.error_delete_growth_data;

		// Code "1" means success and "4" means an invalid request; any other code keeps the
		// generic error message.
		if (resultCode.equals("1")) {
			this.fragment.preferences.edit().putBoolean("edit_growth_data", true)
					.commit();
			messageId = R.string.success_delete_growth_data;
		} else if (resultCode.equals("4")) {
			messageId = R.string.error_invalid_growth_request;
		}

		if (this.fragment.getActivity() != null) {
			Toast.makeText(this.fragment.getActivity(), messageId, Toast.LENGTH_SHORT)
					.show();
		}

	}

}
