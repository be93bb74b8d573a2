/*
 * Intercepts each link the article page follows and returns true, so the WebView itself never
 * navigates. A URL matching the http .jpg/.png pattern opens the image viewer with the fragment's
 * image list, and a "facebook:" URL shares the article through the activity. An "author: <digits>"
 * URL opens the author's source screen, and any other URL goes to an external app through a
 * chooser.
 */
package com.solvelin.gigcasa;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvelin.net.LogHelper;
import com.solvelin.imagepager.ImagePagerActivity;

class ArticleWebViewClient extends WebViewClient {
    final ArticleFragment fragment;

    ArticleWebViewClient(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogHelper.log("url = " + url);

        if (url.matches("http://[^\\s]+\\.(jpg|png)")) {
            LogHelper.log("match, url = " + url);
            // If the clicked image is not in imageUrls, for example a link that extractImageUrls
            // skipped, the viewer starts at position 0.
            int idx = 0;
            int size = fragment.imageUrls.size();
            for (int i = 0; i < size; i++) {
                if (url.equals(fragment.imageUrls.get(i))) {
                    idx = i;
                    break;
                }
            }

            Intent intent = new Intent(fragment.getActivity(), ImagePagerActivity.class);
            intent.putExtra("intent_arg_pos", idx);
            intent.putStringArrayListExtra("intent_arg_urllist", fragment.imageUrls);
            fragment.startActivity(intent);
        } else if (url.startsWith("facebook:")) {
            LogHelper.log("share to facebook");
            GigArticleActivity activity = (GigArticleActivity)fragment.getActivity();
            activity.shareToFacebook(fragment.articleData.getTitle(), fragment.articleData.getLink());
        } else {
            LogHelper.log("share url = " + url);
            
            Intent intent;
            // Only digits after "author: " count, so "author: 42" passes 42 and other forms fall
            // through to the chooser.
            if (url.matches("author: \\d+")) {
                String authorId = url.replaceAll("author: (\\d+)", "$1");
                intent = new Intent(fragment.getActivity(), SourceActivity.class);
                intent.putExtra("intent_arg_author_id", authorId);
                fragment.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                fragment.startActivity(Intent.createChooser(intent, ""));            
            }
        }

        return true;
    }
}
