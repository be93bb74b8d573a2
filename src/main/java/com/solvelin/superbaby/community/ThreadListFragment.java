/*
 * Lists a forum board's threads page by page from a web endpoint into the threads list, which the
 * adapter and the listener classes share. ThreadListLoadListener appends each page, and
 * ThreadListErrorListener reports failures. The layout listener sets the adapter's item height
 * once, and the menu listener asks the host for a new topic. Tapping a thread sends its fid and
 * tid to the host under "fm_tag_posts_list". The fid and the loaded threads are saved across
 * recreation, so a restored list shows without a new request.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.solvelin.baselib.BaseAppBarRecyclerFragment;
import com.solvelin.baselib.DividerItemDecoration;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BoardData;

import java.util.ArrayList;

public class ThreadListFragment extends BaseAppBarRecyclerFragment {
    /**
     * Backs the adapter, so items added here appear after notifyDataSetChanged.
     */
    ArrayList<BoardData> threads;
    ThreadListAdapter adapter;
    ImageLoaderHelper smallImageCache;
    ImageLoaderHelper imageCache;
    String fid;
    /**
     * Height of a thread image, set in onCreate to three quarters of the screen width.
     */
    int imageHeight;

    public static ThreadListFragment newInstance(String boardName, String fid) {
        ThreadListFragment fragment = new ThreadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        bundle.putString("title", boardName);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Requests one page of threads for this board. The current locale and an empty order value go
     * into the query.
     */
    private void loadThreads(int page) {
        String locale = getResources().getConfiguration().locale.toString();
        String url = String.format("http://api.example/forum/threads?fid=%s&page=%s&order=%s&locale=%s",
                fid, page, "", locale);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url,
                new ThreadListLoadListener(this),
                new ThreadListErrorListener(this));
        // Caching is off, so a reload always gets fresh data.
        request.setShouldCache(false);
        request.setTag((Object) "get_board");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Shows the "no threads" message only when page 1 came back with nothing. An empty later page
     * leaves the list as it is.
     */
    final void showEmptyMessage(int size) {
        if (currentPage == 1 && size == 0) {
            infoText.setText(R.string.no_board_building);
            updateVisibility(true, false, false);
        }
    }

    @Override
    protected void onLoadMore(int page) {
        super.onLoadMore(page);
        loadThreads(page);
    }

    @Override
    public void onItemClick(int position, View view) {
        super.onItemClick(position, view);
        // position indexes the threads list, and the host opens the posts list from the fid and
        // tid sent here.
        BoardData data = threads.get(position);
        Bundle result = new Bundle();
        result.putString("forum_fid", data.getFid());
        result.putString("forum_tid", data.getTid());
        if (listener != null) {
            listener.onTaskResult("fm_tag_posts_list", result);
        }
    }

    /**
     * Starts over from page 1. Clearing the list first stops page 1 from being appended after the
     * old items, and the paging fields are reset so further pages load again.
     */
    public void reload() {
        if (threads != null) {
            threads.clear();
        }
        currentPage = 1;
        loadedPage = 0;
        previousTotal = 0;
        hasNextPage = true;
        loading = true;
        loadThreads(currentPage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state brings back the threads and the fid. Otherwise the fragment starts with an
        // empty list.
        if (savedInstanceState != null) {
            threads = savedInstanceState.getParcelableArrayList("thread_list");
            fid = savedInstanceState.getString("fid");
        } else {
            threads = new ArrayList<>();
        }
        // The avatar loader comes from the host activity. The placeholder call below needs it to
        // have been set.
        if (getActivity() instanceof AvatarLoaderProvider) {
            smallImageCache = ((AvatarLoaderProvider) getActivity()).getAvatarLoader();
        }
        int imageSize = getResources().getDimensionPixelSize(R.dimen.avatar_size);
        smallImageCache.setPlaceholders(imageSize, imageSize);
        // The board image cache is made once per fragment instance.
        if (imageCache == null) {
            imageCache = new ImageLoaderHelper(getActivity(),
                    "board",
                    5 * 1024, 2130837762, 0,
                    20 * 1024 * 1024);
        }
        int dw = getResources().getDisplayMetrics().widthPixels;
        // The image height is three quarters of the width, so a 1080-pixel-wide screen gives 810
        // pixels.
        imageHeight = (int) (dw * 0.75f);
        imageCache.setPlaceholders(dw, imageHeight);
        if (adapter == null) {
            adapter = new ThreadListAdapter(this, getContext());
        }
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fid", fid);
        outState.putParcelableArrayList("thread_list", threads);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_back_dark);
        toolbar.inflateMenu(R.menu.menu_threads_list);
        toolbar.setOnMenuItemClickListener(new ThreadListMenuListener(this));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getContext(), R.drawable.divider_default, 1));
        int padding = getResources().getDimensionPixelSize(R.dimen.vertical_padding);
        recyclerView.setPadding(0, padding, 0, padding);
        recyclerView.setAdapter(adapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ThreadListLayoutListener(this));
        // Restored threads are shown at once. Only an empty list triggers a network load of the
        // current page.
        if (threads.size() > 0) {
            updateVisibility(false, false, true);
            adapter.notifyDataSetChanged();
        }
        else {
            updateVisibility(false, true, false);
            loadThreads(currentPage);
        }
    }

    /**
     * The fid is copied out as soon as arguments arrive, so args must not be null, and newInstance
     * always supplies it.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        fid = args.getString("fid");
    }
}
