package com.solvelin.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The LruCache of an ImageMemoryCache. The size is counted in kilobytes, so maxSize is the cache
 * size in KB.
 */
class SizedLruCache extends LruCache<String, Bitmap> {
    final ImageMemoryCache cache;

    SizedLruCache(ImageMemoryCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    /**
     * Measures item size in kilobytes rather than units which is more practical for a bitmap
     * cache. Every entry counts at least 1.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        final int bitmapSize = ImageMemoryCache.getBitmapSize(value) / 1024;
        return bitmapSize == 0 ? 1 : bitmapSize;
    }
}
