/*
 * Pages through the doctors held by DoctorPageActivity, creating one DoctorDetailFragment per
 * position. It also makes sure that only the page currently in front has a pending read task,
 * tracked through the activity's helper field.
 */
package com.solvelin.superbaby.doctor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class DoctorPagerAdapter extends FragmentStatePagerAdapter {
    final DoctorPageActivity activity;

    public DoctorPagerAdapter( DoctorPageActivity doctorPageActivity, FragmentManager fragmentManager) {
        super( fragmentManager);
        activity = doctorPageActivity;
    }

    @Override
    public int getCount() {
        return activity.doctors.size();
    }

    @Override
    public Fragment getItem( int i) {
        return DoctorDetailFragment.newInstance( activity.doctors.get( i));
    }

    @Override
    public void setPrimaryItem( ViewGroup viewGroup, int i, Object obj) {
        super.setPrimaryItem( viewGroup, i, obj);
        // This branch acts only when the primary item is a DoctorDetailFragment other than the
        // current helper. The old helper's pending task is cancelled first. The new page becomes
        // the helper only if scheduleRefresh succeeds; a page whose view does not exist yet is
        // retried on a later call.
        if (!(obj == null || !(obj instanceof DoctorDetailFragment) || obj.equals( activity.helper))) {
            if (activity.helper != null) {
                activity.helper.cancelRefresh();
            }
            DoctorDetailFragment doctorDetailFragment = (DoctorDetailFragment) obj;
            if (doctorDetailFragment.scheduleRefresh()) {
                activity.helper = doctorDetailFragment;
            }
        }
    }
}
