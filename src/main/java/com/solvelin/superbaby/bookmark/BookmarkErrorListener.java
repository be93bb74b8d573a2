package com.solvelin.superbaby.bookmark;

import com.a.a.ad;
import com.a.a.n;
import com.a.a.x;
import com.solvelin.superbaby.R;

class BookmarkErrorListener implements x {

    final UserBookmarkFragment fragment;

    BookmarkErrorListener(UserBookmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ad aError) {
        // An error of type n gets the no-network message, and every other error gets the server
        // message. The info view replaces the list even when pages are already loaded.
        int errorMsgRes = aError instanceof n ? R.string.info_no_network : R.string.info_server_error;
        fragment.infoText.setText(errorMsgRes);
        fragment.updateVisibility(true, false, false);
    }
}
