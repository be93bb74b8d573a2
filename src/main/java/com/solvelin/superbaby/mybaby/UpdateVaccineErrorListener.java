/*
 * Volley error callback that shows a short network-failure toast, and does nothing when the
 * fragment has no activity.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvelin.superbaby.R;

class UpdateVaccineErrorListener implements Response.ErrorListener {

	final VaccineFragment fragment;

	UpdateVaccineErrorListener(VaccineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A detached fragment returns null from getActivity(), so no toast is made without a
		// context.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.page_network_failed,
					Toast.LENGTH_SHORT).show();
		}
	}
}
