/*
 * Volley error handler for ProfileEditFragment requests: a connection failure toasts the network
 * message, and any other error toasts the server error message.
 */
package com.solvelin.superbaby;

import android.widget.Toast;

class FragmentErrorListener implements com.android.volley.Response.ErrorListener {
    final ProfileEditFragment fragment;

    FragmentErrorListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        int strRes = R.string.msg_server_err_not_login;
        if (error instanceof com.android.volley.NoConnectionError) {
            strRes = R.string.msg_network_err;
        }
        // Nothing is shown once the fragment is no longer attached to an activity.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(),
                    strRes, Toast.LENGTH_SHORT).show();
        }
    }
}
