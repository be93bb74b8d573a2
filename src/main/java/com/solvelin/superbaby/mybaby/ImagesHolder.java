/*
 * Holds the views of a milestone row: a check box, a more button, an images layout, a details
 * layout and six thumbnail slots. MilestoneAdapter creates it for every view type other than 0, 1
 * and 3.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class ImagesHolder extends BaseViewHolder {
    public final CheckBox checkBox;
    public final ImageButton moreButton;
    public final LinearLayout detailsLayout;
    public final LinearLayout imagesLayout;
    public final ImageView[] imageViews = new ImageView[6];
    final MilestoneAdapter adapter;

    public ImagesHolder(MilestoneAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.adapter = adapter;
        this.checkBox = (CheckBox) itemView.findViewById(R.id.MilestoneItemCheckBox);
        this.moreButton = ((ImageButton) itemView.findViewById(R.id.MilestoneItemButton));
        this.imagesLayout = ((LinearLayout) itemView.findViewById(R.id.MilestoneItemLayout));
        this.detailsLayout = ((LinearLayout) itemView.findViewById(R.id.MilestoneHiddenLayout));

        // Slots are resolved by name, MilestoneItemImageView1 to MilestoneItemImageView6; if the
        // layout lacks one, getIdentifier gives 0 and that slot is null.
        for (int i = 0; i < this.imageViews.length; i++) {
            this.imageViews[i] = ((ImageView) itemView.findViewById(adapter.fragment.getResources()
                    .getIdentifier("MilestoneItemImageView" + (i + 1), "id", adapter.fragment.getContext().getPackageName())));
        }
        // The holder itself handles row clicks, so BaseViewHolder must implement
        // View.OnClickListener.
        itemView.setOnClickListener(this);
    }
}
