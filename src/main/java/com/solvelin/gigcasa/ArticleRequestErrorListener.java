package com.solvelin.gigcasa;

import android.widget.Toast;

import com.a.a.ab;
import com.a.a.ad;
import com.a.a.l;
import com.a.a.x;

class ArticleRequestErrorListener implements x {
    final GigArticleActivity activity;

    ArticleRequestErrorListener(GigArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ad error) {
        int messageId = 0;

        // Only the types l and ab map to a message. Any other error type leaves messageId at 0, so
        // no toast appears.
        if (error instanceof l) {
            messageId = R.string.toast_no_network;
        } else if (error instanceof ab) {
            messageId = R.string.toast_connect_error;
        }

        // other error types have no message to show
        if (messageId != 0)
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
