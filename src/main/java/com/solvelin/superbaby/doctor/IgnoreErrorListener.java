package com.solvelin.superbaby.doctor;

import com.a.a.ad;
import com.a.a.x;

/**
 * Read request errors are dropped; nothing is shown or retried.
 */
class IgnoreErrorListener implements x {
    final DoctorDetailFragment owner;

    IgnoreErrorListener(DoctorDetailFragment doctorDetailFragment) {
        owner = doctorDetailFragment;
    }

    @Override
    public void a( ad requestError) {

    }
}
