/*
 * Pages gig items into a single-column list of big images, under a toolbar that has a search
 * action and shows either a title or a category spinner. The three factory methods build a search
 * list, a plain category list, or a navigable list whose catList fills the spinner; setArguments
 * copies their values into fields. loadPage queues a tagged, uncached JSON request;
 * ListResponseListener appends its results to gigs, and ListErrorListener shows its failures.
 * CatSpinnerListener reads catList, catSpinnerAdapter and the nav positions to navigate to another
 * category. State, including catList and navPos, survives recreation through onSaveInstanceState.
 */
package com.solvelin.gigcasa;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.android.volley.toolbox.JsonArrayRequest;
import com.solvelin.baselib.BaseAppBarRecyclerFragment;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.list.BigImageAdapter;
import com.solvelin.gigcasa.data.GigCatData;
import com.solvelin.gigcasa.data.GigData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ListFragment extends BaseAppBarRecyclerFragment {

    /**
     * Shared with ListResponseListener, which appends to it, and passed whole to the article
     * screen on a tap.
     */
    protected ArrayList<GigData> gigs;

    String catId;

    /**
     * Saved and restored, and set to catId only while still empty, so a restored fragment cancels
     * under the same tag.
     */
    protected String requestTag;

    BigImageAdapter listAdapter;

    protected boolean pendingReset;

    protected ImageLoaderHelper imageLoader;

    protected boolean isSearchGrid = false;

    protected int orderBy;

    private String query = "";

    private String locale;

    /**
     * When true, the toolbar shows a back icon and the content layout gets a white background.
     */
    private boolean hasNavBack;

    private GigApplication appConfig;

    private Spinner catSpinner;

    CategorySpinnerAdapter catSpinnerAdapter;

    /**
     * Filled from the arguments or from saved state; when it is non-empty, the spinner replaces
     * the toolbar title for non-search lists.
     */
    ArrayList<GigCatData> catList = new ArrayList<>();

    /**
     * Last spinner position acted on; CatSpinnerListener ignores any selection equal to it.
     */
    int prevNavPos;

    /**
     * Spinner position kept in saved state and used to seed prevNavPos in onCreate.
     */
    int navPos;

    /**
     * No order_by is put, so orderBy reads as 0, which buildUrl ignores for searches.
     */
    public static ListFragment newSearchInstance(String cat_id, String query) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", cat_id);
        bundle.putString("query_word", query);
        bundle.putBoolean("is_search_grid", true);
        bundle.putBoolean("has_nav_back", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a non-search list for one category with no spinner, since catList stays empty; this
     * class's setArguments does not read the title entry.
     */
    public static ListFragment newCategoryInstance(boolean has_nav_back, String cat_id, String title) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_nav_back", has_nav_back);
        bundle.putString("cat_id", cat_id);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-empty catList makes the toolbar show the category spinner, selected at nav_pos.
     */
    public static ListFragment newNavInstance(boolean has_nav_back, ArrayList<GigCatData> catList, int nav_pos, String cat_id) {
        ListFragment fragment = new ListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_nav_back", has_nav_back);
        bundle.putParcelableArrayList("cat_list", catList);
        bundle.putInt("nav_pos", nav_pos);
        bundle.putString("cat_id", cat_id);
        bundle.putBoolean("is_search_grid", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadMore(int current_page) {
        super.onLoadMore(current_page);
        loadPage(current_page);
    }

    /** The toolbar's menu (menu_content) is handled by the host activity. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return getActivity().onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int position, View v) {
        super.onItemClick(position, v);
        Intent intent = new Intent(getActivity(), GigArticleActivity.class);
        intent.putParcelableArrayListExtra("intent_arg_datalist", gigs);
        intent.putExtra("intent_arg_page", currentPage);
        intent.putExtra("intent_arg_pos", position);
        intent.putExtra("intent_arg_catid", catId);
        intent.putExtra("intent_arg_issearchgrid", isSearchGrid);
        if(isSearchGrid) {
            intent.putExtra("intent_arg_query", query);
        }
        Log.e("", "page = " + currentPage + ", pos = " + position + ", cat id = " + catId);
        Log.e("", "title = " +  gigs.get(position).getTitle());
        getActivity().startActivity(intent);
    }

    /**
     * Enabling posts refreshPoller, which later schedules catRefresher once the list is visible;
     * disabling removes both, because either may be pending. It does nothing before the view
     * exists.
     */
    public void setAutoRefresh(boolean enabled) {
        if(recyclerView != null) {
            if(enabled) {
                recyclerView.post(refreshPoller);
            } else {
                recyclerView.removeCallbacks(refreshPoller);
                recyclerView.removeCallbacks(catRefresher);
            }
        }
    }

    private Runnable refreshPoller = new ListRefreshPoller(this);

    Runnable catRefresher = new ListCatCacheClearer(this);

    /**
     * Example: a search in category 5 for "abc", page 1, locale en_US, gives cdnBaseUrl +
     * "/search/p/?Rootcatid=5&page=1&search_string=abc&locale=en_US".
     */
    protected  String buildUrl(int page) {
        String url;
        if(isSearchGrid) {
            url = appConfig.cdnBaseUrl + String.format("/search/p/?Rootcatid=%s&page=%s&search_string=%s&locale=%s", catId, page, query, locale);
        } else {
            String s_order_by = orderBy == 2 ? "views" : "date";
            url = appConfig.cdnBaseUrl + String.format("/grid/?page=%s&cat=%s&locale=%s&order_by=%s", page, catId, locale, s_order_by);
        }

        return url;
    }

    protected void loadPage(int page) {
        String url = buildUrl(page);
        Log.e("ListFragment", "page = " + page + ", url = " + url);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url, new ListResponseListener(this), new ListErrorListener(this));
        jsonRequest.setShouldCache(false);
        jsonRequest.setTag((Object) requestTag);

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(jsonRequest);
    }

    /**
     * A fresh start keeps the fields from setArguments, and a restore replaces them from the
     * bundle. prevNavPos is then set to navPos, so restoring the spinner selection does not count
     * as a change.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appConfig = GigApplication.getInstance(getActivity());

        locale = getResources().getConfiguration().locale.toString();

        if(savedInstanceState == null) {
            gigs = new ArrayList<>();
        } else {
            catId = savedInstanceState.getString("cat_id");
            gigs = savedInstanceState.getParcelableArrayList("data_list");
            catList = savedInstanceState.getParcelableArrayList("cat_list");
            isSearchGrid = savedInstanceState.getBoolean("is_search_grid");
            if(isSearchGrid) {
                query = savedInstanceState.getString("query_word");
            }
            orderBy = savedInstanceState.getInt("order_by");
            requestTag = savedInstanceState.getString("req_tag");
            navPos = savedInstanceState.getInt("nav_pos");
            hasNavBack = savedInstanceState.getBoolean("has_nav_back");
        }

        prevNavPos = navPos;

        if(imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "grid", R.drawable.empty_photo, 0);
        }

        // The placeholder is 96 by 64 normally and 64 by 64 when tabLimit is 3.
        int width = getResources().getDimensionPixelSize(R.dimen.dp96);
        int height = getResources().getDimensionPixelSize(R.dimen.dp64);

        if(appConfig.tabLimit == 3) {
            width = getResources().getDimensionPixelSize(R.dimen.dp64);
        }

        imageLoader.setPlaceholders(width, height);
        imageLoader.setCrossFade(true);

        if(listAdapter == null) {
            listAdapter = new BigImageAdapter(getActivity(), imageLoader);
        }

        listAdapter.setItems(gigs);
        listAdapter.setOnItemClickListener(this);

        if(catSpinnerAdapter == null) {
            catSpinnerAdapter = new CategorySpinnerAdapter(getActivity());
        }

        catSpinnerAdapter.setItems(catList);

        // Only fills the tag when saved state did not supply one.
        if(TextUtils.isEmpty(requestTag)) {
            requestTag = catId;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageLoaderManager.getInstance(getActivity()).cancelAll(requestTag);
        imageLoader = null;
    }

    /**
     * Cancels in-flight requests so none append to the cleared list, resets the base class's
     * paging counters and requests page 1 again.
     */
    @Override
    public void onRefresh() {
        ImageLoaderManager.getInstance(getActivity()).cancelAll(requestTag);
        gigs.clear();
        listAdapter.notifyDataSetChanged();
        currentPage = 1;
        pendingReset = true;
        hasNextPage = true;
        previousTotal = 0;
        loadedPage = 0;
        loadPage(currentPage);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cat_id", catId);
        outState.putParcelableArrayList("data_list", gigs);
        outState.putBoolean("is_search_grid", isSearchGrid);
        if(isSearchGrid) {
            outState.putString("query_word", query);
        }
        outState.putInt("order_by", orderBy);
        outState.putString("req_tag", requestTag);
        outState.putInt("nav_pos", navPos);
        outState.putBoolean("has_nav_back", hasNavBack);
        outState.putParcelableArrayList("cat_list", catList);
    }

    /**
     * Cancels only when a tag exists, then removes both runnables; recyclerView is used unchecked,
     * so the view must exist.
     */
    @Override
    public void onStop() {
        super.onStop();

        if(!TextUtils.isEmpty(requestTag)) {
            ImageLoaderManager.getInstance(getActivity()).cancelAll(requestTag);
        }

        recyclerView.removeCallbacks(refreshPoller);
        recyclerView.removeCallbacks(catRefresher);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.inflateMenu(R.menu.menu_content);

        // The search action, when present, is wired to the app's searchable configuration for the
        // host activity.
        MenuItem mItem = toolbar.getMenu().findItem(R.id.action_search);

        if(mItem != null) {
            SearchManager searchManager = (SearchManager)getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView sv = (SearchView)MenuItemCompat.getActionView(mItem);
            sv.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            sv.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, mItem));
        }

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));

        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);


        // A spinner kept from an earlier view is detached from its old parent first, because a
        // view can have only one parent and addView would otherwise throw.
        if(catList.size() > 0) {
            if(catSpinner == null) {
                catSpinner = new Spinner(toolbar.getContext());
            } else if(catSpinner.getParent() != null) {
                ((ViewGroup) catSpinner.getParent()).removeView(catSpinner);
            }
            catSpinner.setAdapter(catSpinnerAdapter);
            catSpinner.setOnItemSelectedListener(new CatSpinnerListener(this));
            // Runs after the listener is attached; CatSpinnerListener ignores it because the
            // position equals prevNavPos.
            catSpinner.setSelection(prevNavPos);
        }

        // Non-search lists show the spinner in place of the title when categories exist; search
        // lists show the decoded query as the title.
        if(!isSearchGrid) {
            if(catList.size() > 0) {
                toolbar.setTitle("");
                toolbar.addView(catSpinner);
                catSpinnerAdapter.notifyDataSetChanged();
            } else {

                toolbar.setTitle(title);
            }
        } else {
            try {
                // If decoding fails, the title keeps its previous value.
                String str_query = URLDecoder.decode(query, "utf-8");
                title = str_query;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            toolbar.setTitle(title);
        }

        if(hasNavBack) {
            toolbar.setNavigationIcon(R.drawable.ic_action_back);
            if(contentLayout != null)
                contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Restored items are shown at once; otherwise the loading view is shown while currentPage
        // is requested.
        if(gigs.size() > 0) {
            updateVisibility(false, false, true);
            listAdapter.notifyDataSetChanged();
        } else {
            updateVisibility(false, true, false);
            loadPage(currentPage);
        }
    }

    /**
     * Search arguments carry only the query. Other arguments may add a category list, which is
     * appended to catList, and a nav position that also seeds prevNavPos.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        hasNavBack = args.getBoolean("has_nav_back");
        catId = args.getString("cat_id");
        isSearchGrid = args.getBoolean("is_search_grid", false);
        orderBy = args.getInt("order_by");
        if(isSearchGrid) {
            query = args.getString("query_word");
        } else {
            ArrayList<GigCatData> cat_list = args.getParcelableArrayList("cat_list");
            if(cat_list != null) {
                catList.addAll(cat_list);
            }
            navPos = args.getInt("nav_pos");
            prevNavPos = navPos;
        }
    }

}
