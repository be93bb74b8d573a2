/*
 * Dialog for user name and password login, with register, Facebook and Google entry points.
 * newInstance passes values through the overridden setArguments. onAttach captures the host's
 * listeners, and onCreate resolves theme styling and restores saved state. onCreateDialog builds
 * and styles the views and hides routes by BaseApplication flags. onActivityCreated then prefills
 * the user name. onClick and onDismiss share notifyOnDismiss, which decides whether closing counts
 * as a plain dismissal. Several paths cast the host to LoginActivity, so the dialog expects that
 * host.
 */
package com.solvelin.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.solvelin.login.R;
import com.solvelin.net.NetworkUtils;

import java.util.Arrays;

public class LoginDialogFragment extends DialogFragment implements View.OnClickListener{

	private TextView titleView;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private Button registerButton;
	private TextView forgotPasswordView;
	private Button socialLoginButton;
	private LoginButton facebookLoginButton;
	private SignInButton googleSignInButton;
	private Activity activity;
	private Context context;
	/**
	 * Set in onAttach only if the host implements the interface; otherwise null and the callback
	 * is skipped.
	 */
	private LoginDialogListener loginListener;
	private DismissListener dismissListener;
	private int textAppearanceRes;
	private int editBackgroundRes;
	/**
	 * A zero value keeps the layout's own text color or background; see onCreateDialog.
	 */
	private int buttonTextColor;
	private int buttonBackgroundRes;
	private String userName;
	private BaseApplication app;
	/**
	 * Cleared by onClick before a close that already hands off to another flow, so onDismiss skips
	 * onLoginDismissed.
	 */
	private boolean notifyOnDismiss = true;
	
	public static LoginDialogFragment newInstance(int btnTextColor, int btnBgId) {
		LoginDialogFragment fragment = new LoginDialogFragment();
		Bundle args = new Bundle();
		args.putInt("btn_text_color", btnTextColor);
		args.putInt("btn_bg_id", btnBgId);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Like newInstance, plus a name that onActivityCreated puts in the username field.
	 */
	public static LoginDialogFragment newInstanceWithUser(String userName, int btnTextColor, int btnBgId) {
		LoginDialogFragment fragment = new LoginDialogFragment();
		Bundle args = new Bundle();
		args.putString("user_name", userName);
		args.putInt("btn_text_color", btnTextColor);
		args.putInt("btn_bg_id", btnBgId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateDialog has made the edit fields; a null or empty name leaves them as
		// they are.
		if (!TextUtils.isEmpty(userName)) {
			usernameEdit.setText(userName);
			passwordEdit.requestFocus();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Because onCreateDialog calls setFragment(this), the Facebook login result arrives here
		// and goes to the host LoginActivity's callback manager.
		CallbackManager mCallbackManager = ((LoginActivity)getActivity()).getCallbackManager();
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		context = activity;
		if (activity instanceof DismissListener) {
			dismissListener = (DismissListener) activity;
		}
		if (activity instanceof LoginDialogListener) {
			loginListener = (LoginDialogListener) activity;
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Input is trimmed, so whitespace alone counts as empty; each check shows a toast and
		// returns before the network check.
		if (id == R.id.LoginBtn) {
			String username = usernameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(context, R.string.toast_enter_username, Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, R.string.toast_enter_password, Toast.LENGTH_SHORT).show();
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// The flag is cleared first so this dismiss does not report onLoginDismissed; the
			// request goes through onLoginRequested instead.
			notifyOnDismiss = false;
			dismiss();
			
			if (loginListener != null) {
				loginListener.onLoginRequested(username, password);
			}
		} else if (id == R.id.SocialLoginBtn) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// The flag is cleared but the dialog is not dismissed here; showWebLogin runs only
			// when the host is a LoginActivity.
			notifyOnDismiss = false;
			if( activity instanceof LoginActivity)
				((LoginActivity)activity).showWebLogin();
		} else if (id == R.id.fb_sign_in_button) {
			//facebook login
		} else if (id == R.id.gp_sign_in_button) {
			//google plus login
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// This branch casts without a check, so the host must be a LoginActivity.
			notifyOnDismiss = false;
			((LoginActivity)activity).dismissLoginDialog("googleplus");			
		} else if (id == R.id.RegisterBtn) {
			// notifyOnDismiss stays set, so a DismissListener host gets onLoginDismissed as well
			// as onRegisterRequested.
			dismiss();
			if (loginListener != null) {
				loginListener.onRegisterRequested();
			}
		}
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Application must be a BaseApplication; its show flags decide button visibility in
		// onCreateDialog.
		app = (BaseApplication) getActivity().getApplication();
		// Saved state overrides what setArguments stored, using the same keys and defaults; a
		// missing name becomes "".
		if(savedInstanceState != null) {
			buttonTextColor = savedInstanceState.getInt("btn_text_color", android.R.color.white);
			buttonBackgroundRes = savedInstanceState.getInt("btn_bg_id", android.R.drawable.btn_default);
			userName = savedInstanceState.getString("user_name");
			if(TextUtils.isEmpty(userName))
				userName = "";
		}
		// This TypedValue is reused for the edit background lookup once textAppearanceRes has been
		// copied out.
		TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(android.R.attr.textAppearance, typedValue, true);
        textAppearanceRes = typedValue.resourceId;
        // Below API 11 the platform editbox drawable is used in place of the theme attribute.
        if(Build.VERSION.SDK_INT >= 11) {
            getActivity().getTheme().resolveAttribute(android.R.attr.editTextBackground, typedValue, true);
            editBackgroundRes = typedValue.resourceId;
        }
        else
            editBackgroundRes = android.R.drawable.editbox_background;
        
        TypedValue typedValue1 = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.dialogTheme, typedValue1, true);
        // Must run here in onCreate, before onCreateDialog builds the dialog, for the style and
        // theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, typedValue1.resourceId);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(null);
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_fragment_login_layout, null , false);
		titleView = (TextView)v.findViewById(R.id.LoginTitleTextView);
		titleView.setTextAppearance(getActivity(), textAppearanceRes);
		titleView.setTextSize(18.0f);
		if(Build.VERSION.SDK_INT < 11)
			v.setBackgroundColor(getResources().getColor(R.color.white));
		usernameEdit = (EditText)v.findViewById(R.id.LoginUsernameEdit);
		passwordEdit = (EditText)v.findViewById(R.id.LoginPasswordEdit);
		usernameEdit.setBackgroundResource(editBackgroundRes);
		passwordEdit.setBackgroundResource(editBackgroundRes);
		loginButton = (Button)v.findViewById(R.id.LoginBtn);
		loginButton.setTextAppearance(getActivity(), textAppearanceRes);
		if(buttonBackgroundRes != 0)
			loginButton.setBackgroundResource(buttonBackgroundRes);
		if(buttonTextColor != 0)
			loginButton.setTextColor(buttonTextColor);
		loginButton.setTextSize(16.0f);
		loginButton.setOnClickListener(this);
		registerButton = (Button)v.findViewById(R.id.RegisterBtn);
		registerButton.setTextAppearance(getActivity(), textAppearanceRes);
		registerButton.setBackgroundResource(R.drawable.bg_reg_btn);
		if(buttonTextColor != 0)
			registerButton.setTextColor(buttonTextColor);
		registerButton.setTextSize(16.0f);
		registerButton.setOnClickListener(this);
		socialLoginButton = (Button)v.findViewById(R.id.SocialLoginBtn);
		socialLoginButton.setOnClickListener(this);
		// Always hidden here, whatever the application flags say.
		socialLoginButton.setVisibility(android.view.View.GONE);
		facebookLoginButton = (LoginButton) v.findViewById(R.id.fb_sign_in_button);
		// Ties the Facebook button to this fragment and to the host's callback manager, which
		// reports the outcome to the host LoginActivity.
		facebookLoginButton.setFragment(this);
		facebookLoginButton.setOnClickListener(this);
		facebookLoginButton.setReadPermissions(Arrays.asList(
			      "email", "public_profile"));
		CallbackManager mCallbackManager = ((LoginActivity)getActivity()).getCallbackManager();
		facebookLoginButton.registerCallback(mCallbackManager, (LoginActivity)getActivity());
		googleSignInButton = (SignInButton) v.findViewById(R.id.gp_sign_in_button);
		
		// Relabels only the first TextView child of the Google button, then stops.
		for (int i = 0; i < googleSignInButton.getChildCount(); i++) {
		    View v1 = googleSignInButton.getChildAt(i);
		    if (v1 instanceof TextView) {
		        TextView tv = (TextView) v1;
		        tv.setText(R.string.text_google_login_reg);
		        break;
		    }
		}
		googleSignInButton.setOnClickListener(this);
		forgotPasswordView = (TextView)v.findViewById(R.id.ForgotPWText);
		// The string is rendered as HTML, and LinkMovementMethod makes its links tappable.
		forgotPasswordView.setText(Html.fromHtml(getString(R.string.text_forgot_password)));
		forgotPasswordView.setMovementMethod(LinkMovementMethod.getInstance());

		if( !app.showRegister )
			registerButton.setVisibility(android.view.View.GONE);
		if( !app.showFacebook )
			facebookLoginButton.setVisibility(android.view.View.GONE);
		if( !app.showGoogle )
			googleSignInButton.setVisibility(android.view.View.GONE);
		
		builder.setView(v);
		AlertDialog ad = builder.create();
		// Each time the dialog is shown, the Facebook session is logged out.
		ad.setOnShowListener(new LogoutOnShowListener(this));
		return ad;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Reached with the flag set only when no login or Google hand-off cleared it first.
		if (dismissListener != null) {
			if (notifyOnDismiss) {
				notifyOnDismiss = true;
				dismissListener.onLoginDismissed();
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same keys as the arguments, so onCreate can restore these three values.
		outState.putString("user_name", userName);
		outState.putInt("btn_text_color", buttonTextColor);
		outState.putInt("btn_bg_id", buttonBackgroundRes);
	}
	
	@Override
	public void setArguments(Bundle args) {
		// Values are copied straight into fields; missing ints fall back to the white color and
		// default button drawable.
		userName = args.getString("user_name");
		buttonTextColor = args.getInt("btn_text_color", android.R.color.white);
		buttonBackgroundRes = args.getInt("btn_bg_id", android.R.drawable.btn_default);
	}
}
