/*
 * Posted by BabyListFragment five seconds after its progress bar shows; it runs reloadIfEmpty on
 * the main thread.
 */
package com.solvelin.superbaby;

import android.util.Log;

class BabyListCheckTask implements Runnable{

	final BabyListFragment fragment;
	BabyListCheckTask(BabyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		
		Log.e("MyBabyListFragment", "runnable, check baby list");
		fragment.reloadIfEmpty();
	}

}
