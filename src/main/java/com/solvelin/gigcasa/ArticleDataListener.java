package com.solvelin.gigcasa;

import android.view.View;

import com.a.a.y;
import com.solvelin.gigcasa.data.BookmarkParser;

import org.json.JSONObject;

class ArticleDataListener implements y<JSONObject> {
    final ArticleFragment fragment;

    ArticleDataListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(JSONObject response) {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        // getContent() is called on the result, so parse must return an object here. imageUrls is
        // replaced with this article's images.
        fragment.articleData = BookmarkParser.parse(response);
        fragment.imageUrls = fragment.extractImageUrls(fragment.articleData.getContent());
        fragment.showArticle();
    }
}
