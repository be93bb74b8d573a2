/*
 * Handles the body of the Facebook login request and branches on its numeric result_code. On
 * success it passes on loginBundle, which FbSessionRequest fills from the Set-Cookie header before
 * Volley delivers the body here. Codes 3 and 4 copy fields from the nested result object into the
 * activity, then call onProfileUpdated or showLinkUpConfirm. The other known codes show a toast or
 * report a link. The waiting dialog is dismissed on every path.
 */
package com.solvelin.account.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.login.R;

import org.json.JSONObject;

class FbLoginResponseListener implements Response.Listener<String> {
	
	final LoginActivity fragment;

	FbLoginResponseListener(LoginActivity fragment)	{
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String result) {
		// A null or empty body skips all handling, and only the dialog dismissal at the end runs.
		if ( !TextUtils.isEmpty(result) ) {
			LogHelper.log("result json = " + result);
    		JSONObject jsonObj = LibUtils.parseJsonObject(result);
    		if ( jsonObj!=null ) {
    			int resultCode = LibUtils.getJsonInt(jsonObj, "result_code");
    			String data = LibUtils.getJsonString(jsonObj, "result");
    			// A code outside 1 to 10 matches no case, so only the dialog dismissal runs.
    			switch ( resultCode ) {
				case 1:  //登录成功
					fragment.handleLoginBundle(fragment.loginBundle);
					break;
				case 2:  //账号未激活
					fragment.handleLoginFailure(R.string.text_toast_login_notactive, false);
					break;
				case 3:  //登录成功，但需要完善个人信息
					// The "result" member is itself JSON text, so it is parsed again, and its
					// "prefill_user" member is parsed a third time. A null at either step ends the
					// case without any callback.
					JSONObject dataObj = LibUtils.parseJsonObject(data);
					if ( dataObj!=null ) {
						JSONObject prefillObj = LibUtils.parseJsonObject(LibUtils.getJsonString(dataObj, "prefill_user"));
						if ( prefillObj!=null ) {
							fragment.providerId = LibUtils.getJsonString(prefillObj, "provider_id");
							fragment.link = LibUtils.getJsonString(prefillObj, "link");
							fragment.username = LibUtils.getJsonString(prefillObj, "username");
							fragment.email = LibUtils.getJsonString(prefillObj, "email");
							fragment.gender = LibUtils.getJsonInt(prefillObj, "gender");
							fragment.avatar = LibUtils.getJsonString(prefillObj, "avatar");
							// The provider is always "facebook", and extraValue is passed through
							// from the activity unchanged.
							fragment.onProfileUpdated(fragment.username, fragment.email, fragment.gender, "facebook", fragment.providerId, fragment.extraValue, fragment.avatar);
						}
					}
					break;	
				case 4:  //登录成功，帐号需要绑定
					JSONObject jsonData = LibUtils.parseJsonObject(data);
					if ( jsonData!=null ) {
						fragment.username = LibUtils.getJsonString(jsonData, "username");
						fragment.email = LibUtils.getJsonString(jsonData, "email");
						// The uid stored here is the value FbSessionRequest sends as link_uid when
						// linkMode is 1.
						fragment.uid = LibUtils.getJsonString(jsonData, "uid");
						fragment.showLinkUpConfirm(fragment.username);
					}
					break;
				case 5:  //连接失败
					Toast.makeText(fragment.getApplicationContext(), R.string.text_toast_connect_fb_error, Toast.LENGTH_SHORT).show();
					break;
				case 6:  //登录失败
					Toast.makeText(fragment.getApplicationContext(), R.string.text_toast_fb_error, Toast.LENGTH_SHORT).show();
					break;
				case 7:  //用户不存在
					Toast.makeText(fragment.getApplicationContext(), R.string.text_toast_user_not_exist, Toast.LENGTH_SHORT).show();
					break;
				case 8:  //成功关联facebook
					fragment.onLinkUpSuccess(0);
					break;
				case 9:	 //已经存在关联过的FB用户
					Toast.makeText(fragment.getApplicationContext(), R.string.text_toast_fb_account_linkedup, Toast.LENGTH_SHORT).show();
					break;
				case 10:
					Toast.makeText(fragment.getApplicationContext(), R.string.text_toast_user_id_not_match, Toast.LENGTH_SHORT).show();
					break;
    			}
    		}
    	}
		// Runs after every branch, including an empty body or a body that is not JSON.
		fragment.dismissWaitingDialog();
	}
}
