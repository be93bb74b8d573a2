/*
 * Feeds a spinner with the entries of the owning dialog's babyList, reading the list on every call
 * so the count and items follow whatever the dialog holds at that moment. getView fills the
 * collapsed selection row and getDropDownView fills each row of the open list; both reuse a
 * recycled view when one is passed in and show the same label, the baby's name or an unborn_child
 * fallback.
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

class BabySpinnerAdapter extends BaseAdapter {

    final UploadImageConfigDialog owner;

    BabySpinnerAdapter(UploadImageConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The count is read from the owner each time rather than cached, so the adapter has no
        // copy of its own to fall out of step.
        return owner.babyList.size();
    }

    @Override
    public Object getItem(int i) {
        return getBabyAt(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Only a null view is inflated, so the left_textview lookup below relies on every recycled
        // view having come from item_left_text.
        if (view == null) {
            view = LayoutInflater.from(owner.getContext()).inflate(R.layout.item_left_text, null);
        }

        TextView textView = (TextView)view.findViewById(R.id.left_textview);
        textView.setTextColor(owner.getResources().getColor(R.color.material_blue_grey_900));

        BabyData baby = getBabyAt(position);
        String label = baby.getName();
        // Without a name, the label is unborn_child filled with the year LibUtils.getYear
        // takes from getBirthday().
        if (TextUtils.isEmpty(label)) {
            int year = LibUtils.getYear(baby.getBirthday());
            label = String.format(owner.getString(R.string.unborn_child), year);
        }

        textView.setText(label);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Same layout reuse as the drop-down row, here with item_dropdown_selected and its
            // owner_name text view.
            view = LayoutInflater.from(owner.getContext()).inflate(R.layout.item_dropdown_selected, null);
        }

        TextView text = (TextView) view.findViewById(R.id.owner_name);
        text.setTextColor(owner.getResources().getColor(R.color.material_blue_grey_900));

        BabyData baby = getBabyAt(position);
        String label = baby.getName();
        // Same name-or-unborn_child label as the drop-down row, so an entry reads alike whether
        // selected or listed.
        if (TextUtils.isEmpty(label)) {
            int year = LibUtils.getYear(baby.getBirthday());
            label = String.format(owner.getString(R.string.unborn_child), year);
        }

        text.setText(label);

        return view;
    }

    public BabyData getBabyAt(int position) {
        // A position outside babyList throws from List.get.
        return owner.babyList.get(position);
    }
}
