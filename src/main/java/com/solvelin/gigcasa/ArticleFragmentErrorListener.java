package com.solvelin.gigcasa;

import com.netlib.request.ErrorListener;
import com.netlib.request.NoConnectionError;
import com.netlib.request.RequestError;

class ArticleFragmentErrorListener implements ErrorListener {
    final AuthorFragment host;

    ArticleFragmentErrorListener(AuthorFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        int toast_connect_error = R.string.toast_connect_error;
        // A missing connection gets its own message; every other request error shows the generic
        // connection error.
        if (error instanceof NoConnectionError) {
            toast_connect_error = R.string.toast_no_network;
        }
        host.infoText.setText(toast_connect_error);
        host.setSectionVisibility(true, false, false);
    }
}
