package com.solvelin.superbaby;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for the article thumbnail adapter
 *
 */
class ArticleViewHolder{

	final ArticleAdapter adapter;

	ArticleViewHolder(ArticleAdapter adapter){
		this.adapter = adapter;
	}

	ImageView image;
	TextView title;
	/**
	 * Set only for type 1 rows. It stays null in the first-row layout.
	 */
	TextView detail;
}
