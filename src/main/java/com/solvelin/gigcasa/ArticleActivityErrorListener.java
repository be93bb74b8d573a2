package com.solvelin.gigcasa;

import android.widget.Toast;

import com.netlib.request.ErrorListener;
import com.netlib.request.NoConnectionError;
import com.netlib.request.RequestError;

class ArticleActivityErrorListener implements ErrorListener {
    final GigArticleActivity activity;

    ArticleActivityErrorListener(GigArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        int error_msg = R.string.text_toast_cannot_get_data;
        // A missing connection gets its own toast; any other error shows cannot-get-data. dataList
        // is not changed.
        if (error instanceof NoConnectionError) {
            error_msg = R.string.toast_no_network;
        }
        Toast.makeText(activity, error_msg, Toast.LENGTH_SHORT).show();
    }
}
