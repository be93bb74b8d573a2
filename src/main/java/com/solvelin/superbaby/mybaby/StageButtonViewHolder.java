/*
 * Keeps the stage_button view of an item_stage_button row, so PostAdapter can set its click
 * listener on each bind.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.widget.Button;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class StageButtonViewHolder extends BaseViewHolder {
    public final Button button;

    public StageButtonViewHolder(PostAdapter adapter, View itemView) {
        super(adapter, itemView);
        button = (Button) itemView.findViewById(R.id.stage_button);
    }
}
