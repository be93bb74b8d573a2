/*
 * Handles the user profile reply. It stores the province and city in default shared preferences,
 * then broadcasts get_profile_done with the province. A result_code of -1 or an unparseable body
 * changes nothing.
 */
package com.solvelin.superbaby.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

import com.solvelin.json.LibUtils;

class ProfileResponseListener implements Response.Listener<String> {
	final LoadDataService service;

	ProfileResponseListener(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String response) {
		JSONObject jsonProfile = LibUtils.parseJsonObject(response);
		if (jsonProfile != null) {
			// result_code is read as an int and compared as text, so only -1 stops here.
			String errorCode = String.valueOf(LibUtils.getJsonInt(jsonProfile, "result_code"));
			if (errorCode.equals("-1"))
				return;
			String province = LibUtils.getJsonString(jsonProfile, "resideprovince");
			String city = LibUtils.getJsonString(jsonProfile, "residecity");
			// Without a province nothing is stored or broadcast; the city is saved even when
			// empty.
			if (!TextUtils.isEmpty(province)) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(service);
				// Each edit is committed on its own, and each commit writes synchronously on this
				// thread.
				sp.edit().putString("user_province", province).commit();
				sp.edit().putString("user_city", city).commit();
				Intent intent = new Intent("get_profile_done");
				intent.putExtra("intent_province", province);
				LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
			}
		}
	}

}
