package com.solvelin.account.ui;

import com.a.a.ad;
import com.a.a.x;

/**
 * Resets the account on any error, just as the success listener does.
 */
class LoginErrorListener2 implements x{

	final LoginActivity activity;
	
	LoginErrorListener2(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a(ad error) {
		activity.resetAccount();
	}
}
