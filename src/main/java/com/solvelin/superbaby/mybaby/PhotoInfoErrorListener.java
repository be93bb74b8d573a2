/*
 * On a failed photo-info update, re-enables the save button and, while the fragment has a context,
 * shows a short error toast; only timeouts are also logged with their class name.
 */
package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.widget.Toast;

class PhotoInfoErrorListener implements com.android.volley.Response.ErrorListener {
    final EditPhotoInfoFragment owner;

    PhotoInfoErrorListener(EditPhotoInfoFragment fragment) {
        owner = fragment;
    }

    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.saveButton.setEnabled(true);
        if ((error instanceof com.android.volley.TimeoutError))
            Log.e("EditPhotoInfoFragment", "err = "
                    + error.getClass().getSimpleName());
        if (owner.getContext() != null)
            Toast.makeText(owner.getContext(), 2131165714, 0).show();
    }
}
