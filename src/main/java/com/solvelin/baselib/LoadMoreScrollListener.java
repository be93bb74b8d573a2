/*
 * Scroll listener that drives paging for BaseRecyclerFragment through that fragment's public
 * fields and its onLoadMore hook.
 */
package com.solvelin.baselib;

import android.support.v7.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener{

  final BaseRecyclerFragment fragment;

  public LoadMoreScrollListener(BaseRecyclerFragment fragment){
    this.fragment = fragment;
  }

  @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

  if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
      // Rebuilt from the recycler view each time a drag starts; onScrolled checks nothing until
      // this has run once.
      fragment.layoutHelper = RecyclerViewHelper.create(recyclerView);
    }
  }


  // called after the list has scrolled; requests the next page near the end of the list
  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    if (fragment.layoutHelper != null) {
      int totalItemCount = fragment.layoutHelper.getItemCount();
      int visibleItemCount = recyclerView.getChildCount();
      int firstVisibleItem = fragment.layoutHelper.getFirstVisiblePosition();

      // loading is finished once the item count has grown
      if (fragment.loading && totalItemCount > fragment.previousTotal) {
        fragment.loading = false;
        fragment.previousTotal = totalItemCount;
      }

      /**
       * Next page data
       */
      if (!fragment.loading && fragment.hasNextPage && firstVisibleItem > 0) {
        // Requests a page when the items past the visible ones number at most visibleItemCount +
        // 5. For example, total 40, first 20, visible 10 gives 40 - 20 - 10 = 10 <= 15, so the
        // next page loads.
        if (totalItemCount - firstVisibleItem - visibleItemCount <= visibleItemCount + 5) {
          // Set before onLoadMore runs, so later scroll events do not request again until the item
          // count grows past previousTotal.
          fragment.loading = true;
          // The next page is loadedPage + 1, e.g. loadedPage 2 requests page 3, whatever
          // currentPage held before.
          fragment.currentPage = fragment.loadedPage;
          fragment.currentPage += 1;
          fragment.onLoadMore(fragment.currentPage);
        }
      }
    }
  }
}
