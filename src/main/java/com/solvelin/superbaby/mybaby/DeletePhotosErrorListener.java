package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * Dismisses the wait dialog first. A TimeoutError error reloads the list; any other error only shows
 * a toast.
 */
class DeletePhotosErrorListener implements com.android.volley.Response.ErrorListener {
    final BabyPhotoFragment fragment;

    DeletePhotosErrorListener(BabyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        fragment.dismissDeleteWaitDialog();
        if (error instanceof com.android.volley.TimeoutError) {
            fragment.reloadPhotos();
        } else {
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
            }
        }
        Log.e("BabyPhotoFragment", "err = " + error.getClass().getSimpleName());
    }
}
