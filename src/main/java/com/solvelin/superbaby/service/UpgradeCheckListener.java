/*
 * Saves the app init reply into default shared preferences: upgrade flags and version text,
 * comment prompt timing, and a disable switch with its message and link. Every value is read from
 * a path under result and written in one commit. Two deadline timestamps are then seeded from the
 * intervals, but only the first time.
 */
package com.solvelin.superbaby.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;

import com.solvelin.json.LibUtils;

class UpgradeCheckListener implements Response.Listener<String> {
	final LoadDataService service;

	UpgradeCheckListener(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void onResponse(String response) {
		// Every field is read again and overwritten on each reply, so the latest reply replaces
		// earlier values.
		boolean notifyUpgrade = LibUtils.getBooleanPath(response, new String[] { "result", "notify_upgrade" });
		boolean forceUpgrade = LibUtils.getBooleanPath(response, new String[] { "result", "force_upgrade" });
		String newVersion = LibUtils.getStringPath(response, "result", "new_version");
		String newVersionDesc = LibUtils.getStringPath(response, "result", "new_version_desc");
		int notifyUpgradeInterval = LibUtils.getIntPath(response, new String[] { "result", "notify_upgrade_interval" });
		// The delay before the first comment prompt, in seconds; below it becomes the prompt_time
		// deadline.
		int startNotifyInterval = LibUtils.getIntPath(response, new String[] { "result", "notify_comment_starttime" });
		int notifyInterval = LibUtils.getIntPath(response, new String[] { "result", "notify_comment_interval" });
		boolean disableApp = LibUtils.getBooleanPath(response, new String[] { "result", "disable_app" });
		String disableAppMsg = LibUtils.getStringPath(response, "result", "disable_app_msg");
		String disableAppLink = LibUtils.getStringPath(response, "result", "disable_app_link");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(service);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("notify_upgrade", notifyUpgrade);
		e.putBoolean("force_upgrade", forceUpgrade);
		e.putString("new_version", newVersion);
		e.putString("new_version_desc", newVersionDesc);
		e.putInt("notify_upgrade_interval", notifyUpgradeInterval);
		e.putInt("notify_comment_starttime", startNotifyInterval);
		e.putInt("notify_comment_interval", notifyInterval);
		e.putBoolean("disable_app", disableApp);
		e.putString("disable_app_msg", disableAppMsg);
		e.putString("disable_app_link", disableAppLink);
		// A single commit writes all ten values before the timestamps are checked.
		e.commit();

		// Both deadlines are based on this one reading of the clock.
		long currentTime = System.currentTimeMillis();
		// prompt_time and notify_upgrade_time are set only while unset (0), so later responses
		// never move them. For example, 86400 gives now + 86,400,000 ms. The product is computed
		// in long, so large values do not wrap around.
		if (sp.getLong("prompt_time", 0) == 0) {
			SharedPreferences.Editor e2 = sp.edit();
			e2.putLong("prompt_time",
					startNotifyInterval * 1000L + currentTime);
			e2.commit();
		}
		if (sp.getLong("notify_upgrade_time", 0) == 0) {
			SharedPreferences.Editor e2 = sp.edit();
			e2.putLong("notify_upgrade_time",
					currentTime + notifyUpgradeInterval * 1000L);
			e2.commit();
		}
	}

}
