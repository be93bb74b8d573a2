package com.solvelin.superbaby.service;

import com.a.a.ad;
import com.a.a.x;

/**
 * Profile failures are ignored and no broadcast is sent.
 */
class ProfileErrorListener implements x {
	final LoadDataService service;

	ProfileErrorListener(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void a(ad error) {

	}

}
