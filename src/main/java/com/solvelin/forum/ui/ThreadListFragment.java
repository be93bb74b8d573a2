/*
 * Shows one page of threads at a time for one of three list kinds chosen by the threads_type
 * argument: 1 is a forum given by forum_id, and 2 and 3 are per-user lists with no forum id.
 * loadPage records the page, refreshes the pager buttons and queues a Volley JSON request.
 * ThreadsResponseListener or ThreadsErrorListener then write back into the package-visible fields
 * threads, threadsNum, pageCount and refreshing, and switch the visible views through
 * setLoadingState. ThreadListAdapter renders the shared threads list. In onAttach the host
 * activity is picked up as a ThreadActionListener and a ResultCallback when it implements them,
 * and it must be a ForumActivity for the post button to work.
 */
package com.solvelin.forum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.R;
import com.solvelin.forum.commonview.OnRefreshListener;
import com.solvelin.forum.commonview.PullToRefreshLayout;
import com.solvelin.forum.data.ThreadData;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.net.LogHelper;

import java.util.ArrayList;

public class ThreadListFragment extends TitledFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
	private String forumId;
	
	/**
	 * Shared with ThreadListAdapter and ThreadsResponseListener. The response listener refills it
	 * in place with clear and addAll, so the adapter keeps the same list object.
	 */
	ArrayList<ThreadData> threads;
	ThreadListAdapter adapter;
	ListView listView;
	
	PullToRefreshLayout refreshLayout;
	private ProgressBar progressBar;
	TextView statusText;
	
	private ImageButton firstPageButton;
	private ImageButton lastPageButton;
	private ImageButton prevPageButton;
	private ImageButton nextPageButton;
	
	private Button curPageButton;
	private Button postButton;
	private Toolbar toolbar;
	
	/**
	 * Set by loadPage before the request is sent, so after a failed load it already holds the page
	 * that was asked for, not the page on screen.
	 */
	int currentPage;
	/**
	 * Raised by onRefresh and lowered by ThreadsResponseListener, which then ends the
	 * pull-to-refresh animation. It is not saved across instance state.
	 */
	boolean refreshing;
	int threadsNum;
	/**
	 * Number of pages at 20 threads each. onCreate estimates it, and each successful response
	 * recomputes it from the server total.
	 */
	int pageCount;
	int threadsType;
	private String sortOrder = "lastpost";
	
	private ResultCallback dialogHost;
	private ImageView divider;
	private ThreadActionListener actionListener;
	
	
	/**
	 * Each factory fixes threads_type through setArguments. Only the type 1 factory adds a
	 * forum_id, and none supplies threads_num.
	 */
	public static ThreadListFragment newForumInstance(String forumId) {
		ThreadListFragment fragment = new ThreadListFragment();
		Bundle args = new Bundle();
		args.putString("forum_id", forumId);
		args.putInt("threads_type", 1);
		fragment.setArguments(args);
		return fragment;
	}
	
	public static ThreadListFragment newMyTopicsInstance() {
		ThreadListFragment fragment = new ThreadListFragment();
		Bundle args = new Bundle();
		args.putInt("threads_type", 2);
		fragment.setArguments(args);
		return fragment;
	}
	
	public static ThreadListFragment newMyFavInstance() {
		ThreadListFragment fragment = new ThreadListFragment();
		Bundle args = new Bundle();
		args.putInt("threads_type", 3);
		fragment.setArguments(args);
		return fragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built once per fragment instance, before the list view exists, and is
		// reused by every view recreation.
		if(adapter == null) {
			adapter = new ThreadListAdapter(this, getActivity());
		}
		
		// Restoring overwrites the values setArguments read, including threadsType, with the saved
		// ones. refreshing is not restored, so it keeps its field default.
		if(savedInstanceState != null) {
			forumId = savedInstanceState.getString("forum_id");
			threads = savedInstanceState.getParcelableArrayList("threads_list");
			currentPage = savedInstanceState.getInt("current_page");
			threadsNum = savedInstanceState.getInt("threads_num");
			threadsType = savedInstanceState.getInt("threads_type");
		}
		else {
			threads = new ArrayList<ThreadData>();
			refreshing = false;
			currentPage = 1;
		}
		
		// 20 threads per page
		pageCount = threadsNum/20 + 1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_threads_layout, null);
		
		toolbar = (Toolbar)rootView.findViewById(R.id.PostsToolbar);
		progressBar = (ProgressBar)rootView.findViewById(R.id.PostsProgressBar);
		statusText = (TextView)rootView.findViewById(R.id.PostInfoTextView);
			
		refreshLayout = (PullToRefreshLayout)rootView.findViewById(R.id.UserReplyRefreshLayout);
		refreshLayout.setPullDownText(R.array.text_array_pulldown);
		refreshLayout.setOnRefreshListener(this);
		
		listView = (ListView)rootView.findViewById(R.id.PostListView);
		listView.setDrawSelectorOnTop(true);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		firstPageButton = (ImageButton)rootView.findViewById(R.id.IncludeFirstPageBtn);
		prevPageButton = (ImageButton)rootView.findViewById(R.id.IncludePrevPageBtn);
		curPageButton = (Button)rootView.findViewById(R.id.IncludeCurPageBtn);
		nextPageButton = (ImageButton)rootView.findViewById(R.id.IncludeNextPageBtn);
		postButton = (Button)rootView.findViewById(R.id.IncludePostBtn);
		divider = (ImageView)rootView.findViewById(R.id.IncludeDivider);
		lastPageButton = (ImageButton)rootView.findViewById(R.id.IncludeLastPageBtn);
		
		firstPageButton.setOnClickListener(this);
		prevPageButton.setOnClickListener(this);
		curPageButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		nextPageButton.setOnClickListener(this);
		lastPageButton.setOnClickListener(this);
		rootView.setClickable(true);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The fragment's own toolbar is shown only when the host is an AppCompatActivity without a
		// support action bar. Otherwise that action bar, or none, is used.
		if(getActivity() instanceof AppCompatActivity) {
			if(((AppCompatActivity)getActivity()).getSupportActionBar() == null) {
				toolbar.setVisibility(View.VISIBLE);
			} else {
				toolbar.setVisibility(View.GONE);
			}
		} else {
			toolbar.setVisibility(View.GONE);
		}
		
		if(toolbar.getVisibility() == View.VISIBLE) {
			toolbar.setNavigationIcon(R.drawable.ic_action_back);
			toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));
			
			// Type 1 keeps the toolbar's layout title. Types 2 and 3 get their tab titles.
			if(threadsType == 2) {
				toolbar.setTitle(R.string.text_tab_mytopic);
			} else if(threadsType == 3) {
				toolbar.setTitle(R.string.text_tab_myfav);
			}
		}
		postButton.setText(R.string.text_btn_newtopic);
		
		// The new-topic button and its divider are removed for the per-user lists, which have no
		// forum to post into.
		if(threadsType == 2 || threadsType == 3) {
			postButton.setClickable(false);
			postButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
		
		curPageButton.setText(String.format(getString(R.string.text_page_num), currentPage));
		// Restored threads are shown as they are, with no request. An empty list shows the spinner
		// and fetches page 1.
		if(threads.size() > 0) {
			setLoadingState(false, false, true, true);
		} else {
			setLoadingState(false, true, false, false);
			loadPage(1);
		}
		updatePageButtons(currentPage);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Both host roles are optional. Without them, item taps on forum threads and the
		// page-picker button do nothing.
		if(activity instanceof ThreadActionListener) {
			actionListener = (ThreadActionListener)activity;
		}
		if(activity instanceof ResultCallback) {
			dialogHost = (ResultCallback)activity;
		}
	}
	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		
		// Runs when a factory calls setArguments, which happens before onCreate. forum_id and
		// threads_num are read only for type 1, and threads_num defaults to 0 when absent.
		threadsType = args.getInt("threads_type");
		if(threadsType == 1) {
			forumId = args.getString("forum_id");
			threadsNum = args.getInt("threads_num");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("forum_id", forumId);
		outState.putParcelableArrayList("threads_list", threads);
		outState.putInt("current_page", currentPage);
		outState.putInt("threads_num", threadsNum);
		outState.putInt("threads_type", threadsType);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancels queued requests tagged with the current page number as a string, matching the
		// tag that loadPage sets. Requests for other pages are not matched.
		ImageLoaderManager.getInstance(getActivity()).cancelAll("" + currentPage);
	}
	
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		
		if(vid == R.id.IncludeFirstPageBtn) {
			setLoadingState(false, true, false, false);
			loadPage(1);
		
		} else if(vid == R.id.IncludePrevPageBtn) {
			int toPage = currentPage - 1;
			if(toPage >= 1) {
				setLoadingState(false, true, false, false);
				loadPage(toPage);
			}
		
		} else if(vid == R.id.IncludeCurPageBtn) {
			if(dialogHost != null) {
				String title = getString(R.string.text_dlg_title_skippage);
				// The page picker offers labels "1" through pageCount. With pageCount 3 that is
				// {"1","2","3"}. They are passed to the host under the dlg_tag_goto_threads_page
				// tag.
				String[] pages = new String[pageCount];
				for(int i = 0; i < pageCount; i++) {
					pages[i] = String.valueOf(i+1);
				}
				dialogHost.onResult("dlg_tag_goto_threads_page", title, pages);
			}
		
		} else if(vid == R.id.IncludeNextPageBtn) {
			int toPage = currentPage + 1;
			if(toPage >= 1) {
				setLoadingState(false, true, false, false);
				loadPage(toPage);
			}
			
		} else if(vid == R.id.IncludePostBtn) {
			// Requires the host activity to be a ForumActivity. Without a valid account, the login
			// dialog is shown instead of the reply screen.
			if(((ForumActivity)getActivity()).hasValidAccount()) {
				openReplyFragment();
			} else {
				((ForumActivity)getActivity()).showLoginDialog(-1, R.drawable.btn_theme_selector2);
			}
		
		} else if(vid == R.id.IncludeLastPageBtn) {
			setLoadingState(false, true, false, false);
			loadPage(pageCount);
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down reload keeps the list visible instead of switching to the spinner, and it
		// always goes back to page 1.
		refreshing = true;
		setLoadingState(false, false, true, true);
		loadPage(1);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		ThreadData td = adapter.getThread(pos);
		if (td == null)
			return;
		
		// Forum threads are opened through the host's ThreadActionListener. Threads in the
		// per-user lists are instead passed, as a bundle of fid, tid, reply count and floor 1, to
		// the inherited listener under the activity_tag_my_post tag.
		if(threadsType == 1) {
			if(actionListener != null) {
				actionListener.openThread(td.getFid(), td.getTid());
			}
		
		} else if(threadsType == 2 || threadsType == 3) {
			Bundle args = new Bundle();
			args.putString("from_activity", getActivity().getClass().getSimpleName());
			args.putString("forum_fid", td.getFid());
			args.putString("forum_tid", td.getTid());
			args.putString("post_num", td.getReplyCount());
			args.putInt("thread_floor", 1);
			
			if (listener != null)
				listener.onTaskResult("activity_tag_my_post", args);
		}
	}
	
	/**
	 * Each flag toggles one view between VISIBLE and INVISIBLE, not GONE, so the layout keeps its
	 * space. Page navigation uses (false, true, false, false) to show only the spinner, and
	 * reloads use (false, false, true, true) to keep the list on screen.
	 */
	final void setLoadingState(boolean text, boolean progress, boolean pulldown, boolean body) {
		statusText.setVisibility(text ? View.VISIBLE : View.INVISIBLE);
		progressBar.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
		refreshLayout.setVisibility(pulldown ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility(body ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void goToPage(int page) {
		// Asking for the page already shown does nothing, so re-picking it in the page dialog
		// sends no request.
		if (page != currentPage) {
			setLoadingState(false, true, false, false);
			loadPage(page);
		}
	}
	
	public void reloadFirstPage() {
		setLoadingState(false, false, true, true);
		loadPage(1);
	}
	
	public void reloadCurrentPage() {
		setLoadingState(false, false, true, true);
		loadPage(currentPage);
	}
	
	/**
	 * Buttons stay disabled while no threads are loaded. With pageCount 3, page 1 disables first
	 * and previous, page 3 disables next and last, and page 2 enables all of them. On page 1 with
	 * a single page, the current-page button is disabled too, since there is nothing to pick.
	 */
	final void updatePageButtons(int pageNum) {
		if (threads.size() > 0) {
			if (pageNum == 1) {
				firstPageButton.setEnabled(false);
				prevPageButton.setEnabled(false);
				if (pageCount == 1) {
					nextPageButton.setEnabled(false);
					lastPageButton.setEnabled(false);
					curPageButton.setEnabled(false);
				} else {
					nextPageButton.setEnabled(true);
					lastPageButton.setEnabled(true);
					curPageButton.setEnabled(true);
				}
			} else if (pageNum > 1) {
				if (pageNum == pageCount) {
					firstPageButton.setEnabled(true);
					prevPageButton.setEnabled(true);
					nextPageButton.setEnabled(false);
					lastPageButton.setEnabled(false);
				} else {
					firstPageButton.setEnabled(true);
					prevPageButton.setEnabled(true);
					nextPageButton.setEnabled(true);
					lastPageButton.setEnabled(true);
				}
				curPageButton.setEnabled(true);
			}
		}
		else {
			firstPageButton.setEnabled(false);
			prevPageButton.setEnabled(false);
			nextPageButton.setEnabled(false);
			lastPageButton.setEnabled(false);
			curPageButton.setEnabled(false);
		}
	}
	
	private void loadPage(int page) {
		// The page number and buttons are updated before the request, so the label shows the
		// target page while it loads.
		currentPage = page;
		updatePageButtons(currentPage);
		curPageButton.setText(String.format(getString(R.string.text_page_num), currentPage));
		
		String url = "";
		// Only forum lists send the forum id, the sort order and the device locale. The user lists
		// send just the page.
		if(threadsType == 1) {
			String locale = getResources().getConfiguration().locale.toString();
			url = String.format("http://forum-api.example/forum/threads?fid=%s&page=%s&order=%s&locale=%s", forumId, page, sortOrder, locale);
		
		} else if(threadsType == 2) {
			url = String.format("http://forum-api.example/user/thread?page=%s", page);
		
		} else if(threadsType == 3) {
			url = String.format("http://forum-api.example/user/fav?idtype=tid&page=%s", page);
		}
		
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null, 
				new ThreadsResponseListener(this),
				new ThreadsErrorListener(this));
		// Caching is off so each load returns fresh data. The page-number tag lets onDestroy
		// cancel the request for the page being shown.
		request.setShouldCache(false);
		request.setTag((Object)(""+page));
		
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}
	
	private void openReplyFragment() {
		// Looking up the tag first keeps a second reply fragment from being stacked when one is
		// already present. Adding to the back stack makes Back return to this list.
		ReplyFragment fragment = (ReplyFragment)getFragmentManager().findFragmentByTag("fm_tag_forum_reply");
		if(fragment == null) {
			fragment = ReplyFragment.newForumReply(forumId);
			
			FragmentTransaction trsact = getFragmentManager().beginTransaction();
			trsact.add(R.id.ForumsFrameLayout, fragment, "fm_tag_forum_reply");
			trsact.addToBackStack("fm_tag_forum_reply");
			trsact.commit();
		}
		else {
			LogHelper.log("reply fragment not null");
		}
	}
}
