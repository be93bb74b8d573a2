/*
 * Error callback for the delete request that GrowthChartFragment.deleteGrowthData builds. It keeps
 * a reference to the fragment that created it.
 */
package com.solvelin.superbaby.assistant;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteErrorListener implements Response.ErrorListener {
	
	private final GrowthChartFragment fragment;
	
	DeleteErrorListener(GrowthChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
