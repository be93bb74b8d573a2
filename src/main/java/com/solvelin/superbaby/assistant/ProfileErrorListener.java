/*
 * Runs on Volley's error path of a profile save. It only touches the fragment's button and, when
 * the fragment is still attached, shows one toast.
 */
package com.solvelin.superbaby.assistant;

import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvelin.superbaby.R;

/**
 * Network failure of ProfileSaveRequest: the submit button comes back and a toast tells why.
 */
class ProfileErrorListener implements Response.ErrorListener {
	final BabyProfileFragment fragment;

	ProfileErrorListener(BabyProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.submitButton.setEnabled(true);
		// A detached fragment has no activity, so the toast is skipped but the button still comes
		// back.
		if (fragment.getActivity() != null) {
			int stringId = (error instanceof NoConnectionError) ? R.string.toast_no_network : R.string.save_failure;
			Toast.makeText(fragment.getActivity(), stringId, Toast.LENGTH_SHORT).show();
		}
	}
}
