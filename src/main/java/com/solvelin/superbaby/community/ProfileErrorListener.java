package com.solvelin.superbaby.community;

import com.solvelin.superbaby.R;

class ProfileErrorListener implements com.a.a.x {
    final MemberProfileFragment profileFragment;
    ProfileErrorListener(MemberProfileFragment f) {
        profileFragment = f;
    }

    @Override
    public void a(com.a.a.ad error) {
        // An error of type ab shows the network message and any other the generic one, together
        // with the content layout.
        int messageId = ((error instanceof com.a.a.ab)) ? R.string.network_error
                : R.string.nas_error;
        profileFragment.messageText.setText(messageId);
        profileFragment.setViewStates(true, true, false, false);
    }
}
