/*
 * Shows a short toast when a Volley request made for GigArticleActivity fails, using the
 * no-network text for NoConnectionError and a generic cannot-get-data text for any other error.
 */
package com.solvelin.gigcasa;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

class ArticleActivityErrorListener implements Response.ErrorListener {
    final GigArticleActivity activity;

    ArticleActivityErrorListener(GigArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int error_msg = R.string.text_toast_cannot_get_data;
        // Only NoConnectionError switches the text; a timeout or server error keeps the generic
        // message.
        if (error instanceof NoConnectionError) {
            error_msg = R.string.toast_no_network;
        }
        Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
    }
}
