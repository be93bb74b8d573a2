/*
 * Holds the icon, checkbox and overlay views of one selectable photo row. It finds them by id once
 * when the holder is created, for a PhotoAdapter to bind.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class SelectablePhotoHolder extends BaseViewHolder {
    public final ImageView iconView;
    public final CheckBox selectBox;
    public final ImageView overlayView;

    public SelectablePhotoHolder(PhotoAdapter adapter, View itemView) {
        super(adapter, itemView);
        iconView = (ImageView) itemView.findViewById(R.id.icon_view);
        selectBox = (CheckBox) itemView.findViewById(R.id.select_box);
        overlayView = (ImageView) itemView.findViewById(R.id.overlay_view);
    }

}
