/*
 * Shows the fragment's bookmarks as rows. Each row inflates the bookmark item layout, shows the
 * title, hides the badge and loads the thumbnail through the fragment's image loader. The adapter
 * keeps no list of its own and reads fragment.bookmarks on every bind and count, so a change to
 * that list shows only after notifyDataSetChanged.
 */
package com.solvelin.superbaby.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvelin.baselib.BaseRecyclerAdapter;
import com.solvelin.gigcasa.data.GigData;
import com.solvelin.superbaby.R;

public class BookmarkAdapter extends BaseRecyclerAdapter<BookmarkViewHolder> {

    final UserBookmarkFragment fragment;

    public BookmarkAdapter(UserBookmarkFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * The RecyclerView create and bind callbacks forward to the base class hooks, so both paths
     * share one implementation.
     */
    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int pos) {
        bindItemHolder(holder, pos);
    }

    @Override
    public BookmarkViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_listview_item, parent, false);
        return new BookmarkViewHolder(this, view);
    }

    @Override
    public void bindItemHolder(BookmarkViewHolder item, int pos) {
        GigData gd = fragment.bookmarks.get(pos);
        item.titleText.setText(gd.getTitle());
        // INVISIBLE rather than GONE keeps the badge's space in the row layout.
        item.badge.setVisibility(View.INVISIBLE);

        if (fragment.imageLoader != null)
            fragment.imageLoader.display(gd.getImageUrl(), item.thumbnail);
    }

    @Override
    public int getItemCount() {
        return fragment.bookmarks.size();
    }
}
