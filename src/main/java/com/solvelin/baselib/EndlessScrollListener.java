/*
 * Requests the next page once the user has scrolled near the end of the list. It uses the owner's
 * loading, previousTotal, hasNextPage and page counters. A RecyclerViewHelper is created each time
 * dragging starts, and no check runs until the first drag.
 */
package com.solvelin.baselib;

import android.support.v7.widget.RecyclerView;

class EndlessScrollListener extends RecyclerView.OnScrollListener {

    final BaseAppBarRecyclerFragment owner;

    EndlessScrollListener(BaseAppBarRecyclerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Rebuilding the helper on each drag picks up the layout manager that is current at that
        // moment.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
            owner.layoutHelper = RecyclerViewHelper.create(recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (owner.layoutHelper != null) {
            int count = owner.layoutHelper.getItemCount(), visibleCount = recyclerView.getChildCount(),
                    firstVisiblePosition = owner.layoutHelper.getFirstVisiblePosition();

            // A larger item count than the last recorded one means the previous page has arrived,
            // so loading ends.
            if (owner.loading && count > owner.previousTotal) {
                owner.loading = false;
                owner.previousTotal = count;
            }

            // Triggers when the items remaining past the visible window are no more than
            // visibleCount + 5. For example, 50 items, 10 visible and first position 32 give 8 ≤
            // 15, so a load starts. Requiring firstVisiblePosition > 0 also excludes NO_POSITION
            // (-1).
            if (!owner.loading && owner.hasNextPage && firstVisiblePosition > 0 && (count - firstVisiblePosition - visibleCount) <= (visibleCount + 5)) {
                owner.loading = true;
                // The page number restarts from loadedPage and is pre-incremented, so onLoadMore
                // receives loadedPage + 1.
                owner.currentPage = owner.loadedPage;
                owner.onLoadMore(++owner.currentPage);
            }
        }
    }
}
