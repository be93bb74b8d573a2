/*
 * Tells the host activity that registration succeeded, with its session bundle, or that the social
 * account was already used.
 */
package com.solvelin.account.ui;

import android.os.Bundle;

public interface RegisterCallback {
	
	void onRegisterSuccess(Bundle sessionBundle);
	
	void onSocialAccountUsed();
}
