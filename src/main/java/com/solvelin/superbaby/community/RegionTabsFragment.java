/*
 * Hosts a two-tab pager for one region, a board and a member list, under a toolbar whose add item
 * shows only on the board tab. The region code and add-friend flag arrive as arguments and are
 * kept across recreation together with the current tab. RegionPagerAdapter reads them when it
 * builds the pages, and RegionMenuItemClickListener reads the region when the add item is tapped.
 * RegionPageChangeListener writes currentTab on each page change and calls updateMenuVisibility.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.ViewPagerFragment;
import com.solvelin.superbaby.R;

import java.util.ArrayList;

/**
 * Tabs to switch between board and member list
 */
public class RegionTabsFragment extends ViewPagerFragment {
    /**
     * Index of the selected page, 0 for the board. It is saved and restored so the pager reopens
     * on the same tab.
     */
    int currentTab;
    String region;

    private RegionPagerAdapter pagerAdapter;
    private ArrayList<Integer> pendingTabIds = new ArrayList<Integer>();
    boolean showAddFriendButton;

    public static RegionTabsFragment newInstance(String region, boolean showAddFriendButton) {
        RegionTabsFragment fragment = new RegionTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("region", region);
        bundle.putBoolean("display_add_frd_btn", showAddFriendButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters: tabs are built from the adapter once it is set, and the pager is moved to the
     * restored tab. Only then is the change listener added, which from that point records each
     * selected page.
     */
    private void setupViewPager() {
        // setup view pager and tab layout
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentTab);
        // register page change listener in order to update tab selection
        RegionPageChangeListener pageChangeListener = new RegionPageChangeListener(this, tabLayout);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Show the "+" menu item if the tab is Board
     */
    final void updateMenuVisibility() {
        //region Show menu ("+" button only in Board fragment")
        MenuItem item = toolbar.getMenu().findItem(R.id.menu_region_add);
        // The item is null when the menu lacks it, and is then left alone.
        if (item != null) {
            if (currentTab == 0) item.setVisible(true);
            else item.setVisible(false);
        }
        //endregion
    }

    /**
     * Get the region name in Chinese
     *
     * @param resideProvince corresponding code
     * @return Result of corresponding Chinese name
     */
    public String regionName(String resideProvince) {
        // Maps each of nine codes to its name, and any other code falls back to the hk name. The
        // code must not be null, as equals is called on it.
        String result = "香港";
        if (resideProvince.equals("hk")) result = "香港";
        else if (resideProvince.equals("tw")) result = "台灣";
        else if (resideProvince.equals("mo")) result = "澳門";
        else if (resideProvince.equals("cn")) result = "中國大陸";
        else if (resideProvince.equals("uk")) result = "英國";
        else if (resideProvince.equals("us")) result = "美國";
        else if (resideProvince.equals("au")) result = "澳洲";
        else if (resideProvince.equals("my")) result = "馬來西亞";
        else if (resideProvince.equals("oh")) result = "其他";
        return result;
    }

    public int getCurrentTab() {
        // Reads the pager itself rather than the stored currentTab.
        return viewPager.getCurrentItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("cur_pos");
            showAddFriendButton = savedInstanceState.getBoolean("display_add_frd_btn");
            pendingTabIds = savedInstanceState.getIntegerArrayList("");
            region = savedInstanceState.getString("region");
        } else {
            // A fresh fragment starts on the board tab.
            currentTab = 0;
        }

        // Pages are created through the child fragment manager, so they belong to this fragment.
        if (pagerAdapter == null) {
            pagerAdapter = new RegionPagerAdapter(this, getChildFragmentManager());
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        super.onOffsetChanged(appBarLayout, offset);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cur_pos", currentTab);
        outState.putBoolean("display_add_frd_btn", showAddFriendButton);
        outState.putString("region", region);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.abc_color_highlighted_text_material));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle(R.string.title_region);
        // The menu is inflated here, before the pager is set up and before any page change looks
        // for its add item.
        toolbar.inflateMenu(R.menu.menu_region_tabs);
        toolbar.setOnMenuItemClickListener(new RegionMenuItemClickListener(this));
        setLoadingState(false, false, true, true);

        setupViewPager();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Read when the arguments are set; saved values restored in onCreate replace them.
        this.region = args.getString("region");
        this.showAddFriendButton = args.getBoolean("display_add_frd_btn");
    }
}
