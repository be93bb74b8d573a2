/*
 * Feeds a spinner with the strings in the owning dialog's albumList, reading the list on every
 * call. getView draws the collapsed selection and getDropDownView draws each row of the open list;
 * both reuse a recycled view when one is given.
 */
package com.solvelin.localimage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class StringSpinnerAdapter extends BaseAdapter {

    final UploadImageConfigDialog owner;

    StringSpinnerAdapter(UploadImageConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.albumList.size();
    }

    @Override
    public Object getItem(int i) {
        return getStringAt(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup vg) {
        if (view == null) {
            view = LayoutInflater.from(owner.getContext()).inflate(R.layout.item_left_text, null);
        }

        TextView view2 = (TextView)view.findViewById(R.id.left_textview);
        view2.setTextColor(owner.getResources().getColor(R.color.material_blue_grey_900));
        // Unlike getView, this passes the string through unchanged, including null.
        view2.setText(getStringAt(i));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(owner.getContext()).inflate(R.layout.item_dropdown_selected, null);
        }

        TextView text = (TextView) view.findViewById(R.id.owner_name);
        text.setTextColor(owner.getResources().getColor(R.color.material_blue_grey_900));

        String name = getStringAt(position);
        // Null or empty names show as empty text in the collapsed view.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }

        text.setText(name);

        return view;
    }

    public String getStringAt(int position) {
        // A position outside albumList throws from List.get.
        return owner.albumList.get(position);
    }
}
