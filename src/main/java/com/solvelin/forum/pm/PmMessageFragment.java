/*
 * Runs one private-message conversation screen: a bottom-stacked list of messages, a text box with
 * a smiley grid, and menu actions to refresh, add the partner as a friend or blacklist them.
 * loadMessages sets the loading flag, and the list listeners prepend each page and clear the flag.
 * onScroll asks for the next older page when the list reaches the top. Sending appends a local
 * entry at once, and the send listener completes it later. Fields are package-visible because the
 * listener classes read and write them directly.
 */
package com.solvelin.forum.pm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.data.PmMsgData;
import com.solvelin.forum.ui.SmileyFragment;
import com.solvelin.forum.ui.SmileyListener;
import com.solvelin.forum.util.BBCodeUtil;
import com.solvelin.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.Calendar;

public class PmMessageFragment extends Fragment
		implements OnClickListener, OnTouchListener, OnScrollListener, OnItemClickListener, SmileyListener {

	private ProgressBar progressBar;
	private ListView listView;
	private LinearLayout editLayout;
	private FrameLayout smileyFrame;
	private ImageButton sendButton, smileyButton;
	private EditText editText;

	/**
	 * Shared with the adapter and listeners; holds the oldest message first, since each loaded
	 * page is prepended.
	 */
	ArrayList<PmMsgData> messages;	
	private String accountName;
	private String message;
	/**
	 * plid is empty until it is set from arguments, restored state or a successful send, and it
	 * goes into every page request.
	 */
	String accountId, toUid, plid, pid;

	/**
	 * scrolledToBottom records whether the list sat at the bottom when the input or smiley button
	 * was touched. loading blocks scroll loads while a page request is open. keyboardHidden marks
	 * a hide started by the smiley button, so the result receiver opens the grid.
	 */
	boolean scrolledToBottom, loading, firstSend, keyboardHidden;
	boolean scrollLoadEnabled;
	/**
	 * fullHeight is the first root height seen by the layout listener, taken as the height without
	 * the keyboard; a smaller currentHeight is read as the keyboard being open.
	 */
	int fullHeight, currentHeight;
	/**
	 * page is the last page loaded and maxPage the count from the server; scroll loads stop once
	 * page reaches maxPage.
	 */
	int page, maxPage;
	View headerView;
	
	MessageListAdapter adapter;
	
	private ListViewAutoScrollHelper autoScrollHelper;
	private int scrollOffset;
	RelativeLayout rootLayout;
	
	BBCodeUtil session;
	
	public static PmMessageFragment newInstance(String toUid) {
		PmMessageFragment fragment = new PmMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("to_uid", toUid);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public static PmMessageFragment newInstance(String pid, String toUid) {
		PmMessageFragment fragment = new PmMessageFragment();
		Bundle bundle = new Bundle();
		bundle.putString("pid", pid);
		bundle.putString("to_uid", toUid);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Scrolls the list down by the summed height, plus divider, of the first count+1 attached
	 * rows. After older rows are prepended, this keeps the rows being read in view; rows not yet
	 * laid out add nothing.
	 */
	void scrollPastItems(int count) {
		if (listView != null) {
			scrollOffset = 0;
			for (int i = 0; i <= count; i++) {
				View view = listView.getChildAt(i);
				if (view != null) {
					scrollOffset += view.getHeight() + listView
							.getDividerHeight();
				}
			}
			autoScrollHelper.scrollTargetBy(0, scrollOffset);
		}
	}

	/**
	 * Requests focus first and asks for the keyboard only if focus was taken. The result goes to
	 * resultReceiver, which ignores it unless keyboardHidden is set.
	 */
	private void showKeyboard(View view) {
		if (view.requestFocus()) {
			InputMethodManager imm = (InputMethodManager)getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED, 
					resultReceiver);
		}
	}
	
	/**
	 * show controls the progress bar and result controls the list; both use INVISIBLE rather than
	 * GONE, so the layout keeps its size.
	 */
	void setLoadingState(boolean show, boolean result) {
		progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		listView.setVisibility(result ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Fetches one page of the current conversation without the cache. loading stays true until a
	 * listener clears it, which keeps onScroll from issuing a second request.
	 */
	private void loadMessages(int page) {
		loading = true;
		String url = String.format("http://api.example/pm/messages?plid=%s&to_uid=%s&page=%s", plid, toUid, page);
		LogHelper.log(url);
		JsonObjectRequest req = new JsonObjectRequest(url, null, 
				new MessageListResponseListener(this),
				new MessageListErrorListener(this));
		req.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(req);
	}
	
	/**
	 * Acts only if some view in the activity holds focus; the hide result reaches resultReceiver,
	 * where a smiley-triggered hide opens the grid.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0, resultReceiver);
		}
	}
	
	/**
	 * Called with the result of every hide or show request from this fragment. keyboardHidden is
	 * cleared on any result. The grid opens only for RESULT_HIDDEN or RESULT_UNCHANGED_HIDDEN
	 * after a smiley-triggered hide, so the grid and keyboard never show together.
	 */
	ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			if (keyboardHidden) {
				keyboardHidden = false;
				if (resultCode == InputMethodManager.RESULT_HIDDEN
						|| resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
					showSmileyGrid();
					smileyButton.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * Posts the text with method 1, Volley's POST, and no caching; onClick has already added the
	 * local entry.
	 */
	private void sendMessage(String text) {
		StringRequest req = new SendMessageRequest(this, 1,
				"http://api.example/pm/send",
				new SendMessageResponseListener(this),
				new SendMessageErrorListener(this),
				text);
		req.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(req);
	}
	
	/**
	 * Reuses the grid fragment by tag if one exists, and sets the listener each time so a reused
	 * grid also reports to this fragment.
	 */
	final void showSmileyGrid() {
		SmileyFragment smileyFm = (SmileyFragment)getChildFragmentManager()
				.findFragmentByTag("fm_tag_smiley_grid");
		if (smileyFm == null) {
			smileyFm = SmileyFragment.newInstance();
			FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
			fragTransaction.add(R.id.MsgSmileyFrameLayout, smileyFm, "fm_tag_smiley_grid");
			fragTransaction.commit();
		}
		smileyFm.setSmileyListener(this);
		smileyFrame.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The tag lookup keeps a second dialog from opening while one is showing.
	 */
	private void showAddFriendDialog(String username) {
		FragmentManager fragManager = getFragmentManager();
		CommonDialogFragment dialog = (CommonDialogFragment)fragManager.
				findFragmentByTag("dlg_tag_add_friend");
		if (dialog == null) {
			String title = String.format(getString(R.string.text_dlg_title_add_friend), username);
			String hint = getString(R.string.text_dlg_hint_words);
			dialog = CommonDialogFragment.newInstance("dlg_tag_add_friend", title, hint, null, true, 1, 255, 0);
			dialog.show(fragManager, "dlg_tag_add_friend");
		}
	}
	
	/**
	 * Removes the grid fragment entirely rather than hiding it, so showSmileyGrid builds a new one
	 * the next time.
	 */
	private void hideSmileyGrid() {
		SmileyFragment smileyFm = (SmileyFragment)getChildFragmentManager()
				.findFragmentByTag("fm_tag_smiley_grid");
		if (smileyFm != null) {
			FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
			fragTransaction.remove(smileyFm);
			fragTransaction.commit();
		}
		smileyFrame.setVisibility(View.GONE);
	}
	
	private void showBlacklistDialog(String username) {
		FragmentManager fragManager = getFragmentManager();
		CommonDialogFragment dialog = (CommonDialogFragment)fragManager.
				findFragmentByTag("dlg_tag_add_blacklist");
		if (dialog == null) {
			String hint = String.format(getString(R.string.text_dlg_msg_blacklist), username);
			dialog = CommonDialogFragment.newInstance("dlg_tag_add_blacklist", 
					2, null, hint, true);
			dialog.show(fragManager, "dlg_tag_add_blacklist");
		}
	}
	
	/**
	 * True when the list cannot scroll further down, including when it has too few rows to scroll
	 * at all.
	 */
	final boolean isAtBottom() {
		return !ViewCompat.canScrollVertically(listView, 1);
	}
	
	/**
	 * Returns how far the attached rows, each with a divider, exceed the list's height. Example:
	 * five rows of 100 px with 2 px dividers sum to 510, and a 400 px list gives 110. The result
	 * is negative when the rows underfill the list.
	 */
	private int getScrollOverflow() {
		int distance = listView.getHeight();
		int childCount = listView.getChildCount();
		int contentSize = 0;
		for (int i = 0; i < childCount; i++)
			contentSize += listView.getChildAt(i).getHeight() + listView.getDividerHeight();
		return contentSize - distance;
	}
	
	/**
	 * Selects the last adapter row and places its top at the overflow distance from the list's
	 * top, then redraws.
	 */
	final void scrollToBottom() {
		int overflow = getScrollOverflow();
		int count = adapter.getCount();
		LogHelper.log("scroll to bottom, count = " + count);
		listView.setSelectionFromTop(count - 1, overflow);
		listView.invalidate();
	}
	
	/**
	 * Returns true only when an open grid was closed, and swaps the button back to its
	 * keyboard-alt icon.
	 */
	public boolean closeSmileyIfShown() {
		if (smileyFrame.isShown()) {
			smileyButton.setImageResource(R.drawable.ic_keyboard_alt_grey);
			hideSmileyGrid();
			return true;
		}
		return false;
	}
	
	public void dismissKeyboard() {
		hideKeyboard();
	}

	/**
	 * Replaces the current selection with the smiley text and puts the cursor right after it.
	 * Example: "hello" with selection 2 to 4 and the text ":)" gives "he:)o", with the cursor at
	 * 4.
	 */
	@Override
	public void onSmileySelected(String text) {
		message = editText.getText().toString();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		int length = message.length();
		String head = message.substring(0, start);
		String tail = message.substring(end, length);
		StringBuilder builder = new StringBuilder(head);
		builder.append(text);
		text = builder.toString();
		int newPosition = text.length();
		message = text + tail;
		editText.setText(message);
		editText.setSelection(newPosition);
	}
	
	/**
	 * Switches the fragment to another partner: resets paging, clears plid and the list, hides the
	 * list behind the progress bar and loads page 1. Scroll loading stays off until the layout
	 * listener sees the new list at the bottom.
	 */
	public void openConversation(String pid, String toUid) {
		scrollLoadEnabled = false;
		maxPage = 1;
		firstSend = true;
		page = 1;
		plid = "";
		this.pid = pid;
		this.toUid = toUid;
		messages.clear();
		adapter.notifyDataSetChanged();
		setLoadingState(true, false);
		loadMessages(page);
	}
	
	/**
	 * Posts to the blacklist endpoint; the request takes the partner id from toUid when it builds
	 * its params.
	 */
	public void blacklistFriend() {
		LogHelper.log("blacklist friend, list size = " + messages.size());
		StringRequest request = new BlacklistRequest(this, 1, "http://api.example/friend/blacklist",
				new BlacklistResponseListener(this),
				new BlacklistErrorListener(this));
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}
	
	/**
	 * Follows the same flow as blacklistFriend, with the note from the add-friend dialog added to
	 * the body when non-empty.
	 */
	public void addFriend(String note) {
		StringRequest request = new AddFriendRequest(this, 1, "http://api.example/friend/add",
				new AddFriendResponseListener(this),
				new ConnectErrorListener(this),
				note);
		request.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Toggles between the keyboard and the smiley grid, swapping the button icon to match.
		if (id == R.id.MsgSmileyBtn) {
			if (smileyFrame.isShown()) {
				smileyButton.setImageResource(R.drawable.ic_keyboard_alt_grey);
				hideSmileyGrid();
				showKeyboard(editText);
			} else {
				smileyButton.setImageResource(R.drawable.ic_keyboard_grey);
				currentHeight = rootLayout.getHeight();
				// A shrunken layout means the soft keyboard is open; hide it first
				if (currentHeight < fullHeight) {
					hideKeyboard();
					// The grid is not shown here; resultReceiver opens it once the hide is
					// confirmed, so the grid and keyboard do not overlap.
					keyboardHidden = true;
				} else {
					showSmileyGrid();
				}
			}
			// Recorded for the layout listener, which keeps the list at the bottom while the
			// layout resizes.
			scrolledToBottom = isAtBottom();
		} else if (id == R.id.MsgSendBtn) {
			message = editText.getText().toString().trim();
			// A local entry with an empty sender and the current date is appended before the
			// request, so the text shows at once. The send listener later calls setSender and
			// setSentTime on it with the server's values.
			if (!TextUtils.isEmpty(message)) {
				setLoadingState(false, true);
				String text = message;
				PmMsgData data = new PmMsgData();
				data.setSender("");
				data.setSubject(accountId);
				data.setUserName(accountName);
				Calendar cal = Calendar.getInstance();
				String strDate = LibUtils.fullDateFormat.format(cal.getTime());
				data.setDate(strDate);
				data.setSentTime(text);
				messages.add(data);
				adapter.notifyDataSetChanged();
				sendMessage(text);
			}
			// Runs even for blank input, so tapping send closes the keyboard and empties the box.
			hideKeyboard();
			editText.setText(null);
			message = "";
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guards keep the list and adapter when the instance is reused; saved state, if
		// present, then replaces the list with the restored one.
		if (messages == null) messages = new ArrayList<PmMsgData>();
		if (adapter == null) adapter = new MessageListAdapter(this, getActivity());
		if (savedInstanceState != null) {
			messages = savedInstanceState.getParcelableArrayList("msg_list");
			toUid = savedInstanceState.getString("to_uid");
			page = savedInstanceState.getInt("page");
			message = savedInstanceState.getString("message");
			plid = savedInstanceState.getString("plid");
			pid = savedInstanceState.getString("pid");
			firstSend = savedInstanceState.getBoolean("first_send");
			maxPage = savedInstanceState.getInt("max_page");
			scrollLoadEnabled = savedInstanceState.getBoolean("enable_scroll_load");
			LogHelper.log("onSavedInstance");
		} else {
			page = 1;
			firstSend = true;
			scrollLoadEnabled = false;
		}
		// Normalises a missing plid to empty, since it is formatted into the request URL.
		if (TextUtils.isEmpty(plid)) plid = "";
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// accountId defaults to "0"; the send listener matches it against message authors to find
		// the local entry.
		accountId = sp.getString("account_id", "0");
		accountName = sp.getString("account_name", "");
		// The heights are reset so the layout listener measures fullHeight afresh for the new
		// view.
		currentHeight = 0;
		fullHeight = 0;
		session = BBCodeUtil.getInstance(getActivity());
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.pm_msg_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pmmsg_layout, null);
		headerView = inflater.inflate(R.layout.pmmsg_header_layout, null);
		progressBar = (ProgressBar)view.findViewById(R.id.MsgProgressbar);
		listView = (ListView)view.findViewById(R.id.MsgListview);
		smileyButton = (ImageButton)view.findViewById(R.id.MsgSmileyBtn);
		sendButton = (ImageButton)view.findViewById(R.id.MsgSendBtn);
		editText = (EditText)view.findViewById(R.id.MsgEdit);
		editText.setOnTouchListener(this);
		smileyFrame = (FrameLayout)view.findViewById(R.id.MsgSmileyFrameLayout);
		editLayout = (LinearLayout)view.findViewById(R.id.MsgEditLayout);
		rootLayout = (RelativeLayout)view.findViewById(R.id.MsgRelLayout);
		// Stacking from the bottom keeps a short conversation against the input box.
		listView.setStackFromBottom(true);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		smileyButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		autoScrollHelper = new ListViewAutoScrollHelper(listView);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Refresh drops all loaded messages and reloads page 1 behind the progress bar.
		if (id == R.id.action_refresh) {
			messages.clear();
			setLoadingState(true, false);
			loadMessages(1);
		} else if (id == R.id.action_addfriend) {
			String toName = "";
			if (getActivity() instanceof PmActivity) {
				toName = ((PmActivity)getActivity()).getFriendName();
			}
			showAddFriendDialog(toName);
		} else if (id == R.id.action_blacklist_friend) {
			String toName = "";
			if (getActivity() instanceof PmActivity) {
				toName = ((PmActivity)getActivity()).getFriendName();
			}
			showBlacklistDialog(toName);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// message and pid are stored only when non-empty, so a restore reads null for them.
		savedInstanceState.putParcelableArrayList("msg_list", messages);
		savedInstanceState.putString("plid", plid);
		savedInstanceState.putString("to_uid", toUid);
		savedInstanceState.putInt("page", page);
		message = editText.getText().toString();
		if (!TextUtils.isEmpty(message))
			savedInstanceState.putString("message", message);
		if (!TextUtils.isEmpty(pid))
			savedInstanceState.putString("pid", pid);
		savedInstanceState.putInt("max_page", maxPage);
		savedInstanceState.putBoolean("first_send", firstSend);
		savedInstanceState.putBoolean("enable_scroll_load", scrollLoadEnabled);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: 30 rows with 10 visible from row 20 means the last row is showing, which clears
		// loading.
		if (scrollLoadEnabled) {
			if (totalItemCount > 0 && (totalItemCount - visibleItemCount) == firstVisibleItem)
				loading = false;
			// Reaching the top of the list loads the next older page
			if (!loading && firstVisibleItem == 0 && totalItemCount > 0) {
				// Example: at page 1 with maxPage 3, page 2 is loaded; at page 3, nothing more is
				// requested.
				if (page + 1 <= maxPage && messages.size() > 0) {
					headerView.setVisibility(View.VISIBLE);
					int nextPage = page + 1;
					LogHelper.log("scroll load");
					loadMessages(nextPage);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.MsgEdit) {
			if (smileyFrame.isShown()) {
				smileyButton.setImageResource(R.drawable.ic_keyboard_alt_grey);
				hideSmileyGrid();
			}
			scrolledToBottom = isAtBottom();
		}
		// Returning false lets the EditText handle the touch as usual, so it still takes focus and
		// opens the keyboard.
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		smileyButton.setVisibility(View.GONE);
		headerView.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(message)) editText.setText(message);
		// A restored list is shown as is; only an empty list triggers a load of page 1.
		if (messages.size() > 0) {
			setLoadingState(false, true);
		} else {
			setLoadingState(true, false);
			loadMessages(1);
		}
		// Registered here because the listener needs rootLayout, which exists only after
		// onCreateView.
		getView().getViewTreeObserver().addOnGlobalLayoutListener(new PmGlobalLayoutListener(this));
	}

	
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		plid = args.getString("plid");
		toUid = args.getString("to_uid");
		pid = args.getString("pid");
	}

}
