package com.solvelin.superbaby.bookmark;

import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.solvelin.superbaby.R;

class BookmarkErrorListener implements Response.ErrorListener {

    final UserBookmarkFragment fragment;

    BookmarkErrorListener(UserBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError aError) {
        // An error of type NoConnectionError gets the no-network message, and every other error gets the server
        // message. The info view replaces the list even when pages are already loaded.
        int errorMsgRes = aError instanceof NoConnectionError ? R.string.info_no_network : R.string.info_server_error;
        fragment.infoText.setText(errorMsgRes);
        fragment.updateVisibility(true, false, false);
    }
}
