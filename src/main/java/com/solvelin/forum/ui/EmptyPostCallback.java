/*
 * Implements each LoginCallback method as an empty body, so passing it where a LoginCallback is
 * required ignores every dialog event. The ReplyFragment it holds is not read here.
 */
package com.solvelin.forum.ui;

import com.solvelin.account.ui.LoginCallback;

public class EmptyPostCallback implements LoginCallback {
	final ReplyFragment fragment;
	
	public EmptyPostCallback(ReplyFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(String tag, int which, String item) {
	}
	
	@Override
	public void onConfirm(String tag, String text) {
	}
	
	@Override
	public void onNegative(String tag) {
	}
	
	@Override
	public void onPositive(String tag) {
	}
	
	@Override
	public void onNeutral(String tag) {
	}
}
