/*
 * Shows one forum thread as pages of 15 posts inside a scroll view, with paging buttons, reply,
 * private message, add-friend, favorite and share actions. loadPage sends a JSON request tagged
 * with the thread id, and the response and error listeners it passes in receive the result.
 * renderPosts then inflates one row per post into scrollLayout, with each post's HTML in a
 * WebView, and stores the post's floor number as the tag of every clickable child. onClick turns
 * that tag back into an index into posts. curPage, pageCount, targetPos, setPosType and
 * scrollPending are shared among the paging methods, the listener objects and the saved state.
 */
package com.solvelin.forum.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvelin.base.TitledFragment;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.commonview.OnRefreshListener;
import com.solvelin.forum.commonview.PullToRefreshLayout;
import com.solvelin.forum.data.PostData;
import com.solvelin.forum.data.PostMetaData;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.forum.util.HtmlUtil;
import com.solvelin.forum.util.SpannableUtil;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostsFragment extends TitledFragment implements View.OnClickListener, OnRefreshListener {
	/**
	 * Bundle keys used both for the factory arguments and for the saved instance state, so a value
	 * set by a factory and later saved is read back under the same key.
	 */
	private static final String KEY_FORUM_ID = "fid";
	private static final String KEY_THREAD_ID = "tid";
	private static final String KEY_CURRENT_PAGE = "cur_page";
	private static final String KEY_POST_NUM = "post_num";
	private static final String KEY_POST_LIST = "post_list";
	private static final String KEY_SCROLL_Y = "scroll_y";
	private static final String KEY_VISIBLE_POS = "visible_pos";
	private static final String KEY_TOPIC_POST = "topic_post";
	private static final String KEY_PID = "pid";
	private static final String KEY_SET_POST_TYPE = "set_pos_type";
	private static final String KEY_AUTHOR = "author";
	private static final String KEY_ADD_FRIEND = "add_friend_id";
	private static final String KEY_TARGET_POS = "target_pos";
	private static final String KEY_TOOLBAR_TITLE = "title";
	private static final String KEY_SHOW_TOOLBAR = "show_tool_bar";
	private static final String KEY_IMAGE_URLS = "image_url_list";
	private static final String TAG = "PostsFragment";
	ForumNameListener profileCallback;
	private ResultCallback forumHost;
	private LayoutInflater inflater;
	/**
	 * Scroll offset and index of the first visible row, captured in onSaveInstanceState and
	 * restored in onCreate.
	 */
	private int scrollY;
	private int visiblePos;
	/**
	 * Pixel gap from the dp05 dimension, applied as each row's top margin and counted again in
	 * every height sum over rows.
	 */
	private int itemSpacing;
	PostData topicPost;
	int lastPageLoaded;
	/**
	 * Span pairs built once in onCreate and reused for every row: highlightSpans for the thread
	 * author's name, metaSpans at 15sp in red.
	 */
	private Object[] highlightSpans;
	private Object[] metaSpans;
	AnalyticsHelper tracker;
	/**
	 * Image addresses collected from post HTML, in order; indexOfImage searches this list.
	 */
	ArrayList<String> imageUrls;
	private boolean showToolBar;
	private String toolbarTitle;
	String forumId;
	String threadId;
	String postId;
	ArrayList<PostData> posts;
	int postNum;
	String author;
	String addFriendId;
	private Toolbar toolbar;
	PullToRefreshLayout refreshLayout;
	private ProgressBar progressBar;
	TextView infoText;
	ScrollView scrollView;
	LinearLayout scrollLayout;
	private ImageButton firstPageBtn;
	private ImageButton prevPageBtn;
	Button curPageBtn;
	private ImageButton nextPageBtn;
	private Button postBtn;
	private ImageButton lastPageBtn;
	int curPage;
	boolean refreshing;
	/**
	 * Derived from postNum in onCreate as postNum / 15 + 1; read by the current-page dialog and
	 * updatePageButtons.
	 */
	int pageCount;
	private ImageLoaderHelper avatarLoader;
	/**
	 * 0 after goToPage, 1 after goToLatestPage, 2 when created with a post id, 3 after goToPost;
	 * saved and restored with the instance state.
	 */
	int setPosType = 0;
	/**
	 * Index within the current page of the row to scroll to, or -1 for none.
	 */
	int targetPos = -1;

	@Override
	public void onClick(View v) {
		// Each button id branches separately; every row action decodes its view tag the same way,
		// as (floor - 1) % 15, to index posts on the current page.
		if (v.getId() == R.id.IncludeFirstPageBtn) {
			goToPage(1);
		} else if (v.getId() == R.id.IncludePrevPageBtn) {
			// No request is sent for page 0, so the previous button does nothing on page 1.
			int pageNum = curPage - 1;
			if (pageNum >= 1) {
				goToPage(pageNum);
			}
		} else if (v.getId() == R.id.IncludeCurPageBtn) {
			if (forumHost != null) {
				String dlgTitle = getString(R.string.text_dlg_title_skippage);
				// Lists the labels "1" through pageCount for the host's page-picker dialog, for
				// example {"1","2","3"} when pageCount is 3; with no ResultCallback host nothing
				// happens.
				String[] pageNumList = new String[pageCount];
				for (int i = 0; i < pageCount; i++) {
					pageNumList[i] = String.valueOf(i + 1);
				}
				forumHost.onResult("dlg_tag_goto_posts_page", dlgTitle, pageNumList);
			}
		} else if (v.getId() == R.id.IncludeNextPageBtn) {
			int pageNum = curPage + 1;
			if (pageNum >= 1) {
				goToPage(pageNum);
			}
		} else if (v.getId() == R.id.IncludeLastPageBtn) {
			if (pageCount >= 1) {
				goToPage(pageCount);
			}
		} else if (v.getId() == R.id.IncludePostBtn) {
			LogHelper.log("scrollview h = " + scrollView.getHeight() + ", scrolllayout h = " + scrollLayout.getHeight() + ", scrollview y = " + scrollView.getScrollY());
			// Replying to the thread needs a valid account; otherwise the host activity's login
			// dialog appears instead.
			if (((LoginActivity) getActivity()).hasValidAccount()) {
				showQuoteDialog(forumId, threadId);
			} else {
				((LoginActivity) getActivity()).showLoginDialog(-1, R.drawable.btn_theme_selector2);
			}
		} else if (v.getId() == R.id.PostItemReplyBtn) {
			// Clearing targetPos stops a later render from jumping to a stored row once the user
			// acts on a post.
			targetPos = -1;
			if (((LoginActivity) getActivity()).hasValidAccount()) {
				// Floor 35 on page 3 gives (35 - 1) % 15 = 4, the fifth entry in posts.
				int index = (((Integer) v.getTag()) - 1) % 15;
				PostData p = posts.get(index);
				if (p != null) {
					// The label passed on reads "#floor author", for example "#35 alice", together
					// with the post's ids and message.
					showEditDialog(p.getFid(), p.getTid(), p.getPid(), "#" + (Integer) v.getTag() + " " + p.getAuthor(), p.getMessage());
				}
			} else {
				((LoginActivity) getActivity()).showLoginDialog(-1, R.drawable.btn_theme_selector2);
			}
		} else if (v.getId() == R.id.PostItemEditBtn) {
			int index = (((Integer) v.getTag()) - 1) % 15;
			PostData p = posts.get(index);
			if (p != null) {
				// Only the account's own posts show this button, because renderPosts makes it
				// visible just for them.
				showReplyDialog((Integer) v.getTag(), p.getPid());
			}
		} else if (v.getId() == R.id.PostItemPmBtn) {
			targetPos = -1;
			if (((LoginActivity) getActivity()).hasValidAccount()) {
				int index = (((Integer) v.getTag()) - 1) % 15;
				PostData p = posts.get(index);
				if (p != null) {
					// CLEAR_TOP reuses an existing message screen in the task rather than stacking
					// a new one on top.
					Intent i = new Intent(getActivity(), PmActivity.class);
					i.putExtra("author_id", p.getAuthorId());
					i.putExtra("author", p.getAuthor());
					i.putExtra("forum_pid", p.getPid());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			} else {
				((LoginActivity) getActivity()).showLoginDialog(-1, R.drawable.btn_theme_selector2);
			}
		} else if (v.getId() == R.id.PostItemAddFriendText) {
			if (((LoginActivity) getActivity()).hasValidAccount()) {
				int index = (((Integer) v.getTag()) - 1) % 15;
				PostData p = posts.get(index);
				if (p != null) {
					// Keeps the target author id in a field before the dialog opens, so it is
					// still available after the dialog returns and is saved with the instance
					// state.
					addFriendId = p.getAuthorId();
					showAddFriendDialog(p.getAuthor());
				}
			} else {
				((LoginActivity) getActivity()).showLoginDialog(-1, R.drawable.btn_theme_selector2);
			}
		} else if (v.getId() == R.id.PostItemAvatarFrameLayout) {
			// Avatar and author-name taps are wired only for other users' posts and both send the
			// same profile request.
			int index = ((Integer) v.getTag() - 1) % 15;
			PostData p = posts.get(index);
			Bundle b = new Bundle();
			b.putString("user_id", p.getAuthorId());
			b.putString("user_name", p.getAuthor());
			// the profile's add friend is for this author
			addFriendId = p.getAuthorId();
			// listener is not declared in this class, so it is inherited; when it is null the tap
			// has no effect.
			if (listener != null) {
				listener.onTaskResult("fm_tag_member_profile", b);
			}
		} else if (v.getId() == R.id.PostItemAuthorTextView) {
			int index = (((Integer) v.getTag()) - 1) % 15;
			PostData p = posts.get(index);
			Bundle b = new Bundle();
			b.putString("user_id", p.getAuthorId());
			b.putString("user_name", p.getAuthor());
			// the profile's add friend is for this author
			addFriendId = p.getAuthorId();
			if (listener != null) {
				listener.onTaskResult("fm_tag_member_profile", b);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Spans are created once per fragment instance so renderPosts can reuse them for every
		// row.
		tracker = new AnalyticsHelper(getActivity(), R.xml.forum_tracker);
		highlightSpans = new Object[] { new AbsoluteSizeSpan(16, true),
				new ForegroundColorSpan(getResources().getColor(R.color.color_forum_theme)) };
		metaSpans = new Object[] { new AbsoluteSizeSpan(15, true), new ForegroundColorSpan(Color.RED) };
		// On recreation, state comes from the saved bundle instead of the factory arguments.
		if (savedInstanceState != null) {
			forumId = savedInstanceState.getString(KEY_FORUM_ID);
			threadId = savedInstanceState.getString(KEY_THREAD_ID);
			posts = savedInstanceState.getParcelableArrayList(KEY_POST_LIST);
			curPage = savedInstanceState.getInt(KEY_CURRENT_PAGE);
			postNum = savedInstanceState.getInt(KEY_POST_NUM);
			scrollY = savedInstanceState.getInt(KEY_SCROLL_Y);
			visiblePos = savedInstanceState.getInt(KEY_VISIBLE_POS);
			topicPost = savedInstanceState.getParcelable(KEY_TOPIC_POST);
			postId = savedInstanceState.getString(KEY_PID);
			setPosType = savedInstanceState.getInt(KEY_SET_POST_TYPE);
			author = savedInstanceState.getString(KEY_AUTHOR);
			addFriendId = savedInstanceState.getString(KEY_ADD_FRIEND);
			imageUrls = savedInstanceState.getStringArrayList(KEY_IMAGE_URLS);
			showToolBar = savedInstanceState.getBoolean(KEY_SHOW_TOOLBAR);
			// Copying the saved visible row into targetPos makes the next render aim for the row
			// that was on screen before.
			targetPos = visiblePos;
		} else {
			posts = new ArrayList<PostData>();
			curPage = 1;
			refreshing = false;
			scrollY = 0;
			visiblePos = 0;
			targetPos = -1;
			// threadId already comes from setArguments, which the factories call before the
			// fragment is added, so the screen view is tracked only on a first creation.
			if (!TextUtils.isEmpty(threadId)) {
				tracker.trackScreen(String.format("/forum/thread/%s", threadId));
			}
			imageUrls = new ArrayList<String>();
		}
		// Page count from the post total: postNum 30 gives 30 / 15 + 1 = 3, and postNum 0 gives 1.
		pageCount = postNum / 15 + 1;
		if (avatarLoader == null) {
			avatarLoader = new ImageLoaderHelper(getActivity(), "avatar", R.drawable.ic_btn_login, 0);
			avatarLoader.setPlaceholder(getResources().getDimensionPixelSize(R.dimen.dp60));
		}
		setHasOptionsMenu(true);
		itemSpacing = getResources().getDimensionPixelSize(R.dimen.dp05);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Thread requests are tagged with threadId in loadPage, so this drops any that are still
		// pending.
		ImageLoaderManager.getInstance(getActivity()).cancelAll(threadId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_share) {
			shareThread();
		} else if (id == R.id.action_fav) {
			toggleFavorite();
		}
		// Share and favorite are handled here, yet the superclass result is still returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem itemFav = menu.findItem(R.id.action_fav);
		MenuItem itemShare = menu.findItem(R.id.action_share);
		// Without a thread id there is nothing to share or favorite, so both items are disabled.
		if (TextUtils.isEmpty(threadId)) {
			itemFav.setEnabled(false);
			itemShare.setEnabled(false);
		} else {
			itemFav.setEnabled(true);
			itemShare.setEnabled(true);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.forum_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflates with no parent, so the root's layout params come from whatever container the
		// fragment manager puts it in.
		View v = inflater.inflate(R.layout.fragment_posts_layout, null);
		toolbar = (Toolbar) v.findViewById(R.id.PostsToolbar);
		progressBar = (ProgressBar) v.findViewById(R.id.PostsProgressBar);
		infoText = (TextView) v.findViewById(R.id.PostInfoTextView);
		refreshLayout = (PullToRefreshLayout) v.findViewById(R.id.UserReplyRefreshLayout);
		refreshLayout.setPullDownText(R.array.text_array_pulldown);
		refreshLayout.setOnRefreshListener(this);
		scrollView = (ScrollView) v.findViewById(R.id.PostsScrollView);
		scrollLayout = (LinearLayout) v.findViewById(R.id.PostsScrollLayout);
		firstPageBtn = (ImageButton) v.findViewById(R.id.IncludeFirstPageBtn);
		prevPageBtn = (ImageButton) v.findViewById(R.id.IncludePrevPageBtn);
		curPageBtn = (Button) v.findViewById(R.id.IncludeCurPageBtn);
		nextPageBtn = (ImageButton) v.findViewById(R.id.IncludeNextPageBtn);
		postBtn = (Button) v.findViewById(R.id.IncludePostBtn);
		lastPageBtn = (ImageButton) v.findViewById(R.id.IncludeLastPageBtn);
		firstPageBtn.setOnClickListener(this);
		prevPageBtn.setOnClickListener(this);
		curPageBtn.setOnClickListener(this);
		nextPageBtn.setOnClickListener(this);
		postBtn.setOnClickListener(this);
		lastPageBtn.setOnClickListener(this);
		// A clickable root consumes touches so they do not reach views underneath, which matters
		// because reply screens are added over this one with add rather than replace.
		v.setClickable(true);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (topicPost != null) {
			outState.putParcelable(KEY_TOPIC_POST, topicPost);
		}
		outState.putString(KEY_FORUM_ID, forumId);
		outState.putString(KEY_THREAD_ID, threadId);
		outState.putParcelableArrayList(KEY_POST_LIST, posts);
		outState.putInt(KEY_CURRENT_PAGE, curPage);
		outState.putInt(KEY_POST_NUM, postNum);
		// Reads the offset live from the view, since the field holds only what was restored.
		scrollY = scrollView.getScrollY();
		int count = scrollLayout.getChildCount();
		visiblePos = -1;
		int h = 0;
		// first post whose bottom edge reaches the current scroll offset
		for (int i = 0; i < count; i++) {
			View v = scrollLayout.getChildAt(i);
			h += v.getHeight() + itemSpacing;
			if (h >= scrollY && visiblePos == -1) {
				visiblePos = i;
				break;
			}
		}
		outState.putInt(KEY_SCROLL_Y, scrollY);
		outState.putInt(KEY_VISIBLE_POS, visiblePos);
		outState.putString(KEY_PID, postId);
		outState.putInt(KEY_SET_POST_TYPE, setPosType);
		outState.putString(KEY_AUTHOR, author);
		outState.putString(KEY_ADD_FRIEND, addFriendId);
		outState.putBoolean(KEY_SHOW_TOOLBAR, showToolBar);
		outState.putStringArrayList(KEY_IMAGE_URLS, imageUrls);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The toolbar is used only when created through newInstanceWithToolbar; otherwise it is
		// hidden.
		if (showToolBar) {
			toolbar.setVisibility(View.VISIBLE);
			toolbar.setNavigationIcon(R.drawable.ic_action_back);
			toolbar.setTitle(toolbarTitle);
			toolbar.setNavigationOnClickListener(new ReplyClickListener(this));
			toolbar.inflateMenu(R.menu.forum_menu);
			toolbar.setOnMenuItemClickListener(new ThreadMenuListener(this));
		} else {
			toolbar.setVisibility(View.GONE);
		}
		curPageBtn.setText(String.format(getString(R.string.text_page_num), curPage));
		// Restored posts are drawn straight away with no network request; an empty list triggers a
		// load.
		if (posts.size() > 0) {
			renderPosts();
			setLoadingState(false, false, true, true);
			updatePageButtons(curPage);
			if (targetPos != -1) {
				scrollPending = true;
			}
		} else {
			setLoadingState(false, true, false, false);
			int pageNum = 1;
			// A fragment created with a post id (type 2) loads by that id, through loadPage(-1),
			// instead of page 1.
			if (setPosType == 2 && !TextUtils.isEmpty(postId)) {
				pageNum = -1;
			}
			loadPage(pageNum);
		}
	}

	/**
	 * Overridden so each factory argument is copied into its field as soon as it is set, before
	 * onCreate runs.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		forumId = args.getString(KEY_FORUM_ID);
		threadId = args.getString(KEY_THREAD_ID);
		postNum = args.getInt(KEY_POST_NUM);
		// -1 is the default so that a missing target means no scroll.
		targetPos = args.getInt(KEY_TARGET_POS, -1);
		postId = args.getString(KEY_PID);
		setPosType = args.getInt(KEY_SET_POST_TYPE, 0);
		showToolBar = args.getBoolean(KEY_SHOW_TOOLBAR);
		toolbarTitle = args.getString(KEY_TOOLBAR_TITLE);
	}

	final void renderPosts() {
		// Rows are rebuilt from scratch on every render, so children of scrollLayout always match
		// posts one to one.
		scrollLayout.removeAllViews();
		int count = posts.size();
		String[] rules = getResources().getStringArray(R.array.text_array_time_ago);
		PostData p;
		// MATCH_PARENT width and WRAP_CONTENT height; the top margin is the gap that the height
		// sums in onSaveInstanceState and computeScrollOffset add per row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.setMargins(0, itemSpacing, 0, 0);
		// Captured before the loop: image addresses are appended only if the list was empty when
		// rendering began, so one render fills it and later renders, including after restore, do
		// not add duplicates.
		int imageTotal = imageUrls == null ? 0 : imageUrls.size();
		for (int i = 0; i < count; i++) {
			p = posts.get(i);
			View v = inflater.inflate(R.layout.postlist_item_layout, null);
			RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.PostItemLayout);
			FrameLayout avatarLayout = (FrameLayout) v.findViewById(R.id.PostItemAvatarFrameLayout);
			CircleImageView imgAvatar = (CircleImageView) v.findViewById(R.id.PostItemAvatarImg);
			TextView author = (TextView) v.findViewById(R.id.PostItemAuthorTextView);
			TextView floor = (TextView) v.findViewById(R.id.PostItemFloorTextView);
			TextView date = (TextView) v.findViewById(R.id.PostItemDateTextview);
			TextView addFriend = (TextView) v.findViewById(R.id.PostItemAddFriendText);
			addFriend.setOnClickListener(this);
			TextView subject = (TextView) v.findViewById(R.id.PostItemSubjectTextView);
			TextView info = (TextView) v.findViewById(R.id.PostItemMetadataEditInfoText);
			info.setVisibility(View.GONE);
			TextView quote = (TextView) v.findViewById(R.id.PostItemMetadataQuoteText);
			quote.setVisibility(View.GONE);
			WebView content = (WebView) v.findViewById(R.id.PostItemWebView);
			Button reply = (Button) v.findViewById(R.id.PostItemReplyBtn);
			reply.setOnClickListener(this);
			Button pmBtn = (Button) v.findViewById(R.id.PostItemPmBtn);
			pmBtn.setOnClickListener(this);
			Button editBtn = (Button) v.findViewById(R.id.PostItemEditBtn);
			editBtn.setOnClickListener(this);
			// Hidden by default and shown below only for the signed-in account's own posts.
			editBtn.setVisibility(View.INVISIBLE);
			String activeId = ((LoginActivity) getActivity()).getAccountId();
			// When signed out neither branch runs, so avatar and author stay non-clickable and the
			// add-friend and message buttons stay visible.
			if (!TextUtils.isEmpty(activeId)) {
				if (activeId.equals(p.getAuthorId())) {
					addFriend.setVisibility(View.GONE);
					editBtn.setVisibility(View.VISIBLE);
					pmBtn.setVisibility(View.GONE);
				} else {
					avatarLayout.setClickable(true);
					avatarLayout.setOnClickListener(this);
					author.setClickable(true);
					author.setOnClickListener(this);
				}
			}
			String title = p.getAuthor();
			// The opening post of the thread, row 0 on page 1, gets a white card; the WebView
			// background below matches it.
			if (i == 0 && curPage == 1) {
				layout.setBackgroundColor(Color.WHITE);
			} else {
				layout.setBackgroundColor(getResources().getColor(R.color.color_bg_list));
			}
			// Uses this.author because the local TextView named author hides the field holding the
			// name to highlight.
			if (!TextUtils.isEmpty(title) && title.equals(this.author)) {
				SpannableStringBuilder ssb = SpannableUtil.createSpannedText(title, highlightSpans);
				author.setText(ssb);
			} else {
				author.setText(title);
				author.setTextColor(Color.BLACK);
			}
			// The avatar address is built from the author id at middle size.
			String avatarUrl = String.format("http://cdn.forum.parenting.example/uc_server/avatar.php?uid=%s&size=middle", p.getAuthorId());
			avatarLoader.display(avatarUrl, imgAvatar);
			date.setText(LibUtils.getRelativeTimeWithClock(rules, p.getDateline()));
			// floor number across pages of 15 posts
			int n = ((curPage - 1) * 15) + i + 1;
			Log.e(TAG, "n = " + n);
			reply.setTag(Integer.valueOf(n));
			editBtn.setTag(Integer.valueOf(n));
			pmBtn.setTag(Integer.valueOf(n));
			avatarLayout.setTag(Integer.valueOf(n));
			author.setTag(Integer.valueOf(n));
			addFriend.setTag(Integer.valueOf(n));
			floor.setText("#" + n);
			if (TextUtils.isEmpty(p.getSubject())) {
				subject.setVisibility(View.GONE);
			} else {
				subject.setVisibility(View.VISIBLE);
				subject.setText(p.getSubject());
			}
			ArrayList<PostMetaData> list = p.getMetas();
			int metaSize = list.size();
			if (metaSize > 0) {
				for (int j = 0; j < metaSize; j++) {
					PostMetaData meta = list.get(j);
					if (meta.getType() == 1) {
						quote.setVisibility(View.VISIBLE);
						// Runs of CR and LF collapse to single newlines. Only when there are two
						// or more lines is the first styled at 12sp in the metadata color; a
						// single-line quote leaves firstLine empty and shows unstyled.
						String s = meta.getBody().replaceAll("[\n\r]+", "\n");
						String[] lines = s.split("\n");
						String firstLine = "";
						if (lines != null && lines.length > 1) {
							firstLine = lines[0];
						}
						// rest starts at the newline after the first line, so the styled line and
						// the body stay on separate lines.
						String rest = s.substring(firstLine.length());
						SpannableStringBuilder ssb = SpannableUtil.createSpannedText(firstLine, new Object[] { new AbsoluteSizeSpan(12, true),
								new ForegroundColorSpan(getResources().getColor(R.color.color_matedata_text)) });
						ssb.append(rest);
						quote.setText(ssb);
					} else if (meta.getType() == 2) {
						info.setVisibility(View.VISIBLE);
						info.setText(meta.getBody());
					}
				}
			}
			// SINGLE_COLUMN fits content to the screen width, and no caching means every load
			// renders fresh HTML.
			content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			String backColor = "#fafafa";
			if (curPage == 1 && i == 0) {
				backColor = "#ffffff";
			}
			Log.e(TAG, "message = " + p.getMessage());
			ArrayList<String> list2 = extractImageUrls(p.getMessage());
			// imageTotal is 0 throughout a render that started with an empty list, so every post's
			// images are gathered in row order.
			if (imageUrls != null && imageTotal == 0) {
				imageUrls.addAll(list2);
			}
			// Wraps the formatted message in a page with a device-width viewport, the chosen
			// background, and styles for blockquote and .pstatus elements.
			String brk = "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"><style type=\"text/css\"> body{background:"
					+ backColor
					+ "; line-height:155%;}"
					+ " blockquote{padding:10px 10px 7px 11px; margin:8px 0; border:1px dashed #1f97d5; background:#ecfbfd; color: #333;}"
					+ ".pstatus{color:#666; font-style:italic; font-size:0.8em;}"
					+ "</style></head>"
					+ HtmlUtil.formatMessage(p.getMessage())
					+ "</html>";
			// The row is added before its HTML is loaded.
			scrollLayout.addView(v, params);
			content.loadDataWithBaseURL(null, brk, "text/html", "utf-8", null);
			content.setWebViewClient(new HttpWebViewClient(this));
		}
		// With no target row the view returns to the top; otherwise positioning is left to the
		// global-layout listener added next.
		if (targetPos == -1) {
			scrollView.scrollTo(0, 0);
		}
		ViewTreeObserver vto = scrollView.getViewTreeObserver();
		// A new listener is registered on every render, after rows are added, so it sees the
		// laid-out heights.
		vto.addOnGlobalLayoutListener(new ThreadScrollListener(this));
	}

	// links whose href equals the wrapped image's src
	private ArrayList<String> extractImageUrls(String s) {
		ArrayList<String> list = new ArrayList<String>();
		// Matches an anchor tag followed by an img tag with only text between them. For each match
		// both attributes are pulled out by greedy replaceAll, and the link is kept only when href
		// and src are equal.
		Pattern p = Pattern.compile("<a[^>]+>[^<]*<img[^>]+>");
		Matcher m = p.matcher(s);
		while (m.find()) {
			String str64 = m.group().replaceAll(".*href=\"([^\\s]+)\".*", "$1");
			String strfull = m.group().replaceAll(".*src=\"([^\\s]+)\".*", "$1");
			if (!TextUtils.isEmpty(str64) && str64.equals(strfull)) {
				list.add(str64);
			}
		}
		return list;
	}

	// pageNum -1 loads the page holding postId
	private void loadPage(int pageNum) {
		String url = null;
		if (pageNum == -1) {
			// Loading by post id marks a scroll as pending and leaves curPage and the paging
			// buttons for later, because the page number is not yet known.
			scrollPending = true;
			url = String.format("http://app.parenting.example/forum/thread?pid=%s&html=%s", postId, 1);
		} else {
			// A numbered load updates curPage and the page buttons before the request goes out, so
			// the UI shows the requested page while it loads.
			curPage = pageNum;
			updatePageButtons(curPage);
			curPageBtn.setText(String.format(getString(R.string.text_page_num), curPage));
			String locale = getResources().getConfiguration().locale.toString();
			url = String.format("http://app.parenting.example/forum/thread?tid=%s&page=%s&html=%s&locale=%s", threadId, pageNum, 1, locale);
		}
		LogHelper.log(url);
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null, new ThreadResponseListener(this), new ThreadErrorListener(this));
		// Caching is off, so every page comes from the server; the threadId tag lets onDestroy
		// cancel the request.
		request.setShouldCache(false);
		request.setTag(threadId);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
	}

	/**
	 * Linear search with exact string equality; returns the position of strPic in imageUrls, or -1
	 * when it is absent.
	 */
	int indexOfImage(String strPic) {
		int size = imageUrls.size();
		for (int i = 0; i < size; i++) {
			if (strPic.equals(imageUrls.get(i))) {
				return i;
			}
		}
		return -1;
	}

	public void goToLatestPage() {
		setPosType = 1;
		// Counting one extra post: postNum 29 gives 30 / 15 + 1 = 3, the page a new reply would
		// fall on.
		int num = (postNum + 1) / 15 + 1;
		setLoadingState(false, true, false, false);
		loadPage(num);
	}

	/**
	 * Resets the positioning mode and target so the rendered page starts at the top.
	 */
	public void goToPage(int pageNum) {
		setPosType = 0;
		scrollPending = false;
		targetPos = -1;
		setLoadingState(false, true, false, false);
		loadPage(pageNum);
	}

	/**
	 * Floor 35 gives targetPos (34) % 15 = 4 on page 34 / 15 + 1 = 3. Unlike goToPage, no progress
	 * state is shown.
	 */
	public void goToPost(int num) {
		setPosType = 3;
		targetPos = (num - 1) % 15;
		loadPage((num - 1) / 15 + 1);
	}

	public static PostsFragment newInstance(String fid, String tid) {
		PostsFragment f = new PostsFragment();
		Bundle b = new Bundle();
		b.putString(KEY_FORUM_ID, fid);
		b.putString(KEY_THREAD_ID, tid);
		f.setArguments(b);
		return f;
	}

	public static PostsFragment newInstanceWithPid(String fid, String tid, String pid) {
		PostsFragment f = new PostsFragment();
		Bundle b = new Bundle();
		b.putString(KEY_FORUM_ID, fid);
		b.putString(KEY_THREAD_ID, tid);
		b.putString(KEY_PID, pid);
		// Type 2 makes onViewCreated load by pid instead of by page.
		b.putInt(KEY_SET_POST_TYPE, 2);
		f.setArguments(b);
		return f;
	}

	public static PostsFragment newInstanceWithToolbar(String fid, String tid, boolean showBar, String title) {
		PostsFragment f = new PostsFragment();
		Bundle b = new Bundle();
		b.putString(KEY_FORUM_ID, fid);
		b.putString(KEY_THREAD_ID, tid);
		b.putBoolean(KEY_SHOW_TOOLBAR, showBar);
		b.putString(KEY_TOOLBAR_TITLE, title);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each host interface is optional; its field stays null when the activity does not
		// implement it.
		if (activity instanceof ResultCallback) {
			forumHost = (ResultCallback) activity;
		}
		if (activity instanceof ForumNameListener) {
			profileCallback = (ForumNameListener) activity;
		}
	}

	private void addFavorite() {
		final String url = "http://app.parenting.example/forum/fav";
		// The favorite request is queued untagged, so onDestroy's cancel-by-threadId does not
		// reach it.
		com.android.volley.toolbox.StringRequest s = new ThreadRequest(this, 1, url, new FavoriteResponseListener(this), new FavoriteErrorListener(this));
		s.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(s);
	}

	@Override
	public void onRefresh() {
		// Keeps the pull-to-refresh and scroll views visible, with no full-screen progress, while
		// page 1 reloads.
		refreshing = true;
		setLoadingState(false, false, true, true);
		loadPage(1);
	}

	boolean scrollPending;

	/**
	 * Returns the top of row pos: the sum of earlier row heights plus one gap each, plus the row's
	 * own top margin. With a 2 px gap and rows of 300 and 500 px, pos 2 gives 302 + 502 + 2 = 806.
	 */
	int computeScrollOffset(int pos) {
		int h = 0;
		for (int i = 0; i < pos; i++) {
			View v = scrollLayout.getChildAt(i);
			h += v.getHeight() + itemSpacing;
		}
		return h + itemSpacing;
	}

	public void addFriend(String note) {
		String url = "http://app.parenting.example/friend/add";
		// The note typed in the add-friend dialog travels with the request; the author chosen
		// earlier is stored in addFriendId.
		com.android.volley.toolbox.StringRequest s = new AddFriendRequest(this, 1, url, new FriendRequestListener(this),
				new FriendRequestErrorListener(this), note);
		s.setShouldCache(false);
		ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(s);
	}

	private void showAddFriendDialog(String name) {
		// The tag lookup prevents a second dialog while one is already showing.
		CommonDialogFragment prev = (CommonDialogFragment) getFragmentManager().findFragmentByTag("dlg_tag_add_friend");
		if (prev == null) {
			String msg = String.format(getString(R.string.text_dlg_title_add_friend), name);
			CommonDialogFragment df = CommonDialogFragment.newInstance("dlg_tag_add_friend", msg, getString(R.string.text_dlg_hint_words), null,
					true, 1, 255, 0);
			df.show(getFragmentManager(), "dlg_tag_add_friend");
		}
	}

	/**
	 * All three reply helpers share one fragment tag, so only one reply screen can be open at a
	 * time. It is placed in this fragment's container, and back returns here.
	 */
	private void showEditDialog(String title, String user, String updateTime, String message, String remark) {
		ReplyFragment f = (ReplyFragment) getFragmentManager().findFragmentByTag("fm_tag_forum_reply");
		if (f == null) {
			f = ReplyFragment.newPostQuoteReply(title, user, updateTime, message, remark);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(getId(), f, "fm_tag_forum_reply");
			ft.addToBackStack("fm_tag_forum_reply");
			ft.commit();
		}
	}

	private void showQuoteDialog(String fid, String tid) {
		ReplyFragment f = (ReplyFragment) getFragmentManager().findFragmentByTag("fm_tag_forum_reply");
		if (f == null) {
			// Passes the opening post's subject, or "" when no topic post is held, as the third
			// argument.
			String pid = "";
			if (topicPost != null) {
				pid = topicPost.getSubject();
			}
			f = ReplyFragment.newThreadReply(fid, tid, pid);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(getId(), f, "fm_tag_forum_reply");
			ft.addToBackStack("fm_tag_forum_reply");
			ft.commit();
		}
	}

	private void showReplyDialog(int num, String createTime) {
		ReplyFragment f = (ReplyFragment) getFragmentManager().findFragmentByTag("fm_tag_forum_reply");
		if (f == null) {
			f = ReplyFragment.newFloorReply(num, createTime);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(getId(), f, "fm_tag_forum_reply");
			ft.addToBackStack("fm_tag_forum_reply");
			ft.commit();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps each view's space in the layout, so switching states does
	 * not shift the others.
	 */
	void setLoadingState(boolean showInfo, boolean showProgress, boolean showRefresh, boolean showScroll) {
		infoText.setVisibility(showInfo ? View.VISIBLE : View.INVISIBLE);
		progressBar.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
		refreshLayout.setVisibility(showRefresh ? View.VISIBLE : View.INVISIBLE);
		scrollView.setVisibility(showScroll ? View.VISIBLE : View.INVISIBLE);
	}

	void updatePageButtons(int pageNum) {
		// With no posts every button, including reply, is disabled.
		if (posts.size() > 0) {
			if (pageNum == 1) {
				firstPageBtn.setEnabled(false);
				prevPageBtn.setEnabled(false);
				// A single page disables all navigation and the page picker.
				if (pageCount == 1) {
					nextPageBtn.setEnabled(false);
					lastPageBtn.setEnabled(false);
					curPageBtn.setEnabled(false);
				} else {
					nextPageBtn.setEnabled(true);
					lastPageBtn.setEnabled(true);
					curPageBtn.setEnabled(true);
				}
			} else if (pageNum > 1) {
				// On the last page forward navigation is disabled; on a middle page all directions
				// are enabled.
				if (pageNum == pageCount) {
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
				curPageBtn.setEnabled(true);
			}
			postBtn.setEnabled(true);
		} else {
			firstPageBtn.setEnabled(false);
			prevPageBtn.setEnabled(false);
			curPageBtn.setEnabled(false);
			nextPageBtn.setEnabled(false);
			lastPageBtn.setEnabled(false);
			postBtn.setEnabled(false);
		}
	}

	final void toggleFavorite() {
		// Favoriting needs a valid account; otherwise the login dialog is shown.
		if (((LoginActivity) getActivity()).hasValidAccount()) {
			addFavorite();
		} else {
			((LoginActivity) getActivity()).showLoginDialog(-1, R.drawable.btn_theme_selector2);
		}
	}

	final void shareThread() {
		String acctId = ((LoginActivity) getActivity()).getAccountId();
		// The tracking label joins thread and account ids, for example "123_456".
		String trackLabel = threadId + "_" + acctId;
		tracker.trackEvent("btn_action", "share_thread", trackLabel, 0L);
		String url = String.format("http://forum.parenting.example/forum.php?mod=viewthread&tid=%s", threadId);
		String text = "";
		if (topicPost != null) {
			text = topicPost.getSubject();
		}
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		// The share text is the subject and link on separate lines, or the link alone when there
		// is no subject.
		if (TextUtils.isEmpty(text)) {
			i.putExtra(Intent.EXTRA_TEXT, url);
		} else {
			i.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
		}
		startActivity(Intent.createChooser(i, getString(R.string.text_action_share)));
	}
}
