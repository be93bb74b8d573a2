/*
 * Handles a failed author request for AuthorFragment by putting an error text in its infoText: the
 * no-network text for NoConnectionError and the connection-error text otherwise. It then calls
 * setSectionVisibility(true, false, false), the same state the load listener uses for an empty
 * reply.
 */
package com.solvelin.gigcasa;

import com.android.volley.Response;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;

class ArticleFragmentErrorListener implements Response.ErrorListener {
    final AuthorFragment host;

    ArticleFragmentErrorListener(AuthorFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int toast_connect_error = R.string.toast_connect_error;
        if (error instanceof NoConnectionError) {
            toast_connect_error = R.string.toast_no_network;
        }
        host.infoText.setText(toast_connect_error);
        host.setSectionVisibility(true, false, false);
    }
}
