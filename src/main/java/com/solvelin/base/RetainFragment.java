package com.solvelin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 *
 * fragment which keeps a pending result while the parent activity's state is saved,
 * so the result can be delivered after the parent activity resumes again
 *
 */
public class RetainFragment extends Fragment {

    private String pendingTag;
    private Bundle pendingBundle;
    private boolean tagged;

    public String getPendingTag() {
        return pendingTag;
    }

    public void setPendingBundle(Bundle bundle) {
        this.pendingBundle = bundle;
    }

    public void setPendingTag(String tag) {
        this.pendingTag = tag;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    public Bundle getPendingBundle() {
        return pendingBundle;
    }

    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }
}
