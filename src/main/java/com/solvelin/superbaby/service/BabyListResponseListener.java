/*
 * Handles a baby profile reply. An empty result_code means success: the parsed babies replace the
 * account's stored rows and, if requested, are broadcast on the service's sendAction. A code of -1
 * broadcasts a not-logged-in action instead. Every outcome, including unparseable text, ends by
 * resetting the service's loading counter, which releases the thread waiting in the service.
 */
package com.solvelin.superbaby.service;

import android.text.TextUtils;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.DataParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class BabyListResponseListener implements Response.Listener<String> {
	final LoadDataService service;
	final boolean notifyWhenDone;

	BabyListResponseListener(LoadDataService service, boolean notify) {
		this.service = service;
		notifyWhenDone = notify;
	}

	@Override
	public void onResponse(String response) {
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
			// A bad body leaves json null, so nothing is stored or broadcast, but the counter is
			// still reset below.
			json = null;
		}
		if (json != null) {
			String errorCode = LibUtils.getJsonString(json, "result_code");
			if (TextUtils.isEmpty(errorCode)) {
				String results = LibUtils.getJsonString(json, "result");
				ArrayList<BabyData> data = DataParser.parseBabies(results);
				// An empty list is not saved, so rows already stored for the account are kept when
				// the server returns no babies.
				if (data.size() > 0)
					service.saveBabyData(service.accountId, data);
				if (notifyWhenDone)
					service.broadcastBabyData(data, service.sendAction, data.size());
			} else if (errorCode.equals("-1")) {
				service.broadcastAction("get_babydata_not_login");
			}
		}
		service.loadingCount = 0;
	}

}
