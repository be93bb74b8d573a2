package com.solvelin.forum;

import android.widget.Toast;

/**
 * Shows one toast when a profile update request fails.
 */
class ProfileUpdateErrorListener implements com.android.volley.Response.ErrorListener {
    final BabyProfileFragment fragment;

    ProfileUpdateErrorListener(BabyProfileFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Errors of type NoConnectionError get the no-network text. Every other error gets the generic connect
     * error text.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError reqerror)
    {
        int toastMsgId = R.string.toast_connect_error;
        if (reqerror instanceof com.android.volley.NoConnectionError)
            toastMsgId = R.string.toast_no_network;
        if (fragment.getActivity() != null)
            Toast.makeText(fragment.getActivity(), toastMsgId, Toast.LENGTH_SHORT).show();
    }
}
