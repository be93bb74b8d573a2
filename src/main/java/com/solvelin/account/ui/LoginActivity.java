/*
 * Signs a user in to a server with a username and password or through Facebook, and records the
 * outcome in the "solvelin_cfg" preferences under account_id, account_name, password, servertime,
 * login_state and is_login. Server calls are Volley requests put on the ImageLoaderManager queue,
 * with listener objects built around this activity. Facebook results reach onSuccess through the
 * CallbackManager registered in onCreate, which then fetches the profile with a Graph request. On
 * each start, onStart decides whether to check the session again or log in with the saved account.
 * Most state fields are saved with the instance state and read back in onCreate.
 */
package com.solvelin.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solvelin.base.RetainedFragmentActivity;
import com.solvelin.net.LogHelper;
import com.solvelin.net.NetworkUtils;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.login.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends RetainedFragmentActivity
        implements FacebookCallback, LoginCallback, RegisterCallback, DismissListener,
        LoginDialogListener, AccountActionListener {

    /**
     * Created lazily by getCallbackManager or in onCreate; onActivityResult forwards to it without
     * a null check, so it must exist before any result comes back.
     */
    private CallbackManager callbackManager;
    /**
     * Cached "solvelin_cfg" preferences; handleLoginError, handleLoginFailure and resetAccount
     * call getPrefs() only to fill this field and then use it directly.
     */
    private SharedPreferences prefs;
    /**
     * Colour and background remembered by showLoginDialog so handleLoginFailure can reopen the
     * login dialog with the same look; a fresh start uses the theme's text colour and the platform
     * default button.
     */
    private int buttonTextColor;
    private int buttonBackground;
    /**
     * Last name given to loginWithCredentials, used to prefill the dialog reopened after a failed
     * login.
     */
    private String loginUsername;
    /**
     * Wall-clock milliseconds of the last onStop or onSaveInstanceState; onAction measures elapsed
     * time from it.
     */
    private long stopTime;
    /**
     * Step recorded by checkLinkStatus before its request is sent: 3 on a fresh start, 1 when
     * loginIfConnected starts the check.
     */
    int loginCheckStep;
    /**
     * Facebook access token string from the last successful Facebook login.
     */
    String token;
    /**
     * Session data for onLinkUpSuccess; onCreate makes it non-null, and it is saved with the
     * instance state only when it holds entries.
     */
    Bundle loginBundle;
    /**
     * Only the value 1001 makes onLoginRequested show the waiting dialog before sending the
     * request; the default 1000 does not.
     */
    protected int launchType = 1000;
    /**
     * These profile fields are kept across recreation through onSaveInstanceState and onCreate,
     * except extraValue, which neither writes nor reads.
     */
    protected String providerId;
    protected String uid;
    protected String username;
    protected String email;
    protected String link;
    protected int gender;
    protected String avatar;
    protected String extraValue;
    /**
     * Set when the activity is recreated from saved state or launched with the launcher category;
     * onStart clears it the first time it uses it.
     */
    protected boolean autoLogin = false;
    protected Boolean networkConnected = true;
    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy.
     */
    protected BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * Requests the signed-in user's profile from the Graph API; the call returns at once and the
     * response goes to a ProfileCallback built with this activity.
     */
    private void requestUserInfo(AccessToken accessToken) {
        // Facebook Email address
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new ProfileCallback(this));

        Bundle parameters = new Bundle();
        // Limits the response to these profile fields.
        parameters.putString("fields", "id, email, first_name, gender, last_name, link, locale, name, timezone, updated_time, verified");
        request.setParameters(parameters);
        request.executeAsync();

    }

    /**
     * True when more than five minutes (300000 ms) have passed since stopTime: stopped at t, a
     * check at t+300000 gives false and one at t+300001 gives true.
     */
    private boolean onAction() {
        return System.currentTimeMillis() - stopTime > 1000 * 60 * 5;
    }

    /**
     * Returns this package's versionName, or an empty string when the package lookup fails.
     */
    private String getAppVersion() {

        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Sends the Facebook session to facebookUrl as a POST (Volley method 1) with the link flag,
     * app version and a locale string such as "en_US"; onPositive calls it with 1 after the
     * link-up confirm.
     */
    void loginToServer(int isLink) {
        String language = getResources().getConfiguration().locale
                .toString();
        String appVersion = getAppVersion();
        String url = ((BaseApplication) getApplication()).facebookUrl;
        LogHelper.log("connect = " + isLink + ", url" + url);

        // POST request
        FbSessionRequest first_connect_request = new FbSessionRequest(this,
                1, url,
                new FbLoginResponseListener(this),
                new FbLoginErrorListener(this), isLink, appVersion,
                language);
        // Caching is off, and the retry policy gives an 8-second timeout with zero retries, so a
        // slow server ends in the error listener instead of a repeated POST.
        first_connect_request.setShouldCache(false);
        first_connect_request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(8000,
                0, 1.0f));
        ImageLoaderManager.getInstance(this).addToRequestQueue(
                first_connect_request);
    }

    /**
     * Copies the four session keys from the bundle, writing null for any missing key; a null
     * bundle skips the copy, but the account is marked logged in (login_state 1, is_login true)
     * either way.
     */
    private void saveAccountFromBundle(Bundle loginBundle) {

        prefs = getPrefs();

        if (loginBundle != null) {
            prefs.edit().putString("account_id",
                    loginBundle.getString("account_id")).commit();
            prefs.edit().putString("account_name",
                    loginBundle.getString("account_name")).commit();
            prefs.edit().putString("password",
                    loginBundle.getString("password")).commit();
            prefs.edit().putString("servertime",
                    loginBundle.getString("servertime")).commit();
        }

        prefs.edit().putInt("login_state", 1).commit();
        prefs.edit().putBoolean("is_login", true).commit();
    }

    /**
     * Creates the manager on first use and returns the same instance afterwards.
     */
    public CallbackManager getCallbackManager() {

        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        return callbackManager;
    }

    protected void onNetworkConnected() {

        Log.e("LoginActivity", "network connected");
    }

    protected void onNetworkDisconnected() {

        Log.e("LoginActivity", "network disconnected");
    }

    /**
     * Clears only is_login and keeps the saved account and login_state, so hasValidAccount turns
     * false while the credentials stay.
     */
    protected void handleLoginError(int errorResId) {

        dismissWaitingDialog();
        getPrefs();
        prefs.edit().putBoolean("is_login", false).commit();
        Toast.makeText(this, errorResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Remembers the colours even when a login dialog is already shown; a new one is added only
     * when no fragment has the "Login" tag.
     */
    public void showLoginDialog(int textColor, int buttonBgId) {

        buttonTextColor = textColor;
        buttonBackground = buttonBgId;
        LoginDialogFragment fragment = (LoginDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Login");
        if (fragment == null) {
            LoginDialogFragment newFragment = LoginDialogFragment
                    .newInstance(textColor, buttonBgId);
            newFragment.show(getSupportFragmentManager(), "Login");
        }
    }

    /**
     * Clears the stored account exactly as resetAccount does; with attachLoginForm set the login
     * dialog reopens prefilled with loginUsername, which comes from the field, not from the
     * preferences being cleared.
     */
    protected void handleLoginFailure(int errorResId, boolean attachLoginForm) {

        dismissWaitingDialog();

        Toast.makeText(getApplicationContext(), errorResId,
                Toast.LENGTH_SHORT).show();

        if (attachLoginForm) {
            showLoginDialogForAccount(loginUsername, buttonTextColor,
                    buttonBackground);
        }
        getPrefs();
        prefs.edit().putString("account_name", "").commit();
        prefs.edit().putString("account_id", "0").commit();
        prefs.edit().putString("password", "").commit();
        prefs.edit().putInt("login_state", 0).commit();
        prefs.edit().putBoolean("is_login", false).commit();
    }

    /**
     * Closes the waiting dialog and stores the session from the bundle as logged in.
     */
    protected void handleLoginBundle(Bundle bundle) {

        dismissWaitingDialog();
        saveAccountFromBundle(bundle);
    }

    /**
     * Keeps the token, closes the login dialog, shows the waiting dialog and then asks for the
     * profile, which arrives asynchronously.
     */
    public void onFacebookLoginResult(LoginResult loginResult) {
        AccessToken accessToken = loginResult.getAccessToken();
        token = accessToken.getToken();
        LoginDialogFragment loginDlg = (LoginDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Login");
        if (loginDlg != null) {
            loginDlg.dismiss();
        }
        showWaitingDialog();
        requestUserInfo(accessToken);
    }

    /**
     * Same as showLoginDialog, but the dialog is built with the account name, and the stored
     * colours are not updated.
     */
    public void showLoginDialogForAccount(String account, int textColor,
                                          int buttonBgId) {
        LoginDialogFragment fragment = (LoginDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Login");
        if (fragment == null) {
            LoginDialogFragment newFragment = LoginDialogFragment
                    .newInstanceWithUser(account, textColor, buttonBgId);
            newFragment.show(getSupportFragmentManager(), "Login");
        }
    }

    @Override
    public void onItemSelected(String tag, int position, String value) {

    }

    @Override
    public void onConfirm(String tag, String value) {
    }

    public void onProfileUpdated(String providerId, String uid, int gender, String username,
                                  String email, String link, String avatar) {
    }

    /**
     * Account id "0" is the empty marker that hasValidAccount rejects.
     */
    protected void resetAccount() {

        getPrefs();
        prefs.edit().putString("account_name", "").commit();
        prefs.edit().putString("account_id", "0").commit();
        prefs.edit().putString("password", "").commit();
        prefs.edit().putInt("login_state", 0).commit();
        prefs.edit().putBoolean("is_login", false).commit();
    }

    @Override
    public void onRegisterRequested() {

    }

    @Override
    public void onRegisterSuccess(Bundle bundle) {

        handleLoginBundle(bundle);
    }

    @Override
    public void onNegative(String tag) {

        LogHelper.log("negative, tag = " + tag);
    }

    @Override
    public void onNeutral(String tag) {

    }

    @Override
    public void onSocialAccountUsed() {

    }

    public void onLinkResult(String accountId, String result) {
    }

    /**
     * The Facebook account is now linked (result code 8). A session that came with the response
     * is saved as after a login.
     */
    public void onLinkUpSuccess(int status) {
        // The status argument is not read; an empty bundle means nothing is stored.
        if (loginBundle != null && !loginBundle.isEmpty()) {
            handleLoginBundle(loginBundle);
        }
    }

    /**
     * Writes only is_login; login_state and the account fields stay as they are.
     */
    public void setLoggedIn(boolean value) {

        prefs = getPrefs();
        prefs.edit().putBoolean("is_login", value).commit();
    }

    /**
     * Records nextStep before the GET (Volley method 0) to checkLoginUrl goes out; unlike the
     * login POSTs, no retry policy is set, so Volley's default applies.
     */
    public void checkLinkStatus(int nextStep) {
        loginCheckStep = nextStep;
        // GET request
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(0,
                ((BaseApplication) getApplication()).checkLoginUrl,
                new LoginCheckListener(this), new LoginFailureListener(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onPositive(String tag) {

        LogHelper.log("tag = " + tag);
        // Only the link-up confirm dialog acts on a positive answer: it shows the waiting dialog
        // and sends the Facebook session with the link flag set.
        if (tag.equals("dlg_tag_linkup_confirm")) {
            LogHelper.log("link up");
            showWaitingDialog();
            loginToServer(1);
        }
    }

    @Override
    public void onLoginRequested(String username, String pw) {

        if (launchType == 1001) {
            showWaitingDialog();
        }
        loginWithCredentials(username, pw);
    }

    /**
     * Sends a POST login to loginUrl. The flag is 1 when a password is given and 0 when the stored
     * password is used: autoLoginSavedAccount passes null, so the saved password goes out with
     * flag 0.
     */
    public void loginWithCredentials(String username, String pw) {

        String language = getResources().getConfiguration().locale
                .toString();
        loginUsername = username;
        boolean first = false;
        if (!TextUtils.isEmpty(pw)) {
            first = true;
        }

        // without a given password the stored one is used
        if (!first) {
            getPrefs();
            pw = prefs.getString("password", "");
        }

        String appVersion = getAppVersion();
        String url = ((BaseApplication) getApplication()).loginUrl;
        LogHelper.log("username: " + username + ", url = " + url);

        // POST request
        LoginRequest loginRequest = new LoginRequest(this,
                1, url,
                new LoginResponseListener(this),
                new LoginErrorListener(this), username, pw,
                first ? 1 : 0, appVersion, language);
        loginRequest.setShouldCache(false);
        loginRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(8000,
                0, 1.0f));
        ImageLoaderManager.getInstance(this).addToRequestQueue(
                loginRequest);
    }

    protected void dismissLoginDialog(String tag) {

        DialogFragment fragment = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Login");
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    /**
     * Shows a CommonDialogFragment under the "dlg_tag_linkup_confirm" tag, with the provider name
     * put into the link-up message, only if none is present; onPositive reacts to this tag.
     */
    public void showLinkUpConfirm(String provider) {

        CommonDialogFragment fragment = (CommonDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("dlg_tag_linkup_confirm");
        if (fragment == null) {
            CommonDialogFragment newFragment = CommonDialogFragment
                    .newInstance(
                            "dlg_tag_linkup_confirm",
                            2,
                            null,
                            String.format(
                                    getString(R.string.text_dlg_msg_linkup_facebook),
                                    provider), false);
            newFragment.show(getSupportFragmentManager(),
                    "dlg_tag_linkup_confirm");
        }
    }

    protected void onLoginStateUpdated() {

    }

    /**
     * Starts the link-status check with step 1 only when a network is available; with none,
     * nothing happens.
     */
    public void loginIfConnected() {

        if (NetworkUtils.isNetworkAvailable(this)) {
            checkLinkStatus(1);
        }
    }

    /**
     * Closes the login dialog before adding a "Waiting" dialog, so the two are not shown together.
     */
    public void showWaitingDialog() {

        DialogFragment fragment = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Login");
        if (fragment != null) {
            fragment.dismiss();
        }

        fragment = CommonDialogFragment.newInstance("Waiting",
                getString(R.string.text_please_wait), false);
        fragment.show(getSupportFragmentManager(), "Waiting");
    }

    /**
     * Shows the web login only when webLoginUrl is set, passing it as the "WebLoginUrl" argument;
     * with no URL nothing is shown.
     */
    protected void showWebLogin() {

        WebLoginDialogFragment fragment = new WebLoginDialogFragment();
        fragment.setLoginListener(this);
        String url = ((BaseApplication) getApplication()).webLoginUrl;
        if (url != null) {
            Bundle bundle = new Bundle();
            bundle.putString("WebLoginUrl", url);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "WebLogin");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Facebook callback manager, which then calls onSuccess, onCancel
        // or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // super runs first; if the login dialog is still visible it is dismissed and the user is
        // marked logged out.
        super.onBackPressed();
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("Login");
        if (fragment != null && fragment.isVisible()) {
            fragment.dismiss();
            prefs.edit().putInt("login_state", 0).commit();
            prefs.edit().putBoolean("is_login", false).commit();
        }
    }

    @Override
    public void onCancel() {

        LogHelper.log("cancel facebook login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised only when the application enables it, before the login
        // callback is registered below.
        if (((BaseApplication) getApplication()).showFacebook) {
            LogHelper.log("init facebook");
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        LoginManager.getInstance().registerCallback(callbackManager, this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }

        // Guarantees a non-null loginBundle; a restored non-empty bundle replaces it below.
        if (loginBundle == null) {
            loginBundle = new Bundle();
        }

        getPrefs();

        // Recreated: each saved field is read back and autoLogin is set, so onStart checks the
        // session again.
        if (savedInstanceState != null) {
            boolean is_login = savedInstanceState.getBoolean("IsLogin");
            prefs.edit().putBoolean("is_login", is_login).commit();
            buttonTextColor = savedInstanceState
                    .getInt("btn_text_color");
            buttonBackground = savedInstanceState.getInt("btn_bg_id");
            loginUsername = savedInstanceState.getString("login_username");
            loginCheckStep = savedInstanceState.getInt("login_check_next_step");
            stopTime = savedInstanceState.getLong("stop_time");
            autoLogin = true;

            providerId = savedInstanceState.getString("provider_id");
            token = savedInstanceState.getString("token");
            username = savedInstanceState.getString("username");
            uid = savedInstanceState.getString("uid");
            email = savedInstanceState.getString("email");
            link = savedInstanceState.getString("link");
            gender = savedInstanceState.getInt("gender");
            avatar = savedInstanceState.getString("avatar");
            networkConnected = savedInstanceState.getBoolean("network_connected");
            launchType = savedInstanceState.getInt("launch_type");

            // A missing or empty saved bundle keeps the new empty one from above.
            Bundle extra = savedInstanceState.getBundle("login_bundle");
            if (extra != null) {
                if (!extra.isEmpty()) {
                    loginBundle = extra;
                }
                else {
                    Log.e("LoginActivity", "saved login bundle is empty");
                }
            }
            else {
                Log.e("LoginActivity", "saved login bundle is null");
            }
        } else {

            // Fresh start: defaults, with step 3 and stopTime set to now so onAction stays false
            // for the first five minutes.
            loginUsername = "";
            loginCheckStep = 3;

            buttonBackground = android.R.drawable.btn_default;
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.textColor, typedValue,
                    true);
            buttonTextColor = typedValue.data;

            stopTime = System.currentTimeMillis();

            // A launch from the home-screen launcher turns on autoLogin.
            if (getIntent() != null && getIntent().getCategories() != null) {

                if (getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                    autoLogin = true;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    public void onError(FacebookException exception) {

        exception.printStackTrace();
        LogHelper.log(exception.getClass().getName() + ", " + exception.getMessage());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UpdateLoginState is a one-shot flag: it is removed before onLoginStateUpdated runs, so
        // each setting triggers one call.
        boolean updateState = getPrefs().getBoolean("UpdateLoginState", false);
        if (updateState) {
            getPrefs().edit().remove("UpdateLoginState").commit();
            onLoginStateUpdated();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsLogin", prefs.getBoolean("is_login", false));
        outState.putInt("btn_text_color", buttonTextColor);
        outState.putInt("btn_bg_id", buttonBackground);
        outState.putString("login_username", loginUsername);
        outState.putInt("login_check_next_step", loginCheckStep);
        // stopTime is refreshed here too, so after recreation onAction measures from the moment
        // state was saved.
        stopTime = System.currentTimeMillis();
        outState.putLong("stop_time", stopTime);
        outState.putString("provider_id", providerId);
        outState.putString("link", link);
        outState.putString("username", username);
        outState.putString("email", email);
        outState.putString("uid", uid);
        outState.putString("token", token);
        outState.putInt("gender", gender);
        outState.putString("avatar", avatar);

        outState.putBoolean("network_connected", networkConnected);
        // An empty bundle is left out, and onCreate then keeps its new empty one.
        if (loginBundle != null && !loginBundle.isEmpty()) {
            outState.putBundle("login_bundle", loginBundle);
        }

        outState.putInt("launch_type", launchType);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With login_state 1: if is_login is set, the session is checked again only after more
        // than five minutes stopped or when autoLogin is set; if it is clear, the account id is
        // reset to "0" and a login with the saved name and stored password is tried. With
        // login_state 0 nothing happens.
        if (getLoginState() == 1) {
            if (isLoggedIn()) {
                if (onAction() || autoLogin) {
                    autoLogin = false;
                    loginIfConnected();
                }
            } else {
                getPrefs().edit().putString("account_id", "0").commit();
                autoLoginSavedAccount();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTime = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(Object result) {
        // The raw FacebookCallback delivers Object, so the result is cast to LoginResult.
        onFacebookLoginResult((LoginResult) result);
    }

    public int getLoginState() {

        return getPrefs().getInt("login_state", 0);
    }

    public boolean isLoggedIn() {

        return getPrefs().getBoolean("is_login", false);
    }

    /**
     * Needs is_login, login_state 1 and an account id that is neither empty nor "0"; for example
     * the id "0" left by resetAccount gives false.
     */
    public boolean hasValidAccount() {

        String accountId = getAccountId();
        return (isLoggedIn() && getLoginState() == 1
                && !TextUtils.isEmpty(accountId)
                && !accountId.equals("0"));
    }

    /**
     * Same lazy preference lookup as getPrefs; "0" when no id is stored.
     */
    public String getAccountId() {

        if (prefs == null) {
            prefs = getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE);
        }
        return prefs.getString("account_id", "0");
    }

    public String getAccountName() {

        if (prefs == null) {
            prefs = getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE);
        }
        return prefs.getString("account_name", "");
    }

    /**
     * dismissAllowingStateLoss does not throw when the activity state has already been saved,
     * which a plain dismiss would.
     */
    protected void dismissWaitingDialog() {

        DialogFragment waitingDlg = (DialogFragment) getSupportFragmentManager().findFragmentByTag("Waiting");
        if (waitingDlg != null) {
            waitingDlg.dismissAllowingStateLoss();
        }
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @Override
    public void onWebLoginClosed() {

    }

    /**
     * Does nothing when no account name is stored; otherwise goes through onLoginRequested with a
     * null password.
     */
    public void autoLoginSavedAccount() {

        String accountName = getPrefs().getString("account_name", "");
        if (!TextUtils.isEmpty(accountName)) {
            onLoginRequested(accountName, null);
        }
    }

    /**
     * GETs logoutUrl without caching, handled by LoginSuccessListener and LoginErrorListener2
     * built with this activity.
     */
    public void fetchServerInfo() {

        // GET request
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(0,
                ((BaseApplication) getApplication()).logoutUrl,
                new LoginSuccessListener(this), new LoginErrorListener2(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onLoginDismissed() {

    }
}
