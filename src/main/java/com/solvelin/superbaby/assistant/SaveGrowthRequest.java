/*
 * A StringRequest that sends the fragment's pending growth entry as request parameters. getParams
 * reads babyData, type, date and data from the fragment when Volley builds the body, not when the
 * request is created. The fragment must therefore set date and data before queueing the request.
 */
package com.solvelin.superbaby.assistant;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.net.LogHelper;

import java.util.HashMap;
import java.util.Map;

class SaveGrowthRequest extends StringRequest {
	
	private final GrowthChartFragment fragment;
	
	SaveGrowthRequest(GrowthChartFragment fragment, int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.fragment = fragment;
	}
	
	@Override
	protected Map<String, String> getParams() {

		// For the POST used by saveData, Volley form-encodes these four pairs into the body. type
		// is sent as text, for example "2".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("profile_id", this.fragment.babyData.getId());
		params.put("type", "" + this.fragment.type);
		params.put("date", this.fragment.date);
		params.put("data", this.fragment.data);

		LogHelper.log("id = " + this.fragment.babyData.getId() + ", type = " + this.fragment.type
				+ ", date = " + this.fragment.date + ", data = " + this.fragment.data);

		return params;
	}
	
}
