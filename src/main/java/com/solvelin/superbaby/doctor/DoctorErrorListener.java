/*
 * Handles a failed doctor-list request for DoctorListFragment. It shows a short toast when the
 * fragment still has an activity, and on the first page it switches the screen to the empty-info
 * message.
 */
package com.solvelin.superbaby.doctor;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.solvelin.superbaby.R;

class DoctorErrorListener implements Response.ErrorListener {
    final DoctorListFragment owner;

    DoctorErrorListener(DoctorListFragment doctorListFragment) {
        owner = doctorListFragment;
    }

    @Override
    public void onErrorResponse( VolleyError requestError) {
        int i = R.string.message_error_network;
        // Errors of type NetworkError get the request message. All others get the network message.
        if (requestError instanceof com.android.volley.NetworkError) {
            i = R.string.message_error_request;
        }
        if (owner.getActivity() != null) {
            Toast.makeText( owner.getActivity(), i, Toast.LENGTH_SHORT).show();
        }
        // Only a failure on page 1 changes the layout. A failure while loading a later page keeps
        // the rows already shown and only shows the toast.
        if (owner.currentPage == 1) {
            owner.infoText.setText( R.string.empty_info_message);
            owner.updateVisibility( true, false, false);
        }
    }
}
