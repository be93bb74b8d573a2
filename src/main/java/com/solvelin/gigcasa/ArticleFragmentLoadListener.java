/*
 * Handles the author request's text reply for AuthorFragment. A non-empty reply is parsed, kept in
 * authorData, shown, and switched to setSectionVisibility(false, false, true). An empty or null
 * reply puts the cannot-get-data text in infoText and uses the state (true, false, false).
 */
package com.solvelin.gigcasa;

import android.text.TextUtils;

import com.solvelin.gigcasa.data.BookmarkParser;
import com.android.volley.Response;

class ArticleFragmentLoadListener implements Response.Listener<String> {
    final AuthorFragment host;

    ArticleFragmentLoadListener(AuthorFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            host.authorData = BookmarkParser.parseAuthor(response);
            host.showAuthor(host.authorData);
            host.setSectionVisibility(false, false, true);
        } else {
            int toast_cannot_getdata = R.string.toast_cannot_getdata;
            host.infoText.setText(toast_cannot_getdata);
            host.setSectionVisibility(true, false, false);
        }
    }
}
