/*
 * Callback for the crop dialog's OK: bitmap, scaled crop offset and size, and image path.
 */
package com.solvelin.forum;

import android.graphics.Bitmap;

public interface CropListener {
    void onCropped(Bitmap bitmap, int x, int y, int w, int h, String imagePath);
}
