package com.solvelin.account.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLoginClient extends WebViewClient {
	
	final WebLoginDialogFragment dialog;

	WebLoginClient(WebLoginDialogFragment dialog) {
		super();
		this.dialog = dialog;
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 使当前WebView处理跳转
        view.loadUrl(url);
        return true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) { 
        if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing()) { 
            dialog.loadingDialog.dismiss();
            dialog.loadingDialog = null;      
        }  
    } 
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (dialog.loadingDialog == null) { 
        	dialog.showLoadingDialog();
        } 
        else {
        	dialog.loadingDialog.show();
        }
    } 
}
