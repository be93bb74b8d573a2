/*
 * Holds the header text, web view and subtitle text of a milestone row that MilestoneAdapter
 * creates for view type 0 and fills from the entry's content and notes.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class WebHolder extends BaseViewHolder {
    public final WebView webView;
    public final TextView titleView, subtitleView;
    final MilestoneAdapter adapter;

    public WebHolder(MilestoneAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.adapter = adapter;
        this.titleView = ((TextView) itemView.findViewById(R.id.TextViewHeader));
        this.webView = ((WebView) itemView.findViewById(R.id.MilestoneItemWebView));
        this.subtitleView = ((TextView) itemView.findViewById(R.id.TextViewSubtitle));
        // Clears the row's click listener so tapping the row runs no handler.
        itemView.setOnClickListener(null);
    }
}
