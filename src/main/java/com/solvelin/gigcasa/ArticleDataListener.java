/*
 * Handles a successful article JSON response. It hides the progress bar, parses the response into
 * the fragment's article data, collects the image URLs from its content for the image viewer, then
 * renders the article.
 */
package com.solvelin.gigcasa;

import android.view.View;

import com.android.volley.Response;
import com.solvelin.gigcasa.data.BookmarkParser;

import org.json.JSONObject;

class ArticleDataListener implements Response.Listener<JSONObject> {
    final ArticleFragment fragment;

    ArticleDataListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.articleData = BookmarkParser.parse(response);
        fragment.imageUrls = fragment.extractImageUrls(fragment.articleData.getContent());
        fragment.showArticle();
    }
}
