/*
 * Hosts the main tabbed screen: a ViewPager of category tabs built by TabPagerAdapter, a toolbar
 * with a search action, and a category spinner. The spinner replaces the toolbar title whenever
 * the current tab matches more than one category. The activity supplies data through setTabData,
 * which fills the parallel tab arrays and sets up the tabs, and through setSpinnerCategories,
 * which stores the full list that filterSpinnerCategories narrows for each tab. The listener and
 * adapter classes read and write the package-private fields directly, and every field needed to
 * rebuild the screen is saved in onSaveInstanceState.
 */
package com.solvelin.gigcasa;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.solvelin.baselib.ViewPagerFragment;
import com.solvelin.gigcasa.data.GigCatData;

import java.util.ArrayList;

public class TabbedContentFragment extends ViewPagerFragment {


    /**
     * currentFragment is the pager's primary page, tracked by TabPagerAdapter.setPrimaryItem to
     * switch auto-refresh.
     */
    Fragment currentFragment;
    // ui
    private Spinner spinner;
    CategorySpinnerAdapter spinnerAdapter;
    private TabPagerAdapter pagerAdapter;
    // internal data
    private boolean hasNavArrow;
    /**
     * tabTitles[i] and tabCatIds[i] describe page i; both stay null until setTabData or restored
     * state fills them.
     */
    String[] tabTitles;
    String[] tabCatIds;
    // category data
    private ArrayList<GigCatData> categories;
    ArrayList<GigCatData> spinnerCategories;
    private int startPosition;
    // service
    GigApplication dataHelper;
    private SharedPreferences prefs;
    /**
     * currentPage is the selected tab; prevNavPosition is the last spinner entry
     * NavItemSelectedListener acted on.
     */
    int currentPage;
    int prevNavPosition;
    private NavigationHost host;

    public TabbedContentFragment() {
        categories = new ArrayList<GigCatData>();
        spinnerCategories = new ArrayList<GigCatData>();
    }

    public static TabbedContentFragment newInstance(boolean hasNavArrow) {
        TabbedContentFragment fragment = new TabbedContentFragment();
        Bundle args = new Bundle();
        args.putBoolean("has_nav_arrow", hasNavArrow);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Walks categories in order. Each type-1 entry sets select to whether its id equals the tab's
     * id, and every entry is kept while select holds, so a matching type-1 entry brings along the
     * entries after it up to the next type-1 entry. For example, [A(1), a1, a2, B(1), b1] for tab
     * A gives [A, a1, a2]; that is three items, so the spinner replaces the title. No match or a
     * single item keeps the title.
     */
    void filterSpinnerCategories(int position) {
        String catId;
        GigCatData catData;
        boolean select;
        select = false;
        spinnerCategories.clear();
        if (tabCatIds != null && position < tabCatIds.length) {
            catId = tabCatIds[position];
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                catData = categories.get(i);
                String id = catData.getId();
                if (catData.getType() == 1) {
                    select = id.equals(catId);
                }
                if (select) {
                    spinnerCategories.add(catData);
                }
            }
        }
        if (spinnerCategories.size() > 1) {
            spinnerAdapter.setItems(spinnerCategories);
            updateToolbar(true);
        } else {
            updateToolbar(false);
        }
    }

    /**
     * An empty toolbar title marks that the spinner is in the toolbar, so repeated calls neither
     * add the spinner twice nor try to remove it when it is absent.
     */
    private void updateToolbar(boolean useNav) {
        if (useNav) {
            if (!TextUtils.isEmpty(toolbar.getTitle())) {
                toolbar.addView(spinner);
                toolbar.setTitle("");
            }
            spinnerAdapter.notifyDataSetChanged();
        } else {
            if (TextUtils.isEmpty(toolbar.getTitle())) {
                toolbar.removeView(spinner);
            }
            toolbar.setTitle(R.string.app_name);
        }
    }

    /**
     * The adapter is set and refreshed before setupWithViewPager, so the tabs are built from the
     * current titles. currentPage is selected before the spinner is filtered for that same page.
     */
    private void setupTabs() {
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        filterSpinnerCategories(currentPage);
    }


    @Override
    protected void reload() {
        super.reload();
    }

    /**
     * Only GridFragment and ListFragment pages are switched; any other page, such as
     * CategoryListFragment, is ignored.
     */
    public void setFragmentVisible(Fragment fragment, boolean visible) {
        if (fragment != null) {
            if (fragment instanceof GridFragment) {
                ((GridFragment) fragment).setAutoRefresh(visible);
            } else if (fragment instanceof ListFragment) {
                ((ListFragment) fragment).setAutoRefresh(visible);
            }
        }
    }

    /**
     * Copies values in SparseArray index order, which is ascending key order, so the keys set the
     * tab order. For example, names {0: Home, 3: News} give titles [Home, News]. It then makes the
     * start page current and builds the tabs, so the view must already exist.
     */
    public void setTabData(SparseArray<String> catNames, SparseArray<String> catIds, int startPos) {
        int titleSize = catNames.size();
        int catIdSize = catIds.size();
        tabTitles = new String[titleSize];
        tabCatIds = new String[catIdSize];
        for (int i = 0; i < titleSize; i++) {
            tabTitles[i] = catNames.valueAt(i);
        }
        for (int i = 0; i < catIdSize; i++) {
            tabCatIds[i] = catIds.valueAt(i);
        }
        startPosition = startPos;
        currentPage = startPosition;
        setLoadingState(false, false, true, true);
        setupTabs();
    }

    /**
     * Replaces the contents of categories in place; the spinner slice changes only at the next
     * filterSpinnerCategories call.
     */
    public void setSpinnerCategories(ArrayList<GigCatData> data) {
        categories.clear();
        categories.addAll(data);
        spinnerAdapter.notifyDataSetChanged();
    }

    /**
     * prevNavPosition is reset before the selection, so NavItemSelectedListener sees no change and
     * sends no request.
     */
    public void resetNavigation() {
        prevNavPosition = 0;
        spinner.setSelection(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NavigationHost) {
            host = (NavigationHost) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataHelper = GigApplication.getInstance(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A fresh instance starts at startPosition with the first spinner entry. A restored
        // instance takes back every field onSaveInstanceState wrote, so onViewCreated can rebuild
        // the tabs without new data.
        if (savedInstanceState == null) {
            currentPage = prefs.getInt("prev_tab_pos", 0);
            currentPage = startPosition;
            prevNavPosition = 0;
        } else {
            tabTitles = savedInstanceState.getStringArray("tab_title_array");
            tabCatIds = savedInstanceState.getStringArray("tab_cat_id_array");
            currentPage = savedInstanceState.getInt("current_page");
            startPosition = savedInstanceState.getInt("start_pos");
            categories = savedInstanceState.getParcelableArrayList("cat_list");
            spinnerCategories = savedInstanceState.getParcelableArrayList("spinner_cat_list");
            hasNavArrow = savedInstanceState.getBoolean("has_nav_arrow");
            prevNavPosition = savedInstanceState.getInt("prev_nav_pos");
        }
        if (pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(this, getChildFragmentManager());
        }
        if (spinnerAdapter == null) {
            spinnerAdapter = new CategorySpinnerAdapter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("tab_title_array", tabTitles);
        outState.putStringArray("tab_cat_id_array", tabCatIds);
        outState.putInt("current_page", currentPage);
        outState.putInt("start_pos", startPosition);
        outState.putBoolean("has_nav_arrow", hasNavArrow);
        outState.putParcelableArrayList("cat_list", categories);
        outState.putParcelableArrayList("spinner_cat_list", spinnerCategories);
        outState.putInt("prev_nav_pos", prevNavPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner outlives the view, so a leftover one is first detached from its old parent;
        // a View can have only one parent, and adding it to the toolbar again would otherwise
        // throw.
        if (spinner == null) {
            spinner = new Spinner(toolbar.getContext());
        } else if (spinner.getParent() instanceof ViewGroup) {
            ((ViewGroup) spinner.getParent()).removeView(spinner);
        }
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new NavItemSelectedListener(this));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));
        if (hasNavArrow) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
        }
        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.menu_content);
        MenuItem menuItem = toolbar.getMenu().findItem(R.id.action_search);
        if (menuItem != null) {
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener2(this, menuItem));
        }
        spinner.setSelection(prevNavPosition);
        // Without tab data, the screen stays in the state set here until setTabData calls
        // setupTabs; restored arrays build the tabs at once.
        if (tabTitles == null) {
            setLoadingState(false, true, false, false);
        } else {
            setLoadingState(false, false, true, true);
            setupTabs();
        }
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this, tabLayout));
    }

    /** The toolbar's menu (menu_content) is handled by the host activity. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return getActivity().onOptionsItemSelected(item);
    }

    /**
     * The nav-arrow flag is copied from the arguments here and is also saved and restored with the
     * instance state.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        hasNavArrow = args.getBoolean("has_nav_arrow");
    }

}
