/*
 * Makes the single-image preview square once its container has been measured, setting the preview
 * height to the container's width minus its horizontal padding.
 */
package com.solvelin.localimage;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final UploadImageFragment owner;

    PreviewLayoutListener(UploadImageFragment outer) {
        owner = outer;
    }

    @Override
    public void onGlobalLayout() {
        // A nonzero previewHeight marks the work as done, so the layout pass that this change
        // triggers does nothing. For example, a 1080 px container with 16 px padding on each side
        // gives a 1048 px preview.
        if (owner.previewHeight == 0) {
            int screenWidth = owner.previewContainer.getWidth();
            int paddingLeft = owner.previewContainer.getPaddingLeft();
            int paddingRight = owner.previewContainer.getPaddingRight();
            screenWidth -= (paddingLeft + paddingRight);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner.imagePreview.getLayoutParams();

            owner.previewHeight = screenWidth;
            params.height = owner.previewHeight;
            owner.imagePreview.setLayoutParams(params);
            owner.imagePreview.invalidate();
            owner.previewContainer.requestLayout();
        }
    }
}
