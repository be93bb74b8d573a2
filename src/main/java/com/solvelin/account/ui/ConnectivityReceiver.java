package com.solvelin.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvelin.net.NetworkUtils;

/**
 * Follows CONNECTIVITY_CHANGE for LoginActivity. Only a change of state is reported, so the
 * sticky broadcast delivered at registration does nothing while the state is unchanged. On
 * reconnect a saved login is checked again.
 */
class ConnectivityReceiver extends BroadcastReceiver {

	final LoginActivity activity;

	ConnectivityReceiver(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean connected = NetworkUtils.isNetworkAvailable(context);
		if (activity.networkConnected != null && activity.networkConnected == connected) {
			return;
		}
		activity.networkConnected = connected;
		if (connected) {
			activity.onNetworkConnected();
			if (activity.getLoginState() == 1) {
				activity.loginIfConnected();
			}
		} else {
			activity.onNetworkDisconnected();
		}
	}
}
