/*
 * Shows the user's bookmarks as a paged list. fetchPage sends an uncached request whose listeners
 * append results to bookmarks and switch the views. The first page is requested when the view is
 * created with an empty list, and onLoadMore requests further pages. bookmarks is shared state:
 * the adapter reads it directly, the listeners and onActivityResult change it, and each change is
 * followed by notifyDataSetChanged. The list survives recreation through the saved instance state.
 * Tapping an item opens the article screen with the whole list, and the returned list is filtered
 * to items still bookmarked.
 */
package com.solvelin.superbaby.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.baselib.BaseAppBarRecyclerFragment;
import com.solvelin.gigcasa.GigArticleActivity;
import com.solvelin.gigcasa.data.GigBookmarkData;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;

import java.util.ArrayList;

public class UserBookmarkFragment extends BaseAppBarRecyclerFragment {

    ImageLoaderHelper imageLoader;
    /**
     * Restored from saved state in onCreate, otherwise a new empty list; the adapter and both
     * listeners all use this one instance.
     */
    ArrayList<GigBookmarkData> bookmarks;

    BookmarkAdapter adapter;

    public static UserBookmarkFragment newInstance(String title) {
        UserBookmarkFragment fragment = new UserBookmarkFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    protected void onLoadMore(int pos) {
        super.onLoadMore(pos);
        // Later pages go through the same fetchPage path as the first load, so their results
        // append to bookmarks through BookmarkResponseListener.
        fetchPage(pos);
    }

    @Override
    public void onItemClick(int pos, View view) {
        super.onItemClick(pos, view);

        Intent intent = new Intent(getActivity(), GigArticleActivity.class);
        // The article screen receives the full list, not just the tapped item, with the current
        // page and the tapped position.
        intent.putParcelableArrayListExtra("intent_arg_datalist", bookmarks);
        intent.putExtra("intent_arg_page", currentPage);
        intent.putExtra("intent_arg_pos", pos);
        intent.putExtra("intent_arg_from_user_bookmark", true);

        // GigArticleActivity.spanCount serves as the request code, and onActivityResult matches it
        // to recognise this screen's result.
        startActivityForResult(intent, GigArticleActivity.spanCount);
    }

    protected void fetchPage(int page) {
        // For page 2 the query ends in page=2.
        String url = String.format("http://app.example/bookmark?page=%s", page);

        StringRequest request = new StringRequest(url, new BookmarkResponseListener(this), new BookmarkErrorListener(this));
        // With caching off, Volley sends every page request to the network instead of answering it
        // from its cache.
        request.setShouldCache(false);
        // Every bookmark request carries this tag, which Volley's RequestQueue.cancelAll can
        // match.
        request.setTag((Object) "load_bookmark");

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GigArticleActivity.spanCount) {
            // Only a cancelled result that carries data rebuilds the list, and the list is cleared
            // before the returned extra is checked.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    bookmarks.clear();

                    // Keep only the items that are still bookmarked after returning from the article screen.
                    ArrayList<GigBookmarkData> objects = data.getParcelableArrayListExtra("intent_arg_bookmark_list");
                    if (objects != null) {
                        // For example, three returned items with one no longer bookmarked leave
                        // two rows.
                        for (int i = 0, count = objects.size(); i < count; i++) {
                            GigBookmarkData bd = objects.get(i);
                            if (bd.isBookmarked())
                                bookmarks.add(bd);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored list keeps the pages already loaded, so onViewCreated shows them instead of
        // fetching again.
        if (savedInstanceState != null) {
            bookmarks = savedInstanceState.getParcelableArrayList("bookmark_list");
        } else {
            bookmarks = new ArrayList();
        }

        // The null checks keep an existing adapter and image loader if onCreate runs again on this
        // instance, while the click listener is set on every run.
        if(adapter == null) {
            adapter = new BookmarkAdapter(this, getContext());
        }
        adapter.setOnItemClickListener(this);

        if(imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "grid", R.drawable.img_default_bg, 0);
        }
        // Image placeholders are sized to the base library's grid cell dimensions.
        int gridCellWidth = getResources().getDimensionPixelSize(com.solvelin.baselib.R.dimen.grid_cell_width);
        int gridCellHeight = getResources().getDimensionPixelSize(com.solvelin.baselib.R.dimen.grid_cell_height);
        imageLoader.setPlaceholders(gridCellWidth, gridCellHeight);
        imageLoader.setCrossFade(true);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("bookmark_list", bookmarks);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_white);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.solvelin.baselib.R.color.accent));
        // Pull-to-refresh is turned off for this list.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        if (contentLayout != null)
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));

        // A non-empty list, restored or still held, is shown at once. Otherwise the second
        // visibility state is shown and currentPage is fetched.
        if (bookmarks.size() > 0) {
            updateVisibility(false, false, true);
            adapter.notifyDataSetChanged();
        } else {
            updateVisibility(false, true, false);
            fetchPage(currentPage);
        }
    }
}
