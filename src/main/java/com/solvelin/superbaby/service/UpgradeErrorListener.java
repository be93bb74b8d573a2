package com.solvelin.superbaby.service;

import com.a.a.ad;
import com.a.a.x;

/**
 * Init failures are ignored and the previously stored preferences stay.
 */
class UpgradeErrorListener implements x {
	final LoadDataService service;
	UpgradeErrorListener(LoadDataService service) {
		this.service = service;
	}

	@Override
	public void a(ad error) {
	}

}
