/*
 * A retained fragment with no view of its own that starts one CategoryLoadTask, using the cache
 * directory, category URL and clear-cache flag from its arguments. Because the instance survives
 * configuration changes, the task keeps a valid owner. The activity attached when the task
 * finishes receives the result if it implements CategoryLoadListener.
 */
package com.solvelin.gigcasa;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class CategoryLoaderFragment extends Fragment {
    private String[] taskArgs;
    /**
     * started keeps the task from being launched more than once for this instance.
     */
    private boolean started;
    CategoryLoadListener listener;
    /**
     * CategoryLoadTask reads clearCache to skip the cache and fetch from the network.
     */
    boolean clearCache;

    public static CategoryLoaderFragment newInstance(String cacheDir, String catUrl, boolean clearCache) {
        CategoryLoaderFragment fragment = new CategoryLoaderFragment();
        Bundle args = new Bundle();
        args.putStringArray("asyn_task_data", new String[]{cacheDir, catUrl});
        args.putBoolean("clear_cache", clearCache);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CategoryLoadListener) {
            listener = (CategoryLoadListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            taskArgs = savedInstanceState.getStringArray("asyn_task_data");
            // A task from a previous process does not survive it, so the load must run again.
            started = false;
            clearCache = savedInstanceState.getBoolean("clear_cache");
        }

        setRetainInstance(true);

        // A retained fragment is not created again on configuration changes, so it does not launch
        // a second load.
        if (!started) {
            CategoryLoadTask mTask = new CategoryLoadTask(this);
            mTask.execute(taskArgs);
            started = true;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("asyn_task_data", taskArgs);
        outState.putBoolean("has_start_task", started);
        outState.putBoolean("clear_cache", clearCache);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The values are copied into fields, and onSaveInstanceState writes them back, so a
        // restored instance starts the task with the same inputs.
        taskArgs = args.getStringArray("asyn_task_data");
        clearCache = args.getBoolean("clear_cache");
    }
}
