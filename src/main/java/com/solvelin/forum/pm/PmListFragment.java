/*
 * Shows one page of conversations with first, previous, current, next and last page buttons and
 * pull-to-refresh. loadPage records the page, updates the buttons and queues an uncached request.
 * PmListResponseListener and PmListErrorListener then write pmCount, currentPage, maxPage and
 * pmList back into this fragment's package-private fields and switch the visible area. The host
 * activity, found in onAttach, receives page-picker requests and selected conversations, and may
 * supply the avatar loader. The list and paging numbers are saved with instance state, so a
 * restored fragment redraws without a request.
 */
package com.solvelin.forum.pm;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.android.volley.toolbox.StringRequest;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.net.LogHelper;
import com.solvelin.forum.R;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.commonview.OnRefreshListener;
import com.solvelin.forum.commonview.PullToRefreshLayout;
import com.solvelin.forum.data.PmData;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;

import java.util.ArrayList;

public class PmListFragment extends Fragment implements View.OnClickListener, 
	AdapterView.OnItemClickListener, OnRefreshListener {

    /**
     * Null when the activity does not implement ResultCallback, in which case the page picker does
     * nothing.
     */
    private ResultCallback host;
	
    PmListAdapter adapter;
    
    /**
     * Holds the current page only; the response listener refills it in place so the adapter, which
     * reads this list, follows.
     */
    ArrayList<PmData> pmList;
    
    /**
     * Derived from pmCount by the response listener; it bounds next and last navigation.
     */
    int maxPage;
    
    int currentPage;
    
    int pmCount;
    
    /**
     * True only while a pull-to-refresh is pending, so the listeners know to end the refresh
     * animation.
     */
    boolean refreshing;
    
    private OnPmSelectedListener listener;

	private AnalyticsHelper tracker;
	
	TextView infoText;
	
	private ProgressBar progressBar;

	PullToRefreshLayout refreshLayout;
		
	ListView listView;
	
	private ImageButton firstPageBtn;
	
	private ImageButton prevPageBtn;
	
	Button curPageBtn;
		
	private ImageButton nextPageBtn;
	
	private ImageButton lastPageBtn;
	
	private ImageView divider;
	
	private Button postBtn;
	
	/**
	 * Taken from the host in onAttach when available, otherwise created in onCreate.
	 */
	ImageLoaderHelper avatarLoader;
	
	/**
	 * Switches four areas independently; hidden ones become INVISIBLE and keep their space.
	 */
	final void setContentVisibility(boolean infoVisible, boolean progressVisible, 
			boolean refreshVisible, boolean listVisible) {
		infoText.setVisibility(infoVisible ? View.VISIBLE : View.INVISIBLE);
		progressBar.setVisibility(progressVisible ? View.VISIBLE : View.INVISIBLE);
		refreshLayout.setVisibility(refreshVisible ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility(listVisible ? View.VISIBLE : View.INVISIBLE);		
	}
	
	public static PmListFragment newInstance() {
    	PmListFragment newFragment = new PmListFragment();
    	return newFragment;
    }

	/**
	 * Page 1 disables first and previous; maxPage disables next and last. With maxPage 3: page 1
	 * enables next and last, page 2 enables all, page 3 enables first and previous. An empty list
	 * disables all four, and a page below 1 leaves them as they were.
	 */
	final void updatePageButtons(int pageNum) {
		if (pmList.size() > 0) {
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
	 * The label and buttons are set before the response arrives, using the maxPage known so far.
	 */
	private void loadPage(int pageNum) {
		currentPage = pageNum;
		updatePageButtons(currentPage);
		curPageBtn.setText(String.format(getString(R.string.text_page_num), currentPage));
		
		String url = String.format("http://app.example/pm?page=%s", pageNum); 
			
		LogHelper.log(url);
		
		StringRequest request = new StringRequest(url, new PmListResponseListener(this),
				new PmListErrorListener(this));
		// responses are not cached
		request.setShouldCache(false);
		
		// Queued on the shared request queue; one of the two listeners runs when the request ends.
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		// The list stays visible under the refresh layout while page 1 reloads.
		setContentVisibility(false, false, true, true);
		
		loadPage(1);
	}
	
	public void goToPage(int pageNum) {
		// A jump to the page already shown is ignored.
		if (pageNum != currentPage) {
			setContentVisibility(false, true, false, false);
			loadPage(pageNum);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		if (activity instanceof ResultCallback) {
			host = (ResultCallback)activity;
		}
		
		if (activity instanceof OnPmSelectedListener) {
			listener = (OnPmSelectedListener)activity;
		}
		
		if (activity instanceof AvatarLoaderProvider) {
			avatarLoader = ((AvatarLoaderProvider)activity).getAvatarLoader();
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.IncludeFirstPageBtn) {
			setContentVisibility(false, true, false, false);
			loadPage(1);
		} else if (id == R.id.IncludePrevPageBtn) {
			int thisPageNum = currentPage - 1;
			// Previous and next are checked against 1 and maxPage; first and last load without a
			// check.
			if (thisPageNum >= 1) {
				setContentVisibility(false, true, false, false);
				loadPage(thisPageNum);
			}
		} else if (id == R.id.IncludeNextPageBtn) {
			int thisPageNum = currentPage + 1;
			if (thisPageNum <= maxPage) {
				setContentVisibility(false, true, false, false);
				loadPage(thisPageNum);
			} 
		} else if (id == R.id.IncludeLastPageBtn) {
			int thisPageNum = maxPage;
			setContentVisibility(false, true, false, false);
			loadPage(thisPageNum);
		} else if (id == R.id.IncludeCurPageBtn) {
			if (host != null) {
				String title = getString(R.string.text_dlg_title_skippage);
				
				// One entry per page, labelled from 1; for maxPage 3 this gives "1", "2", "3".
				String[] pageNums = new String[maxPage];
				for (int i = 0; i < maxPage; i++) {
					pageNums[i] = String.valueOf(i+1);
				}
	
				host.onResult("dlg_tag_goto_pm_page", title, pageNums);
			}
		} 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tracker = new AnalyticsHelper(getActivity(), R.xml.forum_tracker);
		
		// Guarded so an instance that already has an adapter and list keeps them.
		if (adapter == null) {
			adapter = new PmListAdapter(this, getActivity());
		}
		
		if (pmList == null) {
			pmList = new ArrayList<PmData>();
		}
		
		if (savedInstanceState != null) {
			// Replaces the list with the saved copy; the adapter reads through the fragment, so it
			// follows.
			pmList = savedInstanceState.getParcelableArrayList("pm_list");
			currentPage = savedInstanceState.getInt("current_page");
			maxPage = savedInstanceState.getInt("max_page");
			pmCount = savedInstanceState.getInt("pm_num");
		} else {
			currentPage = 1;
			maxPage = 1;

			// The screen view is tracked only on a fresh creation, not on restore.
			tracker.trackScreen("/pm");
		}
		
		if (avatarLoader == null) {
			avatarLoader = new ImageLoaderHelper(getActivity(), 
					"avatar", R.drawable.ic_btn_login, 0);
		}
		
		int avatarSize = getResources().getDimensionPixelSize(R.dimen.dp60);
		avatarLoader.setPlaceholder(avatarSize);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pmlist_layout, null);
		
		firstPageBtn = (ImageButton)view.findViewById(R.id.IncludeFirstPageBtn);
		prevPageBtn = (ImageButton)view.findViewById(R.id.IncludePrevPageBtn);
		curPageBtn = (Button)view.findViewById(R.id.IncludeCurPageBtn);
		nextPageBtn = (ImageButton)view.findViewById(R.id.IncludeNextPageBtn);
		lastPageBtn = (ImageButton)view.findViewById(R.id.IncludeLastPageBtn);
		divider = (ImageView)view.findViewById(R.id.IncludeDivider);
		postBtn = (Button)view.findViewById(R.id.IncludePostBtn);
		
		infoText = (TextView)view.findViewById(R.id.PmListInfoTextView);
		progressBar = (ProgressBar)view.findViewById(R.id.PmListProgressbar);
		refreshLayout = (PullToRefreshLayout)view.findViewById(R.id.PmListRefreshLayout);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setPullDownText(R.array.text_array_pulldown);
		listView = (ListView)view.findViewById(R.id.PmListView);
		listView.setOnItemClickListener(this);
		// The adapter is attached to the new list view.
		listView.setAdapter(adapter);
		
		firstPageBtn.setOnClickListener(this);
		prevPageBtn.setOnClickListener(this);
		curPageBtn.setOnClickListener(this);
		nextPageBtn.setOnClickListener(this);
		lastPageBtn.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> root, View view, int position, long id) {
		// Clears the unread flag locally so the row loses its bold at once, then tells the host
		// which conversation to open.
		PmData data = adapter.getPmData(position);
		if (data != null) {
			String uid = data.getUid();
			String author = data.getUsername();
			if (data.getUnreadFlag().equals("1")) {
				data.setUnreadFlag("0");
				adapter.notifyDataSetChanged();
			}
			
			if (listener != null) {
				listener.onPmSelected(uid, author);
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("pm_list", pmList);
		outState.putInt("current_page", currentPage);
		outState.putInt("max_page", maxPage);
		outState.putInt("pm_num", pmCount);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		divider.setVisibility(View.GONE);
		postBtn.setVisibility(View.GONE);
		// The page picker is enabled only when there is more than one page.
		if (maxPage <= 1) {
			curPageBtn.setEnabled(false);
		} else {
			curPageBtn.setEnabled(true);
		}
	
		// Restored data is shown without a request; an empty list triggers a fetch of page 1.
		if (pmList.size() > 0) {
			curPageBtn.setText(String.format(getString(R.string.text_page_num), currentPage));
			updatePageButtons(currentPage);
			setContentVisibility(false, false, true, true);
		} else {
			loadPage(1);
			setContentVisibility(false, true, false, false);		
		}
		
	}
	
	@Override
	public void setArguments(Bundle args) { 
		super.setArguments(args);
	}
	
}
