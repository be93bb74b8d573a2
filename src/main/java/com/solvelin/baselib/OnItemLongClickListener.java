package com.solvelin.baselib;

import android.view.View;

/**
 * Interface for callback events when an item is long-clicked in the recycler view.
 */
public interface OnItemLongClickListener {

	/**
	 * Called when an item in the recycler view has been clicked and held.
	 *
	 * @param position Position of the selected item in the array.
	 * @param view     The view within the RecyclerView that was clicked (this will be a view
	 *                 provided by the adapter).
	 */
	void	onItemLongClick(int position, View view);
}
