/*
 * Parses the save reply, then takes one of three paths on result_code. Only the success path
 * leaves the submit button disabled; every other path enables it again before reporting.
 */
package com.solvelin.superbaby.assistant;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.superbaby.R;

import org.json.JSONObject;

/**
 * Reply to ProfileSaveRequest. result_code 1 reports "fmtag_add_baby" with the new baby's id as
 * "new_create_id" (add) or "fmtag_edit_baby" with "baby_id" (edit); -1 asks for a login; anything
 * else shows the first error and lets the user submit again.
 */
class ProfileSuccessListener implements Response.Listener<String> {
	final BabyProfileFragment fragment;

	ProfileSuccessListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		LogHelper.log(response);
		JSONObject json = LibUtils.parseJsonObject(response);
		// A reply that isn't a JSON object counts as code 0 and takes the failure path.
		int resultCode = json != null ? LibUtils.getJsonInt(json, "result_code") : 0;
		if (resultCode == 1) {
			Bundle bundle = new Bundle();
			if (fragment.fragmentType == 2) {
				bundle.putString("baby_id", fragment.babyId);
			} else {
				JSONObject result = LibUtils.parseJsonObject(LibUtils.getJsonString(json, "result"));
				// A missing or unparseable "result" gives id 0 rather than failing.
				bundle.putInt("new_create_id", result != null ? LibUtils.getJsonInt(result, "id") : 0);
			}
			if (fragment.listener != null) {
				fragment.listener.onTaskResultTagged(fragment.fragmentType == 2 ? "fmtag_edit_baby" : "fmtag_add_baby", bundle);
			}
			return;
		}

		fragment.submitButton.setEnabled(true);
		if (fragment.getActivity() == null) {
			return;
		}
		// The login dialog needs the host to be a LoginActivity; a -1 from any other host falls
		// through to the toast.
		if (resultCode == -1 && fragment.getActivity() instanceof LoginActivity) {
			((LoginActivity) fragment.getActivity()).showLoginDialog(-1, R.drawable.ic_dialog_login);
		} else {
			// The errors text is reduced by LibUtils.joinFirstArray; a null or empty result falls
			// back to the generic save_failure text.
			String message = json != null ? LibUtils.joinFirstArray(LibUtils.getJsonString(json, "errors")) : null;
			if (message != null && message.length() > 0) {
				Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.getActivity(), R.string.save_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
