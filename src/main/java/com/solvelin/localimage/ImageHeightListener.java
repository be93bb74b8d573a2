/*
 * Makes the preview image square once the content layout has been measured: on a layout pass it
 * sets the ImageView's height to the layout's width minus its side padding.
 */
package com.solvelin.localimage;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class ImageHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UploadImageConfigDialog dialog;
	
	ImageHeightListener(UploadImageConfigDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onGlobalLayout() {
		// imageHeight of 0 means not yet sized, so later layout passes skip the resize. Example:
		// width 720 with 24 padding on each side gives height 672.
		if (dialog.imageHeight == 0) {
			// square preview: the image height follows the inner width of the content layout
			int width = dialog.contentLayout.getWidth() - dialog.contentLayout.getPaddingLeft() - dialog.contentLayout.getPaddingRight();	
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) dialog.imageView.getLayoutParams();
			dialog.imageHeight = width;
			Log.e("UploadImageConfigDialog", "upload image height = " + dialog.imageHeight);
			llp.height = dialog.imageHeight;
			dialog.imageView.setLayoutParams(llp);
			dialog.imageView.invalidate();
			dialog.contentLayout.requestLayout();
		}
	}
}
