/*
 * Base application for the account login screens. On start it installs one process-wide cookie
 * store, and it holds server URLs, feature flags and the JSON key names that LoginRequest reads
 * account data with.
 */
package com.solvelin.account.ui;

import android.app.Application;

import java.net.CookieHandler;
import java.net.CookieManager;

public abstract class BaseApplication extends Application{

	private CookieManager cookieManager;
	protected String webLoginUrl;
	protected String checkLoginUrl;
	protected String logoutUrl;
	protected String facebookUrl;
	protected String registerUrl;
	protected String loginUrl;
	/**
	 * These five strings are JSON key names; LoginRequest looks up the cookie payload with them.
	 */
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
		// Made the process default so java.net connections store and resend cookies through this
		// single manager.
		cookieManager = new CookieManager();
		CookieHandler.setDefault(cookieManager);
	}
}
