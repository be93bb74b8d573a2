/*
 * Handles the reply to a growth-data fetch. A valid JSON body replaces the fragment's entry list
 * with the "result" field parsed by DataParser; an empty or unparseable body leaves the list as it
 * was. If the list then has entries, it plots them, adds babySeries to the chart, picks a range
 * and hides the empty view.
 */
package com.solvelin.superbaby.assistant;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.DataParser;

import org.json.JSONException;
import org.json.JSONObject;

class GrowthFetchListener implements Response.Listener<String> {
	
	private final GrowthChartFragment fragment;
	
	GrowthFetchListener(GrowthChartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(String response) {
		
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = null;
			try {
				json = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			if (json != null) {
				String dataJson = LibUtils.getJsonString(json, "result");
				// This assigns a new list rather than merging, so entries added earlier are
				// dropped.
				this.fragment.growthDataList = DataParser.parseGrowth(dataJson);
			}
		}
		
		
		// With no entries the chart shows only percentiles, and the empty view stays visible.
		if (this.fragment.growthDataList.size() > 0) {
			this.fragment.plotGrowthData();
			this.fragment.chartView.addSeries(this.fragment.babySeries);
			this.fragment.updateRange();
			this.fragment.emptyView.setVisibility(View.GONE);
		}
		
	}
	
}
