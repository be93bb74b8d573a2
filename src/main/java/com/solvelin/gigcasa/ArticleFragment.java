/*
 * Shows one article in a WebView inside a pager page. The article id arrives through the
 * arguments, through the adapter's setArticleId, or from saved state. Once the activity is
 * created, the fragment does one of three things: asks the activity for the next page when the id
 * is "-1", fetches the article JSON through the shared Volley queue, or renders data it already
 * holds. ArticleDataListener fills articleData and imageUrls and calls showArticle, which turns
 * the data into a styled HTML page. Touch, link and delayed-task handling go to helper classes
 * that read this fragment's package-visible view fields, so onCreateView must set those fields
 * before any helper runs.
 */
package com.solvelin.gigcasa;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.json.LibUtils;
import com.solvelin.gigcasa.data.GigArticleData;
import com.solvelin.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleFragment extends Fragment implements View.OnClickListener {
    /**
     * Stores the id under "article_id". The overridden setArguments copies it into articleId at
     * once, and onSaveInstanceState uses the same key.
     */
    public static ArticleFragment newInstance(String articleId) {
        ArticleFragment f = new ArticleFragment();
        Bundle b = new Bundle();
        b.putString("article_id", articleId);
        f.setArguments(b);
        return f;
    }

    TextView infoTextView;
    ProgressBar progressBar;
    WebView webView;
    ImageButton topButton;
    private String articleId;
    /**
     * Stays true until setArticleId runs. While it is true, onCreate may restore the id and
     * article data from saved state; after that, the id assigned by the adapter wins.
     */
    private boolean fresh = true;
    private int fontSize;
    private GigApplication appSettings;
    private String locale;
    /**
     * Image links gathered by extractImageUrls. The list is handed to the image viewer, and a
     * clicked image's index in it picks the first page shown.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Posted by scheduleAutoHide and removed by cancelAutoHide and onDestroy.
     */
    private Runnable delayedTask = new ArticleReloadRunnable(this);
    GigArticleData articleData;

    /**
     * Builds a full HTML page from the article, wrapped in inline CSS. The page holds the encoded
     * title; an info line with an optional author link, the date and the categories; the content
     * inserted as raw HTML; then share, source and author buttons. ArticleWebViewClient recognises
     * the link targets "facebook:..." and "author: <id>" and turns them into a share or an author
     * screen.
     */
    private String buildHtml(GigArticleData data) {
        String title = "<h1>" + TextUtils.htmlEncode(String.valueOf(data.getTitle())) + "</h1>";
        String date = LibUtils.getDayLabel(getResources().getStringArray(R.array.text_array_day), data.getDate());
        
        String header;
        // Without an author name, the info line shows only the date and no separator.
        if (!TextUtils.isEmpty(data.getAuthorName())) {
            header = "<span class=\"info-cat highlight\"><a target=\"_blank\" data-no-turbolink=\"true\" href=\"" + TextUtils.htmlEncode(String.format("author: %s", data.getAuthorId())) + "\">" + TextUtils.htmlEncode(data.getAuthorName()) + "</a></span>" +
                    "&nbsp; | &nbsp;" +
                    "<span class=\"info-date\">" + date + "</span>";
        } else {
            header = "<span class=\"info-date\">" + date + "</span>";   
        }
        
        // Empty categories emit an empty span and no separator. Otherwise each comma gets a
        // following space, so "rock,jazz" is shown as "rock, jazz".
        String category = TextUtils.isEmpty(data.getCategories()) ? 
                            "<span class=\"info-cat\"></span>" :
                            "&nbsp; | &nbsp;" +
                            "<span class=\"info-cat highlight\">" + TextUtils.htmlEncode(data.getCategories().replace(",", ", ")) + "</span>";

        
        String shareFb = getString(R.string.text_share_to_facebook);
        String shareBtn = "<div class=\"share_button\"><a target=\"_blank\" data-no-turbolink=\"true\" href=\"facebook:" + shareFb + "\"><b>f</b> " + shareFb + "</a></div>";
        String linkBtn = "";
        // The source button appears only when a source URL exists. Clicking it reaches the generic
        // branch of the web view client, which opens a chooser.
        if (!TextUtils.isEmpty(data.getSourceUrl())) {
            linkBtn = "<div class=\"src_button\"><a target=\"_blank\" data-no-turbolink=\"true\" href=\"" + TextUtils.htmlEncode(data.getSourceUrl()) + "\">" + getString(R.string.text_view_original_site) + "</a></div>";            
        }

        String authorBtn = "";
        if (!TextUtils.isEmpty(data.getAuthorName())) {
            String content = getString(R.string.text_view_author) + "\ufffdG" + TextUtils.htmlEncode(data.getAuthorName());
            authorBtn = "<div class=\"src_button\"><a target=\"_blank\" data-no-turbolink=\"true\" href=\"" + TextUtils.htmlEncode(String.format("author: %s", data.getAuthorId())) + "\">" + content + "</a></div>";          
        }
        
        // Content is concatenated without encoding because it is HTML. extractImageUrls scans the
        // same string, so the image links here are the ones the viewer can page through.
        String html = title +
                "<div class=\"info\">" + header + category + "</div>" +
                "<div class=\"content\">" + data.getContent() + "</div>" +
                shareBtn + linkBtn + (TextUtils.isEmpty(authorBtn) ? "" : authorBtn);

        // Takes the six characters at indices 3 through 8 of the theme colour string as the h2
        // colour, which the CSS writes after a "#".
        String color = getString(R.color.theme_color).substring(3, 9);
        return "<html><head>" +
               "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">" +
               "<style type=\"text/css\">" +
               "body{color: #333; line-height:150%; padding:8px; padding-bottom:15px;} a.intlink{background: #d8d8d8; padding:0px 5px; text-decoration:none;} h1 {font-size:140%; line-height:125%; margin-bottom:10px; /*color:#2672a3; " +
               "color:#9e2015; */ color:#333; font-weight:bold;} a {color: #2d88c3; text-decoration:none;} .info{font-size:80%; " +
               "color:#666; line-height:130%; border-bottom:1px solid #efefef; padding-bottom:10px; margin-bottom:10px;} " +
               ".highlight {color: #2d88c3;} " +
               "img {margin:5px 0 10px 0; max-width:100%; height:auto;}" +
               "h2 {font-size:125%; color: #" + color + ";} " + 
               ".content {margin:10px 0; clear:both;} " +
               ".src_button {text-align:center; margin:30px 0 30px 0;} " +
               ".src_button a {border-radius: 10px; width:auto; margin:0 auto; background: #666; padding:5px 10px; color:#fff; text-decoration:none;} " +
                "blockquote{color:#000;border:1px dashed #abc;background-color:#ffc;padding:10px;margin-left:15px;margin-right:0;  }" +
                ".share_button {text-align:center; margin:30px 0 30px 0; font-size:130%; width:85%; line-height:170%; " +
               		"border-radius: 10px; margin-left:auto; margin-right:auto;} " +
               	".share_button a {display:block; border-radius: 10px; width:100%; margin:0 auto; background: #3A5795; padding:12px; " +
               		"color:#fff; text-decoration:none;} " + 
               ".en {line-height:145%;}" +
               "</style>" +
               "</head><body><p align=\"justify\">" +
               html + 
               "</p> </body></html>";
    }

    /**
     * Requests "/p/<id>?locale=<locale>" from the CDN base URL. The request is tagged with the
     * article id so onDestroy can cancel it with cancelAll. Success goes to ArticleDataListener
     * and failure goes to ArticleLoadErrorListener.
     */
    private void fetchArticle(String articleId) {
        String url = appSettings.cdnBaseUrl + String.format("/p/%s?locale=%s", articleId, locale);
        JsonObjectRequest req = new JsonObjectRequest(url, null, new ArticleDataListener(this), new ArticleLoadErrorListener(this));
        req.setTag((Object) this.articleId);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    final ArrayList<String> extractImageUrls(String src) {
        ArrayList<String> urls = new ArrayList<String>();
        Pattern imgPattern = Pattern.compile("<a[^>]+>[^(<a)]*<img[^>]+>");
        Matcher matcher = imgPattern.matcher(src);
        while (matcher.find()) {
            
            // When a match lacks href or src, replaceAll leaves the whole tag text. That text then
            // either differs from the other value or fails the URL pattern.
            String hrefUrl = matcher.group().replaceAll(".*href=\"([^\\s]+)\".*", "$1");
            String srcUrl = matcher.group().replaceAll(".*src=\"([^\\s]+)\".*", "$1");
            
            if (TextUtils.isEmpty(hrefUrl) || !hrefUrl.equals(srcUrl)) {
                continue;
            }
            
            // ArticleWebViewClient uses the same pattern to decide that a click opens the image
            // viewer.
            if (srcUrl.matches("http://[^\\s]+\\.(jpg|png)"))            
                urls.add(srcUrl);
        }
        return urls;
    }

    /**
     * Needs articleData and the views created in onCreateView. Once the HTML is loaded, the
     * progress bar is swapped for the web view.
     */
    final void showArticle() {
        String html = buildHtml(articleData);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Reports the article as read through an uncached GET built from the secondaryUrl format with
     * the article id, the app version name and "1". It returns without a request when the fragment
     * is detached or the version name is empty. The "send_read_" tag lets onDestroy cancel the
     * request.
     */
    final void markAsRead() {
        if (getContext() == null) {
            return;
        }
        
        String version = LibUtils.getVersionName(getContext());
        if (TextUtils.isEmpty(version)) {
            return;
        }

        String url = String.format(appSettings.secondaryUrl, articleId, version, "1");
        Log.e("GigArticleActivity", "url = " + url);

        StringRequest req = new StringRequest(url, new ArticleReadListener(this), new ArticleErrorLogger(this));
        req.setShouldCache(false);
        req.setTag((Object) ("send_read_" + articleId));
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(req);
    }

    public String getArticleId() {
        return articleId;
    }

    /**
     * The pager adapter calls this on each instantiateItem, so the id tracks the current data
     * list. Clearing fresh stops onCreate from overwriting the id with saved state.
     */
    public void setArticleId(String id) {
        articleId = id;
        fresh = false;
    }

    /**
     * Posts delayedTask to run on the web view after 6500 ms. When the view does not exist yet, it
     * posts nothing and returns false, and the adapter then does not record this fragment as
     * current.
     */
    public boolean scheduleAutoHide() {
        if (webView != null) {
            webView.postDelayed(delayedTask, 6500);
            return true;
        }
        
        return false;
    }

    public void cancelAutoHide() {
        if (webView != null)
            webView.removeCallbacks(delayedTask);
    }

    /**
     * The id "-1" marks a placeholder page, so instead of fetching, the fragment asks the activity
     * to load more. Otherwise, data already present, such as data restored from saved state, is
     * shown without a new request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if ("-1".equals(articleId)) {
            GigArticleActivity activity = (GigArticleActivity)getActivity();
            activity.loadNextPage();
        } else {
            if (articleData == null) {
                fetchArticle(articleId);
            } else {
                showArticle();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GigArticleActivity) {
            GigArticleActivity a = (GigArticleActivity)activity;
            fontSize = a.getFontSize();
        }
    }

    @Override
    public void onClick(View view) {
        // Scrolling to the top also hides the button. ScrollButtonRunnable shows it again after a
        // touch, once the view is scrolled past a third of the content height.
        if (view.getId() == R.id.ArticleTopBtn) {
            webView.scrollTo(0, 0);
            topButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings = GigApplication.getInstance(getActivity());
        // On recreation, the font size and image URLs are always restored, but the id and data are
        // restored only while fresh is true.
        if (savedInstanceState != null) {
            if (fresh)
                articleId = savedInstanceState.getString("article_id");
            if (fresh)
                articleData = savedInstanceState.getParcelable("article_data");
            fontSize = savedInstanceState.getInt("article_fontsize");
            imageUrls = savedInstanceState.getStringArrayList("article_image_url_list");
        }

        // The locale string, such as en_US, is sent with each article fetch.
        locale = getResources().getConfiguration().locale.toString();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the views the helper classes use, applies the font size and turns off the
        // WebView cache. Only the progress bar is visible until showArticle runs.
        View v = inflater.inflate(R.layout.fragment_article_layout, null);
        infoTextView = (TextView)v.findViewById(R.id.ArticleInfoTextView);
        progressBar = (ProgressBar)v.findViewById(R.id.ArticleProgressBar);
        webView = (WebView)v.findViewById(R.id.ArticleWebview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDefaultFontSize(fontSize);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        topButton = (ImageButton)v.findViewById(R.id.ArticleTopBtn);
        topButton.setOnClickListener(this);
        topButton.setVisibility(View.INVISIBLE);

        infoTextView.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        
        webView.setOnTouchListener(new ArticleTouchListener(this));
        webView.setWebViewClient(new ArticleWebViewClient(this));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeCallbacks(delayedTask);
            webView.stopLoading();
            webView.clearCache(true);
        }

        if (articleId != null) {
            ImageLoaderManager.getInstance(getActivity()).cancelAll(articleId);
            ImageLoaderManager.getInstance(getActivity()).cancelAll("send_read_" + articleId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the same keys onCreate reads. The font size is read from the web view, so a
        // size changed since creation is kept.
        outState.putString("article_id", articleId);
        outState.putParcelable("article_data", articleData);
        if (webView != null) {
            fontSize = webView.getSettings().getDefaultFontSize();
            outState.putInt("article_fontsize", fontSize);
        }
        outState.putStringArrayList("article_image_url_list", imageUrls);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        articleId = args.getString("article_id");
    }
}
