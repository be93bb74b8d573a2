package com.solvelin.superbaby;

import android.widget.Toast;

class FragmentErrorListener implements com.a.a.x {
    final ProfileEditFragment fragment;

    FragmentErrorListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
        int strRes = R.string.msg_server_err_not_login;
        if (error instanceof com.a.a.n) {
            strRes = R.string.msg_network_err;
        }
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(),
                    strRes, Toast.LENGTH_SHORT).show();
        }
    }
}
