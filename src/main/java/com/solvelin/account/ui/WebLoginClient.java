/*
 * WebView callbacks for the web login dialog. A link stays in the WebView only when its host
 * matches the current page's host; any other link opens in an external app. The owning fragment's
 * loading dialog is shown when a page starts and closed when it finishes.
 */
package com.solvelin.account.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
        // 同一站点的跳转由当前WebView处理，其他站点交给外部浏览器
        Uri target = Uri.parse(url);
        String current = view.getUrl();
        String host = current == null ? null : Uri.parse(current).getHost();
        // Hosts are compared case-insensitively. Before any page has a URL, the host is null, so
        // every link is sent outside.
        if (host != null && host.equalsIgnoreCase(target.getHost())) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, target);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用
            }
        }
        // Returning true means this method handled the URL, so same-host pages are loaded
        // explicitly through loadUrl.
        return true;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) { 
        if (dialog.loadingDialog != null && dialog.loadingDialog.isShowing()) { 
            dialog.loadingDialog.dismiss();
            // Cleared so that the next page start builds a new dialog through showLoadingDialog.
            dialog.loadingDialog = null;      
        }  
    } 
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (dialog.loadingDialog == null) { 
        	dialog.showLoadingDialog();
        } 
        else {
        	// Reached when a dialog still exists, which is shown again.
        	dialog.loadingDialog.show();
        }
    } 
}
