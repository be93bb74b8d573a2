/*
 * Base fragment for a pull-to-refresh list with a progress bar and an info text, without an app
 * bar. A LoadMoreScrollListener attached in onCreateView reads and writes the public paging fields
 * (loading, previousTotal, currentPage, loadedPage, hasNextPage) and calls onLoadMore when the
 * list nears its end. The page it asks for is loadedPage + 1, so loadedPage has to advance as
 * pages arrive, or the same page is requested again. The paging fields survive recreation through
 * the saved-instance bundle.
 */
package com.solvelin.baselib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.gigcasa.R;

public class BaseRecyclerFragment extends TitledFragment implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener{

  protected RelativeLayout contentLayout;
  protected ProgressBar progressBar;
  /**
   * Set by LoadMoreScrollListener when a drag begins. While it is null no paging check runs, so
   * nothing more loads before the first drag.
   */
  protected RecyclerViewHelper layoutHelper;
  protected LoadMoreScrollListener scrollListener;
  protected int previousTotal;
  public TextView infoText;
  public RecyclerView recyclerView;
  public SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Cleared by the scroll listener once the item count grows past previousTotal. It is not saved,
   * so it is false after recreation.
   */
  public boolean loading;
  public int currentPage;
  public int loadedPage;
  public boolean hasNextPage;



  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      currentPage = savedInstanceState.getInt("page");
      previousTotal = savedInstanceState.getInt("prev_total");
      hasNextPage = savedInstanceState.getBoolean("has_next_page");
      loadedPage = savedInstanceState.getInt("loaded_page");
    } else {
      // Fresh start: page 1, nothing loaded, and loading true, so no next-page request fires until
      // the first page adds items.
      currentPage = 1;
      loadedPage = 0;
      previousTotal = 0;
      hasNextPage = true;
      loading = true;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.include_recyclerview_layout, container, false);
    contentLayout = (RelativeLayout) rootView.findViewById(R.id.IncludeRecyclerRelLayout);
    progressBar = (ProgressBar) rootView.findViewById(R.id.IncludeRecyclerViewProgressBar);
    infoText = (TextView) rootView.findViewById(R.id.IncludeRecyclerViewInfoText);
    // Add layout refresher
    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.IncludeRecyclerViewRefreshLayout);
    swipeRefreshLayout.setOnRefreshListener(this);
    // 100dp
    swipeRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.dp100));
    recyclerView = (RecyclerView) rootView.findViewById(R.id.IncludeRecyclerView);
    // A new listener is made for each view inflated here and replaces the field.
    scrollListener = new LoadMoreScrollListener(this);
    recyclerView.addOnScrollListener(scrollListener);
    return rootView;
  }

  @Override public void onItemClick(int position, View view) {

  }

  @Override public void onRefresh() {
  }

  protected void onLoadMore(int currentPage) {

  }

  /**
   * INVISIBLE keeps the hidden views' space. The views must already exist, so call this only after
   * onCreateView.
   */
  public void updateVisibility(boolean info, boolean progress, boolean recycler) {
    infoText.setVisibility(info ? View.VISIBLE : View.INVISIBLE);
    progressBar.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
    recyclerView.setVisibility(recycler ? View.VISIBLE : View.INVISIBLE);
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("page", currentPage);
    outState.putInt("prev_total", previousTotal);
    outState.putBoolean("has_next_page", hasNextPage);
    outState.putInt("loaded_page", loadedPage);
  }
}
