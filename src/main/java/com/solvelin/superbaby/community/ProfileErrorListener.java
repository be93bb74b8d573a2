package com.solvelin.superbaby.community;

import com.solvelin.superbaby.R;

class ProfileErrorListener implements com.android.volley.Response.ErrorListener {
    final MemberProfileFragment profileFragment;
    ProfileErrorListener(MemberProfileFragment f) {
        profileFragment = f;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // An error of type ServerError shows the network message and any other the generic one, together
        // with the content layout.
        int messageId = ((error instanceof com.android.volley.ServerError)) ? R.string.network_error
                : R.string.nas_error;
        profileFragment.messageText.setText(messageId);
        profileFragment.setViewStates(true, true, false, false);
    }
}
