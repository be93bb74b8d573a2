/*
 * A full-screen dialog that shows a web login page in a WebView with JavaScript enabled. The URL
 * comes from setArguments under "WebLoginUrl", survives recreation through saved state, and has
 * the current locale added as a path segment. Cookies are cleared before loading, and an object
 * built from the login listener is exposed to page scripts as "Solvelin". WebLoginClient drives
 * the loadingDialog field, which this fragment creates and clears.
 */
package com.solvelin.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.solvelin.login.R;

@SuppressLint("SetJavaScriptEnabled") 
public class WebLoginDialogFragment extends DialogFragment {
	
	private WebView webView;
	private String loginUrl;
	private Tag loginListener;
	private Context context;
	AlertDialog loadingDialog;
	
	public void setLoginListener(Tag loginListener) {
		this.loginListener = loginListener;
	}
	
	@Override  
    public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context for the loading dialog; before attachment,
		// showLoadingDialog does nothing.
		context = activity;
	}

	@Override  
	public void dismiss() {
		super.dismiss();
	}
	
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ( savedInstanceState!=null ) {
			loginUrl = savedInstanceState.getString("WebLoginUrl");
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar);
	}
	
	@Override  
	public void setArguments(Bundle args) {
		// Reads only the URL, and args must not be null here.
		loginUrl = args.getString("WebLoginUrl");
	}
	
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("WebLoginUrl", loginUrl);
	}
	
	@Override
	public void onDestroyView() {
		if ( loadingDialog!=null && loadingDialog.isShowing() ) {
			loadingDialog.dismiss();
		}
		// Cleared even when not showing, so WebLoginClient builds a new dialog for the next view.
		loadingDialog = null;
		super.onDestroyView();
	}
	
	public void showLoadingDialog() {
		
		if ( context!=null ) {
			View view = LayoutInflater.from(context).inflate(R.layout.dlg_loading_layout, null);
			loadingDialog = new AlertDialog.Builder(context).setView(view).create();
			// Not cancelable, so it stays open until onPageFinished or onDestroyView dismisses it.
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}
		
	@SuppressLint("JavascriptInterface")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
		View view = inflater.inflate(R.layout.dlg_fragment_weblogin_layout, null);
		webView = (WebView) view.findViewById(R.id.LoginWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		CookieManager.getInstance().removeAllCookie();
		webView.requestFocus(View.FOCUS_DOWN);
		if ( loginUrl!=null ) {
			// The locale's text is added as a path segment; for example, a loginUrl L with locale
			// en_US loads "L/en_US".
			String url = loginUrl + "/" + getResources().getConfiguration().locale;
			webView.loadUrl(url);
		}
		webView.addJavascriptInterface(new Holder(loginListener), "Solvelin");
		webView.setWebViewClient(new WebLoginClient(this));
		return view;
    }
	
}
