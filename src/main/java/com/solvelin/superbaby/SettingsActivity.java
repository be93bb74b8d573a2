/*
 * Settings screen for linking a Facebook account to the app account and choosing length and weight
 * units. On a fresh start the Facebook switch is disabled while fetchProfile asks the server for
 * the link status; on recreation the saved facebookConnected flag sets it directly. A login result
 * passes from onActivityResult through callbackManager to onSuccess, onCancel or onError, and
 * onSuccess posts the token via sendFacebookToken. The unit dialogs read their current choice from
 * the default shared preferences.
 */
package com.solvelin.superbaby;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solvelin.net.LogHelper;
import com.solvelin.image.ImageLoaderManager;

public class SettingsActivity extends PreferenceActivity implements FacebookCallback<LoginResult> {

	SwitchPreference connectFacebookPref;
	/**
	 * The only value saved in onSaveInstanceState; on recreation it sets the switch without a
	 * network call.
	 */
	boolean facebookConnected;
	Preference lengthUnitPref;
	Preference weightUnitPref;
	SharedPreferences prefs;
	LoginManager loginManager;
	int lengthUnit;
	int weightUnit;
	ProgressDialog progressDialog;
	String accountId;
	/**
	 * Login results reach onSuccess, onCancel or onError only if onActivityResult forwards to
	 * this.
	 */
	private CallbackManager callbackManager;

	/**
	 * Posts the access token with Volley caching off; the result goes to the link listeners.
	 */
	private void sendFacebookToken(String token) {
		String url ="https://api.appserver.example/oauth/facebook";
		LogHelper.log(url);
		com.android.volley.toolbox.StringRequest request = new LinkRequest(this, 1, url, new LinkUpResponseListener(this),
				new LinkErrorListener(this), token);
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * The response listener receives the server's profile, from which link status is taken.
	 */
	private void fetchProfile() {
		Log.e("SettingsActivity", "get profile");
		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest("https://api.appserver.example/user/profile",
				new LinkStatusResponseListener(this), new ErrorToastListener(this));
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
	}

	final void unlinkFacebook() {

		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest("https://api.appserver.example/user/unlinkoauth",
				new UnlinkResponseListener(this), new ShowErrorToastListener(this));
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(request);

	}

	/**
	 * It cannot be cancelled, so it stays until something dismisses progressDialog. Each call
	 * creates a new dialog and overwrites the field.
	 */
	final void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * sdkInitialize runs before CallbackManager and LoginManager are created and the callback
	 * registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		loginManager = LoginManager.getInstance();
		loginManager.registerCallback(callbackManager, this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		addPreferencesFromResource(R.xml.preference);
		findPreference("key_clear_search_history")
				.setOnPreferenceClickListener(new ClearHistoryClickListener(this));

		connectFacebookPref = (SwitchPreference) findPreference("pref_key_connect_facebook");
		connectFacebookPref.setOnPreferenceChangeListener(new FacebookPreferenceChangeListener(this));

		if (savedInstanceState != null) {
			facebookConnected = savedInstanceState.getBoolean("is_connect_facebook");
			if (facebookConnected) {
				connectFacebookPref.setChecked(true);
			} else {
				connectFacebookPref.setChecked(false);
			}
		} else {
			// Disabled so the switch cannot be toggled before the profile response arrives.
			connectFacebookPref.setEnabled(false);
			fetchProfile();
		}

		// The account id comes from the app's own private prefs file, not the default prefs used
		// for units, and is empty when absent.
		SharedPreferences sp = getSharedPreferences("solvelin_cfg", MODE_PRIVATE);
		accountId = sp.getString("account_id", "");
		LogHelper.log("uid = " + accountId);

		lengthUnitPref = findPreference("pref_key_length_unit");

		// This local String shadows the int field; the title shows the stored unit name or the
		// default summary.
		String lengthUnit = prefs.getString("pref_key_length_unit",
				getString(R.string.default_length_unit_summary));
		String title = String.format(getString(R.string.set_length_unit_with_value), lengthUnit);
		lengthUnitPref.setTitle(title);
		lengthUnitPref.setOnPreferenceClickListener(new FirstActionPreferenceClickListener(this));

		weightUnitPref = findPreference("pref_key_weight_unit");
		String weightUnit = prefs.getString("pref_key_weight_unit",
				getString(R.string.default_weight_unit_summary));
		String title1 = String.format(getString(R.string.set_weight_unit_with_value), weightUnit);
		weightUnitPref.setTitle(title1);
		weightUnitPref.setOnPreferenceClickListener(new SecondActionPreferenceClickListener(this));

	}

	/**
	 * Forwards every result to the Facebook callback manager after the normal handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("is_connect_facebook", facebookConnected);

	}

	public void handleLoginResult(LoginResult loginResult) {
		AccessToken token = loginResult.getAccessToken();
		if (token != null) {
			LogHelper.log("token received");
		}
		sendFacebookToken(token.getToken());
	}

	/**
	 * Item 1 is preselected when the stored unit equals mm_name, otherwise item 0. The dialog
	 * cannot be cancelled, so it closes only through its buttons.
	 */
	final void showLengthUnitDialog() {
		Builder alertDialogBuilder = new Builder(this);
		alertDialogBuilder.setTitle(R.string.set_length_unit);
		String lengthUnit = prefs.getString("pref_key_length_unit",
				getString(R.string.default_length_unit_summary));
		int pos = 0;
		if (lengthUnit.equals(getString(R.string.mm_name))) {
			pos = 1;
		}
		alertDialogBuilder.setSingleChoiceItems(R.array.length_units_for_dialog, pos,
				new LengthUnitSelectListener(this));

		alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
		alertDialogBuilder.setPositiveButton(android.R.string.ok, new LengthUnitConfirmListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Works like the length dialog but checks against g_name.
	 */
	final void showWeightUnitDialog() {
		Builder builder = new Builder(this);
		builder.setTitle(R.string.set_weight_unit);
		String weightUnit = prefs.getString("pref_key_weight_unit",
				getString(R.string.default_weight_unit_summary));
		int pos = 0;
		if (weightUnit.equals(getString(R.string.g_name))) {
			pos = 1;
		}
		builder.setSingleChoiceItems(R.array.weight_units_for_dialog, pos, new WeightUnitSelectListener(this));

		builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
		builder.setPositiveButton(android.R.string.ok, new WeightUnitConfirmListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Unlike the unit dialogs, this one can be dismissed without choosing.
	 */
	public void showUnlinkConfirm() {
		Builder builder = new Builder(this);
		builder.setMessage(R.string.confirm_disconnect_facebook);
		builder.setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this));
		builder.setPositiveButton(android.R.string.ok, new DialogActionClickListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Unchecks the switch, since no link was made.
	 */
	@Override
	public void onCancel() {
		connectFacebookPref.setChecked(false);
	}

	/**
	 * A failed login also unchecks the switch.
	 */
	@Override
	public void onError(FacebookException error) {
		connectFacebookPref.setChecked(false);

	}

	@Override
	public void onSuccess(LoginResult result) {
		handleLoginResult(result);
	}

}
