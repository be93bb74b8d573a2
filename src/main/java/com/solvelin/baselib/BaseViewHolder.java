/*
 * View holder that makes itself the click and long-click listener of its item view. It forwards
 * each event, with getAdapterPosition, to the listeners held by its adapter; with no listener set,
 * the event is dropped.
 */
package com.solvelin.baselib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	final BaseRecyclerAdapter adapter;

	public BaseViewHolder(BaseRecyclerAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(adapter.itemClickListener != null){
			// getAdapterPosition is RecyclerView.NO_POSITION (-1) when the item was removed or its
			// layout is pending.
			adapter.itemClickListener.onItemClick(getAdapterPosition(), itemView);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if(adapter.itemLongClickListener != null){
			adapter.itemLongClickListener.onItemLongClick(getAdapterPosition(), itemView);
		}
		// Returning true consumes the long press even with no listener, so no click follows it.
		return true;
	}
}
