/*
 * Recycler fragment whose toolbar scrolls away with the list content and snaps fully shown or
 * fully hidden when scrolling stops. ToolbarScrollListener writes scrollOffset and verticalOffset
 * and then calls the hide/show and elevation methods here. Both offsets survive recreation through
 * the saved-instance Bundle.
 */
package com.solvelin.baselib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.gigcasa.R;

public class ToolbarScrollFragment extends BaseRecyclerFragment {

    public Toolbar toolbar;

    protected ToolbarScrollListener scrollListener2;

    /**
     * scrollOffset holds the latest dy, whose sign gives the scroll direction; verticalOffset
     * holds the list's computed vertical scroll offset.
     */
    int scrollOffset, verticalOffset;

    void hideToolbar() {
        // Slides the toolbar up by its full height over 200 ms; the listener removes the elevation
        // when the slide ends.
        ViewCompat.animate(toolbar)
                .translationY(-toolbar.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .setListener(new ElevationResetListener(this));
    }

    void setToolbarElevation(float elevation) {
        ViewCompat.setElevation(toolbar, elevation);
    }

    void showToolbar(int verticalOffset) {
        // Slides the toolbar back to 0 over 200 ms; the passed offset decides whether the shadow
        // is 0 or 14 when the slide ends.
        ViewCompat.animate(toolbar)
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(200)
                .setListener(new ElevationAnimationListener(this, verticalOffset));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the offsets before the view exists, so the scroll listener starts from the
        // saved direction and position.
        if (savedInstanceState != null) {
            scrollOffset = savedInstanceState.getInt("scroll_offset");
            verticalOffset = savedInstanceState.getInt("vertical_offset");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.include_scroll_toolbar_recyclerview_layout, container, false);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.IncludeScrollRelLayout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.IncludeScrollProgressBar);
        infoText = (TextView) rootView.findViewById(R.id.IncludeScrollInfoText);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.IncludeScrollRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Requires a 100dp pull before a refresh is triggered.
        swipeRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.dp100));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.IncludeScrollRecyclerView);
        toolbar = (Toolbar) rootView.findViewById(R.id.IncludeScrollToolbar);
        // Registered after toolbar is assigned, since the listener reads owner.toolbar on every
        // scroll.
        scrollListener2 = new ToolbarScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener2);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("scroll_offset", scrollOffset);
        outState.putInt("vertical_offset", verticalOffset);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On recreation the toolbar is given a shadow directly, whatever the restored offset is.
        if (savedInstanceState != null)
            setToolbarElevation(14);
    }
}
