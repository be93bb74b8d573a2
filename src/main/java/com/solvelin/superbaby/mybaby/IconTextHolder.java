/*
 * Holds the icon and title views of a milestone category row, which MilestoneAdapter creates for
 * view type 1 and fills in bindItemHolder.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class IconTextHolder extends BaseViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    final MilestoneAdapter adapter;

    public IconTextHolder(MilestoneAdapter adapter, View itemView) {
        super(adapter, itemView);

        this.adapter = adapter;

        iconView = (ImageView) itemView.findViewById(R.id.ImageViewIcon);
        titleView = (TextView) itemView.findViewById(R.id.TextViewTitle);
        // Clears the row's click listener so tapping the row runs no handler.
        itemView.setOnClickListener(null);
    }
}
