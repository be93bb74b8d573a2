package com.solvelin.superbaby.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.solvelin.superbaby.data.BabyData;

import java.util.ArrayList;

/**
 * Rebuilds the growth chart screen's babyList from a get_babydata broadcast: received babies first,
 * then the "everyone", pregnancy and add pseudo entries. The baby to show is the one just added,
 * else the one the intent named, else the one already selected; the chart tab is then (re)built
 * through onTaskResult("fmtag_chart_tab").
 */
class BabyDataReceiver2 extends BroadcastReceiver {
	final AssistantActivity activity;

	BabyDataReceiver2(AssistantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"get_babydata".equals(intent.getAction())) {
			return;
		}
		ArrayList<BabyData> list = intent.getParcelableArrayListExtra("intent_babydata_list");
		activity.progressBar.setVisibility(View.GONE);

		activity.babyList.clear();
		int counter = 0;
		if (list != null) {
			for (BabyData baby : list) {
				activity.babyList.put(counter, baby);
				counter++;
			}
		}
		activity.babyList.put(counter, activity.allBabiesItem);
		counter++;
		activity.babyList.put(counter, activity.pregnancyItem);
		counter++;
		activity.babyList.put(counter, activity.addBabyItem);

		int index = -1;
		if (!TextUtils.isEmpty(activity.newCreateId)) {
			index = activity.findBabyIndex(activity.newCreateId);
			activity.newCreateId = null;
		}
		if (index < 0 && !TextUtils.isEmpty(activity.babyId)) {
			index = activity.findBabyIndex(activity.babyId);
			activity.babyId = null;
		}
		if (index < 0) {
			index = activity.selectedBabyPos;
		}
		// The add entry is never shown as a chart.
		if (index < 0 || index >= activity.babyList.size() - 1) {
			index = 0;
		}
		activity.selectedBabyPos = index;
		activity.prevNavIndex = index;

		Bundle bundle = new Bundle();
		bundle.putBoolean("is_replace", true);
		bundle.putInt("tab_pos", activity.tabPos);
		bundle.putParcelable("baby_data", activity.babyList.valueAt(index));
		activity.onTaskResult("fmtag_chart_tab", bundle);
	}
}
