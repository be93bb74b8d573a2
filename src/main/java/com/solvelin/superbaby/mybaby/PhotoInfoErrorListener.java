package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.widget.Toast;

class PhotoInfoErrorListener implements com.android.volley.Response.ErrorListener {
    final EditPhotoInfoFragment owner;

    PhotoInfoErrorListener(EditPhotoInfoFragment paramEditPhotoInfoFragment) {
        owner = paramEditPhotoInfoFragment;
    }

    /**
     * Save is enabled again first, so a failed request can be retried. The toast is skipped once
     * the fragment has no context.
     */
    public void onErrorResponse(com.android.volley.VolleyError paramRequestError) {
        owner.saveButton.setEnabled(true);
        if ((paramRequestError instanceof com.android.volley.TimeoutError))
            Log.e("EditPhotoInfoFragment", "err = "
                    + paramRequestError.getClass().getSimpleName());
        if (owner.getContext() != null)
            Toast.makeText(owner.getContext(), 2131165714, 0).show();
    }
}
