/*
 * Opens LocalImageActivity for the current baby, but only when the owner holds a
 * BabyPhotoFragment. The intent carries that fragment's user permission and the baby's id. When no
 * photo page exists, the click does nothing.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solvelin.localimage.LocalImageActivity;
import com.solvelin.superbaby.data.BabyData;

class LocalImageClickListener implements View.OnClickListener {
    final BabyTabsFragment owner;

    LocalImageClickListener(BabyTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Fragment fragment = owner.findFragment(BabyPhotoFragment.class);
        if (fragment != null) {
            BabyPhotoFragment photoFragment = (BabyPhotoFragment) fragment;
            Intent intent = new Intent(owner.getActivity(),
                    LocalImageActivity.class);

            BabyData selectedBaby = owner.getCurrentBabyData();
            intent.putExtra("intent_user_permission",
                    photoFragment.getUserPermission());
            intent.putExtra("intent_baby_id", selectedBaby.getId());
            owner.startActivity(intent);
        }
    }
}
