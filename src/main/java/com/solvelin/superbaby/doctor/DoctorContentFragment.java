/*
 * Shows a static doctor page, fetched for the current locale, region and type, in a WebView.
 * onViewCreated either starts a request, whose ContentLoadListener and ContentErrorListener write
 * back into content and messageView, or renders content kept from saved state. setViewState
 * switches between message, progress and web views, and the request tag lets onDestroy cancel a
 * pending load.
 */
package com.solvelin.superbaby.doctor;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

public class DoctorContentFragment extends TitledFragment {
    private String locale;
    private String region;
    private String type;
    /**
     * HTML body fragment from the server; package-private so ContentLoadListener can set it, and
     * saved in the instance state so recreation needs no refetch.
     */
    String content;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Package-private so ContentErrorListener can write the error text.
     */
    TextView messageView;

    public static DoctorContentFragment newInstance(String region, String type) {
        DoctorContentFragment fg = new DoctorContentFragment();
        Bundle bundle = new Bundle();

        bundle.putString("region", region);
        bundle.putString("type", type);

        fg.setArguments(bundle);
        return fg;
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space. Example: (false,
     * true, false) shows only the progress bar while loading.
     */
    final void setViewState(boolean showMessage, boolean showProgress, boolean showWeb) {
        messageView.setVisibility(showMessage ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
        webView.setVisibility(showWeb ? View.VISIBLE : View.INVISIBLE);
    }

    final void showContent() {
        // Wraps the server fragment in a page with a device-width viewport, list indentation and
        // link styling.
        String headers = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "user-scalable=no\"><style type\"text/css\">ul, ol {margin-left:0px; " +
                "padding-left:1.2em;} a {color: #337AB7; text-decoration:none;} " +
                "</style></head><body>";

        String body = headers + content;
        body += "</body></html>";

        webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
    }

    public void fetchContent() {
        // Region, type and locale go into the query as they are; the tag set below is the one
        // onDestroy cancels by.
        String url = String.format("http://app.example/doctor/static?locale=%s&region=%s&type=%s",
                locale, region, type);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url,
                new ContentLoadListener(this), new ContentErrorListener(this));
        request.setShouldCache(false);
        request.setTag((Object) "load_web_content");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is read on every creation rather than saved, so a language change applies to
        // the next fetch.
        locale = getResources().getConfiguration().locale.toString();

        // region and type also come from setArguments; saved values replace them here, and
        // restoring content lets onViewCreated skip the fetch.
        if (savedInstanceState != null) {
            region = savedInstanceState.getString("region");
            type = savedInstanceState.getString("type");
            content = savedInstanceState.getString("content");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_web, container, false);
        progressBar = (ProgressBar) fragment.findViewById(R.id.progress_layout);
        messageView = (TextView) fragment.findViewById(R.id.msg_text_simple);
        webView = (WebView) fragment.findViewById(R.id.web_view);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaderManager.getInstance(getActivity()).cancelAll("load_web_content");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("region", region);
        outState.putString("type", type);
        outState.putString("content", content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(16);

        // Null or empty content triggers a fetch with the progress bar showing; otherwise the kept
        // content is rendered at once.
        if (TextUtils.isEmpty(content)) {
            setViewState(false, true, false);
            fetchContent();
        } else {
            setViewState(false, false, true);
            showContent();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Expects a non-null bundle, as newInstance always supplies.
        region = args.getString("region");
        type = args.getString("type");
    }
}
