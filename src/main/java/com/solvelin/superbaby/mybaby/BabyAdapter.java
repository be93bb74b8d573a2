/*
 * Supplies the rows of a baby selector, reading each item straight from the owning fragment's
 * babyDataList, so it keeps no copy and its count follows that list. getView builds the collapsed
 * row with avatar, subtitle and the getAge text, and getDropDownView builds the open-list row with
 * the subtitle alone. Both use the baby's name as the subtitle, or a birth-year line when the name
 * is empty. Ids are plain positions, and there is one view type.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;

import de.hdodenhof.circleimageview.CircleImageView;

class BabyAdapter extends BaseAdapter {
    final BabyTabsFragment owner;

    BabyAdapter(BabyTabsFragment owner) {
        this.owner = owner;
    }

    /**
     * Reads the owner's list live; a position outside it throws IndexOutOfBoundsException.
     */
    public BabyData getBaby(int pos) {
        return owner.babyDataList.get(pos);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused, so only the first call for a slot inflates; the child
        // lookups below still run on every call.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_baby_nav_toolbar,
                    parent, false);
        }
        CircleImageView imageView = (CircleImageView) convertView
                .findViewById(R.id.baby_avatar_image);
        TextView subtitleText = (TextView) convertView.findViewById(R.id.baby_date_text);
        TextView nameText = (TextView) convertView.findViewById(R.id.baby_name_text);

        BabyData babyData = getBaby(position);
        // A null entry leaves the row's views untouched, so a recycled row keeps the previous
        // baby's text and image.
        if (babyData != null) {
            String subtitle = babyData.getName();
            // An empty name falls back to a birth-year line built from getBirthday.
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = String.format(owner.getString(R.string.birth_year),
                        LibUtils.getYear(babyData.getBirthday()));
            }
            subtitleText.setText(subtitle);
            // getAge is what is shown as the name here.
            nameText.setText(babyData.getAge());
            // The owner's imageLoader fills the circular avatar view from the avatar value.
            owner.imageLoader.display(babyData.getAvatar(), imageView);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return owner.babyDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getBaby(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without a parent, so the root layout parameters in item_baby_pager are not
            // applied. The drop-down rows use a different layout from getView.
            convertView = inflater.inflate(R.layout.item_baby_pager,
                    null);
        }

        TextView subtitleText = (TextView) convertView.findViewById(R.id.baby_dropdown_date_text);
        BabyData babyData = getBaby(position);
        if (babyData != null) {
            String subtitle = babyData.getName();
            if (TextUtils.isEmpty(subtitle)) {
                subtitle = String.format(owner.getString(R.string.birth_year),
                        LibUtils.getYear(babyData.getBirthday()));
            }
            subtitleText.setText(subtitle);
        }
        return convertView;
    }
}
