/*
 * Pages gig items from the server into a RecyclerView, laid out either as a grid (layoutType 1) or
 * as a list of big images (layoutType 2). loadPage builds a category or search URL with buildUrl
 * and queues an uncached JSON request tagged with requestTag. GridResponseListener appends the
 * results to gigs, and GridErrorListener shows the error view; both work directly on this
 * fragment's fields. onRefresh and onLoadMore drive loadPage, while onStop, onDestroy and
 * onRefresh cancel queued requests by tag. The item list, category, order and search query survive
 * recreation through onSaveInstanceState and are read back in onCreate.
 */
package com.solvelin.gigcasa;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonArrayRequest;
import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.baselib.SpaceItemDecoration;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.list.BigImageAdapter;
import com.solvelin.list.GridAdapter;
import com.solvelin.gigcasa.data.GigData;

import java.util.ArrayList;

public class GridFragment extends BaseRecyclerFragment {

    /**
     * Items shown by whichever adapter is active; the response listener appends to this same list,
     * and it is saved and restored with the instance state.
     */
    public ArrayList<GigData> gigs;

    /**
     * Sent as cat or Rootcatid in the request URL, and copied into requestTag at the end of
     * onCreate.
     */
    String catId;

    /**
     * Tag on every JSON request, so onStop, onDestroy and onRefresh can cancel this fragment's
     * requests as a group.
     */
    protected String requestTag;

    /**
     * Grid column count, from 1 to 3, computed in onCreate from the screen width in dp and the
     * orientation.
     */
    private int spanCount;

    /**
     * 1 selects GridAdapter with a GridLayoutManager; 2 selects BigImageAdapter with a
     * LinearLayoutManager.
     */
    public int layoutType;

    public GridAdapter gridAdapter;

    public BigImageAdapter listAdapter;

    protected ImageLoaderHelper imageLoader;

    /**
     * Switches buildUrl to the search endpoint and adds the query to saved state and to the
     * article intent.
     */
    boolean isSearchGrid = false;

    private String query = "";

    /**
     * 2 orders results by views; any other value orders them by date.
     */
    private int orderBy;

    private String locale;

    private GigApplication appConfig;

    /**
     * The overridden setArguments copies these values into fields at once; is_search_grid is not
     * put here, so instances built this way are category grids.
     */
    public static GridFragment newInstance(int layout_type, int order_by, String cat_id) {
        GridFragment fragment = new GridFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layout_type", layout_type);
        bundle.putInt("order_by", order_by);
        bundle.putString("cat_id", cat_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens GigArticleActivity with the whole loaded list, the current page, the tapped position,
     * the category, the order and the search flag; the query is added only for search grids.
     */
    @Override
    public void onItemClick(int position, View v) {
        super.onItemClick(position, v);
        Intent intent = new Intent(getActivity(), GigArticleActivity.class);
        intent.putParcelableArrayListExtra("intent_arg_datalist", gigs);
        intent.putExtra("intent_arg_page", currentPage);
        intent.putExtra("intent_arg_pos", position);
        intent.putExtra("intent_arg_catid", catId);
        intent.putExtra("intent_arg_orderby", orderBy);
        intent.putExtra("intent_arg_issearchgrid", isSearchGrid);
        if(isSearchGrid) {
            intent.putExtra("intent_arg_query", query);
        }
        Log.e("", "page = " + currentPage + ", pos = " + position + ", cat id = " + catId);
        Log.e("", "title = " +  gigs.get(position).getTitle());
        getActivity().startActivity(intent);
    }

    /**
     * Enabling posts refreshPoller, which waits until the list is visible and then schedules
     * catRefresher; disabling removes both, because either may be pending. Before the view exists,
     * the call does nothing.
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

    private Runnable refreshPoller = new GridRefreshPoller(this);

    /**
     * Package-private so GridRefreshPoller can post it.
     */
    Runnable catRefresher = new GridCatCacheClearer(this);

    @Override
    protected void onLoadMore(int current_page) {
        super.onLoadMore(current_page);

        Log.e("GridFragment", "load next page = " + current_page);

        loadPage(current_page);
    }

    /**
     * Example: page 2 of category 7 with orderBy 2 and locale en_US gives cdnBaseUrl +
     * "/grid/?page=2&cat=7&locale=en_US&order_by=views". The query is inserted as stored, with no
     * encoding added here.
     */
    protected String buildUrl(int page) {
        String url;
        if(isSearchGrid) {
            url = appConfig.cdnBaseUrl + String.format("/search/p/?Rootcatid=%s&page=%s&search_string=%s&locale=%s", catId, page, query, locale);
        } else {
            String s_order_by = orderBy == 2 ? "views" : "date";
            url = appConfig.cdnBaseUrl + String.format("/grid/?page=%s&cat=%s&locale=%s&order_by=%s", page, catId, locale, s_order_by);
        }

        return url;
    }

    /**
     * The request is queued on ImageLoaderManager's queue with caching off, and its tag lets later
     * cancelAll calls drop it.
     */
    protected void loadPage(int page) {
        String url = buildUrl(page);
        Log.e("GridFragment", "page = " + page + ", url = " + url);
        JsonArrayRequest jsonRequest = new JsonArrayRequest(url, new GridResponseListener(this), new GridErrorListener(this));
        jsonRequest.setShouldCache(false);
        jsonRequest.setTag((Object) requestTag);

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(jsonRequest);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appConfig = GigApplication.getInstance(getActivity());

        locale = getResources().getConfiguration().locale.toString();

        // A fresh start keeps the fields set by setArguments; a restore overwrites them from the
        // saved bundle.
        if(savedInstanceState == null) {
            gigs = new ArrayList<>();
        } else {
            catId = savedInstanceState.getString("cat_id");
            gigs = savedInstanceState.getParcelableArrayList("data_list");
            orderBy = savedInstanceState.getInt("order_by");
            layoutType = savedInstanceState.getInt("layout_type");
            isSearchGrid = savedInstanceState.getBoolean("is_search_grid");
            if(isSearchGrid) {
                query = savedInstanceState.getString("query_word");
            }
        }

        float density = getResources().getDisplayMetrics().density;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        if(imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "grid", R.drawable.empty_photo, 0);
        }

        imageLoader.setCrossFade(true);

        // screen width in dp decides the number of columns
        int deltaDp = (int)(screenWidth / density);

        // Example: a 360 dp portrait phone stays at 1 column and a 600 dp portrait screen gets 2;
        // in landscape, 480 dp gives 2 and 800 dp gives 3.
        spanCount = 1;

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(deltaDp >= 800) {
                spanCount = 3;
            } else if(deltaDp >= 480) {
                spanCount = 2;
            }
        } else {
            if(deltaDp >= 600) {
                spanCount = 2;
            }
        }

        int spacing = getResources().getDimensionPixelSize(R.dimen.dp8);

        // Width left for items after the spacing on both outer edges and one gap between each pair
        // of columns. Example: 1080 px, spacing 24 px, 2 columns gives 1080 - 48 - 24 = 1008, so
        // each item is 504 px wide and 336 px high.
        int deltaPix = screenWidth - spacing * 2 - spacing * (spanCount - 1);

        int itemWidthPix = (int)(deltaPix / (float)spanCount);

        int itemHeightPix = (int)(itemWidthPix * 0.6666667f);

        // Grid mode sizes its cells from the computed width. List mode instead uses fixed
        // placeholder sizes, which are wider when tabLimit is 3.
        if(layoutType == 1) {
            if(gridAdapter == null) {
                gridAdapter = new GridAdapter(getActivity(), imageLoader);
            }
            gridAdapter.setItems(gigs);
            gridAdapter.setOnItemClickListener(this);
            gridAdapter.setColumnHeight(itemHeightPix);
        } else {
            if(listAdapter == null) {
                listAdapter = new BigImageAdapter(getActivity(), imageLoader);
            }
            listAdapter.setItems(gigs);
            listAdapter.setOnItemClickListener(this);

            if(appConfig.tabLimit == 3) {
                itemWidthPix = getResources().getDimensionPixelSize(R.dimen.dp96);
                itemHeightPix = getResources().getDimensionPixelSize(R.dimen.dp64);
            } else {
                itemWidthPix = itemHeightPix = getResources().getDimensionPixelSize(R.dimen.dp64);
            }
        }

        if(imageLoader != null) {
            imageLoader.setPlaceholders(itemWidthPix, itemHeightPix);
        }

        // Runs last, so the tag equals catId whether the id came from the arguments or from saved
        // state.
        requestTag = catId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Drops the image loader and cancels any requests still pending under this fragment's tag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader = null;
        ImageLoaderManager.getInstance(getActivity()).cancelAll(requestTag);
    }

    /**
     * Cancels in-flight pages first so a late response cannot append to the cleared list, then
     * resets the base class's paging counters and requests page 1 again.
     */
    @Override
    public void onRefresh() {
        ImageLoaderManager.getInstance(getActivity()).cancelAll(requestTag);
        gigs.clear();
        if(layoutType == 1) {
            gridAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyDataSetChanged();
        }
        currentPage = 1;
        loading = true;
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
        outState.putInt("layout_type", layoutType);
    }

    /**
     * Cancels requests and removes both runnables so nothing posts to the list after it stops;
     * recyclerView is used without a null check, so the view must exist here.
     */
    @Override
    public void onStop() {
        super.onStop();

        ImageLoaderManager.getInstance(getActivity()).cancelAll(requestTag);

        recyclerView.removeCallbacks(refreshPoller);
        recyclerView.removeCallbacks(catRefresher);
    }

    /**
     * Chooses the layout manager and adapter by layoutType, then shows restored items at once, or
     * shows the loading view and requests currentPage.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = null;

        if(layoutType == 1) {
            layoutManager = new GridLayoutManager(getActivity(), spanCount);
            // Only the grid gets spacing between items.
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp2));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(gridAdapter);
        } else if(layoutType == 2) {
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(listAdapter);
        }

        if(gigs.size() > 0) {
            updateVisibility(false, false, true);
            if(layoutType == 1) {
                gridAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }
        } else {
            updateVisibility(false, true, false);
            loadPage(currentPage);
        }
    }

    /**
     * Copies the arguments straight into fields; is_search_grid defaults to false, and query_word
     * is read only for search grids.
     */
    @Override
    public void setArguments(Bundle args) {
        catId = args.getString("cat_id");
        isSearchGrid = args.getBoolean("is_search_grid", false);
        orderBy = args.getInt("order_by");
        layoutType = args.getInt("layout_type");
        if(isSearchGrid) {
            query = args.getString("query_word");
        }
    }
}
