package com.solvelin.imagepager;

/**
 * Receives the gestures a FixedZoomImageView does not keep for itself.
 */
public interface HandleGestureListener {
    /** A single tap that did not start a double tap. */
    void onTap();

    /** The image has just been zoomed in from its fitted size. */
    void onZoomed();
}
