/*
 * Applies the item chosen in the range dialog. The item index becomes the fragment's range, the
 * axes are redrawn for it, and the range listener, if any, is told.
 */
package com.solvelin.superbaby.assistant;

import android.content.DialogInterface;

class RangeClickListener implements DialogInterface.OnClickListener {
	
	private final GrowthChartFragment fragment;
	
	RangeClickListener(GrowthChartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index is used as given, so a dialog item order that differs from the updateChartAxes
		// cases shows the wrong window.
		this.fragment.range = which;
		this.fragment.updateChartAxes(this.fragment.range);
		
		if (this.fragment.rangeListener != null) {
			this.fragment.rangeListener.onRangeChanged(this.fragment);
		}

		
	}
}
