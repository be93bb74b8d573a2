/*
 * Turns a failed save into a short toast: a NoConnectionError gets the connection message and any
 * other VolleyError the server message. Nothing is shown when the fragment has no activity.
 */
package com.solvelin.superbaby.assistant;

import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvelin.superbaby.R;

class SaveErrorListener implements Response.ErrorListener {
	
	private final GrowthChartFragment fragment;
	
	SaveErrorListener(GrowthChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		int errorId = R.string.server_error;
		if (error instanceof NoConnectionError) {
			errorId = R.string.connection_error;
		}
		if (this.fragment.getActivity() != null) {
			Toast.makeText(this.fragment.getActivity(), errorId, Toast.LENGTH_SHORT).show();
		}
	}

}
