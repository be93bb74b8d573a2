/*
 * Shows a paged list of forum threads for one region. onCreate restores the list and region or
 * starts empty, takes the avatar loader from the host activity and builds the picture loader and
 * adapter; onViewCreated sets up the RecyclerView and either shows restored threads or requests
 * the current page. loadThreads sends a Volley GET whose listeners append to threads, stop the
 * refresh spinner and update the paging fields inherited from BaseRecyclerFragment. refresh and
 * onRefresh reset those fields and start again at page 1, and a click sends the thread's forum ids
 * to the listener.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.solvelin.baselib.BaseRecyclerFragment;
import com.solvelin.baselib.DividerItemDecoration;
import com.solvelin.json.LibUtils;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BoardData;

import java.util.ArrayList;

public class BoardFragment extends BaseRecyclerFragment {
    BoardAdapter adapter;
    /**
     * Shared with the adapter, which reads it, and the response listener, which appends to it; it
     * is saved and restored with the instance state.
     */
    ArrayList<BoardData> threads;
    private String region;
    /**
     * Three quarters of the screen width in pixels; ThreadLayoutListener hands it to the adapter
     * as the picture height.
     */
    int pictureWidth;

    ImageLoaderHelper avatarLoader;
    ImageLoaderHelper pictureLoader;
    /**
     * Only the latest request is kept, for onDestroy to cancel.
     */
    private com.android.volley.Request<String> boardRequest;

    private void loadThreads(int page) {
        String version = LibUtils.getVersionName(getContext());
        // Empty, so every request sends order_by with no value.
        String orderBy = "";

        String url = String.format("http://api.example/board/threads?region=%s&version=%s&page=%s&order_by=%s",
                region, version, page, orderBy);
        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url,
                new BoardResponseListener(this),
                new BoardErrorListener(this));
        // Caching is off, so each page and each refresh goes to the network.
        request.setShouldCache(false);
        request.setTag((Object) "get_board");
        boardRequest = request;
        // The request goes through the same queue the image loaders use.
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onDestroy() {
        // A cancelled Volley request delivers no callback, so its listeners won't touch this
        // fragment's views after it is destroyed.
        if (boardRequest != null) {
            boardRequest.cancel();
        }
        super.onDestroy();
    }

    final void showEmptyState(int count) {
        // Only an empty first page counts as empty; an empty later page leaves the list as it is.
        if (currentPage == 1 && count == 0) {
            infoText.setText(R.string.no_threads);
            updateVisibility(true, false, false);
        }
    }

    public void refresh() {
        if (threads != null) {
            // The list is cleared without notifying the adapter; the next non-empty reply calls
            // notifyDataSetChanged.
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
    public void onItemClick(int position, View view) {
        super.onItemClick(position, view);

        // The position indexes threads directly, matching the adapter's order.
        BoardData item = threads.get(position);
        Bundle args = new Bundle();
        args.putString("forum_fid", item.a());
        args.putString("forum_tid", item.b());

        if (listener != null) {
            listener.onTaskResult("fm_tag_posts_list", args);
        }
    }

    @Override
    protected void onLoadMore(int page) {
        super.onLoadMore(page);

        loadThreads(page);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored bundle supplies both threads and region; on a fresh start region comes from
        // setArguments instead.
        if (savedInstanceState != null) {
            threads = savedInstanceState.getParcelableArrayList("thread_list");
            region = savedInstanceState.getString("region");
        } else {
            threads = new ArrayList<>();
        }

        // The avatar loader is borrowed from the host activity when it implements
        // AvatarLoaderProvider.
        if (getActivity() instanceof AvatarLoaderProvider) {
            avatarLoader = ((AvatarLoaderProvider) getActivity()).getAvatarLoader();
        }
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size);
        avatarLoader.setPlaceholders(avatarSize, avatarSize);

        if (pictureLoader == null) {
            pictureLoader = new ImageLoaderHelper(getActivity(), "board", 5120, R.drawable.default_image, 0, 20 * 1024 * 1024);
        }
        int imageWidth = getResources().getDisplayMetrics().widthPixels;
        // For a 1080-pixel-wide screen, pictureWidth is 810, and the picture placeholders get 1080
        // and 810.
        pictureWidth = (int) (imageWidth * 0.75f);
        pictureLoader.setPlaceholders(imageWidth, pictureWidth);

        // The adapter is kept if this instance already has one, and gets this fragment as click
        // listener each time.
        if (adapter == null) {
            adapter = new BoardAdapter(this, getContext());
        }
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("region", region);
        outState.putParcelableArrayList("thread_list", threads);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.inset_divider, 1));
        int itemPadding = getResources().getDimensionPixelSize(R.dimen.card_item_padding);
        recyclerView.setPadding(0, itemPadding, 0, itemPadding);

        recyclerView.setAdapter(adapter);

        // Sets the picture height once the list has been laid out.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ThreadLayoutListener(this));

        // Restored threads are shown at once with no request; an empty list shows the loading
        // state and fetches currentPage.
        if (threads.size() > 0) {
            updateVisibility(false, false, true);
            adapter.notifyDataSetChanged();
        } else {
            updateVisibility(false, true, false);
            loadThreads(currentPage);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads region straight from args, so args must not be null; a later restore in onCreate
        // can overwrite it.
        region = args.getString("region");
    }

    /**
     * Builds the fragment with its region packed into the arguments, which setArguments reads
     * back.
     */
    public static BoardFragment newInstance(String region) {
        BoardFragment fragment = new BoardFragment();

        Bundle args = new Bundle();
        args.putString("region", region);
        fragment.setArguments(args);

        return fragment;
    }
}
