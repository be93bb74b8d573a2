/*
 * Volley image listener that writes one load's result into its ImageView. It fades the bitmap in
 * when asked and falls back to the placeholder or error resource.
 */
package com.solvelin.image;

import android.content.res.Resources;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.VolleyError;

final class ImageViewCallback implements ImageLoader.ImageListener {
    final Resources resources;
    final ImageView imageView;
    final int errorResId;
    final int placeholderResId;
    final boolean fadeIn;

    ImageViewCallback(ImageView imageView, Resources resources, boolean fadeIn, int placeholderResId, int errorResId) {
        this.imageView = imageView;
        this.resources = resources;
        this.fadeIn = fadeIn;
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Clears the pending-load tag that ImageLoaderHelper.display checks. On an immediate call
        // made inside get, display sets the tag again after get returns.
        imageView.setTag(null);
        if (response.getBitmap() != null) {
            // Fades only for responses that were not immediate, so a memory-cache hit appears at
            // once.
            ImageLoaderHelper.setImageWithFade(imageView, response.getBitmap(), resources, fadeIn && !isImmediate);
        } else if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // An errorResId of 0 means no error image, so the view keeps whatever it already shows.
        if (errorResId != 0) {
            imageView.setImageResource(errorResId);
        }
    }
}
