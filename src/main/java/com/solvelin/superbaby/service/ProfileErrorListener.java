/*
 * Volley error callback for the user profile request; its empty body drops the failure without any
 * broadcast.
 */
package com.solvelin.superbaby.service;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ProfileErrorListener implements Response.ErrorListener {
	final LoadDataService service;

	ProfileErrorListener(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}

}
