/*
 * Handles the stage toolbar's share item. It picks the open tab's title, logs a share event when a
 * tracker is set, and then starts a chooser.
 */
package com.solvelin.superbaby.assistant;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.superbaby.R;

/**
 * Share item of the stage toolbar: sends the title of the open stage tab with the app's store
 * link through ACTION_SEND.
 */
class ShareMenuItemListener implements Toolbar.OnMenuItemClickListener {
	final StagePagerFragment owner;

	ShareMenuItemListener(StagePagerFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() != R.id.action_share || owner.getActivity() == null) {
			// Returning false leaves other menu items to other handlers.
			return false;
		}
		String tabTitle = "";
		if (owner.tabTitles != null && owner.tabTitles.length > 0) {
			tabTitle = owner.tabTitles[owner.getCurrentPage()];
		}
		if (owner.dialog != null) {
			// The label joins stage and title, so stage 3 with title "Week 2" gives "3_Week 2".
			owner.dialog.trackEvent("btn_action", "share_stage", owner.stage + "_" + tabTitle, 0L);
		}
		// The store link is app_post_url with the package name filled in.
		String link = owner.getString(R.string.app_post_url, owner.getActivity().getPackageName());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, owner.getString(R.string.string_stage));
		intent.putExtra(Intent.EXTRA_TEXT, tabTitle + "\n" + link);
		owner.startActivity(Intent.createChooser(intent, owner.getString(R.string.action_share)));
		return true;
	}
}
