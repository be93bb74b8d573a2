/*
 * Hosts the forum screens in one frame (R.id.ForumsFrameLayout): the forum list, thread list, post
 * list, registration and profile editors. Each screen is a fragment that is always looked up by a
 * fixed tag before it is added, so a fragment restored by the framework is reused rather than
 * duplicated. Screens reach the activity through the callback interfaces it implements, and
 * results from dialogs and reply requests come back here to be routed to the fragment found by
 * tag. Cross-screen refresh uses the preference flags need_refresh_thread and
 * need_refresh_edit_thread, which are set when posting succeeds and consumed when the user
 * navigates back. Action-bar title and options depend on the back-stack depth and on whether the
 * launching intent carried from_activity.
 */
package com.solvelin.forum.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.forum.AvatarEditFragment;
import com.solvelin.forum.BabyProfileFragment;
import com.solvelin.forum.ErrorCallback;
import com.solvelin.forum.R;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.UserProfileFragment;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.net.LogHelper;

public class ForumActivity extends LoginActivity implements
		OnBackStackChangedListener, LoginCallback, PostCallback,
		ThreadActionListener, OnForumSelectedListener, ForumCallback,
		ResultCallback, ErrorCallback {

	/**
	 * Title shown when the activity was opened with from_activity, and also by the editor screens;
	 * it is reset to "" when empty so setTitle never gets null from it.
	 */
	private String title;
	/**
	 * Name of the forum chosen in the forum list; updateTitle shows it whenever entries are on the
	 * back stack and fromActivity is empty.
	 */
	private String forumTitle;
	private int logoId;
	/**
	 * A non-empty value means the activity was opened straight into a thread or post list instead
	 * of the forum list; it changes both the initial content and the titles.
	 */
	private String fromActivity;

	private AdView adView;
	private AdRequest.Builder adRequestBuilder;
	private LinearLayout adLayout;
	private AnalyticsHelper tracker;

	/**
	 * The posts list is added without a back-stack entry, so it becomes the base content; if a
	 * fragment with this tag already exists, nothing is added.
	 */
	private void showPostsList(String fid, String tid, String pid) {

		PostsFragment fragment = (PostsFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_posts_list");
		if (fragment == null) {
			fragment = PostsFragment.newInstanceWithPid(fid, tid, pid);
			FragmentTransaction fmTrans = getSupportFragmentManager()
					.beginTransaction();
			fmTrans.add(R.id.ForumsFrameLayout, fragment, "fm_tag_posts_list");
			fmTrans.commit();

		}
	}

	private void setActionBarOptions(final boolean displayHomeUp,
			final boolean useLogo, final boolean showHome,
			final boolean showTitle) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeUp);
		getSupportActionBar().setDisplayUseLogoEnabled(useLogo);
		getSupportActionBar().setDisplayShowTitleEnabled(showTitle);
	}

	/**
	 * Each flag is removed before its reload runs, so it triggers only once: need_refresh_thread
	 * reloads the first page, and need_refresh_edit_thread reloads the current page. If the thread
	 * list is not present, both flags stay set for a later call.
	 */
	private void refreshListsIfNeeded() {
		final boolean updateThreads = getPrefs().getBoolean(
				"need_refresh_thread", false);
		final boolean updateThreadsNoTime = getPrefs().getBoolean(
				"need_refresh_edit_thread", false);

		final ThreadListFragment threadsFrag = (ThreadListFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_threads_list");

		if (threadsFrag != null) {
			if (updateThreads) {
				getPrefs().edit().remove("need_refresh_thread").commit();
				threadsFrag.reloadFirstPage();
			}

			if (updateThreadsNoTime) {
				getPrefs().edit().remove("need_refresh_edit_thread")
						.commit();
				threadsFrag.reloadCurrentPage();
			}
		}
	}

	/**
	 * Four cases: with back-stack entries, the forum title is shown when fromActivity is empty,
	 * otherwise title is shown. At the base level without fromActivity, the forum icon and the
	 * forum string are restored; with fromActivity, title is shown again.
	 */
	private void updateTitle() {

		final int stackCount = getSupportFragmentManager()
				.getBackStackEntryCount();

		if (stackCount > 0) {
			if (TextUtils.isEmpty(fromActivity)) {
				getSupportActionBar().setTitle(forumTitle);
				setActionBarOptions(true, false, false, true);
			} else {
				if (TextUtils.isEmpty(title)) {
					title = "";
				}

				getSupportActionBar().setTitle(title);
				setActionBarOptions(true, false, false, true);
			}
		} else {
			if (TextUtils.isEmpty(fromActivity)) {
				logoId = R.drawable.ic_btn_forum;
				title = getString(R.string.text_btn_forum);
				getSupportActionBar().setIcon(logoId);
				getSupportActionBar().setTitle(title);
				setActionBarOptions(true, true, false, true);
			} else {
				if (TextUtils.isEmpty(title)) {
					title = "";
				}

				getSupportActionBar().setTitle(title);
				setActionBarOptions(true, false, false, true);
			}
		}
	}

	/**
	 * Precondition: the back stack must hold at least one entry, since the index read is count -
	 * 1.
	 */
	private String getTopBackStackName() {
		final int count = getSupportFragmentManager().getBackStackEntryCount();
		String stackName = getSupportFragmentManager()
				.getBackStackEntryAt(count - 1).getName();
		return stackName;
	}

	/**
	 * commitAllowingStateLoss lets this removal proceed even after the activity's state has been
	 * saved.
	 */
	private void removeAttachmentFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				"fm_tag_upload_attachment");
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction()
					.remove(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * Records the screen as, for example, fid "12" giving "/forum/threads/12"; the list is added
	 * without a back-stack entry, as base content.
	 */
	private void showThreadsList(String fid) {
		tracker.trackScreen(String.format("/forum/threads/%s", fid));

		ThreadListFragment fragment = (ThreadListFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_threads_list");
		if (fragment == null) {
			fragment = ThreadListFragment.newForumInstance(fid);
			FragmentTransaction fmTrans = getSupportFragmentManager()
					.beginTransaction();
			fmTrans.add(R.id.ForumsFrameLayout, fragment, "fm_tag_threads_list");
			fmTrans.commit();

		}
	}

	/**
	 * The back-stack entry is named the same as the fragment tag; onBackStackChanged depends on
	 * this, because it finds the top fragment by using the entry name as a tag.
	 */
	public void showBabyProfileEditor() {
		title = getString(R.string.text_baby_profile);
		getSupportActionBar().setTitle(title);

		BabyProfileFragment fragment = (BabyProfileFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_edit_baby_profile");
		if (fragment == null) {
			fragment = BabyProfileFragment.newInstance();

			FragmentTransaction fmTrans = getSupportFragmentManager()
					.beginTransaction();
			fmTrans.add(R.id.ForumsFrameLayout, fragment,
					"fm_tag_edit_baby_profile");
			fmTrans.addToBackStack("fm_tag_edit_baby_profile");
			fmTrans.commit();

		}
	}

	/**
	 * The dialog's own back-stack entry is popped first, then ret is handled: "-1" asks for login,
	 * "2" and "7" show a reply failure, and "1" means success. On success of type 4, the thread
	 * list is flagged for a reload of its current page, and the posts list jumps to the given
	 * floor.
	 */
	@Override
	public void onDialogChoice(int type, String ret, int floor) {

		// 移除 fragment
		getSupportFragmentManager().popBackStack();

		// 處理錯誤訊息
		if (ret.equals("-1")) {
			showLoginDialog(-1, R.drawable.btn_theme_selector2);
		} else if (ret.equals("2")) {
			Toast.makeText(this, R.string.text_toast_reply_failed,
					Toast.LENGTH_SHORT).show();
		} else if (ret.equals("1")) {
			if (type == 4) {
				getPrefs().edit()
						.putBoolean("need_refresh_edit_thread", true)
						.commit();
			}

			 PostsFragment fragment = (PostsFragment) getSupportFragmentManager().findFragmentByTag("fm_tag_posts_list");
			 if (fragment != null) {
				 fragment.goToPost(floor);
			 }
		} else if (ret.equals("7")) {
			Toast.makeText(this, R.string.text_toast_reply_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives the outcome of a reply or new-thread request and handles the same ret codes as
	 * onDialogChoice; the new-thread type (1) gets its own failure message.
	 */
	@Override
	public void onDialogInput(int type, String ret, String fid, String tid) {
		getSupportFragmentManager().popBackStack();
		// The attachment upload fragment is removed together with the reply screen so it does not
		// stay in the frame.
		removeAttachmentFragment();

		if (ret.equals("-1")) {
			showLoginDialog(-1, R.drawable.btn_theme_selector2);
		} else if (ret.equals("2") || ret.equals("7")) {
			int errMsgResId = R.string.text_toast_reply_failed;
			if (type == 1) {
				errMsgResId = R.string.text_toast_newthread_failed;
			}
			Toast.makeText(this, errMsgResId, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("1")) {

			// After a new thread, the thread list is flagged for a first-page reload and the new
			// thread is opened by its fid and tid; any other reply makes the open posts list jump
			// to its latest page.
			if (type == 1) {
				getPrefs().edit()
						.putBoolean("need_refresh_thread", true).commit();
				openThread(fid, tid);
			} else {
				PostsFragment fragment = (PostsFragment) getSupportFragmentManager()
						.findFragmentByTag("fm_tag_posts_list");
				if (fragment != null) {
					fragment.goToLatestPage();
				}
			}
		}
	}

	@Override
	protected void handleLoginBundle(Bundle bundle) {
		super.handleLoginBundle(bundle);

		// Flags for other screens to pick up after a login; nothing in this activity reads them.
		getPrefs().edit().putBoolean("need_update_avatar", true).commit();
		getPrefs().edit().putBoolean("UpdateLoginState", true).commit();
	}

	/**
	 * The pop is immediate, so showAvatarEditor no longer finds the old avatar editor by its tag and adds a
	 * fresh one. An empty tag just pops the top entry and resets the title.
	 */
	@Override
	public void onProfileStepDone(String tag) {
		final String topName = getTopBackStackName();
		LogHelper.log(topName);
		// A non-empty tag other than fm_tag_edit_avatar leaves the back stack unchanged.
		if (!TextUtils.isEmpty(tag)) {
			if (tag.equals("fm_tag_edit_avatar")) {
				getSupportFragmentManager().popBackStackImmediate(topName,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				showAvatarEditor();
			}
		} else {
			getSupportFragmentManager().popBackStackImmediate(topName,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			updateTitle();
		}
		LogHelper.log("back stack entry : "
				+ getSupportFragmentManager().getBackStackEntryCount());
	}

	/**
	 * id is the zero-based row chosen in the page dialog, so row 0 goes to page 1; a missing list
	 * fragment makes the choice a no-op.
	 */
	@Override
	public void onItemSelected(String tag, int id, String secret) {

		if (tag.equals("dlg_tag_goto_threads_page")) {
			ThreadListFragment fragment = (ThreadListFragment) getSupportFragmentManager()
					.findFragmentByTag("fm_tag_threads_list");
			if (fragment != null) {
				fragment.goToPage(id + 1);
			}
		} else if (tag.equals("dlg_tag_goto_posts_page")) {
			PostsFragment fragment = (PostsFragment) getSupportFragmentManager()
					.findFragmentByTag("fm_tag_posts_list");
			if (fragment != null) {
				fragment.goToPage(id + 1);
			}
		}

	}

	@Override
	public void onConfirm(String tag, String input) {
		// The member profile (MyPostActivity) asks under the community's name for the same dialog.
		if (tag.equals("dlg_tag_add_friend") || tag.equals("dlgtag_add_friend")) {
			final PostsFragment fragment = (PostsFragment) getSupportFragmentManager()
					.findFragmentByTag("fm_tag_posts_list");
			if (fragment != null) {
				fragment.addFriend(input);
			}
		}

	}

	/**
	 * A dialog already showing under the same tag is kept, so repeated results do not stack
	 * duplicate dialogs.
	 */
	@Override
	public void onResult(final String tag, final String title,
			final String[] items) {
		CommonDialogFragment fragment = (CommonDialogFragment) getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = CommonDialogFragment.newInstance(tag, title, items, true);
			fragment.show(getSupportFragmentManager(), tag);
		}
	}

	/**
	 * Pushed under a back-stack name equal to its tag, as in showBabyProfileEditor, so
	 * onProfileStepDone can pop it by name.
	 */
	public void showAvatarEditor() {
		title = getString(R.string.text_upload_avatar);
		getSupportActionBar().setTitle(title);

		AvatarEditFragment fragment = (AvatarEditFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_edit_avatar");
		if (fragment == null) {
			fragment = AvatarEditFragment.newInstance();

			FragmentTransaction fmTrans = getSupportFragmentManager()
					.beginTransaction();
			fmTrans.add(R.id.ForumsFrameLayout, fragment,
					"fm_tag_edit_avatar");
			fmTrans.addToBackStack("fm_tag_edit_avatar");
			fmTrans.commit();

		}
	}

	/**
	 * The queued pop of the registration screen is executed before the editor's transaction, which
	 * was committed after it.
	 */
	@Override
	public void onRegisterSuccess(Bundle bundle) {
		super.onRegisterSuccess(bundle);
		
		getSupportFragmentManager().popBackStack();

		showBabyProfileEditor();
	}

	@Override
	public void onNegative(String tag) {
	}

	@Override
	public void onPositive(String tag) {

	}

	@Override
	public void onNeutral(String tag) {

	}

	/**
	 * Unlike showThreadsList, this pushes the thread list onto the back stack, so Back returns to
	 * the forum list. forumTitle is updated even when an existing thread list is reused.
	 */
	@Override
	public void onForumSelected(String fid, String forumTitle) {
		tracker.trackScreen(String.format("/forum/threads/%s", fid));

		ThreadListFragment fragment = (ThreadListFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_threads_list");
		if (fragment == null) {
			fragment = ThreadListFragment.newForumInstance(fid);
			FragmentTransaction fmTrans = getSupportFragmentManager()
					.beginTransaction();
			fmTrans.add(R.id.ForumsFrameLayout, fragment, "fm_tag_threads_list");
			fmTrans.addToBackStack("fm_tag_threads_list");
			fmTrans.commit();
		}
		this.forumTitle = forumTitle;
		getSupportActionBar().setTitle(this.forumTitle);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
	}

	/**
	 * Registration uses the tag and back-stack name "fragment_register"; an existing instance is
	 * kept as is.
	 */
	@Override
	public void onRegisterRequested() {
		super.onRegisterRequested();
		
		title = getString(R.string.text_register);
		getSupportActionBar().setTitle(title);

		UserProfileFragment fragment = (UserProfileFragment) getSupportFragmentManager()
				.findFragmentByTag("fragment_register");
		if (fragment == null) {
			fragment = UserProfileFragment.newInstance();

			FragmentTransaction fmTrans = getSupportFragmentManager()
					.beginTransaction();
			fmTrans.add(R.id.ForumsFrameLayout, fragment,
					"fragment_register");
			fmTrans.addToBackStack("fragment_register");
			fmTrans.commit();

		}
	}

	@Override
	public void onForumName(String name) {
		title = name;
		getSupportActionBar().setTitle(title);
	}

	/**
	 * The posts list is pushed onto the back stack; if one already exists it is kept as is, and
	 * fid and tid are not applied to it.
	 */
	@Override
	public void openThread(final String fid, final String tid) {
		PostsFragment fragment = (PostsFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_posts_list");

		if (fragment == null) {
			fragment = PostsFragment.newInstance(fid, tid);
			FragmentTransaction fmTrans = getSupportFragmentManager()
					.beginTransaction();
			fmTrans.add(R.id.ForumsFrameLayout, fragment, "fm_tag_posts_list");
			fmTrans.addToBackStack("fm_tag_posts_list");
			fmTrans.commit();

		}
	}

	/**
	 * While a reply is open, Back first removes the attachment fragment. If the reply only had its
	 * smiley panel to close, that is all Back does.
	 */
	@Override
	public void onBackPressed() {

		final ReplyFragment replyFragment = (ReplyFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_forum_reply");
		if (replyFragment != null) {
			removeAttachmentFragment();
			if (replyFragment.closeSmileyIfShown()) {
				return;
			}
		}

		super.onBackPressed();
		updateTitle();

		// Runs after the pop so that a thread list becoming visible again picks up any pending
		// reload.
		refreshListsIfNeeded();
	}

	/**
	 * Shows the posts list's menu items only when the posts list is the top back-stack entry or
	 * the stack is empty, so an editor above it does not expose its actions.
	 */
	@Override
	public void onBackStackChanged() {
		final int stackCount = getSupportFragmentManager()
				.getBackStackEntryCount();
		final PostsFragment postsFrag = (PostsFragment) getSupportFragmentManager()
				.findFragmentByTag("fm_tag_posts_list");

		if (stackCount > 0) {
			final String topName = getSupportFragmentManager()
					.getBackStackEntryAt(stackCount - 1).getName();

			final Fragment topFragment = getSupportFragmentManager()
					.findFragmentByTag(topName);

			if (postsFrag != null) {
				if (topFragment instanceof PostsFragment) {
					postsFrag.setMenuVisibility(true);
				} else {
					postsFrag.setMenuVisibility(false);
				}

			}

		} else {
			if (postsFrag != null) {
				postsFrag.setMenuVisibility(true);
			}

		}
	}

	/**
	 * Order matters here: saved state overrides the intent's from_activity, and updateTitle runs
	 * only after fromActivity and title are settled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tracker = new AnalyticsHelper(this, R.xml.forum_tracker);

		setContentView(R.layout.activity_forums);

		adLayout = (LinearLayout) findViewById(R.id.ForumsAdLayout);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequestBuilder = new AdRequest.Builder();

		adLayout.addView(adView);
		adView.loadAd(adRequestBuilder.build());

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		final Intent intent = getIntent();
		fromActivity = intent.getStringExtra("from_activity");

		// On a fresh start the forum title is blank; after recreation, the saved forum title, logo
		// and origin are restored.
		if (savedInstanceState == null) {
			forumTitle = "";
			logoId = R.drawable.ic_btn_forum;
		} else {
			forumTitle = savedInstanceState.getString("forum_title");
			logoId = savedInstanceState.getInt("logo_id");
			fromActivity = savedInstanceState.getString("from_activity");
		}

		if (TextUtils.isEmpty(fromActivity)) {
			ForumsFragment fragment = (ForumsFragment) getSupportFragmentManager()
					.findFragmentByTag("fm_tag_forums_list");
			if (fragment == null) {
				fragment = ForumsFragment.newInstance();
				FragmentTransaction fmTrans = getSupportFragmentManager()
						.beginTransaction();
				fmTrans.add(R.id.ForumsFrameLayout, fragment,
						"fm_tag_forums_list");
				fmTrans.commit();
			}
		} else {
			final String fcTitle = intent.getStringExtra("title");
			if (!TextUtils.isEmpty(fcTitle)) {
				title = fcTitle;
			}

			String fid = intent.getStringExtra("forum_fid");
			String tid = intent.getStringExtra("forum_tid");
			String pid = intent.getStringExtra("forum_pid");

			// Missing extras become "", so the fragment factories never receive null ids.
			if (fid == null)
				fid = "";

			if (tid == null)
				tid = "";

			if (pid == null)
				pid = "";

			// A title together with a forum id opens that forum's thread list; anything else opens
			// a posts list, possibly with empty ids.
			if (!TextUtils.isEmpty(fcTitle)
					&& !TextUtils.isEmpty(fid)) {
				showThreadsList(fid);
			} else {
				showPostsList(fid, tid, pid);
			}

		}

		updateTitle();

		// The listener is registered last, after the initial fragment transaction has been
		// committed.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the edit-refresh flag is cleared on destroy, so it does not carry over to the next
	 * launch; need_refresh_thread is left in place.
	 */
	@Override
	protected void onDestroy() {
		adView.destroy();

		getPrefs()
				.edit()
				.remove("need_refresh_edit_thread")
				.commit();

		super.onDestroy();
	}

	/**
	 * Home pops the whole top entry, inclusive, by name; at the base level it finishes the
	 * activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		if (item.getItemId() == android.R.id.home) {
			final int count = getSupportFragmentManager()
					.getBackStackEntryCount();
			if (count >= 1) {
				removeAttachmentFragment();
				String topName = getTopBackStackName();
				if (getSupportFragmentManager().popBackStackImmediate(topName,
						FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
					// The title is refreshed only when the pop actually removed something.
					updateTitle();
				}

				refreshListsIfNeeded();
			} else {
				finish();
			}
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * The ad view is paused before and resumed after the activity's own lifecycle calls, matching
	 * its lifetime to the activity's.
	 */
	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}

	/**
	 * fromActivity is saved only when non-empty; otherwise getString returns null on restore,
	 * which TextUtils.isEmpty treats the same as empty.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("forum_title", forumTitle);
		outState.putInt("logo_id", logoId);
		if (!TextUtils.isEmpty(fromActivity)) {
			outState.putString("from_activity", fromActivity);
		}
	}
}
