package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.widget.Toast;

import com.solvelin.superbaby.R;

/**
 * Dismisses the wait dialog first. A com.a.a.ac error reloads the list; any other error only shows
 * a toast.
 */
class DeletePhotosErrorListener implements com.a.a.x {
    final BabyPhotoFragment fragment;

    DeletePhotosErrorListener(BabyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        fragment.dismissDeleteWaitDialog();
        if (error instanceof com.a.a.ac) {
            fragment.reloadPhotos();
        } else {
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), R.string.err_network, Toast.LENGTH_SHORT).show();
            }
        }
        Log.e("BabyPhotoFragment", "err = " + error.getClass().getSimpleName());
    }
}
