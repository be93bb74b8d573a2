/*
 * Shows a paged list of replies. loadPage sets currentPage and the buttons, then queues a Volley
 * JsonObjectRequest tagged "load_reply". ReplyLoadListener or ReplyErrorListener fills replies,
 * maxPage and replyNum and switches views through setStatusVisibility. Paging buttons,
 * pull-to-refresh and goToPage all end in loadPage, and the page-picker items are handed to the
 * host ResultCallback. Paging state and the list are kept in the saved-instance Bundle across
 * recreation.
 */
package com.solvelin.forum.notification;

import android.app.Activity;
import android.os.Bundle;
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

import com.solvelin.forum.R;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.commonview.OnRefreshListener;
import com.solvelin.forum.commonview.PullToRefreshLayout;
import com.solvelin.forum.data.ReplyData;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.base.TitledFragment;

import java.util.ArrayList;

public class UserReplyFragment extends TitledFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

	PullToRefreshLayout refreshLayout;

	private Toolbar toolbar;
	ReplyAdapter adapter;
	ListView listView;
	TextView infoText;
	private ProgressBar progressBar;

	/**
	 * ReplyAdapter reads this field on every call, and ReplyLoadListener refills it in place.
	 */
	ArrayList<ReplyData> replies;

	/**
	 * The 1-based page last requested, set by loadPage before its response arrives.
	 */
	int currentPage;

	/**
	 * Derived from replyNum by ReplyLoadListener. A fresh instance starts at 1.
	 */
	int maxPage;

	/**
	 * Set by onRefresh and cleared by ReplyLoadListener, which then stops the pull animation.
	 */
	boolean refreshing;

	private ImageButton firstPageBtn;
	private ImageButton prevPageBtn;
	private ImageButton nextPageBtn;
	private ImageButton lastPageBtn;
	Button curPageBtn;
	private Button postBtn;
	private ImageView divider;

	/**
	 * Stays null when the activity does not implement ResultCallback, and then the page-picker
	 * button does nothing.
	 */
	private ResultCallback host;

	int replyNum;

	public static UserReplyFragment newInstance() {
		UserReplyFragment fragment = new UserReplyFragment();
		return fragment;
	}

	public UserReplyFragment() {
	}

	/**
	 * On page 1, first and prev are disabled, and next and last depend on whether maxPage exceeds
	 * 1. On page maxPage only next and last are disabled, and between the two all four are
	 * enabled. For example, page 2 of 3 enables all four, while page 3 of 3 disables next and
	 * last. An empty list disables all four, and a pageNum below 1 changes nothing.
	 */
	void updatePageButtons(int pageNum) {
		if (replies.size() > 0) {
			if (pageNum == 1) {
				firstPageBtn.setEnabled(false);
				prevPageBtn.setEnabled(false);
				if (maxPage == 1) {
					nextPageBtn.setEnabled(false);
					lastPageBtn.setEnabled(false);
				} else {
					nextPageBtn.setEnabled(true);
					lastPageBtn.setEnabled(true);
				}
			} else if (pageNum > 1) {
				if (pageNum == maxPage) {
					firstPageBtn.setEnabled(true);
					prevPageBtn.setEnabled(true);
					nextPageBtn.setEnabled(false);
					lastPageBtn.setEnabled(false);
				} else {
					firstPageBtn.setEnabled(true);
					prevPageBtn.setEnabled(true);
					nextPageBtn.setEnabled(true);
					lastPageBtn.setEnabled(true);
				}
			}
		} else {
			firstPageBtn.setEnabled(false);
			prevPageBtn.setEnabled(false);
			nextPageBtn.setEnabled(false);
			lastPageBtn.setEnabled(false);
		}
	}

	/**
	 * The page number, buttons and label are updated before the request is sent, so they show the
	 * target page while it loads.
	 */
	private void loadPage(int page) {
		currentPage = page;
		updatePageButtons(currentPage);
		curPageBtn.setText(String.format(getString(R.string.text_page_num),
				currentPage));

		String url = String.format("http://forum-api.example/user/reply?page=%s", page);
		com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(url, null,
				new ReplyLoadListener(this), new ReplyErrorListener(this));
		req.setShouldCache(false);
		req.setTag((Object) "load_reply");
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(req);
	}

	/**
	 * Each flag maps to VISIBLE or INVISIBLE, never GONE, so hidden views keep their space.
	 * Callers pass (false, true, false, false) while loading, (false, false, true, true) for the
	 * list, and (true, false, false, false) for a message.
	 */
	final void setStatusVisibility(boolean showInfo, boolean showProgressbar,
			boolean showRefreshLayout, boolean showListView) {
		infoText.setVisibility(showInfo ? View.VISIBLE : View.INVISIBLE);
		progressBar.setVisibility(showProgressbar ? View.VISIBLE
				: View.INVISIBLE);
		refreshLayout.setVisibility(showRefreshLayout ? View.VISIBLE
				: View.INVISIBLE);
		listView.setVisibility(showListView ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onRefresh() {
		// Always reloads page 1, even if another page was showing.
		refreshing = true;
		setStatusVisibility(false, false, true, true);
		loadPage(1);
	}

	/**
	 * Asking for the page already shown does nothing. Otherwise the spinner replaces the list
	 * while the page loads.
	 */
	public void goToPage(int pageNum) {
		if (pageNum == currentPage)
			return;
		setStatusVisibility(false, true, false, false);
		loadPage(pageNum);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ResultCallback) {
			host = (ResultCallback) activity;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.IncludeFirstPageBtn) {
			setStatusVisibility(false, true, false, false);
			loadPage(1);
		} else if (id == R.id.IncludePrevPageBtn) {
			// Prev is skipped below page 1 and next is skipped past maxPage. First and last load
			// without a check.
			int prevPageNum = currentPage - 1;
			if (prevPageNum >= 1) {
				setStatusVisibility(false, true, false, false);
				loadPage(prevPageNum);
			}
		} else if (id == R.id.IncludeNextPageBtn) {
			int nextPageNum = currentPage + 1;
			if (nextPageNum <= maxPage) {
				setStatusVisibility(false, true, false, false);
				loadPage(nextPageNum);
			}
		} else if (id == R.id.IncludeLastPageBtn) {
			int lastPageNum = maxPage;
			setStatusVisibility(false, true, false, false);
			loadPage(lastPageNum);
		} else if (id == R.id.IncludeCurPageBtn) {
			if (host != null) {
				String title = getString(R.string.text_dlg_title_skippage);
				// Builds one choice per page, so maxPage 3 gives {"1","2","3"}. The choices go to
				// the host with a title and the dialog tag.
				String[] items = new String[maxPage];
				for (int i = 0; i < maxPage; i++) {
					items[i] = String.valueOf(i + 1);
				}
				host.onResult("dlg_tag_goto_reply_page", title,
						items);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (replies == null)
			replies = new ArrayList<ReplyData>();
		if (adapter == null) {
			adapter = new ReplyAdapter(this, getActivity());
		}
		// On recreation, the saved list, page and counts replace the fresh values. A new instance
		// has one page, zero replies and currentPage 0 until its first load.
		if (savedInstanceState != null) {
			replies = savedInstanceState.getParcelableArrayList("reply_list");
			currentPage = savedInstanceState.getInt("current_page");
			maxPage = savedInstanceState.getInt("max_page");
			replyNum = savedInstanceState.getInt("reply_num");
		} else {
			maxPage = 1;
			replyNum = 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_userreply_layout,
				null);

		toolbar = (Toolbar) v.findViewById(R.id.UserReplyToolbar);
		firstPageBtn = (ImageButton) v.findViewById(R.id.IncludeFirstPageBtn);
		prevPageBtn = (ImageButton) v.findViewById(R.id.IncludePrevPageBtn);
		curPageBtn = (Button) v.findViewById(R.id.IncludeCurPageBtn);
		nextPageBtn = (ImageButton) v.findViewById(R.id.IncludeNextPageBtn);
		postBtn = (Button) v.findViewById(R.id.IncludePostBtn);
		lastPageBtn = (ImageButton) v.findViewById(R.id.IncludeLastPageBtn);
		divider = (ImageView) v.findViewById(R.id.IncludeDivider);

		refreshLayout = (PullToRefreshLayout) v
				.findViewById(R.id.UserReplyRefreshLayout);
		refreshLayout.setPullDownText(R.array.text_array_pulldown);
		refreshLayout.setOnRefreshListener(this);

		infoText = (TextView) v.findViewById(R.id.UserReplyInfoTextView);
		progressBar = (ProgressBar) v.findViewById(R.id.UserReplyProgressbar);
		listView = (ListView) v.findViewById(R.id.UserReplyListView);
		listView.setDrawSelectorOnTop(true);

		firstPageBtn.setOnClickListener(this);
		prevPageBtn.setOnClickListener(this);
		nextPageBtn.setOnClickListener(this);
		lastPageBtn.setOnClickListener(this);
		curPageBtn.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged "load_reply", so their listeners are not called after the
		// fragment is destroyed.
		ImageLoaderManager.getInstance(getActivity()).cancelAll(
				"load_reply");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the post's fid, tid and pid and the activity's simple class name on under
		// "activity_tag_my_reply".
		ReplyData reply = adapter.getReply(position);
		Bundle bundle = new Bundle();
		bundle.putString("from_activity", getActivity().getClass()
				.getSimpleName());
		bundle.putString("forum_fid", reply.getPost().getFid());
		bundle.putString("forum_tid", reply.getPost().getTid());
		bundle.putString("forum_pid", reply.getPost().getPid());
		if (listener != null)
			listener.onTaskResult("activity_tag_my_reply", bundle);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("current_page", currentPage);
		outState.putParcelableArrayList("reply_list", replies);
		outState.putInt("max_page", maxPage);
		outState.putInt("reply_num", replyNum);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		toolbar.setNavigationOnClickListener(new ReplyBackClickListener(this));
		toolbar.setTitle(R.string.text_tab_myreply);
		postBtn.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		// Uses the restored page number, which is 0 on a fresh instance until loadPage runs.
		curPageBtn.setText(String.format(getString(R.string.text_page_num),
				currentPage));

		if (maxPage <= 1) {
			curPageBtn.setEnabled(false);
		} else {
			curPageBtn.setEnabled(true);
		}
		updatePageButtons(currentPage);

		// An empty list, as on first creation, starts a load of page 1 with the spinner showing. A
		// restored list is shown without a new request.
		if (replies.size() == 0) {
			setStatusVisibility(false, true, false, false);
			loadPage(1);
		} else {
			setStatusVisibility(false, false, true, true);
		}
	}

}
