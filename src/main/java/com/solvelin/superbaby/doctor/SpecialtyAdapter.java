/*
 * Feeds specialty names to a spinner from DoctorListFragment.specialties. The closed spinner draws
 * each row with normal_spinner_item and rowTextView, and its open list uses
 * dropdown_panel_spinner_item and dropdownTextView.
 */
package com.solvelin.superbaby.doctor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.superbaby.R;

/**
 * Spinner adapter backed by owner.specialties. A null array reads as zero items.
 */
public class SpecialtyAdapter extends BaseAdapter {
    final DoctorListFragment owner;

    public SpecialtyAdapter( DoctorListFragment doctorListFragment) {
        owner = doctorListFragment;
    }

    /**
     * Returns "" while owner.specialties is null. An index outside the array throws.
     */
    public String getItemText( int i) {
        return owner.specialties == null ? "" : owner.specialties[i];
    }

    @Override
    public int getCount() {
        return owner.specialties == null ? 0 : owner.specialties.length;
    }

    @Override
    public Object getItem( int i) {
        return getItemText( i);
    }

    @Override
    public long getItemId( int i) {
        // The position serves as the id, because the entries have no id of their own.
        return (long) i;
    }

    @Override
    public View getDropDownView( int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused when the spinner passes one, and a new one is inflated only
        // otherwise. The text colour and label are set on every call so a reused row never shows
        // another position's name.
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
        // The closed spinner shows only the selected position, so this method draws that one row
        // with the simpler layout.
        if (view == null) {
            view = LayoutInflater.from( owner.getContext()).inflate( R.layout.normal_spinner_item, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById( R.id.rowTextView);
        textView.setTextColor( owner.getResources().getColor( R.color.textColorCharcoal));
        textView.setText( getItemText( i));
        return view;
    }
}
