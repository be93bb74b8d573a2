package com.solvelin.imagepager;

/**
 * Receives changes of a FixedZoomImageView's picture and zoom.
 */
public interface ImageStatusListener {
    /**
     * A new picture was set. requestLayout is true for a loaded picture, which needs a new layout,
     * and false for a placeholder resource.
     */
    void onImageChanged(boolean requestLayout);

    /** zoomedIn is true once the picture is larger than its fitted size, false when back to it. */
    void onZoomStateChanged(boolean zoomedIn);
}
