package com.solvelin.superbaby.mybaby;

import android.util.Log;
import android.widget.Toast;

class PhotoInfoErrorListener implements com.a.a.x {
    final EditPhotoInfoFragment owner;

    PhotoInfoErrorListener(EditPhotoInfoFragment paramEditPhotoInfoFragment) {
        owner = paramEditPhotoInfoFragment;
    }

    /**
     * Save is enabled again first, so a failed request can be retried. The toast is skipped once
     * the fragment has no context.
     */
    public void a(com.a.a.ad paramRequestError) {
        owner.saveButton.setEnabled(true);
        if ((paramRequestError instanceof com.a.a.ac))
            Log.e("EditPhotoInfoFragment", "err = "
                    + paramRequestError.getClass().getSimpleName());
        if (owner.getContext() != null)
            Toast.makeText(owner.getContext(), 2131165714, 0).show();
    }
}
