package com.solvelin.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A headless fragment kept across configuration changes. It holds one object for the image
 * classes: an ImageMemoryCache or the RequestQueue of an ImageLoaderHelper.
 */
public class RetainFragment extends Fragment {
    private Object object;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }

    public void set(Object object) {
        this.object = object;
    }

    public Object get() {
        return object;
    }
}
