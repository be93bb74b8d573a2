package com.solvelin.image;

import android.content.Context;

import java.io.File;

/**
 * Prepares the on-disk cache that ImageLoaderManager's request queue uses, once per process.
 */
class CacheInitializer {
    private static boolean initialized;

    static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        File cacheDir = new File(context.getCacheDir(), "data");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        initialized = true;
    }
}
