/*
 * Maps the checked radio to permission code 0, 1 or 3, saves it under prev_permission as the next
 * default, and applies it to every image in the upload.
 */
package com.solvelin.localimage;

import android.widget.RadioGroup;

class PermissionCheckListener implements RadioGroup.OnCheckedChangeListener {

    final UploadImageFragment owner;

    PermissionCheckListener(UploadImageFragment outer) {
        owner = outer;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id keeps the previous code, but that code is still saved and applied.
        if (checkedId == R.id.private_radio) {
            owner.permission = 0;
        } else if (checkedId == R.id.share_radio) {
            owner.permission = 1;
        } else if (checkedId == R.id.public_radio) {
            owner.permission = 3;
        }

        owner.prefs.edit().putInt("prev_permission", owner.permission).commit();

        owner.notifyImagesPermission();
    }

}
