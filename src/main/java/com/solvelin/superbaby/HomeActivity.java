/*
 * Runs the app's home screen on top of ForumHomeActivity. It holds a baby list fragment, a grid of
 * feature buttons filtered by the stored province, two article fragments for Chinese locales, and
 * a forum overlay frame where family requests, friend confirmations, add-baby and avatar forms are
 * stacked. Work is requested from LoadDataService through startService with an action string.
 * Results return as local broadcasts to the receiver registered in onCreate. Lifecycle callbacks
 * read flags that other screens leave in the default SharedPreferences and remove each one after
 * acting on it. onCreate must run first because it sets defaultPrefs, launchType and province,
 * which later callbacks read.
 */
package com.solvelin.superbaby;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.AvatarEditFragment;
import com.solvelin.forum.ForumHomeActivity;
import com.solvelin.forum.UserInfoFragment;
import com.solvelin.forum.data.NotificationData;
import com.solvelin.forum.notification.FriendListFragment;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.gigcasa.GigcasaActivity;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.assistant.AssistantActivity;
import com.solvelin.superbaby.assistant.BabyProfileFragment;
import com.solvelin.superbaby.assistant.MilestoneActivity;
import com.solvelin.superbaby.assistant.StageActivity;
import com.solvelin.superbaby.community.CommunityActivity;
import com.solvelin.superbaby.community.FriendConfirmFragment;
import com.solvelin.superbaby.community.MyPostActivity;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.dialog.DialogListener;
import com.solvelin.superbaby.dialog.PromptDialog;
import com.solvelin.superbaby.dialog.UpdateDialog;
import com.solvelin.superbaby.doctor.DoctorActivity;
import com.solvelin.superbaby.gcm.RegistrationGCMService;
import com.solvelin.superbaby.mybaby.FamilyRequestFragment;
import com.solvelin.superbaby.service.LoadDataService;

import java.util.Arrays;

/**
 * The implemented interfaces let child fragments and dialogs call back into this activity. Each
 * callback finds its target fragment by tag, so after the activity is recreated the restored
 * fragments are found again rather than duplicated.
 */
public class HomeActivity extends ForumHomeActivity 
implements com.solvelin.image.AvatarLoaderProvider, DataEditListener, ArticleHostListener, DialogListener,
ActionMarker, RefreshCallback, SelectionCallback, RegionSelectionCallback, OnFamilyAddedListener, OnDialogResultListener {

	/**
	 * Tag of the second article fragment. It is shared by showHotArticles, which adds the
	 * fragment, and showHomeLayout, which refreshes its grid.
	 */
	final static String FRAGTAG_HOT_ARTICLES = "fmtag_hot_articles";

	/**
	 * Master order of the feature buttons. refreshTagsForProvince walks this array in order, so
	 * the visible grid keeps this order with some entries dropped.
	 */
	private int allTagIds[] = {
			R.id.btn_tag_stage, 
			R.id.btn_tag_milestone, 
			R.id.btn_tag_growth_chart,
			R.id.btn_tag_mother_community, 
			R.id.btn_tag_discount,
			R.id.btn_tag_doctor,
	};

	/**
	 * Maps a dense position 0..n-1 to a button id. It is rebuilt from scratch by
	 * refreshTagsForProvince and read by refreshTagButtons.
	 */
	private SparseIntArray visibleTagIds = new SparseIntArray();

	/**
	 * Assigned in onCreate before any other method here reads it, so lifecycle callbacks and login
	 * callbacks can rely on it being set.
	 */
	protected SharedPreferences defaultPrefs;

	/**
	 * True once the init_app request has gone to LoadDataService. It is saved in
	 * onSaveInstanceState and restored in onCreate, so a recreated activity does not send init
	 * again.
	 */
	private boolean initCalled;
	/**
	 * Set in onRestart and consumed, then cleared, in the next onResumeFragments, so the baby list
	 * reload there runs only when returning from the stopped state.
	 */
	private boolean resumedFromRestart;

	/**
	 * True only after a fresh onCreate with no saved state, until the next onRestart. onPostResume
	 * shows the disable and forced-update dialogs only while it is true.
	 */
	private boolean firstResume;
	/**
	 * Created lazily by getAvatarLoader, and then the same instance is returned to every caller.
	 */
	private com.solvelin.image.ImageLoaderHelper gridMenu;

	/**
	 * Region chosen by the user. It comes from the saved bundle when recreated, otherwise from the
	 * user_province preference, and is updated by onRegionSelected and on resume when
	 * province_updated is set.
	 */
	String province;
	String locale;

	/**
	 * Random values 0..99 drawn in each onRestart. onPostResume needs upgradeScore >= 50 (50 of
	 * 100 values) and promptScore >= 70 (30 of 100 values), and zeroes a score after using it. A
	 * fresh onCreate also sets both to 0, so neither dialog can appear before the first restart.
	 */
	private int promptScore, upgradeScore;


	/**
	 * Registered with LocalBroadcastManager in onCreate for the four get_babydata and profile
	 * actions, and unregistered in onDestroy.
	 */
	private BroadcastReceiver broadcastReceiver = new ReceiverHandler(this);

	/**
	 * The tag lookup means a second tap, or a dialog restored by the FragmentManager after
	 * recreation, does not stack another copy.
	 */
	protected void showAboutDialog() {
		FragmentManager fm = getSupportFragmentManager();
		AboutUsDialogFragment aboutFragment = (AboutUsDialogFragment) fm.findFragmentByTag("dlg_tag_about_us");
		if (aboutFragment == null) {
			aboutFragment = AboutUsDialogFragment.newInstance(LibUtils.getVersionName(this));
			aboutFragment.show(fm, "dlg_tag_about_us");
		}
	}

	/**
	 * Returns null until the transaction from showMyBabyList has been committed and executed,
	 * which is why every caller checks for null.
	 */
	public BabyListFragment getMyBabyListFragment() {
		return (BabyListFragment) getSupportFragmentManager().findFragmentByTag("fmtag_mybaby_list");
	}

	@Override
	public com.solvelin.image.ImageLoaderHelper getAvatarLoader() {
		// Built once with a cross-fade enabled, and then reused for every later call.
		if (gridMenu == null) {

			gridMenu = new com.solvelin.image.ImageLoaderHelper(this, "grid", R.drawable.ic_grid_white_24dp, 0);
			gridMenu.setCrossFade(true);
		}
		return gridMenu;
	}

	@Override
	protected void handleLoginError(int accountState) {
		// After the parent handles the error, the list is emptied and init is requested without an
		// account id. loadInitData does nothing if init already went out.
		super.handleLoginError(accountState);
		BabyListFragment fmMyBaby = getMyBabyListFragment();
		if (fmMyBaby != null) {
			fmMyBaby.clearBabies();
		}
		loadInitData("");
	}

	@Override
	protected void handleLoginFailure(int accountState, boolean forceLogin) {
		// Same steps as handleLoginError: clear the babies, then request an account-less init if
		// none has been sent yet.
		super.handleLoginFailure(accountState, forceLogin);
		BabyListFragment fmMyBaby = getMyBabyListFragment();
		if (fmMyBaby != null) {
			fmMyBaby.clearBabies();
		}
		loadInitData("");
	}

	@Override
	protected void handleLoginBundle(Bundle savedInstanceState) {
		super.handleLoginBundle(savedInstanceState);
		// The default "0" means that, with no stored value, any real account id differs and
		// triggers the reset below.
		String prevAccountId = defaultPrefs.getString("prev_account_id", "0");
		String curAccountId = getAccountId();
		if (!curAccountId.equals(prevAccountId)) {
			// A different account than last time clears the stored gender before the new id is
			// recorded, so one user's gender is not kept for another.
			defaultPrefs.edit().putString("user_gender", "").commit();
			defaultPrefs.edit().putString("prev_account_id", curAccountId).commit();
		}
		// Rebuilds the menu so onPrepareOptionsMenu re-evaluates the contact item now that an
		// account is present.
		supportInvalidateOptionsMenu();

		loadInitData(curAccountId);

		// Asks LoadDataService for the user profile; the receiver listens for get_profile_done.
		Intent intent = new Intent(this, LoadDataService.class);
		intent.setAction("get_profile");
		startService(intent);
		BabyListFragment fmMyBaby = getMyBabyListFragment();
		if (fmMyBaby != null) {
			// Moves the list to state 1, the same value onResumeFragments and onLinkResult promote
			// state 0 to, before asking it to reload if it holds no babies.
			fmMyBaby.setState(1);
			fmMyBaby.reloadIfEmpty();
		}

		// Registration is started only when the Play Services check passes and the activity was
		// not opened from a notification. The previous token from the bundle is passed on, or an
		// empty string when there is none.
		if (LibUtils.checkPlayServices(this)) {
			if (launchType != 1001) {
				// Start IntentService to register this application with GCM.
				Intent gcmIntent = new Intent(this, RegistrationGCMService.class);
				String token = savedInstanceState.getString("pntoken");
				gcmIntent.putExtra("intent_prev_gcm_token", TextUtils.isEmpty(token) ? "" : token);
				startService(gcmIntent);
			}
		}

		// 1001: launched from a notification intent, 1000: normal launch
		if (launchType == 1001) {
			// Resetting launchType after handling keeps onResume from handling the same
			// notification intent a second time.
			handleLaunchIntent(getIntent());
			launchType = 1000;
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only reloads when there is a valid account, because loadBabyProfile
		// sends the current account id.
		if (hasValidAccount()) {
			loadBabyProfile();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (hasValidAccount()) {
			// Each of these flags is set by another screen. Each one that is set causes a reload
			// and is then removed, so it acts only once.
			Boolean addBaby = defaultPrefs.getBoolean("add_baby", false);
			if (addBaby) {
				loadBabyProfile();
				defaultPrefs.edit().remove("add_baby").commit();
			}
			Boolean editBaby = defaultPrefs.getBoolean("edit_baby", false);
			if (editBaby) {
				loadBabyProfile();
				defaultPrefs.edit().remove("edit_baby").commit();
			}
			Boolean delBaby = defaultPrefs.getBoolean("del_baby", false);
			if (delBaby) {
				loadBabyProfile();
				defaultPrefs.edit().remove("del_baby").commit();
			}
			Boolean babyFamilyUpdate = defaultPrefs.getBoolean("update_baby_family", false);
			if (babyFamilyUpdate) {
				loadBabyProfile();
				defaultPrefs.edit().remove("update_baby_family").commit();
			}
		}

		// New random draws each time the activity returns from stopped; onPostResume compares them
		// against 50 and 70 to decide which dialogs may appear.
		this.promptScore = (int)(Math.random() * 100.0);
		this.upgradeScore = (int)(Math.random() * 100.0);

		resumedFromRestart = true;

		// After any restart the once-per-launch disable and forced-update dialogs are no longer
		// shown by onPostResume.
		firstResume = false;
	}

	@Override
	public void onNotification(NotificationData pm) {
		super.onNotification(pm);
		// Dispatches on the same type strings that handleLaunchIntent uses for notification
		// intents: family request, approve or delete, and friend request.
		String type = pm.getFromIdType();
		if (type.equals("familyrequest")) {
			showFamilyRequest(pm.getAuthorId(), pm.getFromId(), pm.getFromCust1());
		} else if (type.equals("familyapprove")) {
			loadBabyProfile();
		}  else if (type.equals("familydelete")) {
			loadBabyProfile();
		}
		else if (type.equals("friendrequest")) {
			if (getSupportActionBar() != null) {
				// The action bar is hidden while the friend confirmation fragment covers the
				// screen; onTaskResultTagged shows it again.
				getSupportActionBar().hide();
			}
			showFriendConfirm(pm.getAuthorId(), pm.getAuthor());
		}
	}

	@Override
	public void onBabySaved(BabyData baby) {
		// Dismisses the progress dialog tagged Waiting first. Only a non-null baby pops the form
		// and goes on to the family application, so on a failed save the form stays on screen.
		DialogFragment waitingFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("Waiting");
		if (waitingFragment != null) {
			waitingFragment.dismiss();
		}
		if (baby != null) {
			getSupportFragmentManager().popBackStack();
			showApplyFamily(baby);
		}
	}

	private void loadInitData(String accountId) {
		// Guards against repeating init_app. The account id extra is added only when non-empty, so
		// the service gets no id for the logged-out path.
		if (!initCalled) {
			Intent intent = new Intent(this, LoadDataService.class);
			intent.setAction("init_app");
			if (!TextUtils.isEmpty(accountId)) {
				intent.putExtra("intent_account_id", accountId);
			}
			startService(intent);
			initCalled = true;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}	

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Only after onRestart. State 0 is promoted to 1 before reloadIfEmpty, and the flag is
		// cleared whether or not the list was found.
		if (resumedFromRestart) {
			BabyListFragment fmMyBaby = getMyBabyListFragment();
			if (fmMyBaby != null && hasValidAccount()) {
				if (fmMyBaby.getState() == 0) {
					fmMyBaby.setState(1);
				}
				fmMyBaby.reloadIfEmpty();
			}
		}
		resumedFromRestart = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered to the running instance are handled at once, without the launchType
		// check used on first launch.
		handleLaunchIntent(intent);
	}

	private void handleLaunchIntent(Intent intent) {
		String type = intent.getStringExtra("intent_type");
		String idType = intent.getStringExtra("intent_from_idtype");

		Log.e("HomeActivity", "type = " + type + ", fromIdType = " + idType);

		// An intent with neither a type nor an id type is an ordinary launch, so nothing is marked
		// read or opened.
		if (TextUtils.isEmpty(type) && TextUtils.isEmpty(idType)) {
			return;
		}

		String id = intent.getStringExtra("intent_id");

		// The notification is marked read on the server before the matching screen is opened.
		markNotificationRead(id);

		if ("family".equals(type)) {
			if ("familyrequest".equals(idType)) {
				String authorId = intent.getStringExtra("intent_author_id");
				String fromId = intent.getStringExtra("intent_from_id");
				String cust1 = intent.getStringExtra("intent_from_cust1");
				showFamilyRequest(authorId, fromId, cust1);
			} else if ("familyapprove".equals(idType)) {
				loadBabyProfile();
			} else if ("familydelete".equals(idType)) {
				loadBabyProfile();
			}
		} else if ("friend".equals(type)) {
			if ("friendrequest".equals(idType)) {
				String authorName = intent.getStringExtra("intent_author");
				String friendAuthorId = intent.getStringExtra("intent_author_id");
				if (getSupportActionBar() != null && getSupportActionBar().isShowing()) {
					getSupportActionBar().hide();
				}
				showFriendConfirm(friendAuthorId, authorName);
			} else {
				showFriendsList();
			}
		}

	}

	private void showFriendConfirm(String authorId, String authorName) {
		// The overlay frame is made visible before the fragment is added, since the fragment is
		// placed inside it.
		if (!forumFrameLayout.isShown()) {
			forumFrameLayout.setVisibility(View.VISIBLE);
		}

		FriendConfirmFragment confirmFragment = (FriendConfirmFragment) findFragment("fmtag_friend_confirm");
		// Added to the back stack only when not already present, so repeated notifications do not
		// stack copies.
		if (confirmFragment == null) {
			confirmFragment = FriendConfirmFragment.newInstance(authorId, authorName);
			addFragmentToBackStack(confirmFragment, R.id.ForumHomeFrameLayout, "fmtag_friend_confirm", null);
		}
	}

	private void showFriendsList() {
		forumFrameLayout.setVisibility(View.VISIBLE);

		FriendListFragment friendsFragment = (FriendListFragment) findFragment("fm_tag_friends");
		if (friendsFragment == null) {
			// The argument 1 is passed to FriendListFragment.newInstance as it stands.
			friendsFragment = FriendListFragment.newInstance(1);
			addFragmentToBackStack(friendsFragment, R.id.ForumHomeFrameLayout, "fm_tag_friends", null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every step here needs a valid account. add_baby is also consumed in onRestart, whichever
		// callback sees it first.
		if (hasValidAccount()) {

			Boolean addBaby = defaultPrefs.getBoolean("add_baby", false);
			if (addBaby) {
				loadBabyProfile();
				defaultPrefs.edit().remove("add_baby").commit();
			}

			Boolean refreshProvince = defaultPrefs.getBoolean("province_updated", false);
			if (refreshProvince) {
				// The new province is read from preferences and the grid is rebuilt before the
				// flag is removed.
				province = defaultPrefs.getString("user_province", "");
				refreshTagsForProvince(locale, province);
				defaultPrefs.edit().remove("province_updated").commit();
			}

			// This is the same notification handling as in handleLoginBundle; whichever runs first
			// resets launchType to 1000, so the other skips it.
			if (launchType == 1001) {
				handleLaunchIntent(getIntent());

				launchType = 1000;
			}
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

		boolean disableApp = defaultPrefs.getBoolean("disable_app", false);
		boolean isForceUpdate = defaultPrefs.getBoolean("force_upgrade", false);
		boolean isNotifyUpdate = defaultPrefs.getBoolean("notify_upgrade", false);
		String curVersion = defaultPrefs.getString("new_version", "");


		long curTime = System.currentTimeMillis();


		// The disabled-app dialog takes precedence: it shows on a fresh launch, and the checks
		// below skip the forced-update, update and rating dialogs while disableApp is true.
		if (disableApp && firstResume) {
			showUpdateDialog(1);
		}

		if (!disableApp && isForceUpdate) {
			if (firstResume) {
				showUpdateDialog(3);
			}
		}

		// An update dialog still on screen blocks both a new update dialog and the rating prompt
		// in this pass.
		com.solvelin.superbaby.dialog.UpdateDialog notifyDialog = (com.solvelin.superbaby.dialog.UpdateDialog) getSupportFragmentManager().findFragmentByTag("dlg_tag_notify_update");
		boolean showNotifyDialog = false;
		if (notifyDialog == null && !disableApp && !isForceUpdate) {
			if (isNotifyUpdate) {
				long lastNotifyTime = defaultPrefs.getLong("notify_upgrade_time", 0L);
				// The notice needs a known new version, a score of at least 50, and the current
				// time past the stored next-allowed time. With the default of 0, the first check
				// passes on time alone.
				if (!TextUtils.isEmpty(curVersion) && upgradeScore >= 50 && curTime > lastNotifyTime) {
					showUpdateDialog(2);
					showNotifyDialog = true;
					int interval = defaultPrefs.getInt("notify_upgrade_interval", 0);
					// The interval is stored in seconds and converted to milliseconds. An interval
					// of 86400 sets the next allowed time to now plus 86,400,000 ms, which is one
					// day; an interval of 0 allows it on any later resume.
					lastNotifyTime = curTime + interval * 1000L;
					defaultPrefs.edit().putLong("notify_upgrade_time", lastNotifyTime).commit();
					upgradeScore = 0;
				}
			}
		}


		boolean rated = defaultPrefs.getBoolean("have_rated", false);

		long lastPromptTime = defaultPrefs.getLong("prompt_time", 0L);
		// The rating prompt needs no disable or forced update, the time past prompt_time, no
		// earlier rating, and a score of at least 70.
		if (!disableApp && !isForceUpdate && curTime > lastPromptTime 
				&&  !rated && promptScore >= 70) {
			// showNotifyDialog stops the rating prompt from appearing in the same pass as an
			// update notice that was just shown.
			if (notifyDialog == null && !showNotifyDialog) {
				showPromptDialog();
				int interval = defaultPrefs.getInt("notify_comment_interval", 0);
				// Same conversion as above: notify_comment_interval in seconds, stored as an
				// absolute time in milliseconds.
				lastPromptTime = curTime + interval * 1000L;
				defaultPrefs.edit().putLong("prompt_time", lastPromptTime).commit();
				promptScore = 0;
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Province and the init flag are the two fields restored in onCreate when
		// savedInstanceState is not null.
		outState.putString("province", province);
		outState.putBoolean("call_init", initCalled);
	}

	@Override
	public void onProfileStepDone(String tag) {
		super.onProfileStepDone(tag);
		// A non-empty tag ends a single step. The avatar step branch takes no action here.
		if (!TextUtils.isEmpty(tag)) {
			if (tag.equals("fm_tag_edit_avatar")) {

			}
		}	else {
			// An empty tag means the whole profile flow has ended: restore the title, reload the
			// babies and hide the overlay.
			showHomeTitle();
			loadBabyProfile();
			if (forumFrameLayout.isShown()) {
				forumFrameLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onResult(String dialogTag, int which) {
		// Only the neutral button of the about dialog composes an email, shown through a chooser.
		// The address, subject and chooser title come from resources.
		if (dialogTag.equals("dlg_tag_about_us") && which == DialogInterface.BUTTON_NEUTRAL) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(2131165333)});
			intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(2131165334), getString(R.string.app_name)));
			intent.putExtra(Intent.EXTRA_TEXT, "\n" + "");
			startActivity(Intent.createChooser(intent, getText(2131165258)));
		}
	}

	@Override
	protected void resetAccount() {
		super.resetAccount();
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onHomeRequested() {
		showHomeLayout();
	}

	@Override
	public void onArticlesFailed(int fragmentId) {
		Log.e("HomeActivity", "view id = " + fragmentId);

		// When articles fail to load, the news button takes the place of both article panes.
		superBabyButtonLayout.setVisibility(View.VISIBLE);
		hotArticlesLayout.setVisibility(View.GONE);
		newArticlesLayout.setVisibility(View.GONE);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_home, menu);

		// The home menu is inflated before the parent adds its own items.
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		if (id == R.id.action_about) {
			showAboutDialog();
		} else if (id == R.id.action_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
		}
		else if (id == R.id.action_add_baby) {

			if (hasValidAccount()) {
				showChooseAddBaby();
			} else {
				showLoginDialog(-1, R.drawable.ic_action_add_baby_dark);
			}
		}  else if (id == R.id.action_feedback) {
			// Records the tap, then opens a private-message screen with the fixed author id and
			// name passed as extras.
			tracker.trackEvent("btn_action", "home_menu_contactus", "", 0L);
			Intent intent = new Intent(this, PmActivity.class);
			intent.putExtra("author_id", "3751");
			intent.putExtra("author", "HelpDesk");
			startActivity(intent);
		}

		// Every branch still passes the item to the parent, so items the parent owns are handled
		// there.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem miAddBaby = menu.findItem(R.id.action_add_baby);
		MenuItem miContactUs = menu.findItem(R.id.action_feedback);

		FragmentManager fm = getSupportFragmentManager();
		int backStackCount = fm.getBackStackEntryCount();
		// Add-baby is hidden whenever any fragment is on the back stack, so it appears only on the
		// plain home screen.
		if (backStackCount > 0) {
			miAddBaby.setVisible(false);
		} else {
			miAddBaby.setVisible(true);
		}
		// Contact is offered only to users with a valid account, since it opens a private message.
		if (hasValidAccount()) {
			miContactUs.setVisible(true);
		} else {
			miContactUs.setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		boolean refreshAvatar = false;
		// Checked before super because super.onBackPressed pops the avatar fragment. A baby avatar
		// edit that was left this way then reloads the profile so a new avatar shows.
		AvatarEditFragment editAvatarFragment = (AvatarEditFragment) getSupportFragmentManager().findFragmentByTag("fmtag_update_babyavatar");
		if (editAvatarFragment != null) {
			refreshAvatar = true;
		}
		super.onBackPressed();
		if (refreshAvatar) {
			loadBabyProfile();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		// Cancels queued requests with this tag so their responses do not reach a destroyed
		// activity.
		ImageLoaderManager.getInstance(this).cancelAll("load_recommend_articles");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		Object objTag = v.getTag();
		// The view id tells which included layout was tapped: the feature grid or the news button.
		// The view tag string set when the button was built tells which feature it is.
		if (id == R.id.IncludeGridButtonLayout) {

			if (objTag.equals("btn_tag_growth_chart")) {
				getTracker().trackScreen("/chart");
				Intent intent = new Intent(this, AssistantActivity.class);
				intent.putExtra("intent_activity", 2);
				intent.putExtra("intent_title", getString(R.string.growth_chart));
				startActivity(intent);
			}
			else if (objTag.equals("btn_tag_stage")) {
				getTracker().trackScreen("/stage");
				Intent intentStage = new Intent(this, StageActivity.class);
				startActivity(intentStage);
			} else if (objTag.equals("btn_tag_mother_community")) {
				getTracker().trackScreen("/member");
				Intent intentStage = new Intent(this, CommunityActivity.class);
				startActivity(intentStage);
			} 
			else if (objTag.equals("btn_tag_milestone")) {
				getTracker().trackScreen("/milestone");
				Intent intentStage = new Intent(this, MilestoneActivity.class);
				startActivity(intentStage);
			} 
			else if (objTag.equals("btn_tag_discount")) {
				Intent intentDiscount = new Intent(this, CommunityActivity.class);
				// The discount button reuses CommunityActivity, opened on forum id 45 with its own
				// title, instead of the community home.
				intentDiscount.putExtra("forum_fid", "45");
				intentDiscount.putExtra("title", getString(R.string.title_discount));
				startActivity(intentDiscount);
			} else if (objTag.equals("btn_tag_doctor")) {
				Intent intentDoctor = new Intent(this, DoctorActivity.class);
				startActivity(intentDoctor);

			}
		} else if (id == R.id.IncludeRelLayout) {
			if (objTag.equals("btn_tag_news")) {
				// The news button opens GigcasaActivity and marks that it came from the forum.
				Intent gigIntent = new Intent(this, GigcasaActivity.class);
				gigIntent.putExtra("intent_arg_fromforum", true);
				startActivity(gigIntent);
			}
		}
	}

	@Override
	public void onTaskResult(String actionTag, Bundle extras) {
		super.onTaskResult(actionTag, extras);
		// A post notification opens MyPostActivity, forwarding the source activity and post id
		// from the extras.
		if (actionTag.equals("activity_tag_post_notify")) {
			Intent myPostIntent = new Intent(this, MyPostActivity.class);

			String fromActivity = extras.getString("from_activity");
			myPostIntent.putExtra("from_activity", fromActivity);

			String pid = extras.getString("forum_pid");
			myPostIntent.putExtra("forum_pid", pid);

			startActivity(myPostIntent);

		}
	}

	@Override
	public void onTaskResultTagged(String tag, Bundle extras) {
		super.onTaskResultTagged(tag, extras);

		if ("fmtag_request_family".equals(tag)) {
			// Each tag below is reported by a fragment on the back stack and first pops it. This
			// case restores the title saved by showFamilyRequest before reloading the babies.
			getSupportFragmentManager().popBackStack();
			actionBarTitle = prevActionBarTitle;
			showHomeTitle();

			loadBabyProfile();
		}
		else if ("fmtag_find_baby".equals(tag)) {
			getSupportFragmentManager().popBackStack();
			showHomeTitle();

			// After the find-baby step the user goes on to ApplyFamilyActivity.
			Intent intent = new Intent(this, ApplyFamilyActivity.class);
			startActivity(intent);
		}
		else if ("fmtag_add_baby".equals(tag)) {

			// The new baby's id defaults to 0 when extras are null, which gives the string "0"
			// below.
			int cid = 0;
			if (extras != null) {
				cid = extras.getInt("new_create_id");
			}

			// The immediate pop removes the add-baby form before the avatar fragment is added in
			// its place. An empty old file name selects the add-avatar title.
			getSupportFragmentManager().popBackStackImmediate();

			showUpdateBabyAvatar(cid + "", "");

		}		else if ("fmtag_add_baby_cancel".equals(tag)) {
			getSupportFragmentManager().popBackStack();
			showHomeTitle();
		} else if ("fmtag_member_profile".equals(tag)) {
			// The count is read before popBackStack, which runs later. A count of 1 means the
			// popped entry was the last, so the overlay is hidden.
			int count = getSupportFragmentManager().getBackStackEntryCount();
			getSupportFragmentManager().popBackStack();
			if (getSupportActionBar() != null && !getSupportActionBar().isShowing()) {
				getSupportActionBar().show();
			}
			if (count == 1) {
				forumFrameLayout.setVisibility(View.INVISIBLE);
			}
		}
		else if ("fmtag_friend_confirm".equals(tag)) {
			// Same rule as member profile: a count of 1 taken before the pop means the overlay
			// will be empty.
			int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
			Log.e("HomeActivity", "count = " + backStackCount);

			getSupportFragmentManager().popBackStack();

			if (getSupportActionBar() != null && !getSupportActionBar().isShowing()) {
				getSupportActionBar().show();
			}

			if (extras != null) {
				// The server's approval message is shown only when extras were supplied.
				Toast.makeText(this, extras.getString("approve_message"), Toast.LENGTH_SHORT).show();
			}

			if (backStackCount == 1) {
				forumFrameLayout.setVisibility(View.INVISIBLE);
			}


		}
	}

	@Override
	public void onLinkResult(String accountId, String accountName) {
		super.onLinkResult(accountId, accountName);
		Log.e("HomeActivity", "login check, is logined");
		BabyListFragment fmMyBaby = getMyBabyListFragment();
		if (fmMyBaby != null) {
			// When an account link reports success, a list still in state 0 is promoted to 1 and
			// reloads if empty, as after a restart.
			if (fmMyBaby.getState() == 0) {
				fmMyBaby.setState(1);
			}
			fmMyBaby.reloadIfEmpty();
		}
	}

	@Override
	public void onTaskResultBundle(Bundle extras) {
		super.onTaskResultBundle(extras);
	}

	@Override
	public void onPositive(String tag) {
		super.onPositive(tag);
		LogHelper.log("HomeActivity, positive");
		// Opens a view intent on a link built from this package's name. The catch shows a toast if
		// starting the activity throws, for example when no app can handle the link.
		if (tag.equals("about_dialog")) {
			// link built from this app's package name
			Uri uri = Uri.parse(String.format(getString(2131165278), getPackageName()));
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				Toast.makeText(this, getText(2131165610), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onNeutral(String tag) {
		super.onNeutral(tag);
		// This sends the same email as onResult but is keyed to the about_dialog tag, which comes
		// through this listener.
		if (tag.equals("about_dialog")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(2131165333)});
			intent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(2131165334), getString(R.string.app_name)));
			intent.putExtra(Intent.EXTRA_TEXT, "\n" + "");
			startActivity(Intent.createChooser(intent, getText(2131165258)));
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent mainIntent = getIntent();
		// launchType 1001 marks a launch from a notification; later callbacks handle the intent
		// once and reset it to 1000.
		launchType = mainIntent.getIntExtra("launch_type", 1000);
		mainIntent.getStringExtra("intent_id");
		mainIntent.getStringExtra("intent_type");

		// Must come before every other step here, because loadInitData, the province lookup and
		// the version check all read preferences.
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The receiver is registered before any LoadDataService request below, so replies sent on
		// these four actions have a listener.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("get_babydata_to_home");
		intentFilter.addAction("get_profile_done");
		intentFilter.addAction("get_babydata_not_login");
		intentFilter.addAction("get_babydata_connect_err");
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);

		// The full locale string, such as zh_TW, is kept for the zh prefix check below and passed
		// to refreshTagsForProvince.
		locale = getResources().getConfiguration().locale.toString();

		province = defaultPrefs.getString("user_province", "");

		if (savedInstanceState != null) {
			// On recreation the saved province replaces the preference value read just above.
			province = savedInstanceState.getString("province");
			initCalled = savedInstanceState.getBoolean("call_init");
			firstResume = false;
		}
		else {
			firstResume = true;
			initCalled = false;

			promptScore = 0;
			upgradeScore = 0;

			// When the installed version code is higher than the recorded one, the stored disable,
			// upgrade and version fields are reset. This covers a first install, where the
			// recorded default is 0.
			int curCode = LibUtils.getVersionCode(this);
			int prevCode = defaultPrefs.getInt("rec_prev_version_code", 0);
			if (curCode > prevCode) {
				Log.e("HomeActivity", "cur version code = " + curCode + ", prev code = " + prevCode);

				defaultPrefs.edit().putBoolean("disable_app", false).commit();
				defaultPrefs.edit().putBoolean("force_upgrade", false).commit();
				defaultPrefs.edit().putBoolean("notify_upgrade", false).commit();

				defaultPrefs.edit().remove("new_version").commit();
				defaultPrefs.edit().remove("new_version_desc").commit();
				defaultPrefs.edit().remove("disable_app_msg").commit();
				defaultPrefs.edit().remove("disable_app_link").commit();

				defaultPrefs.edit().putInt("rec_prev_version_code", curCode).commit();
			}
		}

		// With login state 0 init is sent here without an account id; the login callbacks above
		// send it otherwise.
		if (getLoginState() == 0) {
			loadInitData("");
		}

		// The baby list fragment is added before anything can call getMyBabyListFragment.
		showMyBabyList();

		String socialTag = "btn_tag_news";

		// set up the news button layout
		setupIncludeButton(superBabyButtonLayout, R.drawable.ic_superbaby_shop_variant_green, R.string.title_superbaby_news, socialTag);

		// The news button starts hidden and is shown only by onArticlesFailed; showHomeLayout
		// hides it again.
		superBabyButtonLayout.setVisibility(View.GONE);

		refreshTagsForProvince(locale, province);

			// Only locales starting with zh get the two article panes; others hide both
			// containers.
			if (locale.startsWith("zh")) {
				showHomeArticles();
				showHotArticles();
			} else {
				hotArticlesLayout.setVisibility(View.GONE);
				newArticlesLayout.setVisibility(View.GONE);
			}

		Log.e("HomeActivity", "province = " + province);

		// The region dialog is offered only when no province is known and login state is 0; its
		// choice arrives in onRegionSelected.
		if (TextUtils.isEmpty(province) && getLoginState() == 0) {
			showRegionDialog();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	}

	/**
	 * Rebuilds the position-to-id map, then redraws the grid. Example: for any province other than
	 * the literal 香港, positions 0..3 map to stage, milestone, growth chart and community (n = 4);
	 * for that province, discount and doctor take positions 4 and 5 (n = 6). The province field is
	 * not changed here.
	 */
	final void refreshTagsForProvince(String locale, String province) {
		visibleTagIds.clear();

		int visibleIndex = 0;
		for (int i = 0; i < allTagIds.length; i++) {
			if (allTagIds[i] == R.id.btn_tag_discount) {
				// Discount and doctor are the only buttons that depend on the province; every
				// other id is always kept.
				if (province.equals("香港")) {
					visibleTagIds.put(visibleIndex, allTagIds[i]);
					++visibleIndex;
				}
			} else if (allTagIds[i] == R.id.btn_tag_doctor) {
				if (province.equals("香港")) {
					visibleTagIds.put(visibleIndex, allTagIds[i]);
					++visibleIndex;
				}
			} 
			else {
				visibleTagIds.put(visibleIndex, allTagIds[i]);
				++visibleIndex;
			}
		}
		refreshTagButtons();
	}

	private void loadBabyProfile() {
		// The reply is broadcast on get_babydata_to_home, one of the actions registered in
		// onCreate, and goes to the receiver.
		Intent intent = new Intent(this, LoadDataService.class);
		intent.setAction("load_baby_profile");
		intent.putExtra("intent_account_id", getAccountId());
		String broadcastAction = "get_babydata_to_home";
		intent.putExtra("intent_send_action", broadcastAction);
		startService(intent);
	}

	final void refreshUserInfo() {
		// Refreshes counts only if the user info fragment is currently added.
		UserInfoFragment userInfoFragment = (UserInfoFragment) getSupportFragmentManager().findFragmentByTag("fm_tag_userinfo");
		if (userInfoFragment != null) {
			userInfoFragment.refreshCounts();
		}
	}

	private void showPromptDialog() {
		FragmentManager fm = getSupportFragmentManager();
		PromptDialog promptDialog = (PromptDialog) fm.findFragmentByTag("dlg_tag_prompt");
		// The tag lookup stops a second rating prompt while one is showing.
		if (promptDialog == null) {
			promptDialog = PromptDialog.newInstance();
			promptDialog.show(fm, "dlg_tag_prompt");
		}
	}

	private void markNotificationRead(String notifyId) {
		// method 1 is a POST request
		ReadNotificationRequest readRequest = new ReadNotificationRequest(this
				, 1
				, "http://api.example/user/readnotification"
				, new ReadNotificationSuccessListener(this)
				, new ReadNotificationErrorListener(this)
				, notifyId
				);
		// Caching is turned off so each call sends a fresh request. The request is queued on the
		// same shared manager whose tagged requests onDestroy cancels.
		readRequest.setShouldCache(false);
		ImageLoaderManager.getInstance(this).addToRequestQueue(readRequest);
	}

	@Override
	protected void showHomeLayout() {
		super.showHomeLayout();
		// Returning home swaps the news button back for both article panes and refreshes each pane
		// that exists.
		superBabyButtonLayout.setVisibility(View.GONE);
		newArticlesLayout.setVisibility(View.VISIBLE);

		hotArticlesLayout.setVisibility(View.VISIBLE);

		HomeArticleFragment fmHome = (HomeArticleFragment) getSupportFragmentManager().findFragmentByTag("home_article_fragment");
		if (fmHome != null) {
			fmHome.refreshGrid();
		}

		HomeArticleFragment fmHotArticles = (HomeArticleFragment) getSupportFragmentManager().findFragmentByTag(FRAGTAG_HOT_ARTICLES);
		if (fmHotArticles != null) {
			fmHotArticles.refreshGrid();
		}

	}

	private void showHomeArticles() {

		HomeArticleFragment fmHome = (HomeArticleFragment) getSupportFragmentManager().findFragmentByTag("home_article_fragment");
		// The newest-article fragment (argument 1) is created only once; a fragment restored after
		// recreation is kept as it is.
		if (fmHome == null) {
			fmHome = HomeArticleFragment.newInstance(1);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_home_new, fmHome, "home_article_fragment");
			ft.commit();
		}

	}

	private void showHotArticles() {

		HomeArticleFragment fmHome = (HomeArticleFragment) getSupportFragmentManager().findFragmentByTag(FRAGTAG_HOT_ARTICLES);
		if (fmHome == null) {
			// Same pattern with argument 2 for the hot-article container.
			fmHome = HomeArticleFragment.newInstance(2);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_hot, fmHome, FRAGTAG_HOT_ARTICLES);
			ft.commit();
		}

	}

	private void showHomeTitle() {
		// Resets the action bar to the app name with no up arrow, hides the overlay frame, and
		// rebuilds the menu so add-baby can reappear.
		if (getSupportActionBar() != null && !getSupportActionBar().isShowing()) {
			getSupportActionBar().show();
		}
		forumFrameLayout.setVisibility(View.INVISIBLE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		String title = getString(R.string.app_name);
		getSupportActionBar().setTitle(title);
		ActivityCompat.invalidateOptionsMenu(this);
	}

	@Override
	public void onAddBabyRequested() {
		// Same rule as the menu item: without a valid account the login dialog is shown instead of
		// the choice.
		if (hasValidAccount()) {
			showChooseAddBaby();
		} else {
			showLoginDialog(-1, R.drawable.ic_action_add_baby_dark);
		}
	}

	public void showChooseAddBaby() {
		FragmentManager fm = getSupportFragmentManager();
		CommonDialogFragment dlgChoose = (CommonDialogFragment) fm.findFragmentByTag("dlgtag_choose_add_baby");
		if (dlgChoose == null) {
			// The options come from a string array; onItemSelected handles position 0 (new baby)
			// and 1 (apply to an existing family).
			dlgChoose = CommonDialogFragment.newInstance("dlgtag_choose_add_baby"
					, null
					, getResources().getStringArray(R.array.add_baby_options)
					, true);
			dlgChoose.show(fm, "dlgtag_choose_add_baby");
		}
	}

	@Override
	public void onItemSelected(String dialogTag, int position, String text) {
		super.onItemSelected(dialogTag, position, text);
		// A relation picked in the list is passed to whichever relation form is present, and to
		// both if both are. The custom entry opens a text dialog whose answer comes back in
		// onConfirm.
		if (dialogTag.equals("dlgtag_select_relation")) {
			AddFamilyFragment applyFragment = (AddFamilyFragment) getSupportFragmentManager().findFragmentByTag("fmtag_apply_family");
			if (applyFragment != null) {
				if (text.equals(getString(R.string.relation_custom))) {
					applyFragment.showCustomRelationDialog();
				} else {
					applyFragment.setRelation(text);
				}
			}

			FamilyRequestFragment requestFragment = (FamilyRequestFragment) getSupportFragmentManager().findFragmentByTag("fmtag_request_family");
			if (requestFragment != null) {
				if (text.equals(getString(R.string.relation_custom))) {
					requestFragment.showCustomRelationDialog();
				} else {
					requestFragment.setRelation(text);
				}
			}
		} else if (dialogTag.equals("dlgtag_choose_add_baby")) {
			if (position == 0) {
				showAddBaby(false);
			} else if (position == 1) {
				Intent intent = new Intent(this, ApplyFamilyActivity.class);
				startActivity(intent);
			}
		}
	}



	@Override
	public void onConfirm(String tag, String input) {
		super.onConfirm(tag, input);
		// The typed relation goes to the same two forms as a list pick.
		if (tag.equals("dlgtag_custom_relation")) {
			AddFamilyFragment applyFragment = (AddFamilyFragment) getSupportFragmentManager().findFragmentByTag("fmtag_apply_family");
			if (applyFragment != null) {
				applyFragment.setRelation(input);
			}
			FamilyRequestFragment requestFragment = (FamilyRequestFragment) getSupportFragmentManager().findFragmentByTag("fmtag_request_family");
			if (requestFragment != null) {
				requestFragment.setRelation(input);
			}
		}
	}

	private void showAddBaby(boolean initName) {
		// initName is true only when called from onRegisterSuccess. The title is set before the
		// fragment so the form shows under the add-baby title.
		forumFrameLayout.setVisibility(View.VISIBLE);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		actionBarTitle = getString(R.string.action_add_baby);
		getSupportActionBar().setTitle(actionBarTitle);
		BabyProfileFragment addBabyFragment = (BabyProfileFragment) getSupportFragmentManager().findFragmentByTag("fmtag_add_baby");
		if (addBabyFragment == null) {
			addBabyFragment = BabyProfileFragment.newSkipInstance(initName);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.ForumHomeFrameLayout, addBabyFragment, "fmtag_add_baby");
			// On the back stack so that back, or a result in onTaskResultTagged, removes the form.
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	private void showApplyFamily(BabyData baby) {
		FragmentManager fm = getSupportFragmentManager();
		AddFamilyFragment applyFamilyFragment = (AddFamilyFragment) fm.findFragmentByTag("fmtag_apply_family");
		if (applyFamilyFragment == null) {
			// Wraps the just-saved baby so the user can go on to set family for it; created only
			// if not already showing.
			applyFamilyFragment = AddFamilyFragment.newInstance(baby);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.ForumHomeFrameLayout, applyFamilyFragment, "fmtag_apply_family");
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	public void showUpdateBabyAvatar(String babyAid, String oldFileName) {
		// An empty old file name means there is no avatar yet, so the add title is used instead of
		// the update title.
		actionBarTitle = getString(TextUtils.isEmpty(oldFileName) ? R.string.action_add_avatar : R.string.action_update_avatar);
		getSupportActionBar().setTitle(actionBarTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		AvatarEditFragment editAvatarFragment = (AvatarEditFragment) getSupportFragmentManager().findFragmentByTag("fmtag_update_babyavatar");
		if (editAvatarFragment == null) {
			// The baby id and the upload endpoint are passed to the avatar fragment, which sends
			// the image.
			editAvatarFragment = AvatarEditFragment.newBabyInstance(actionBarTitle, babyAid, "http://api.example/babyprofile/updateavatar", oldFileName);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.ForumHomeFrameLayout, editAvatarFragment, "fmtag_update_babyavatar");
			ft.addToBackStack(null);
			ft.commit();
		}

		// Rebuilds the menu so add-baby visibility is checked again against the back stack.
		ActivityCompat.invalidateOptionsMenu(this);
	}

	private void showFamilyRequest(String authorId, String fromId, String babyName) {
		// The previous title is saved only when exactly one entry is on the back stack;
		// onTaskResultTagged restores it after the request is handled.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			prevActionBarTitle = actionBarTitle;
		}

		// The baby name is placed into the formatted title string.
		actionBarTitle = String.format(getString(R.string.title_friend_request), babyName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(actionBarTitle);

		showRequestFamily(authorId, fromId);
	}

	private void showRequestFamily(String authorId, String fromId) {
		forumFrameLayout.setVisibility(View.VISIBLE);
		FamilyRequestFragment requestFragment = (FamilyRequestFragment) findFragment("fmtag_request_family");
		if (requestFragment == null) {
			requestFragment = FamilyRequestFragment.newInstance(authorId, fromId);
			addFragmentToBackStack(requestFragment, R.id.ForumHomeFrameLayout, "fmtag_request_family", null);
		}
	}

	@Override
	public void onRegisterRequested() {
		super.onRegisterRequested();
		// Rebuilds the menu once registration begins.
		ActivityCompat.invalidateOptionsMenu(this);
		LogHelper.log("invalidate menu");
	}

	@Override
	public void onRegisterSuccess(Bundle extras) {
		super.onRegisterSuccess(extras);
		// A new account goes straight to adding a baby, with initName set to true.
		showAddBaby(true);
	}

	@Override
	protected void onLoginStateUpdated() {
		super.onLoginStateUpdated();

		// On logout the list is emptied and returned to state 0, the state that onResumeFragments
		// and onLinkResult later promote to 1.
		if (!hasValidAccount()) {
			BabyListFragment fmMyBaby = getMyBabyListFragment();
			if (fmMyBaby != null) {
				fmMyBaby.clearBabies();
				fmMyBaby.setState(0);
			}
		}


		String userProvince = defaultPrefs.getString("user_province", "");
		// The grid is rebuilt with the stored province when it differs from the province field.
		if (!userProvince.equals(province)) {
			refreshTagsForProvince(locale, userProvince);
		}
	}

	// type 1: app disabled, 2: update available, 3: forced update
	private void showUpdateDialog(int type) {
		// Each type has its own tag and is created only if absent; a type other than 1, 2 or 3
		// shows nothing.
		FragmentManager fm = getSupportFragmentManager();
		if (type == 1) {
			UpdateDialog disableDialog = (UpdateDialog) fm.findFragmentByTag("dlg_tag_disable_app");
			if (disableDialog == null) {
				// The disable dialog carries the message and link stored in preferences and no
				// version fields.
				disableDialog = UpdateDialog.newInstance(type
						, String.format(getString(R.string.dlg_title_app_disabled), getString(R.string.app_name))
						, defaultPrefs.getString("disable_app_msg", "")
						, ""
						, ""
						, defaultPrefs.getString("disable_app_link", "")
						);
				disableDialog.show(fm, "dlg_tag_disable_app");
			}
		} else if (type == 3) {

			UpdateDialog forceUpdateDialog = (UpdateDialog) fm.findFragmentByTag("dlg_tag_force_update");
			if (forceUpdateDialog == null) {

				// The forced-update and update dialogs both carry the stored new version and its
				// description.
				forceUpdateDialog = UpdateDialog.newInstance(
						type
						, String.format(getString(R.string.dlg_title_force_update), getString(R.string.app_name))
						, String.format(getString(R.string.dlg_msg_force_update), getString(R.string.app_name))
						, defaultPrefs.getString("new_version", "")
						, defaultPrefs.getString("new_version_desc", "")
						, "");
				forceUpdateDialog.show(fm, "dlg_tag_force_update");
			}
		} else if (type == 2) {
			UpdateDialog notifyUpdateDialog = (UpdateDialog) fm.findFragmentByTag("dlg_tag_notify_update");
			if (notifyUpdateDialog == null) {
				notifyUpdateDialog = UpdateDialog.newInstance(
						type
						, String.format(getString(R.string.dlg_title_force_update), getString(R.string.app_name))
						, getString(R.string.dlg_msg_notify_update)
						, defaultPrefs.getString("new_version", "")
						, defaultPrefs.getString("new_version_desc", "")
						, "");
				notifyUpdateDialog.show(fm, "dlg_tag_notify_update");
			}
		}
	}

	@Override
	public void onDialogResult(String dialogTag, int action) {
		if ("dlg_tag_disable_app".equals(dialogTag)) {
			// Confirming the disable dialog closes the activity.
			if (action == DialogInterface.BUTTON_POSITIVE) {
				finish();
			}
		} else if ("dlg_tag_prompt".equals(dialogTag)) {
			// The rating prompt's neutral button records the account id and opens the same
			// private-message screen as the menu contact item; its negative button only records
			// the close.
			if (action == DialogInterface.BUTTON_NEUTRAL) {

				String value = getAccountId();

				getTracker().trackEvent("btn_action", "notifybox_suggest", value, 0L);

				Intent intent = new Intent(this, PmActivity.class);
				intent.putExtra("author_id", "3751");
				intent.putExtra("author", "HelpDesk");
				startActivity(intent);
			} else if (action == DialogInterface.BUTTON_NEGATIVE) {

				String value = getAccountId();
				getTracker().trackEvent("btn_action", "notifybox_close", value, 0L);
			}

		} 
		else if ("dlg_tag_notify_update".equals(dialogTag)) {
			if (action == DialogInterface.BUTTON_NEGATIVE) {
				// The later choice is logged with installed version, offered version and account
				// id joined by underscores.
				String value = LibUtils.getVersionName(this) + "_" 
						+ defaultPrefs.getString("new_version", "") + "_" + getAccountId();

				getTracker().trackEvent("btn_action", "upgradebox_later", value, 0L);
			}
		} else if ("dlg_tag_force_update".equals(dialogTag)) {
			// Declining a forced update closes the activity.
			if (action == DialogInterface.BUTTON_NEGATIVE) {
				finish();
			}
		}
	}

	@Override
	public void onRegionSelected(String region) {
		province = region; 
		// Persisted so onCreate and onLoginStateUpdated read the same region on later launches,
		// then the grid is rebuilt.
		defaultPrefs.edit().putString("user_province", province).commit();

		refreshTagsForProvince(locale, province);
	}

	@Override
	public void onFamilyAdded() {
		// Pops the family form, restores the home title, hides the overlay and confirms with a
		// toast.
		getSupportFragmentManager().popBackStack();
		showHomeTitle();

		forumFrameLayout.setVisibility(View.INVISIBLE);

		Toast.makeText(getApplicationContext(), R.string.toast_added_family, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSocialAccountUsed() {
		super.onSocialAccountUsed();
		// The immediate pop clears the form before the overlay is hidden and the title reset. Then
		// the Facebook login starts, asking for email and public profile read permissions.
		getSupportFragmentManager().popBackStackImmediate();
		if (forumFrameLayout.isShown()) {
			forumFrameLayout.setVisibility(View.INVISIBLE);
		}
		showHomeTitle();
		LoginManager.getInstance()
				.logInWithReadPermissions(this, Arrays.asList(new String[]{"email", "public_profile"}));
	}

	private void showRegionDialog() {
		FragmentManager fm = getSupportFragmentManager();
		RegionDialogFragment regionFragment = (RegionDialogFragment) fm.findFragmentByTag("dlg_tag_region");
		// Created only if absent, so a restored region dialog is not shown twice.
		if (regionFragment == null) {
			regionFragment = RegionDialogFragment.newInstance();
			regionFragment.show(fm, "dlg_tag_region");
		}
	}

	private void showMyBabyList() {
		BabyListFragment fmMyBaby = getMyBabyListFragment();
		// Replacing into the container happens only when no list fragment is found, so a restored
		// one keeps its state.
		if (fmMyBaby == null) {
			fmMyBaby = new BabyListFragment();
			FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
			fTrans.replace(R.id.fm_mybaby_home, fmMyBaby, "fmtag_mybaby_list");
			fTrans.commit();
		}
	}

	private void refreshTagButtons() {
		// Existing buttons are removed first so repeated rebuilds do not duplicate them.
		if (funcLayout.getChildCount() > 0) {
			funcLayout.removeAllViews();
		}

		int n = visibleTagIds.size();
		// Because keys run 0..n-1, valueAt(i) is the button at position i. The total n and the
		// position i are both passed to addGridButton.
		for (int i = 0; i < n; i++) {
			int id = visibleTagIds.valueAt(i);
			switch (id) {
			case R.id.btn_tag_stage:
				addGridButton(n, i, R.drawable.ic_superbaby_blocks_orange, R.string.string_stage, "btn_tag_stage");
				break;
			case R.id.btn_tag_milestone:
				addGridButton(n, i, R.drawable.ic_superbaby_drum_red, R.string.string_milestone, "btn_tag_milestone");
				break;
			case R.id.btn_tag_growth_chart:
				addGridButton(n, i, R.drawable.ic_superbaby_bubble_blue, R.string.growth_chart, "btn_tag_growth_chart");
				break;
			case R.id.btn_tag_mother_community:
				addGridButton(n, i, R.drawable.ic_superbaby_guitar_yellow, R.string.title_mother_community, "btn_tag_mother_community");
				break;
			case R.id.btn_tag_discount:
				addGridButton(n, i, R.drawable.ic_superbaby_guitar_green, R.string.title_discount, "btn_tag_discount");
				break;
			case R.id.btn_tag_doctor:
				addGridButton(n, i, R.drawable.ic_superbaby_flag_red, R.string.title_doctor, "btn_tag_doctor");
				break;
			// Ids outside the known set add no button, but n still counts them.
			default: 
				break;
			}
		}
	}
}
