package com.solvelin.account.ui;

import com.a.a.ad;
import com.a.a.x;
import com.solvelin.net.LogHelper;

class LoginFailureListener implements x{

	final LoginActivity activity;
	
	LoginFailureListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(ad error) {
		// Logs only the error's class name, then ends the check at step 3 as success does.
		LogHelper.log(error.getClass().getName());
		activity.loginCheckStep = 3;
	}
}
