/*
 * Feeds the baby spinner of UploadImageFragment straight from the fragment's babies list, so
 * counts and positions follow that list. The closed spinner and its open drop-down use different
 * layouts and text views, but each row shows the baby's name or, if it is empty, a month/year
 * label.
 */
package com.solvelin.localimage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.BabyData;

class BabyAdapter extends BaseAdapter {

    final UploadImageFragment owner;

    BabyAdapter(UploadImageFragment outer) {
        owner = outer;
    }

    /**
     * Indexes owner.babies directly, so a position past the end of the list throws
     * IndexOutOfBoundsException.
     */
    public BabyData getBabyItem(int position) {
        return owner.babies.get(position);
    }

    @Override
    public int getCount() {
        return owner.babies.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.getContext());
            // A row is inflated only when no recycled view is passed in; a recycled row keeps its
            // layout and only gets its color and text reset below.
            view = inflater.inflate(R.layout.spinner_item_gray, null);
        }

        TextView textView = (TextView) view.findViewById(R.id.spinner_text);
        textView.setTextColor(owner.getResources().getColor(R.color.text_sec_dark));

        BabyData item = getBabyItem(position);
        String babyName = item.getName();

        // An empty name falls back to the month/year string built from
        // LibUtils.getYear(item.getBirthday()).
        String name = TextUtils.isEmpty(babyName) ? String.format(owner.getString(R.string.baby_item_month_year), LibUtils.getYear(item.getBirthday())) : babyName;
        textView.setText(name);

        return view;

    }

    @Override
    public Object getItem(int position) {
        return getBabyItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(owner.getContext());
            view = inflater.inflate(R.layout.spinner_item_dark, null);
        }

        // The closed view's layout uses a different text view id from the drop-down rows, so rows
        // from one method cannot be recycled by the other.
        TextView textView = (TextView) view.findViewById(R.id.baby_selected_name);
        textView.setTextColor(owner.getResources().getColor(R.color.text_sec_dark));

        BabyData item = getBabyItem(position);
        String selected = item.getName();

        // This is the same fallback as the drop-down rows, so an unnamed baby reads the same open
        // and closed.
        String label = TextUtils.isEmpty(selected) ? String.format(owner.getString(R.string.baby_item_month_year), LibUtils.getYear(item.getBirthday())) : selected;
        textView.setText(label);

        return view;
    }

}
