/*
 * Holds the title, subtitle, image and link-button views of one item_post row. It finds them by id
 * once when the holder is created, so each PostAdapter bind only sets text, the image and a click
 * listener.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class PostViewHolder extends BaseViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView imageView;
    public final Button linkButton;

    public PostViewHolder(PostAdapter adapter, View itemView) {
        super(adapter, itemView);
        titleView = (TextView) itemView.findViewById(R.id.post_title);
        imageView = (ImageView) itemView.findViewById(R.id.post_image);
        subtitleView = (TextView) itemView.findViewById(R.id.post_text);
        linkButton = (Button) itemView.findViewById(R.id.post_link);
    }
}
