/*
 * Holds the thumbnail, title and badge views of one bookmark row. They are looked up once from the
 * inflated item layout, so each bind writes into these fields without calling findViewById again.
 */
package com.solvelin.superbaby.bookmark;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class BookmarkViewHolder extends BaseViewHolder {

    final BookmarkAdapter adapter;
    public final ImageView thumbnail;
    public final TextView titleText;
    public final TextView badge;

    public BookmarkViewHolder(BookmarkAdapter adapter, View view) {
        super(adapter, view);
        this.adapter = adapter;
        this.thumbnail = ((ImageView) view.findViewById(R.id.item_photo));
        this.titleText = ((TextView) view.findViewById(R.id.item_name));
        this.badge = ((TextView) view.findViewById(R.id.item_badge));
    }
}
