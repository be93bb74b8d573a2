/*
 * Handles the server reply to a save. Code "1" records the entry locally and puts it on the chart.
 * Code "2", which is also used when the body is not JSON, shows an update error. Code "-1" asks
 * the hosting LoginActivity to show its login dialog. Any other code does nothing. The new entry
 * takes its date and value from the fragment's date and data fields, which were set before the
 * request was sent.
 */
package com.solvelin.superbaby.assistant;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.GrowthData;

import org.json.JSONException;
import org.json.JSONObject;

class SaveResponseListener implements Response.Listener<String> {
	private final GrowthChartFragment fragment;
	
	SaveResponseListener(GrowthChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {

		LogHelper.log(response);

		if (TextUtils.isEmpty(response)) {
			return;
		}

		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// This default makes an unparseable body show the update-error toast.
		String resultCode = "2";

		if (json != null) {
			resultCode = LibUtils.getJsonString(json, "result_code");
		}

		if (resultCode.equals("1")) {

			this.fragment.preferences.edit().putBoolean("edit_growth_data", true)
					.commit();

			// Built with the same field layout as fetched entries: date in getDate(),
			// value in getData().
			GrowthData growthData = new GrowthData();
			growthData.setId("");
			growthData.setType("" + this.fragment.type);
			growthData.setProfileId(this.fragment.babyData.getId());
			growthData.setDate(this.fragment.date);
			growthData.setData(this.fragment.data);

			// The size is taken before the upsert, to tell whether this is the first entry.
			int sizeOld = this.fragment.growthDataList.size();

			// A new date is added to babySeries through removeChartPoint (insertPoint). An
			// existing date has its value replaced through addChartPoint (setPoint).
			if (this.fragment.upsertGrowthData(growthData)) {
				this.fragment.removeChartPoint(this.fragment.date, this.fragment.data);
			} else {
				this.fragment.addChartPoint(this.fragment.date, this.fragment.data);
			}

			// With no earlier entries, babySeries was never put on the chart, so it is added now.
			// Later saves would add it a second time.
			if (sizeOld == 0) {
				this.fragment.chartView.addSeries(this.fragment.babySeries);
			}
			this.fragment.updateRange();
			this.fragment.chartView.invalidate();
			this.fragment.emptyView.setVisibility(View.GONE);

		} else if (resultCode.equals("2")) {
			if (this.fragment.getActivity() != null) {
				Toast.makeText(this.fragment.getActivity(), R.string.error_update_growth,
						Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode.equals("-1")) {

			// The cast requires the hosting activity to be a LoginActivity; any other host throws
			// ClassCastException.
			if (this.fragment.getActivity() != null) {
				((LoginActivity) this.fragment.getActivity()).showLoginDialog(-1,
						R.drawable.warning);
			}

		}

	}

}
