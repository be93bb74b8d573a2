/*
 * Supplies list rows for the host fragment's growthList, one per entry. Each row gets a title
 * button whose clicks go to GrowthOptionClickListener with the entry and its position; only the
 * first three positions get a fixed label and icon. The value area shows a placeholder when an
 * entry has no data. Otherwise it shows the date as the key and the stored number, converted to
 * pounds or inches when the host's chosen unit asks for it. The number is followed by the unit and
 * styled with the accent color span.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.forum.util.SpannableUtil;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.PhotoUtils;
import com.solvelin.superbaby.data.GrowthData;

class GrowthAdapter extends BaseAdapter {
    final GrowthListFragment host;
    private ForegroundColorSpan accentColorSpan;
    private ForegroundColorSpan defaultColorSpan;
    private LayoutInflater inflater;
    private int smallTextSize;
    private int textSize;

    public GrowthAdapter(GrowthListFragment host, Context context) {
        this.host = host;
        this.inflater = LayoutInflater.from(context);
        this.defaultColorSpan = new ForegroundColorSpan(0xFF000000);
        this.accentColorSpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.colorAccent));
        // getDimensionPixelSize returns pixels, which is why getView applies these sizes with
        // COMPLEX_UNIT_PX instead of letting setTextSize scale them again as sp.
        this.textSize = context.getResources().getDimensionPixelSize(
                R.dimen.text_size_20sp);
        this.smallTextSize = context.getResources().getDimensionPixelSize(
                R.dimen.text_size_16sp);
    }

    public GrowthData getGrowthData(int position) {
        return host.growthList.get(position);
    }

    @Override
    public int getCount() {
        return host.growthList.size();
    }

    @Override
    public Object getItem(int position) {
        return getGrowthData(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused as is; its views are looked up again on every bind because no
        // holder is kept.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.growth_list_item, parent,
                    false);
        } else {
            view = convertView;
        }

        GrowthData growthData = getGrowthData(position);
        Button tempButton = (Button) view
                .findViewById(R.id.growth_item_title_button);
        ImageView iconView = (ImageView) view
                .findViewById(R.id.growth_item_icon);
        // A new listener is set on every bind so a recycled button reports this row's entry and
        // position, not the ones it showed before.
        tempButton.setOnClickListener(new GrowthOptionClickListener(this, growthData, position));

        // Positions above 2 get no label or icon; both are cleared so a recycled row shows none.
        if (position == 0) {
            tempButton.setText(R.string.record_growth_tab_title);
            iconView.setImageResource(R.drawable.ic_touch_app);
        } else if (position == 1) {
            tempButton.setText(R.string.update_growth_tab_title);
            iconView.setImageResource(R.drawable.ic_update);
        } else if (position == 2) {
            tempButton.setText(R.string.check_growth_tab_title);
            iconView.setImageResource(R.drawable.ic_toc);
        } else {
            tempButton.setText(null);
            iconView.setImageDrawable(null);
        }

        TextView valueTextView = (TextView) view.findViewById(R.id.value);
        TextView keyTextView = (TextView) view.findViewById(R.id.key);

        if (TextUtils.isEmpty(growthData.getData())) {
            keyTextView.setVisibility(View.GONE);
            valueTextView.setText(R.string.no_growth_note);
            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden by an
            // earlier empty entry.
            keyTextView.setVisibility(View.VISIBLE);
            keyTextView.setText(growthData.getDate());
            valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Type 2 is a weight entry and every other type a length entry; type and data must
            // both be numeric strings or parseInt and parseFloat throw NumberFormatException.
            int weightOption = Integer.parseInt(growthData.getType());
            String units = host.lengthUnit;
            if (weightOption == 2) {
                units = host.weightUnit;
            }
            String note = growthData.getData();
            float val = Float.parseFloat(note);
            // Convert the stored value when the user prefers imperial units
            if (weightOption == 2) {
                if (units.equals(host.getString(R.string.unit_pound))) {
                    // %.2f rounds to two decimals in the default locale, so 7.716 becomes 7.72, or
                    // 7,72 where the locale uses a comma; when no conversion applies, the stored
                    // string is shown unchanged.
                    note = String.format("%.2f", PhotoUtils.kgToPounds(val));
                }
            } else if (units.equals(host.getString(R.string.unit_inch))) {
                note = String.format("%.2f", PhotoUtils.cmToInches(val));
            }
            CharSequence spannStr = SpannableUtil.createSpannedText(note
                    + " " + units, accentColorSpan);

            valueTextView.setText(spannStr);
        }
        return view;
    }
}
