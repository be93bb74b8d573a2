/*
 * Looks up the four text views of a doctor_item row once, when the holder is created.
 * DoctorListAdapter then fills them on each bind: the name goes into nameView, the type label into
 * statusView, the fee into clinicView and the certificate into addressView.
 */
package com.solvelin.superbaby.doctor;

import android.view.View;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class DoctorViewHolder extends BaseViewHolder {

    final DoctorListAdapter owner;
    final TextView nameView;
    final TextView statusView;
    final TextView clinicView;
    final TextView addressView;

    public DoctorViewHolder(DoctorListAdapter doctorListAdapter, View view) {
        super(doctorListAdapter, view);
        owner = doctorListAdapter;
        nameView = (TextView) view.findViewById( R.id.itemNameView);
        statusView = (TextView) view.findViewById( R.id.itemStatusView);
        clinicView = (TextView) view.findViewById( R.id.itemClinicView);
        addressView = (TextView) view.findViewById( R.id.itemAddressView);
    }
}
