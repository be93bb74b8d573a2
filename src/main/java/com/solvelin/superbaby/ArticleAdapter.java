/*
 * Binds the host fragment's articles list to rows in two layouts: a large first item with a title
 * over an image, and a compact row with an image, a title and a detail line. The row count and row
 * data come from fragment.articles, and the detail line depends on fragment.orderBy. The first
 * image starts at wrap-content height and gets a fixed height once setItemHeight runs after the
 * list's first layout.
 */
package com.solvelin.superbaby;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.gigcasa.data.GigData;
import com.solvelin.json.LibUtils;

/**
 * Adapter for the article thumbnails
 *
 */
class ArticleAdapter extends BaseAdapter{

	final HomeArticleFragment fragment;

	private LayoutInflater inflater;

	/**
	 * Shared by every first-item image. setItemHeight replaces it rather than changing it, and
	 * getView compares the image height with itemHeight.
	 */
	private RelativeLayout.LayoutParams imageParams;

	private int itemHeight;

	private Resources res;

	public ArticleAdapter(HomeArticleFragment fragment, Context context){
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
		res = context.getResources();
		imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Turns an article date into a label through LibUtils.getRelativeTime with the time_prefixes
	 * string array. It returns an empty string if no resources were captured.
	 */
	private String lookupLabel(String message){
		return res != null ? LibUtils.getRelativeTime(res.getStringArray(R.array.time_prefixes), message) : "";
	}

	/**
	 * Set the height of the first item's image
	 * 
	 * @param height
	 */
	final void setItemHeight(int height){

		this.itemHeight = height;
		// notifyDataSetChanged rebinds the visible rows, so getView gives the new params to any
		// first-item image whose height differs from itemHeight.
		imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
		notifyDataSetChanged();
	}

	public GigData getArticle(int index){
		return fragment.articles.get(index);
	}

	@Override
	public int getCount() {
		return fragment.articles.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getArticle(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 gets type 0, the first-item layout, except in recommended mode, where every
		// row is type 1.
		int type = 1;

		if(position == 0 && fragment.orderBy != fragment.ORDER_BY_REC){
			type = 0;
		}

		return type;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		int itemViewType = getItemViewType(position);
		ArticleViewHolder viewHolder;

		// A recycled view keeps its holder in its tag, so findViewById runs only when a row is
		// first inflated.
		if(view == null){

			viewHolder = new ArticleViewHolder(this);

			if(itemViewType == 0){

				view = inflater.inflate(R.layout.item_first_home_article, null);

				viewHolder.image = (ImageView)view.findViewById(R.id.image_first_article);

				viewHolder.image.setLayoutParams(imageParams);

				viewHolder.title = (TextView)view.findViewById(R.id.text_first_title);

			}else if(itemViewType == 1){
				view = inflater.inflate(R.layout.item_home_article, null);
				viewHolder.image = (ImageView)view.findViewById(R.id.avatar_path);
				viewHolder.title = (TextView)view.findViewById(R.id.text_title);
				viewHolder.detail = (TextView)view.findViewById(R.id.text_detail);
			}

			view.setTag(viewHolder);
		}else{
			viewHolder = (ArticleViewHolder)view.getTag();
		}

		// A recycled first-item view may still carry params from before setItemHeight, so its
		// height is checked again on every bind.
		if(itemViewType == 0){
			if(viewHolder.image.getLayoutParams().height != itemHeight){
				viewHolder.image.setLayoutParams(imageParams);
			}
		}

		GigData articleData = fragment.articles.get(position);

		if(articleData != null){
			viewHolder.title.setText(articleData.getTitle());

			if(itemViewType == 1){
				if(fragment.orderBy == HomeArticleFragment.ORDER_BY_LATEST){
					viewHolder.detail.setText(lookupLabel(articleData.getDate()));
					viewHolder.detail.setVisibility(View.VISIBLE);
				}else if(fragment.orderBy == HomeArticleFragment.ORDER_BY_HOT){
					// The views field goes through Integer.parseInt, so it must hold a decimal
					// integer string.
					int views = Integer.parseInt(articleData.getViews());
					viewHolder.detail.setText(String.format(fragment.getString(R.string.article_views), views));
					viewHolder.detail.setVisibility(View.VISIBLE);
				}else{
					viewHolder.detail.setVisibility(View.INVISIBLE);
				}

				viewHolder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}else{
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

			fragment.imageLoader.display(articleData.getImageUrl(), viewHolder.image);
		}

		return view;
	}

	@Override
	public int getViewTypeCount() {
		
		// Recommended mode uses only the compact layout. Every other mode uses both layouts.
		int type = 2;
		
		if(fragment.orderBy == fragment.ORDER_BY_REC){
			type = 1;
		}
		return type;
	}

}
