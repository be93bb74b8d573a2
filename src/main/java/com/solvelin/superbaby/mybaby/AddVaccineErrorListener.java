/*
 * Volley error callback that shows a short network-failure toast, and does nothing once the
 * fragment has no activity.
 */
package com.solvelin.superbaby.mybaby;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvelin.superbaby.R;

class AddVaccineErrorListener implements Response.ErrorListener {

	final VaccineFragment fragment;

	AddVaccineErrorListener(VaccineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// getActivity() is null once the fragment is detached, and skipping the toast avoids
		// passing a null context.
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), R.string.page_network_failed,Toast.LENGTH_SHORT).show();
		}
	}
}
