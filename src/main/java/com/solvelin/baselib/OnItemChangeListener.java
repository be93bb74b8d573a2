package com.solvelin.baselib;

/**
 * Interface for callback events when the contents of a recycler view item changes.
 */
public interface OnItemChangeListener {

	/**
	 * A changed range: count items starting at position.
	 */
	void	onItemChanged(int position, int count);
}
