package com.solvelin.account.ui;

import android.app.Application;

import java.net.CookieHandler;
import java.net.CookieManager;

/**
 * Subclasses fill the key names and show* flags. The flags default to false, which hides those
 * dialog buttons.
 */
public abstract class BaseApplication extends Application{

	private CookieManager cookieManager;
	protected String userIdKey;
	protected String nameKey;
	protected String emailKey;
	protected String genderKey;
	protected String avatarKey;
	protected String tokenKey;
	protected String accountId;
	protected String accountName;
	protected String password;
	protected String servertime;
	protected String pntoken;
	
	protected boolean showFacebook;
	protected boolean showGoogle;
	protected boolean showRegister;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// A process-wide default cookie handler, kept in memory only, so URL connections share
		// cookies until the process ends.
		cookieManager = new CookieManager();
		CookieHandler.setDefault(cookieManager);
	}
}
