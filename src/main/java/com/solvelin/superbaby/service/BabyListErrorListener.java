/*
 * Handles a failed baby profile request: it resets the service's loading counter so the worker
 * thread blocked in waitForLoading can continue, and broadcasts a connection error only when asked
 * to.
 */
package com.solvelin.superbaby.service;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class BabyListErrorListener implements Response.ErrorListener {
	final LoadDataService service;
	final boolean notifyOnError;

	BabyListErrorListener(LoadDataService service, boolean notifyOnError) {
		this.service = service;
		this.notifyOnError = notifyOnError;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		service.loadingCount = 0;
		if (notifyOnError)
			service.broadcastAction("get_babydata_connect_err");
	}

}
