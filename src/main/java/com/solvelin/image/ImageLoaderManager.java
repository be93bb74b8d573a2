package com.solvelin.image;

import android.content.Context;
import android.os.Build;

import com.a.a.a.a_2;
import com.a.a.a.d;
import com.a.a.a.h;
import com.a.a.a.i;
import com.a.a.aa;
import com.a.a.f;
import com.a.a.p;
import com.a.a.s;

import java.io.File;

/**
 * One instance per process. The first call's context is the one kept.
 */
public class ImageLoaderManager {
    private static ImageLoaderManager instance;
    private Context context;
    private s requestQueue;

    private ImageLoaderManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Creates and starts the request queue.
     *
     * @param stack the HTTP stack to use for the network, or null for the default one
     */
    private s createRequestQueue(Context context, h stack) {
        // Define cache folder
        File cacheDir = new File(context.getCacheDir(), "data");
        // initialize image cache
        CacheInitializer.initialize(context);
        // Below API 9 a null stack stays null when passed to a_2.
        if (stack == null && Build.VERSION.SDK_INT >= 9) {
            stack = new i();
        }

        a_2 network = new a_2(stack);
        // Instantiate the RequestQueue with the cache and network. Start the queue.
        s requestQueue = new s(new d(cacheDir), network);
        requestQueue.a();
        return requestQueue;
    }

    /**
     * synchronized so concurrent first calls build only one instance.
     */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    public s getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, not the caller's.
            requestQueue = createRequestQueue(context.getApplicationContext(), null);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(p<T> req) {
        // Only requests whose a() returns 1 are changed. A policy whose b() is already 0 is kept
        // as is.
        if (req.a() == 1) {
            // keep the current timeout but allow no retries
            aa retryPolicy = req.u();
            if (retryPolicy.b() > 0) req.a(new f(retryPolicy.a(), 0, 1.0F));
        }
        getRequestQueue().a(req);
    }

    public void cancelAll(Object tag) {
        getRequestQueue().a(tag);
    }

}
