/*
 * Holds the views of a milestone page row, which MilestoneAdapter creates for view type 3. It has
 * a content web view, a summary web view and a bottom layout with previous and next buttons that
 * bindItemHolder enables, disables or hides.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class TwoWebHolder extends BaseViewHolder {
    public final Button prevButton;
    public final Button nextButton;
    public final WebView contentWebView;
    public final WebView summaryWebView;
    public final LinearLayout controlsLayout;
    final MilestoneAdapter adapter;

    public TwoWebHolder(MilestoneAdapter adapter, View itemView) {
        super(adapter, itemView);

        this.adapter = adapter;
        this.contentWebView = ((WebView) itemView.findViewById(R.id.MilestoneItemWebView1));
        // Clears the row's click listener so tapping the row outside its buttons runs no row
        // handler.
        itemView.setOnClickListener(null);
        this.summaryWebView = ((WebView) itemView.findViewById(R.id.MilestoneItemWebView2));
        this.controlsLayout = ((LinearLayout) itemView.findViewById(R.id.LinearLayoutBottom));
        this.prevButton = ((Button) itemView.findViewById(R.id.ButtonPrevious));
        this.nextButton = ((Button) itemView.findViewById(R.id.ButtonNext));
    }
}
