package com.solvelin.superbaby.doctor;

import android.widget.Toast;

import com.a.a.ad;
import com.a.a.x;
import com.solvelin.superbaby.R;

class DoctorErrorListener implements x {
    final DoctorListFragment owner;

    DoctorErrorListener(DoctorListFragment doctorListFragment) {
        owner = doctorListFragment;
    }

    @Override
    public void a( ad requestError) {
        int i = R.string.message_error_network;
        // Errors of type com.a.a.l get the request message. All others get the network message.
        if (requestError instanceof com.a.a.l) {
            i = R.string.message_error_request;
        }
        if (owner.getActivity() != null) {
            Toast.makeText( owner.getActivity(), i, Toast.LENGTH_SHORT).show();
        }
        // Only a failed first page shows the empty message. Later failures keep the rows already
        // loaded.
        if (owner.currentPage == 1) {
            owner.infoText.setText( R.string.empty_info_message);
            owner.updateVisibility( true, false, false);
        }
    }
}
