/*
 * Back navigation on the avatar toolbar ends the step the same way Skip or Next do, calling
 * onProfileStepDone(null) when a host callback exists.
 */
package com.solvelin.forum;

import android.view.View;

class AvatarToolbarClickListener implements View.OnClickListener {
    final AvatarEditFragment fragment;

    AvatarToolbarClickListener(AvatarEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.hostCallback != null)
            fragment.hostCallback.onProfileStepDone(null);
    }
}
