/*
 * Posted by DoctorDetailFragment.scheduleRefresh, this task runs the fragment's loadDoctorRead
 * when its delay ends.
 */
package com.solvelin.superbaby.doctor;

class DoctorReadRunnable implements Runnable {
    final DoctorDetailFragment owner;

    DoctorReadRunnable(DoctorDetailFragment doctorDetailFragment) {
        owner = doctorDetailFragment;
    }

    @Override
    public void run() {
        owner.loadDoctorRead();
    }
}
