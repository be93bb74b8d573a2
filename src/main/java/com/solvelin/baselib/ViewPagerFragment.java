/*
 * Hosts a ViewPager with tabs under a toolbar inside a CoordinatorLayout, and shows an info text
 * and a progress bar while pages load. onCreateView binds the views and wires the toolbar's
 * navigation click to reload and its menu clicks to this fragment. The fragment listens to
 * AppBarLayout offsets only between onResume and onPause. Callers use findFragment and
 * getCurrentFragment to reach the pager's child fragments through the child fragment manager.
 */
package com.solvelin.baselib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.gigcasa.R;

import java.util.List;

public class ViewPagerFragment extends TitledFragment implements AppBarLayout.OnOffsetChangedListener, Toolbar.OnMenuItemClickListener {

    protected CoordinatorLayout coordinatorLayout;

    public AppBarLayout appBarLayout;
    protected Toolbar toolbar;

    protected TextView infoText;
    protected ProgressBar progressBar;
    public ViewPager viewPager;
    protected TabLayout tabLayout;

    /**
     * Scans every child fragment and keeps the last one that is an instance of the given type, so
     * with duplicates the later entry wins. Returns null when the list is null or nothing matches.
     */
    public Fragment findFragment(Class<?> type) {
        List<Fragment> tempFragments = getChildFragmentManager().getFragments();
        Fragment targetFragment = null;

        if (tempFragments == null)
            return null;

        for (Fragment temp : tempFragments) {
            if (temp != null && type.isInstance(temp))
                targetFragment = temp;
        }

        return targetFragment;
    }

    /**
     * Reload is delegated to the listener's onTaskResultBundle with a null bundle. It does nothing
     * when listener is null.
     */
    protected void reload() {
        if (listener != null)
            listener.onTaskResultBundle(null);
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden views keep their layout space and the screen does
     * not shift between states.
     */
    protected void setLoadingState(boolean infoVisible, boolean progressVisible, boolean tabVisible, boolean viewPagerVisible) {
        infoText.setVisibility(infoVisible ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.INVISIBLE);
        tabLayout.setVisibility(tabVisible ? View.VISIBLE : View.INVISIBLE);
        viewPager.setVisibility(viewPagerVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns the child fragment whose list index equals the pager's current item. Returns null
     * when the list is null or empty, or when the index is past its end.
     */
    public Fragment getCurrentFragment() {
        List<Fragment> tempFragments = getChildFragmentManager().getFragments();
        int currentItem = viewPager.getCurrentItem();

        if (tempFragments != null && tempFragments.size() != 0 && currentItem < tempFragments.size()) {
            return tempFragments.get(currentItem);
        }

        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.include_coordinator_viewpager_layout, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.IncludeViewPagerCoordinatorLayout);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.IncludeViewPagerAppBarLayout);
        toolbar = (Toolbar) rootView.findViewById(R.id.IncludeViewPagerToolbar);
        // Navigation clicks go through NavigationClickListener to reload.
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        toolbar.setOnMenuItemClickListener(this);

        infoText = (TextView) rootView.findViewById(R.id.IncludeViewPagerInfoText);
        progressBar = (ProgressBar) rootView.findViewById(R.id.IncludeViewPagerProgressBar);
        viewPager = (ViewPager) rootView.findViewById(R.id.IncludeViewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.IncludeViewPagerTabLayout);

        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports the menu click as not handled.
        return false;
    }

    /**
     * Does nothing; it receives offsets only while the fragment is resumed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing in onPause pairs with adding in onResume, so the listener is never registered
        // twice.
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }
}
