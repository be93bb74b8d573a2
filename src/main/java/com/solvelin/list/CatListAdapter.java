/*
 * Lays out a category list with a different row layout for each level, choosing the holder class
 * from the view type and filling in only the category name.
 */
package com.solvelin.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.baselib.BaseViewHolder;
import com.solvelin.gigcasa.R;
import com.solvelin.gigcasa.data.GigCatData;

import java.util.ArrayList;

/**
 * Shows three row layouts picked by each item's level() value. View types 0, 1 and 2 must agree across
 * getItemViewType, createItemHolder and bindItemHolder, or the holder casts in bindItemHolder fail.
 */
public class CatListAdapter extends BaseRecyclerAdapter {
	
	/**
	 * Entries may be null. A null entry gets view type 2 and an empty name.
	 */
	private ArrayList<GigCatData> categories = new ArrayList<GigCatData>();
	
	public CatListAdapter(Context mContext) {
		super(mContext);
	}
	
	public void setCategories(ArrayList<GigCatData> categories) {
		this.categories = categories;
	}

	@Override
	public int getItemCount() {
		return categories.size();
	}
	
	@Override
	public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {

		LayoutInflater mInflater = LayoutInflater.from(parent.getContext());

		BaseViewHolder holder = null;

		View v = null;
		
		// The default case catches type 2 and any other value, so every position gets a level
		// three row unless its level is 1 or 2.
		switch (viewType) {
		case 0:
			v = mInflater.inflate(R.layout.catlist_levelone_item_layout, parent, false);
			holder = new LevelOneViewHolder(this, v);
			break;
			
		case 1:
			v = mInflater.inflate(R.layout.catlist_leveltwo_item_layout, parent, false);
			holder = new LevelTwoViewHolder(this, v);
			break;
			
		default:
			v = mInflater.inflate(R.layout.catlist_levelthree_item_layout, parent, false);
			holder = new LevelThreeViewHolder(this, v);
			break;
		}

		return holder;
	}
	
	/**
	 * level() of 1 gives type 0 and 2 gives type 1. Anything else gives type 2, including a null item,
	 * whose level counts as 0.
	 */
	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		GigCatData item = categories.get(position);
		
		int level = 0;
		if (item != null) {
			level = item.level();
		}
		
		if (level == 1) {
			viewType = 0;
			
		} else if (level == 2) {
			viewType = 1;
			
		} else {
			viewType = 2;
		}

		return viewType;
	}
	
	@Override
	public void bindItemHolder(BaseViewHolder holder, int position) {
		GigCatData item = categories.get(position);
		
		// A null item shows empty text rather than failing.
		String name = "";
		if (item != null) {
			name = item.name();
		}
		
		// Switches on the holder's own view type rather than recomputing it from the item, so the
		// cast always matches the holder that createItemHolder built.
		switch (holder.getItemViewType()) {
		case 0:
			((LevelOneViewHolder) holder).textView.setText(name);
			break;
		
		case 1:
			((LevelTwoViewHolder) holder).textView.setText(name);
			break;
			
		default:
			((LevelThreeViewHolder) holder).textView.setText(name);
			break;
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// RecyclerView's own entry points delegate to the base-style methods, keeping one creation
		// and binding path.
		bindItemHolder((BaseViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}
}
