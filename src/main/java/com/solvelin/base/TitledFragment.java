/*
 * Keeps a page title from its "title" argument and saved state, and holds the host activity as
 * CommandListener while attached.
 */
package com.solvelin.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 *
 *  a fragment base class with support for page title
 *
 */
public class TitledFragment extends Fragment {

    protected String title;
    public CommandListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Left null when the host does not implement CommandListener.
        if (getActivity() instanceof CommandListener) {
            listener = (CommandListener) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropped in onDestroy so the fragment stops holding the activity.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // args must be non-null; its "title" replaces any title already set.
        title = args.getString("title");
    }
}
