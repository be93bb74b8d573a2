/*
 * Volley error callback for the init request; its empty body leaves the stored upgrade preferences
 * as they were.
 */
package com.solvelin.superbaby.service;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class UpgradeErrorListener implements Response.ErrorListener {
	final LoadDataService service;
	UpgradeErrorListener(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
