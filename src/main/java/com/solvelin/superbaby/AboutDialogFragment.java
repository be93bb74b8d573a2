/*
 * Shows an about dialog whose HTML body is fetched over the network and kept across recreation.
 * onCreate restores the version and content from saved state, records the locale and adopts the
 * activity as result callback when it implements OnDialogResultListener. onCreateDialog builds the
 * view and either shows stored content or starts the request. AboutResponseListener then stores
 * the fetched text and calls loadContent, and onDestroy cancels any pending request by its tag.
 */
package com.solvelin.superbaby;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.image.ImageLoaderManager;

public class AboutDialogFragment extends AppCompatDialogFragment {
    private WebView webView;

    /**
     * Stays null when the hosting activity does not implement OnDialogResultListener;
     * AboutDialogClickListener checks for that.
     */
    protected OnDialogResultListener callback;
    private String version;

    /**
     * Package-visible so AboutResponseListener can store the fetched HTML here; it is also saved
     * and restored under "about_content".
     */
    String aboutContent;

    /**
     * Needs both the web view from onCreateDialog and non-empty content, so it is called from
     * dialog creation and from the response listener, and whichever of the two happens last shows
     * the page.
     */
    final void loadContent() {
        if (webView != null && !TextUtils.isEmpty(aboutContent)) {
            webView.loadDataWithBaseURL(null, aboutContent, "text/html", "utf-8", null);
        }
    }

    private String locale;
    private void requestAbout() {
        // Relies on locale from onCreate; a version that was never supplied is formatted as the
        // text "null".
        String url = String.format("http://cdn.service.example/info/about?locale=%s&version=%s", locale, version);
        StringRequest request = new StringRequest(url, new AboutResponseListener(this), new AboutErrorListener(this));
        request.setShouldCache(false);
        // The same tag is passed to cancelAll in onDestroy, so an unfinished request is dropped
        // when the fragment is destroyed.
        request.setTag((Object) "get_about_us");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            version = savedInstanceState.getString("version");
            aboutContent = savedInstanceState.getString("about_content");
        }
        if (getActivity() instanceof OnDialogResultListener) {
            callback = (OnDialogResultListener)getActivity();
        }
        locale = getResources().getConfiguration().locale.toString();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title = String.format(getString(R.string.str_about), getString(R.string.app_name));
        builder.setTitle(title);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_about_us, null);
        webView = (WebView)view.findViewById(R.id.webview);
        builder.setView(view);
        builder.setNeutralButton(R.string.str_dlg_ok_str, new AboutDialogClickListener(this));

        // Content restored from saved state is reused, so a rotation does not trigger a second
        // request.
        if (TextUtils.isEmpty(aboutContent)) {
            requestAbout();
        } else {
            loadContent();
        }
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaderManager.getInstance(getActivity()).cancelAll("get_about_us");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("version", version);
        outState.putString("about_content", aboutContent);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Called before the fragment is created; onCreate overwrites this with the saved value
            // when there is saved state.
            version = args.getString("version");
        }
    }
}
