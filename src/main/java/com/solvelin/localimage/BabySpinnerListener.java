/*
 * Handles a new baby choice in the upload form by storing its id in the fragment and in shared
 * preferences, then recomputing and redrawing the permission radios.
 */
package com.solvelin.localimage;

import android.view.View;
import android.widget.AdapterView;

import com.solvelin.superbaby.data.BabyData;

class BabySpinnerListener implements AdapterView.OnItemSelectedListener {

    final UploadImageFragment owner;

    BabySpinnerListener(UploadImageFragment outer) {
        owner = outer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the callback when the position is unchanged, such as the one fired for the
        // position already set through setSelection.
        if (position != owner.babySpinnerPos) {

            BabyData chosenBaby = owner.babies.get(position);
            owner.babyId = chosenBaby.getId();
            owner.prefs.edit().putString("prev_share_baby_id", owner.babyId).commit();
            owner.babySpinnerPos = position;
            owner.userPermission = owner.computeUserPermission();
            owner.refreshPermissionView();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
