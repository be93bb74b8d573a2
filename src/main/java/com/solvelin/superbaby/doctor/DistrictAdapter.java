/*
 * Supplies the district names held in DoctorListFragment.districts to a spinner, drawing the
 * closed spinner with one row layout and the open list with another. No copy is kept: each call
 * reads the owner's array afresh, so counts and labels follow whatever array the owner holds at
 * that moment.
 */
package com.solvelin.superbaby.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.superbaby.R;

public class DistrictAdapter extends BaseAdapter {

    final DoctorListFragment owner;

    public DistrictAdapter( DoctorListFragment doctorListFragment) {
        owner = doctorListFragment;
    }

    /**
     * Label for position i, or an empty string while the owner has no array; when an array is
     * present, an index outside it throws ArrayIndexOutOfBoundsException.
     */
    public String getItemText( int i) {
        return owner.districts == null ? "" : owner.districts[i];
    }

    @Override
    public int getCount() {
        return owner.districts == null ? 0 : owner.districts.length;
    }

    @Override
    public Object getItem( int i) {
        return getItemText( i);
    }

    @Override
    public long getItemId( int i) {
        // The position serves as the id, because the entries are plain strings with no id of their
        // own.
        return (long) i;
    }

    @Override
    public View getDropDownView( int i, View view, ViewGroup viewGroup) {
        // Inflates the drop-down layout only when the spinner passes no recycled row. Colour and
        // text are set on every call, so a reused row never keeps another position's label.
        if (view == null) {
            view = LayoutInflater.from( owner.getContext()).inflate( R.layout.dropdown_panel_spinner_item, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById( R.id.dropdownTextView);
        textView.setTextColor( owner.getResources().getColor( R.color.textColorCharcoal));
        textView.setText( getItemText( i));
        return view;
    }

    @Override
    public View getView( int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from( owner.getContext()).inflate( R.layout.normal_spinner_item, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById( R.id.rowTextView);
        textView.setTextColor( owner.getResources().getColor( R.color.textColorCharcoal));
        textView.setText( getItemText( i));
        return view;
    }
}
