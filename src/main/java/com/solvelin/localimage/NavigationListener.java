/*
 * Handles picks in the action bar's folder spinner: a new position passes that bucket name to the
 * activity's switchBucket for the image fragment and records the index, while reselecting the
 * current position does nothing and returns false.
 */
package com.solvelin.localimage;

import android.support.v7.app.ActionBar;

class NavigationListener implements ActionBar.OnNavigationListener{

	final LocalImageActivity activity;
	NavigationListener(LocalImageActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		boolean changed = false;
		if (itemPosition != activity.selectedBucketIndex){
			String bucketName = activity.bucketAdapter.getBucketName(itemPosition);
			activity.switchBucket(activity.imageFragment, bucketName);
			activity.selectedBucketIndex = itemPosition;
			changed = true;
		}
		return changed;
	}
}
