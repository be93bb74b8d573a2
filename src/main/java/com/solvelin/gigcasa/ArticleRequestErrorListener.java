package com.solvelin.gigcasa;

import android.widget.Toast;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.Response;

class ArticleRequestErrorListener implements Response.ErrorListener {
    final GigArticleActivity activity;

    ArticleRequestErrorListener(GigArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int messageId = 0;

        // Only the types NetworkError and ServerError map to a message. Any other error type leaves messageId at 0, so
        // no toast appears.
        if (error instanceof NetworkError) {
            messageId = R.string.toast_no_network;
        } else if (error instanceof ServerError) {
            messageId = R.string.toast_connect_error;
        }

        // other error types have no message to show
        if (messageId != 0)
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
    }
}
