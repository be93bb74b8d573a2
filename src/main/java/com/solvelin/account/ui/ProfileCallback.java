/*
 * Facebook Graph profile callback. It logs and stops on a null profile; otherwise it stores the
 * profile JSON on the activity and starts the server login.
 */
package com.solvelin.account.ui;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.solvelin.net.LogHelper;

import org.json.JSONObject;

class ProfileCallback implements GraphRequest.GraphJSONObjectCallback{

	final LoginActivity activity;
	
	ProfileCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCompleted(JSONObject object, GraphResponse response) {
		if (object == null) {
			LogHelper.log("profile request failed");
			return;
		}
		// The full profile JSON is written to the log.
		LogHelper.log("profile = " + object.toString());
		// Must be stored before loginToServer(0), which runs next. A null object returns above.
		activity.extraValue = object.toString();
		activity.loginToServer(0);
	}
}
