package com.solvelin.image;

import android.content.Context;
import android.os.Build;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.RetryPolicy;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.File;

/**
 * One instance per process. The first call's context is the one kept.
 */
public class ImageLoaderManager {
    private static ImageLoaderManager instance;
    private Context context;
    private RequestQueue requestQueue;

    private ImageLoaderManager(Context context) {
        this.context = context;
        this.requestQueue = getRequestQueue();
    }

    /**
     * Creates and starts the request queue.
     *
     * @param stack the HTTP stack to use for the network, or null for the default one
     */
    private RequestQueue createRequestQueue(Context context, BaseHttpStack stack) {
        // Define cache folder
        File cacheDir = new File(context.getCacheDir(), "data");
        // initialize image cache
        CacheInitializer.initialize(context);
        // Below API 9 a null stack stays null when passed to BasicNetwork.
        if (stack == null && Build.VERSION.SDK_INT >= 9) {
            stack = new HurlStack();
        }

        BasicNetwork network = new BasicNetwork(stack);
        // Instantiate the RequestQueue with the cache and network. Start the queue.
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        requestQueue.start();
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

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, not the caller's.
            requestQueue = createRequestQueue(context.getApplicationContext(), null);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Only requests whose getMethod() returns 1 are changed.
        if (req.getMethod() == 1) {
            // keep the current timeout but allow no retries
            RetryPolicy retryPolicy = req.getRetryPolicy();
            req.setRetryPolicy(new DefaultRetryPolicy(retryPolicy.getCurrentTimeout(), 0, 1.0F));
        }
        getRequestQueue().add(req);
    }

    public void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }

}
