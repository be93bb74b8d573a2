package com.solvelin.superbaby;

import android.widget.Toast;

/**
 * Every error, whatever its type, shows the share-failure toast.
 */
class ToastErrorListener implements com.a.a.x {
    final PhotoActivity activity;

    ToastErrorListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.ad error) {
        Toast.makeText(activity, R.string.data_share_photo_failure, Toast.LENGTH_SHORT).show();
    }
}
