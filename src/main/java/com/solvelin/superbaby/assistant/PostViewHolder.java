/*
 * Holds the title, description, image and action button of one single_posts row. These are looked
 * up once when the holder is built, so PostAdapter.bindPost only sets values. The adapter is also
 * passed to the base holder.
 */
package com.solvelin.superbaby.assistant;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.superbaby.R;

public class PostViewHolder extends BaseViewHolder {
	final PostAdapter owner;

	public final TextView titleView;
	public final TextView subtitleView;
	public final ImageView imageView;
	public final Button actionButton;

	public PostViewHolder(PostAdapter adapter, View itemView) {
		super(adapter, itemView);
		this.owner = adapter;

		this.titleView = (TextView) itemView.findViewById(R.id.text1);
		this.imageView = (ImageView) itemView.findViewById(R.id.image);
		this.subtitleView = (TextView) itemView.findViewById(R.id.text2);
		this.actionButton = (Button) itemView.findViewById(R.id.button);

	}
}
