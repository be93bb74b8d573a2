/*
 * Supplies the toolbar spinner with categories: the closed spinner shows the selected name, and
 * each drop-down row is styled by its category type. The item list is held by reference, so
 * TabbedContentFragment can clear and refill the list it passed in and then call
 * notifyDataSetChanged.
 */
package com.solvelin.gigcasa;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvelin.gigcasa.data.GigCatData;

import java.util.ArrayList;

/**
 * Provides the items of the toolbar spinner
 */
public class CategorySpinnerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GigCatData> items;

    public CategorySpinnerAdapter(Context context) {
        items = new ArrayList<GigCatData>();
        this.context = context;
    }

    public GigCatData getCategory(int position) {
        return items.get(position);
    }

    /**
     * Keeps the given list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setItems(ArrayList<GigCatData> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView spinnerText;
        GigCatData category;
        // A recycled convertView is reused as is, since only its text is changed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.spinner_view_layout, null);
        }
        spinnerText = (TextView) convertView.findViewById(R.id.SpinnerViewText);
        category = getCategory(position);
        if (category != null) {
            spinnerText.setText(category.getName());
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        GigCatData category = getCategory(position);
        String categoryName;
        CategoryViewHolder holder;
        // New drop-down rows store a CategoryViewHolder in their tag; recycled rows read it back
        // instead of looking up the TextView again.
        if (convertView == null) {
            holder = new CategoryViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.dropdown_item_layout, null);
            holder.label = (TextView) convertView.findViewById(R.id.DropdownItemText);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        if (category != null) {
            categoryName = category.getName();
            // Each branch sets size, left drawable and typeface, because a recycled row may still
            // carry the bullet or bold face of the row it last showed. Type 1 is bold with no
            // icon, type 2 is plain with no icon, and any other type is plain with white_point on
            // the left and padding from R.dimen.dp8.
            if (category.getType() == 1) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.label.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else if (category.getType() == 2) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.label.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                holder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_point, 0, 0, 0);
                int dp8 = context.getResources().getDimensionPixelSize(R.dimen.dp8);
                holder.label.setCompoundDrawablePadding(dp8);
                holder.label.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
            holder.label.setText(categoryName);
        }
        return convertView;
    }
}
