/*
 * Binds DoctorListFragment.doctors to RecyclerView rows built from the doctor_item layout. The
 * list is read live through the owner, so rows appended by DoctorRowsListener appear after its
 * notifyDataSetChanged. Each bind sets the visibility of every optional view in both branches, so
 * a recycled holder never shows fields left over from another doctor.
 */
package com.solvelin.superbaby.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DoctorData;

public class DoctorListAdapter extends BaseRecyclerAdapter<DoctorViewHolder> {

    final DoctorListFragment owner;

    public DoctorListAdapter( DoctorListFragment doctorListFragment, Context context) {
        super(context);
        owner = doctorListFragment;
    }

    /**
     * The base class binding runs first and is followed by the doctor fields. For a locale such as
     * "zh_CN" the Chinese name is shown when present, falling back to the English name; every
     * other locale always shows the English name.
     */
    public void bindDoctorViewHolder( DoctorViewHolder doctorViewHolder, int i) {
        super.onBindViewHolder( doctorViewHolder, i);
        DoctorData data = owner.doctors.get( i);
        if (owner.locale.startsWith( "zh")) {
            String v = data.getChineseName();
            if (TextUtils.isEmpty( v)) {
                v = data.getName();
            }
            doctorViewHolder.nameView.setText( v);
        } else {
            doctorViewHolder.nameView.setText( data.getName());
        }
        String v = data.getType();
        // An empty type hides the status line. Code "1" shows the general-doctor label and "2"
        // shows the private-doctor label.
        if (TextUtils.isEmpty( v)) {
            doctorViewHolder.statusView.setVisibility( View.GONE);
        } else {
            doctorViewHolder.statusView.setVisibility( View.VISIBLE);
            if ("1".equals( v)) {
                doctorViewHolder.statusView.setText( R.string.doctor_type_general);
            } else if ("2".equals( v)) {
                doctorViewHolder.statusView.setText( R.string.doctor_type_private);
            }
        }
        // The fee is written into the view the holder calls clinicView, and the certificate into
        // addressView. Each view is hidden when its value is empty.
        v = data.getFee();
        if (TextUtils.isEmpty( v)) {
            doctorViewHolder.clinicView.setVisibility( View.GONE);
        } else {
            doctorViewHolder.clinicView.setVisibility( View.VISIBLE);
            doctorViewHolder.clinicView.setText( v);
        }
        v = data.getCertificate();
        if (TextUtils.isEmpty( v)) {
            doctorViewHolder.addressView.setVisibility( View.GONE);
        } else {
            doctorViewHolder.addressView.setVisibility( View.VISIBLE);
            doctorViewHolder.addressView.setText( data.getCertificate());
        }
    }

    public DoctorViewHolder createDoctorViewHolder(ViewGroup viewGroup, int i) {
        View doctorView = LayoutInflater.from( viewGroup.getContext()).inflate( R.layout.doctor_item, viewGroup, false);
        return new DoctorViewHolder(this, doctorView);
    }

    @Override
    public int getItemCount() {
        // The count comes from the owner's list, so that list must exist before the adapter is
        // attached.
        return owner.doctors.size();
    }

    @Override
    public void onBindViewHolder( DoctorViewHolder doctorViewHolder, int i) {
        bindDoctorViewHolder( doctorViewHolder, i);
    }

    @Override
    public DoctorViewHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        return createDoctorViewHolder( viewGroup, i);
    }
}
