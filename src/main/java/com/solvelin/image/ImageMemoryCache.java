package com.solvelin.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmap memory cache backed by an LruCache. getInstance keeps one instance per uniqueName in a
 * RetainFragment, so the cache outlives activity recreation.
 */
public class ImageMemoryCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> memoryCache;

    private ImageMemoryCache(int cacheSize) {
        initCache(cacheSize);
    }

    /**
     * Creates a memory cache with the specified size in KB.
     *
     * @param cacheSize The maximum size in kilobytes
     */
    private void initCache(int cacheSize) {
        memoryCache = new SizedLruCache(this, cacheSize);
    }

    public static ImageMemoryCache getInstance(FragmentManager fragmentManager, String uniqueName) {
        // Defaults to 15% of the maximum heap.
        return getInstance(fragmentManager, uniqueName, 0.15f);
    }

    public static ImageMemoryCache getInstance(FragmentManager fragmentManager, String uniqueName, float memCacheSizePercent) {
        int cacheSize = calculateCacheSize(memCacheSizePercent);
        return getInstance(fragmentManager, uniqueName, cacheSize);
    }

    /**
     * If the retain fragment already holds a cache, it is returned and cacheSize is ignored.
     * Without a FragmentManager, every call builds a new cache that is not retained.
     */
    public static ImageMemoryCache getInstance(FragmentManager fragmentManager, String uniqueName, int cacheSize) {
        final RetainFragment mRetainFragment;
        ImageMemoryCache cache = null;
        if (fragmentManager != null) {
            mRetainFragment = getRetainFragment(fragmentManager, uniqueName);
            cache = (ImageMemoryCache) mRetainFragment.get();
        } else {
            mRetainFragment = null;
        }
        if (cache == null) {
            cache = new ImageMemoryCache(cacheSize);
            if (mRetainFragment != null) {
                mRetainFragment.set(cache);
            }
        }
        return cache;
    }

    /**
     * Return an {@link //RetainFragment} for the {@link android.app.Activity} or
     * {@link android.support.v4.app.Fragment} calling this method.
     */
    private static RetainFragment getRetainFragment(FragmentManager fm, String uniqueName) {
        RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag(uniqueName);

        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            // commitAllowingStateLoss lets this run after the state has been saved without
            // throwing.
            fm.beginTransaction().add(retainFragment, uniqueName).commitAllowingStateLoss();
        }
        return retainFragment;
    }

    /**
     * The initial memory cache size as a percentage of the app's max memory.
     *
     * @param percent the percentage of application memory when setting the memory cache
     *                size.
     * @return the memory cache size in kilobytes.
     */
    public static int calculateCacheSize(float percent) {
        // Accepts 0.05 to 0.8, both ends included.
        if (percent < 0.05f || percent > 0.8f) {
            throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                    + "between 0.05 and 0.8 (inclusive)");
        }
        // Result is in kilobytes. For example, 0.15 of a 268435456-byte heap is 40265318.4 bytes,
        // and dividing by 1024 and rounding gives 39322.
        return Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }

    /**
     * Returns the size in bytes of a bitmap.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(Bitmap bitmap) {
        // getByteCount needs API 12. Older versions compute rowBytes × height, e.g. a 100×100
        // ARGB_8888 bitmap is 400 × 100 = 40000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String data) {
        Bitmap bitmap = null;
        if (data != null) {
            // Reads and puts lock the same memoryCache object, so putBitmap's check and insert
            // happen as one step.
            synchronized (memoryCache) {
                bitmap = memoryCache.get(data);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }


    @Override
    public void putBitmap(String data, Bitmap value) {
        if (data == null || value == null) {
            return;
        }
        // Add to memory cache
        synchronized (memoryCache) {
            // An existing entry is never replaced; a second put for the same key is ignored.
            if (memoryCache.get(data) == null) {
                memoryCache.put(data, value);
            }
        }
    }
}
