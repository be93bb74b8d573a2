/*
 * Base fragment for a scrolling list under a collapsing app bar. onCreateView inflates a
 * coordinator layout that holds an AppBarLayout, a Toolbar, a SwipeRefreshLayout and a
 * RecyclerView, then wires the toolbar, refresh and scroll callbacks to this fragment. Paging
 * state (currentPage, previousTotal, hasNextPage, loadedPage) is seeded in onCreate, written to
 * the bundle in onSaveInstanceState and read back on recreation under the same keys. The item
 * click, menu, offset, refresh and onLoadMore hooks do nothing here, so subclasses supply that
 * behaviour. Every view field is null until onCreateView has run, so onResume, onPause and
 * updateVisibility depend on it having run first.
 */
package com.solvelin.baselib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.gigcasa.R;

public class BaseAppBarRecyclerFragment extends TitledFragment
    implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener,
    Toolbar.OnMenuItemClickListener, OnItemClickListener {

  /**************************************************************************************
   * Instance
   **************************************************************************************/

  // header
  protected AppBarLayout appBarLayout;
  protected Toolbar toolbar;
  // content
  protected RelativeLayout contentLayout;
  protected ProgressBar progressBar;
  protected RecyclerViewHelper layoutHelper;
  /**
   * Not stored in the bundle, so after recreation it keeps Java's default of false, while a fresh
   * start sets it to true.
   */
  protected boolean loading;
  public TextView infoText;
  public RecyclerView recyclerView;
  public SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Built once per fragment instance as a field initializer, so the same listener object is added
   * to each RecyclerView that onCreateView inflates.
   */
  protected RecyclerView.OnScrollListener scrollListener =
      new EndlessScrollListener(BaseAppBarRecyclerFragment.this);

  public int currentPage;
  protected int previousTotal;
  public boolean hasNextPage;
  public int loadedPage;

  /**
   * **************************************************************************************
   * Event listener
   **************************************************************************************
   */

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores the paging fields under the keys written by onSaveInstanceState; loading is not
    // among them.
    if (savedInstanceState != null) {
      currentPage = savedInstanceState.getInt("page");
      previousTotal = savedInstanceState.getInt("prev_total");
      hasNextPage = savedInstanceState.getBoolean("has_next_page");
      loadedPage = savedInstanceState.getInt("loaded_page");
    } else {
      // On a fresh start page 1 is the first to request and nothing is loaded yet. loading is true
      // because the first page is taken to be in flight.
      currentPage = 1;
      loadedPage = 0;
      previousTotal = 0;
      hasNextPage = true;
      loading = true;
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View rootView =
        inflater.inflate(R.layout.include_coordinator_recyclerview_layout, container, false);
    appBarLayout = (AppBarLayout) rootView.findViewById(R.id.IncludeRecyclerViewAppBarLayout);
    toolbar = (Toolbar) rootView.findViewById(R.id.IncludeRecyclerViewToolbar);
    // handle toolbar navigation click event
    toolbar.setNavigationOnClickListener(new RetryClickListener(BaseAppBarRecyclerFragment.this));
    // listener for menu
    toolbar.setOnMenuItemClickListener(this);

    contentLayout = (RelativeLayout) rootView.findViewById(R.id.IncludeRecyclerViewLayout);
    progressBar = (ProgressBar) rootView.findViewById(R.id.IncludeRecyclerViewProgressBar);
    infoText = (TextView) rootView.findViewById(R.id.IncludeRecyclerViewInfoText);
    swipeRefreshLayout =
        (SwipeRefreshLayout) rootView.findViewById(R.id.IncludeRecyclerViewRefreshLayout);
    swipeRefreshLayout.setOnRefreshListener(this);
    // The pull distance comes from a dimension resource converted to whole pixels.
    swipeRefreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.dp100));
    recyclerView = (RecyclerView) rootView.findViewById(R.id.IncludeRecyclerView);
    recyclerView.addOnScrollListener(scrollListener);
    return rootView;
  }

  @Override public void onItemClick(int position, View view) {

  }

  /**
   * Returning false reports every menu item as not handled.
   */
  @Override public boolean onMenuItemClick(MenuItem item) {
    return false;
  }

  @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

  }

  /**
   * Removing the listener here pairs with the add in onResume. Offset events then reach this
   * fragment only while it is resumed, and the listener is never added twice.
   */
  @Override public void onPause() {
    super.onPause();
    // unregister the offset listener
    appBarLayout.removeOnOffsetChangedListener(this);
  }

  @Override public void onRefresh() {
  }

  @Override public void onResume() {
    super.onResume();
    // register a new listener for offset
    appBarLayout.addOnOffsetChangedListener(this);
  }

  /**
   * **************************************************************************************
   * Helpers
   **************************************************************************************
   */

  protected void navigateBack() {
    // The result goes to listener, inherited from TitledFragment, as a null bundle; with no
    // listener set the call does nothing.
    if (listener != null) {
      Log.e("", "Base recycler view fragment, navigation back");
      listener.onTaskResultBundle(null);
    }
  }

  protected void onLoadMore(int currentPage) {

  }

  /**
   * The keys match those read in onCreate; loading is not saved.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("page", currentPage);
    outState.putInt("prev_total", previousTotal);
    outState.putBoolean("has_next_page", hasNextPage);
    outState.putInt("loaded_page", loadedPage);
  }

  /**
   * Uses INVISIBLE rather than GONE, so hidden views keep their space in the layout and the others
   * do not shift. Call it only after onCreateView, since the views are null before that.
   */
  public void updateVisibility(boolean info, boolean progress, boolean recycler) {
    infoText.setVisibility(info ? View.VISIBLE : View.INVISIBLE);
    progressBar.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
    recyclerView.setVisibility(recycler ? View.VISIBLE : View.INVISIBLE);
  }
}
