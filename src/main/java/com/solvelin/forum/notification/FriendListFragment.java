/*
 * Shows one page of the user's friends, friend requests or blacklist, chosen by friendType (1, 2
 * or 3), with page buttons, pull-to-refresh and a popup menu for each row. loadPage builds the
 * list URL for the type and queues a GET on the shared ImageLoaderManager queue. This fragment is
 * handed to the adapter and to each request and listener object, which can reach its
 * package-visible fields such as friendList, currentPage, maxPage and totalCount. Menu actions
 * queue POST requests that act on the row at selectedPosition, and removeCurrentItem recomputes
 * the page count after a row goes away. The list, page counters and selection are saved to the
 * instance-state bundle and restored from it, so a recreated fragment can show its list without
 * reloading.
 */
package com.solvelin.forum.notification;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.forum.R;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.commonview.OnRefreshListener;
import com.solvelin.forum.commonview.PullToRefreshLayout;
import com.solvelin.forum.data.FriendData;
import com.solvelin.forum.pm.OnPmSelectedListener;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;

import java.util.ArrayList;

/**
 * User Friend List
 */
public class FriendListFragment extends TitledFragment implements PopupMenu.OnMenuItemClickListener, View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener
{
	/**
	 * Request tags; onDestroy cancels every queued request carrying any of these five.
	 */
	private static final String		TAG_UNFRIEND_REQ		= "unfriend";
	private static final String		TAG_BLACKLIST_REQ		= "blacklist_friend";
	private static final String		TAG_APPROVE_REQ			= "approve_friend";
	private static final String		TAG_UNBLACKLIST_REQ		= "unblacklist_friend";
	private static final String		TAG_LOAD_FRIEND			= "load_friend";

	/**
	 * Values for the order query parameter: friends and blacklist load by name, requests by
	 * recent.
	 */
	private static final String		TYPE_ORDER_BY_NAME		= "name";
	private static final String		TYPE_ORDER_BY_RECENT	= "recent";		// order by time

	/**
	 * Values for the type query parameter; the blacklist value is written inline in loadPage.
	 */
	private static final String		TYPE_FRIEND				= "";
	private static final String		TYPE_REQUEST			= "request";

	/**
	 * Bundle keys; KEY_FRIEND_TYPE is also the argument key written by newInstance and read by
	 * setArguments.
	 */
	static final String				KEY_FRIEND_TYPE			= "type";
	private static final String		KEY_FRIEND_LIST			= "friend_list";
	private static final String		KEY_CURRENT_PAGE		= "current_page";
	private static final String		KEY_MAX_PAGE			= "max_page";
	private static final String		KEY_TOTAL_COUNT			= "total";
	private static final String		KEY_SELECTED_POS		= "current_select_pos";

	/**
	 * Optional host callback, set in onAttach only when the activity implements ResultCallback; it
	 * is null-checked before use.
	 */
	private ResultCallback			activityCallback;
	private Toolbar					toolbar;

	/**
	 * Set in onAttach only when the host implements OnPmSelectedListener; onItemClick null-checks
	 * it.
	 */
	private OnPmSelectedListener	pmListener;

	private ImageButton				firstPageButton;
	private ImageButton				prevPageButton;
	Button							curPageButton;
	private ImageButton				nextPageButton;
	private ImageButton				lastPageButton;
	private Button					postButton;
	private ImageView				divider;

	PullToRefreshLayout				refreshLayout;
	TextView						infoText;
	private ProgressBar				progressBar;
	ListView						listView;
	FriendListAdapter				adapter;

	/**
	 * Set in onAttach only when the host implements PageSelectListener, otherwise null.
	 */
	PageSelectListener				pageSelectListener;
	ImageLoaderHelper				avatarLoader;
	/**
	 * 1 = friends, 2 = friend requests, 3 = blacklist; set from the arguments by setArguments and
	 * restored in onCreate.
	 */
	int								friendType;
	ArrayList<FriendData>			friendList;
	/**
	 * 1-based page; maxPage is the page count and totalCount the number of entries across all
	 * pages, 30 per page as removeCurrentItem assumes.
	 */
	int								currentPage;
	/**
	 * Index into friendList of the row that the popup menu actions apply to.
	 */
	int								selectedPosition;
	int								maxPage;
	int								totalCount;
	/**
	 * Set by onRefresh when a pull-to-refresh load starts.
	 */
	boolean							loading;

	/**
	 * Queues a POST (Volley method 1) to the blacklist endpoint; only this fragment is handed to
	 * the request object, no fuid. Caching is off, so each action reaches the server.
	 */
	public void blacklistFriend()
	{
		LogHelper.log("blacklist friend, list size = " + this.friendList.size());
		final FriendInfoRequest request = new FriendInfoRequest(
				this,
				1,
				"http://api.forum.example/friend/blacklist",
				new BlacklistResponseListener(this),
				new ToastErrorListener(this));
		request.setShouldCache(false);
		request.setTag(TAG_BLACKLIST_REQ);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Approves the request at selectedPosition by POSTing that user's id; selectedPosition must be
	 * a valid index into friendList or get throws.
	 */
	private void approveFriend()
	{
		final String fuid = this.friendList.get(this.selectedPosition).getUserId();
		final ApproveRequest2 request = new ApproveRequest2(
				this,
				1,
				"http://api.forum.example/friend/approve",
				new AddFriendResponseListener(this),
				new AddFriendErrorListener(this),
				fuid);
		request.setShouldCache(false);
		request.setTag(TAG_APPROVE_REQ);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Removes the user at selectedPosition from the blacklist with a POST carrying that user's id.
	 */
	private void unblacklistFriend()
	{
		final String fuid = this.friendList.get(this.selectedPosition).getUserId();
		final BlacklistRequest request = new BlacklistRequest(
				this,
				1,
				"http://api.forum.example/friend/unblacklist",
				new UnblacklistResponseListener(this),
				new UnblacklistErrorListener(this),
				fuid);
		request.setShouldCache(false);
		request.setTag(TAG_UNBLACKLIST_REQ);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Enables the first, prev, next and last buttons for the given page. Page 1 disables first and
	 * prev, and enables next and last only when maxPage is not 1. A later page enables first and
	 * prev, and disables next and last when it is the last page. An empty friendList disables all
	 * four; a page below 1 with a non-empty list leaves them as they are. Example: page 3 of
	 * maxPage 3 turns first and prev on and next and last off.
	 */
	final void updatePageButtons(final int page)
	{
		if (this.friendList.size() > 0)
		{
			if (page == 1)
			{
				this.firstPageButton.setEnabled(false);
				this.prevPageButton.setEnabled(false);
				if (this.maxPage == 1)
				{
					this.nextPageButton.setEnabled(false);
					this.lastPageButton.setEnabled(false);
				}
				else
				{
					this.nextPageButton.setEnabled(true);
					this.lastPageButton.setEnabled(true);
				}
			}
			else if (page > 1)
			{
				if (page == this.maxPage)
				{
					this.firstPageButton.setEnabled(true);
					this.prevPageButton.setEnabled(true);
					this.nextPageButton.setEnabled(false);
					this.lastPageButton.setEnabled(false);
				}
				else
				{
					this.firstPageButton.setEnabled(true);
					this.prevPageButton.setEnabled(true);
					this.nextPageButton.setEnabled(true);
					this.lastPageButton.setEnabled(true);
				}
			}
		}
		else
		{
			this.firstPageButton.setEnabled(false);
			this.prevPageButton.setEnabled(false);
			this.nextPageButton.setEnabled(false);
			this.lastPageButton.setEnabled(false);
		}
	}

	/**
	 * Runs after a row is removed: decrements totalCount, then either empties the view or reloads
	 * the current page with a recomputed page count.
	 */
	final void removeCurrentItem()
	{
		this.totalCount--;
		if (this.totalCount == 0)
		{
			// empty all
			this.curPageButton.setEnabled(false);
			updatePageButtons(0);
			// With friendList empty, onViewCreated fetches page 1 again the next time the view is
			// created.
			this.friendList.clear();
			this.infoText.setText(R.string.text_no_records);
			setViewVisibility(true, false, false, false);
		}
		else
		{
			// 30 friends per page
			this.maxPage = (int) Math.ceil(this.totalCount / 30.0);
			// Keeps currentPage in range when the last page vanishes. Example: totalCount 31
			// becomes 30, so maxPage = ceil(30 / 30.0) = 1, and a viewer on page 2 is moved to
			// page 1 before that page is reloaded.
			if (this.currentPage >= this.maxPage)
			{
				this.currentPage = this.maxPage;
			}
			setViewVisibility(false, true, false, false);
			loadPage(this.currentPage);
		}
	}

	/**
	 * Sets currentPage and the page label before the request is sent, so the buttons reflect the
	 * requested page against the maxPage known so far; the listeners handle the reply
	 * asynchronously. Example: friendType 2 and page 3 give order=recent&page=3&type=request.
	 */
	private void loadPage(final int page)
	{
		this.currentPage = page;
		updatePageButtons(this.currentPage);
		this.curPageButton.setText(String.format(getString(R.string.text_page_num), this.currentPage));
		String url = "";

		if (this.friendType == 1)
		{
			url = String.format(
					"http://api.forum.example/user/friend?order=%s&page=%s&type=%s",
					TYPE_ORDER_BY_NAME,
					page,
					TYPE_FRIEND);
		}
		else if (this.friendType == 2)
		{
			url = String.format(
					"http://api.forum.example/user/friend?order=%s&page=%s&type=%s",
					TYPE_ORDER_BY_RECENT,
					page,
					TYPE_REQUEST);
		}
		else if (this.friendType == 3)
		{
			url = String.format(
					"http://api.forum.example/user/friend?order=%s&page=%s&type=%s",
					TYPE_ORDER_BY_NAME,
					page,
					"blacklist");
		}
		// The three-argument StringRequest constructor issues a GET.
		final com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(
				url,
				new FriendListResponseListener(this),
				new FriendListErrorListener(this));
		// Caching is off, so each page load returns the server's current list.
		request.setShouldCache(false);
		request.setTag(TAG_LOAD_FRIEND);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * POSTs to the unfriend endpoint; as in blacklistFriend, only this fragment is passed to the
	 * request object.
	 */
	public void unfriend()
	{
		final AddFriendRequest request = new AddFriendRequest(
				this,
				1,
				"http://api.forum.example/friend/unfriend",
				new UnfriendResponseListener(this),
				new UnfriendErrorListener(this));
		request.setShouldCache(false);
		request.setTag(TAG_UNFRIEND_REQ);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Shows the blacklist confirmation with the friend's name, unless a dialog with the same tag
	 * is already attached, so repeated menu taps do not stack dialogs.
	 */
	private void showBlacklistDialog(final String text)
	{
		final CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager().findFragmentByTag("dlg_tag_add_blacklist");
		if (dialog == null)
		{
			CommonDialogFragment.newInstance(
					"dlg_tag_add_blacklist",
					2,
					null,
					String.format(getString(R.string.text_dlg_msg_blacklist), text),
					true)
					.show(getFragmentManager(), "dlg_tag_add_blacklist");
		}
	}

	/**
	 * Same pattern as showBlacklistDialog, used to confirm removing a friend.
	 */
	private void showUnfriendDialog(final String text)
	{
		final CommonDialogFragment dialog = (CommonDialogFragment) getFragmentManager().findFragmentByTag("dlg_tag_unfriend");
		if (dialog == null)
		{
			CommonDialogFragment.newInstance(
					"dlg_tag_unfriend",
					2,
					null,
					String.format(getString(R.string.text_dlg_msg_delete_friend), text),
					true)
					.show(getFragmentManager(), "dlg_tag_unfriend");
		}
	}

	/**
	 * Stores the type in the arguments; setArguments copies it into friendType at once.
	 */
	public static FriendListFragment newInstance(final int type)
	{
		final FriendListFragment fragment = new FriendListFragment();
		final Bundle args = new Bundle();
		args.putInt(KEY_FRIEND_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Picks the menu resource for the current friendType; taps on its items go to onMenuItemClick
	 * on this fragment.
	 */
	void showPopupMenu(final View anchor)
	{
		// Create a PopupMenu, giving it the clicked view for an anchor
		final PopupMenu popup = new PopupMenu(getActivity(), anchor);

		int resId = 0;
		if (this.friendType == 1) // friend
		{
			resId = R.menu.myfriend_popup;
		}
		else if (this.friendType == 2) // friend request
		{
			resId = R.menu.friend_request_popup;
		}
		else if (this.friendType == 3) // blacklist
		{
			resId = R.menu.blacklist_popup;
		}
		popup.inflate(resId);
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	/**
	 * Switches the four content views between VISIBLE and INVISIBLE, which keeps their layout
	 * space. Callers pass (false, true, false, false) for a blocking load and (false, false, true,
	 * true) to show the list.
	 */
	final void setViewVisibility(final boolean info, final boolean loading, final boolean refresh, final boolean list)
	{
		if (info)
		{
			this.infoText.setVisibility(View.VISIBLE);
		}
		else
		{
			this.infoText.setVisibility(View.INVISIBLE);
		}
		if (loading)
		{
			this.progressBar.setVisibility(View.VISIBLE);
		}
		else
		{
			this.progressBar.setVisibility(View.INVISIBLE);
		}
		if (refresh)
		{
			this.refreshLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.refreshLayout.setVisibility(View.INVISIBLE);
		}
		if (list)
		{
			this.listView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.listView.setVisibility(View.INVISIBLE);
		}
	}

	public int getFriendType()
	{
		return this.friendType;
	}

	/**
	 * Loads only a page that differs from currentPage, so choosing the page already shown sends no
	 * request.
	 */
	public void goToPage(final int page)
	{
		if (page != this.currentPage)
		{
			setViewVisibility(false, true, false, false);
			loadPage(page);
		}
	}

	/**
	 * Always loads page 1, even when that page is already shown.
	 */
	public void reload()
	{
		setViewVisibility(false, true, false, false);
		loadPage(1);
	}

	/**
	 * Each cast is guarded, so a host that implements none of the interfaces still works without
	 * the matching features.
	 */
	@Override
	public void onAttach(final Activity activity)
	{
		super.onAttach(activity);

		if (activity instanceof ResultCallback)
		{
			this.activityCallback = (ResultCallback) activity;
		}
		if (activity instanceof PageSelectListener)
		{
			this.pageSelectListener = (PageSelectListener) activity;
		}
		if (activity instanceof OnPmSelectedListener)
		{
			this.pmListener = (OnPmSelectedListener) activity;
		}
	}

	/**
	 * Routes the page-bar buttons. Prev and next are checked against 1 and maxPage, while first
	 * and last always reload.
	 */
	@Override
	public void onClick(final View v)
	{
		final int id = v.getId();
		if (id == R.id.IncludeFirstPageBtn)
		{
			// first page
			setViewVisibility(false, true, false, false);
			loadPage(1);
		}
		else if (id == R.id.IncludePrevPageBtn)
		{
			// prev page
			final int page = this.currentPage - 1;
			if (page >= 1)
			{
				setViewVisibility(false, true, false, false);
				loadPage(page);
			}
		}
		else if (id == R.id.IncludeNextPageBtn)
		{
			// next page
			final int page = this.currentPage + 1;
			if (page <= this.maxPage)
			{
				setViewVisibility(false, true, false, false);
				loadPage(page);
			}
		}
		else if (id == R.id.IncludeLastPageBtn)
		{
			// last page
			final int page = this.maxPage;
			setViewVisibility(false, true, false, false);
			loadPage(page);
		}
		else if (id == R.id.IncludeCurPageBtn)
		{
			// show dialog
			if (this.activityCallback != null)
			{
				// Builds the page picker's choices "1" to maxPage; maxPage 3 gives {"1", "2",
				// "3"}, and maxPage 0 gives an empty array.
				final String msg = getString(R.string.text_dlg_title_skippage);
				final String[] array = new String[this.maxPage];
				for (int i = 0; i < this.maxPage; i++)
				{
					array[i] = String.valueOf(i + 1);
				}
				this.activityCallback.onResult("dlg_tag_goto_friend", msg, array);
			}
		}
	}

	/**
	 * Restores the saved list, page counters and selection, or starts with an empty list on page
	 * 1. The adapter and avatar loader are created only while they are still null.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			this.friendType = savedInstanceState.getInt(KEY_FRIEND_TYPE);
			this.friendList = savedInstanceState.getParcelableArrayList(KEY_FRIEND_LIST);
			this.currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE);
			this.maxPage = savedInstanceState.getInt(KEY_MAX_PAGE);
			this.totalCount = savedInstanceState.getInt(KEY_TOTAL_COUNT);
			this.selectedPosition = savedInstanceState.getInt(KEY_SELECTED_POS);
		}
		else
		{
			this.friendList = new ArrayList<FriendData>();
			this.selectedPosition = 0;
			this.currentPage = 1;
		}
		if (this.adapter == null)
		{
			this.adapter = new FriendListAdapter(this, getActivity());
		}
		if (this.avatarLoader == null)
		{
			this.avatarLoader = new ImageLoaderHelper(getActivity(), "avatar", R.drawable.ic_empty_avatar, 0);
		}
		// Avatars use a 48dp placeholder and no cross-fade.
		final int imageSize = getResources().getDimensionPixelSize(R.dimen.dp48);
		this.avatarLoader.setPlaceholder(imageSize);
		this.avatarLoader.setCrossFade(false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Inflated without a parent, so the root's layout params are not resolved against
		// container.
		final View view = inflater.inflate(R.layout.fragment_friend_layout, null);

		this.toolbar = (Toolbar) view.findViewById(R.id.FriendToolbar);
		this.firstPageButton = (ImageButton) view.findViewById(R.id.IncludeFirstPageBtn);
		this.prevPageButton = (ImageButton) view.findViewById(R.id.IncludePrevPageBtn);
		this.curPageButton = (Button) view.findViewById(R.id.IncludeCurPageBtn);
		this.nextPageButton = (ImageButton) view.findViewById(R.id.IncludeNextPageBtn);
		this.postButton = (Button) view.findViewById(R.id.IncludePostBtn);
		this.lastPageButton = (ImageButton) view.findViewById(R.id.IncludeLastPageBtn);
		this.divider = (ImageView) view.findViewById(R.id.IncludeDivider);
		this.refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.FriendRefreshLayout);
		this.refreshLayout.setPullDownText(R.array.text_array_pulldown);
		this.refreshLayout.setOnRefreshListener(this);
		this.infoText = (TextView) view.findViewById(R.id.FriendInfoTextView);
		this.progressBar = (ProgressBar) view.findViewById(R.id.FriendProgressbar);
		this.listView = (ListView) view.findViewById(R.id.FriendListView);

		this.listView.setDrawSelectorOnTop(true);

		this.firstPageButton.setOnClickListener(this);
		this.prevPageButton.setOnClickListener(this);
		this.nextPageButton.setOnClickListener(this);
		this.lastPageButton.setOnClickListener(this);
		this.curPageButton.setOnClickListener(this);

		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		return view;
	}

	/**
	 * Cancels all five request tags, so their responses are not delivered to this fragment after
	 * it is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		ImageLoaderManager.getInstance(getActivity()).cancelAll(TAG_LOAD_FRIEND);
		ImageLoaderManager.getInstance(getActivity()).cancelAll(TAG_APPROVE_REQ);
		ImageLoaderManager.getInstance(getActivity()).cancelAll(TAG_BLACKLIST_REQ);
		ImageLoaderManager.getInstance(getActivity()).cancelAll(TAG_UNFRIEND_REQ);
		ImageLoaderManager.getInstance(getActivity()).cancelAll(TAG_UNBLACKLIST_REQ);
	}

	/**
	 * Inside PmActivity a tap picks the friend as a private-message recipient. Elsewhere it
	 * reports a tag and a bundle with user_id and user_name through listener; for friendType 3 a
	 * tap does nothing.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		final FriendData friend = this.adapter.getFriend(position);
		if (getActivity() instanceof PmActivity)
		{
			// PM activity: pass the selected friend on
			if (this.pmListener != null)
			{
				this.pmListener.onPmSelected(friend.getUserId(), friend.getUserName());
			}
		}
		else
		{
			// follow normal click
			final Bundle data = new Bundle();
			data.putString("user_id", friend.getUserId());
			data.putString("user_name", friend.getUserName());
			if (this.listener != null)
			{
				if (this.friendType == 1)
				{
					// friend: view profile
					this.listener.onTaskResult("fm_tag_friend_profile", data);
				}
				else if (this.friendType == 2)
				{
					// friend request
					this.listener.onTaskResult("fm_tag_friend_request", data);
				}
			}
		}
	}

	/**
	 * Delete and blacklist first ask for confirmation in a dialog, while approve and unblacklist
	 * send their request at once; all of them read the row at selectedPosition. Returning true
	 * marks every item click as handled.
	 */
	@Override
	public boolean onMenuItemClick(final MenuItem item)
	{
		final int id = item.getItemId();
		if (id == R.id.action_delete_friend)
		{
			// delete friend
			showUnfriendDialog(this.friendList.get(this.selectedPosition).getUserName());
		}
		else if (id == R.id.action_blacklist_friend)
		{
			// blacklist friend
			showBlacklistDialog(this.friendList.get(this.selectedPosition).getUserName());
		}
		else if (id == R.id.action_agree_friend)
		{
			// approve friend
			approveFriend();
		}
		else if (id == R.id.action_unblacklist)
		{
			// unblacklist friend
			unblacklistFriend();
		}
		return true;
	}

	/**
	 * Pull-to-refresh keeps the list and refresh layout visible, not the progress bar, while page
	 * 1 reloads.
	 */
	@Override
	public void onRefresh()
	{
		this.loading = true;
		setViewVisibility(false, false, true, true);
		loadPage(1);
	}

	/**
	 * Saves the same keys that onCreate restores; friendList must hold Parcelable items for
	 * putParcelableArrayList.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_FRIEND_TYPE, this.friendType);
		outState.putParcelableArrayList(KEY_FRIEND_LIST, this.friendList);
		outState.putInt(KEY_CURRENT_PAGE, this.currentPage);
		outState.putInt(KEY_MAX_PAGE, this.maxPage);
		outState.putInt(KEY_TOTAL_COUNT, this.totalCount);
		outState.putInt(KEY_SELECTED_POS, this.selectedPosition);
	}

	/**
	 * Shows the fragment's own toolbar only when the host is an AppCompatActivity without a
	 * support action bar; that toolbar gets a back arrow and a title for the friendType.
	 */
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if ((getActivity() instanceof AppCompatActivity) && (((AppCompatActivity) getActivity()).getSupportActionBar() == null))
		{
			this.toolbar.setVisibility(View.VISIBLE);
		}
		else
		{
			this.toolbar.setVisibility(View.GONE);
		}
		if (this.toolbar.getVisibility() == View.VISIBLE)
		{
			this.toolbar.setNavigationIcon(R.drawable.ic_action_back);
			this.toolbar.setNavigationOnClickListener(new FriendBackClickListener(this));
			if (this.friendType == 1)
			{
				this.toolbar.setTitle(R.string.text_tab_myfriend);
			}
			else if (this.friendType == 2)
			{
				this.toolbar.setTitle(R.string.text_tab_friendreq);
			}
			else if (this.friendType == 3)
			{
				this.toolbar.setTitle(R.string.text_tab_myblacklist);
			}
		}

		// The post button and divider of the shared page bar are hidden on this screen.
		this.postButton.setVisibility(View.GONE);
		this.divider.setVisibility(View.GONE);
		this.curPageButton.setText(String.format(getString(R.string.text_page_num), this.currentPage));
		// The page picker is enabled only when there is more than one page.
		if (this.maxPage <= 1)
		{
			this.curPageButton.setEnabled(false);
		}
		else
		{
			this.curPageButton.setEnabled(true);
		}
		updatePageButtons(this.currentPage);
		// An empty list means nothing was restored, so page 1 is fetched; a restored list is shown
		// without a request.
		if (this.friendList.size() == 0)
		{
			setViewVisibility(false, true, false, false);
			loadPage(1);
		}
		else
		{
			// list already loaded
			setViewVisibility(false, false, true, true);
		}
	}

	/**
	 * Reads the type as soon as arguments are set, so friendType is known before onCreate; args
	 * must not be null.
	 */
	@Override
	public void setArguments(final Bundle args)
	{
		super.setArguments(args);
		this.friendType = args.getInt(KEY_FRIEND_TYPE);
	}

}
