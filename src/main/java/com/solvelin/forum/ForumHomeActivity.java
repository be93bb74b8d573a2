/*
 * Runs the forum home screen on top of the login flow inherited from LoginActivity: a scrollable
 * home page holds a grid of buttons and a user info fragment, and an overlay container shows
 * registration, avatar editing or notification fragments pushed on the back stack. Login callbacks
 * from the base class are forwarded to the user info fragment, found by the tag "fm_tag_userinfo",
 * so it shows the login form, a loading state or the account. onBackPressed reads the back stack
 * size before popping to decide whether to return home, finish, or restore an earlier title. The
 * action bar title and display flags are saved in onSaveInstanceState and reapplied in onCreate.
 */
package com.solvelin.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.forum.data.NotificationData;
import com.solvelin.forum.notification.NotificationCallback;
import com.solvelin.forum.notification.NotificationFragment;

public class ForumHomeActivity extends LoginActivity implements View.OnClickListener,
		FragmentTagListener, NotificationCallback, AvatarEditCallback, ResultCallback, ErrorCallback {

	protected LinearLayout forumHomeLayout;
    /**
     * Holds the overlay fragments. It is VISIBLE while a registration, avatar or notification
     * fragment is shown and INVISIBLE on the home page.
     */
    protected FrameLayout forumFrameLayout;

	/**
	 * Holds one horizontal row layout per grid row, added in order, so the child index equals the
	 * row number that addGridButton computes.
	 */
	protected LinearLayout funcLayout;
    protected View superBabyButtonLayout;
    protected FrameLayout hotArticlesLayout;
    protected FrameLayout newArticlesLayout;
	
	protected AnalyticsHelper tracker;
	
	/**
	 * Current title. It is written whenever a screen changes and is read back from the action bar
	 * when the state is saved.
	 */
	protected String actionBarTitle;
	/**
	 * Title to restore when back is pressed with more than one entry on the stack. It is used only
	 * when it is not empty.
	 */
	protected String prevActionBarTitle;
	
	private ScrollView scrollView;
	
	/**
	 * ActionBar display option bit flags, kept so they can be restored after the activity is
	 * recreated.
	 */
	private int actionBarDisplayOptions;
	
	/** reset to the home page & show the action bar */
	protected void showHomeLayout() {
		// The null check guards only the show call. The lines below use the action bar directly.
		if (getSupportActionBar() != null && !getSupportActionBar().isShowing()) {
			getSupportActionBar().show();
		}
		// Clears the up arrow only when that flag is currently set.
		if ((getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == ActionBar.DISPLAY_HOME_AS_UP) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
		
		// The overlay is hidden rather than removed, and the home content underneath becomes
		// visible again.
		forumFrameLayout.setVisibility(View.INVISIBLE);
		
		actionBarTitle = getString(R.string.app_name);
		getSupportActionBar().setTitle(actionBarTitle);
		
		// Returns the home page to its top.
		scrollView.scrollTo(0, 0);
		scrollView.invalidate();
	}
	
	@Override
	protected void handleLoginError(int _status) {
		// Lets the base class handle the error first, then puts the user panel back into its login
		// state. The fragment can be null before it has been added.
		super.handleLoginError(_status);
		UserInfoFragment fragment = getUserInfoFragment();
		if (fragment != null) {
			fragment.showLoginState();
		}
	}
	
	/** add a button to the grid */
	public void addGridButton(int total, int index, int imgResId, int labelResId, String tag) {
		// Lays out full rows of three and puts the leftover buttons in rows of two. With remainder
		// 1, four buttons go into two pairs. With remainder 2, two buttons form one pair. For
		// total 7, rows = (7-4)/3 = 1.
		int remainder = total % 3;

		int rows = total / 3;
		if (remainder == 1) {
			rows = (total - 4) / 3;
		} else if (remainder == 2) {
			rows = (total - 2) / 3;
		}
		
		int row = 0, column = 0;
		// Indexes inside the full rows map directly to a row and column. For total 7, index 2
		// gives row 0, column 2.
		if (index < (rows * 3)) {
			row = index / 3;
			column = index % 3;
		} else {
			// sub is the position among the leftover buttons. For total 7, index 5 gives sub 2, so
			// row 2/2+1 = 2 and column 0, and index 6 gives row 2, column 1.
			int sub = index - rows * 3;
			row = sub / 2 + rows;
			column = (index - rows * 3) % 2;
		}
		
		// getChildAt returns null when the row has not been created yet.
		LinearLayout rowLayout = (LinearLayout) funcLayout.getChildAt(row);
		
		int paddingDefault = getResources().getDimensionPixelSize(R.dimen.dp8);
		
		// A row is created only for the button in its first column, so buttons must be added in
		// ascending index order starting at 0.
		if (column == 0 && rowLayout == null) {
			rowLayout = new LinearLayout(this);
			// Tags the row with its row number.
			rowLayout.setTag(row);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The top margin separates each row from the one above it.
			itemParams.setMargins(0, paddingDefault, 0, 0);
			funcLayout.addView(rowLayout, itemParams);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent, so the params given to addView below decide the size.
		View itemView = inflater.inflate(R.layout.include_grid_button_layout, null);
		
		LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.IncludeGridButtonLayout);
		
		ImageView iconImageView = (ImageView) itemView.findViewById(R.id.IncludeGridButtonImage);
		iconImageView.setImageResource(imgResId);
		
		TextView labelTextView = (TextView) itemView.findViewById(R.id.IncludeGridButtonText);
		labelTextView.setText(labelResId);
		
		// The tag identifies the clicked button to this activity's onClick.
		itemLayout.setTag(tag);
		itemLayout.setOnClickListener(this);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the buttons in a row share the spare width equally.
		params.weight = 1.0f;
		
		// Only the second and third columns get a left margin, which makes the gap between
		// buttons.
		if (column != 0) {
			params.setMargins(paddingDefault, 0, 0, 0);
		}
		
		rowLayout.addView(itemView, params);
		rowLayout.requestLayout();
	}
	
	@Override
	protected void handleLoginFailure(int _status, boolean _fromLogin) {
		super.handleLoginFailure(_status, _fromLogin);
		UserInfoFragment fragment = getUserInfoFragment();
		if (fragment != null) {
			fragment.showLoginState();
		}
	}
	
	@Override
	protected void handleLoginBundle(Bundle _bundle) {
		// Scrolls back to the top before the base class processes the login result.
		scrollView.scrollTo(0, 0);
		scrollView.invalidate();
		
		super.handleLoginBundle(_bundle);
		
		UserInfoFragment userInfo = getUserInfoFragment();
        
        if (userInfo != null) {
        	// Reads the account id and name that the login bundle carries.
        	String id = _bundle.getString("account_id");
            String name = _bundle.getString("account_name");
            if (!TextUtils.isEmpty(name)) {
            	LogHelper.log(name);
            }
            // The third argument is the same one onLinkResult fills from the need_update_avatar
            // preference.
            userInfo.showUserInfo(id, name, true);
        }
	}
	
	/** set up an included button view */
	public void setupIncludeButton(View source, int imgResId, int labelResId, String tag) {
		// The source view must contain the IncludeRelLayout, IncludeBtnImageView and
		// IncludeBtnTextView children. The tag and click listener go on the inner relative layout,
		// not on the source view.
		RelativeLayout itemLayout = (RelativeLayout) source.findViewById(R.id.IncludeRelLayout);
    	
    	ImageView iconImageView = (ImageView) source.findViewById(R.id.IncludeBtnImageView);
    	iconImageView.setImageResource(imgResId);
    	
    	TextView labelTextView = (TextView) source.findViewById(R.id.IncludeBtnTextView);
    	labelTextView.setText(labelResId);
    	
    	itemLayout.setTag(tag);
    	itemLayout.setOnClickListener(this);
	}
	
	@Override
	public void onNotification(NotificationData _data) {
	}
	
	@Override
	public void onProfileStepDone(String _tag) {
		// Pops the finished step first. A "fm_tag_edit_avatar" tag then opens the avatar editor,
		// any other non-empty tag stops here, and an empty or null tag returns to the home page.
		getSupportFragmentManager().popBackStack();
		if (!TextUtils.isEmpty(_tag)) {
			if (_tag.equals("fm_tag_edit_avatar")) {
				showAvatarEditor();
			}
		} else {
			showHomeLayout();
		}
		
	}
	
	@Override
	public void onItemSelected(String tag, int position, String text) {
		super.onItemSelected(tag, position, text);
		// Dialog positions are zero-based and notification pages one-based, so position 0 opens
		// page 1.
		if (tag.equals("dlg_tag_goto_pm_page")) {
			NotificationFragment notiFragment = (NotificationFragment) getSupportFragmentManager()
					.findFragmentByTag("fm_tag_notification");
			if (notiFragment != null) {
				notiFragment.goToPage(position + 1);
			}
		}
	}
	
	@Override
	public void onConfirm(String _tag, String _value) {
		super.onConfirm(_tag, _value);
		
	}
	
	@Override
	public void onProfileUpdated(String _id, String _name, int _gender, String _provider1, String _provider2, String _provider3, String _timestamp) {
		super.onProfileUpdated(_id, _name, _gender, _provider1, _provider2, _provider3, _timestamp);
		
		// Reveals the overlay and switches the action bar to the registration title with an up
		// arrow.
		forumFrameLayout.setVisibility(View.VISIBLE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		actionBarTitle = getString(R.string.text_register);
		getSupportActionBar().setTitle(actionBarTitle);
		
		// The fragment is added only if none is tagged "fragment_register", so repeated calls do
		// not stack copies. It goes on the back stack, so pressing back removes it.
		if (getRegisterFragment() == null) {
			UserProfileFragment fragment = UserProfileFragment.newInstanceWithProvider(_id, _name, _gender, _provider1, _provider2, _provider3, _timestamp);
			
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.add(R.id.ForumHomeFrameLayout, fragment, "fragment_register");
			trans.addToBackStack(null);
			trans.commit();
		}
	}

	@Override
	public void onResult(String _tag, String _value, String[] _array) {
		// The dialog tag doubles as its fragment tag, so a second result with the same tag is
		// dropped while that dialog is still showing.
		CommonDialogFragment dialog = (CommonDialogFragment) getSupportFragmentManager().findFragmentByTag(_tag);
		if (dialog == null) {
			dialog = CommonDialogFragment.newInstance(_tag, _value, _array, true);
			dialog.show(getSupportFragmentManager(), _tag);
		}
	}
	
	@Override
	protected void resetAccount() {
		super.resetAccount();

		// After the base class clears the account, the user panel goes back to the login form.
		UserInfoFragment fragment = getUserInfoFragment();
		if (fragment != null) {
			fragment.showLoginState();
		}
	}

	@Override
	public void onRegisterSuccess(Bundle _bundle) {
		// Pops the registration screen, returning home if it was the only entry, before the base
		// class handles the result.
		onBackPressed();
		super.onRegisterSuccess(_bundle);
	}
	
	@Override
	public void onNegative(String _tag) {
		super.onNegative(_tag);
		// Declining a friend approval only clears the selection, while onPositive also approves.
		if (_tag.equals("dlg_tag_approve_friend")) {
			NotificationFragment notiFragment = (NotificationFragment) getSupportFragmentManager()
					.findFragmentByTag("fm_tag_notification");
			if (notiFragment != null) {
				notiFragment.clearSelectedData();
			}
		}
	}

	@Override
	public void onLinkResult(String _id, String _name) {
		super.onLinkResult(_id, _name);
		// The flag defaults to false when absent. It is removed only when a user panel exists to
		// use it, so otherwise it stays stored.
		boolean updateAvatar = getPrefs().getBoolean("need_update_avatar", false);
		UserInfoFragment fragment = getUserInfoFragment();
		if (fragment != null) {
			fragment.showUserInfo(_id, _name, updateAvatar);
			getPrefs().edit().remove("need_update_avatar").commit();
		}
	}

	@Override
	public void onPositive(String _tag) {
		super.onPositive(_tag);
		if (_tag.equals("dlg_tag_approve_friend")) {
			NotificationFragment notiFragment = (NotificationFragment) getSupportFragmentManager()
					.findFragmentByTag("fm_tag_notification");
			if (notiFragment != null) {
				notiFragment.clearSelectedData();
				notiFragment.approveSelectedFriend();
			}
		}
	}

	@Override
	public void onLoginRequested(String _account, String _password) {
		super.onLoginRequested(_account, _password);
		UserInfoFragment fragment = getUserInfoFragment();
		if (fragment != null) {
			// Shows a loading state while the base class runs the login.
			fragment.showLoadingState();
		}
	}

	/** after edit avatar */
	@Override
	public void onEditFinished() {
		String id = getAccountId();
		// Refreshes the avatar of the current account in the user panel, looked up by the same tag
		// getUserInfoFragment uses.
		UserInfoFragment fragment = (UserInfoFragment) getSupportFragmentManager().findFragmentByTag("fm_tag_userinfo");
		if (fragment != null) {
			fragment.refreshAvatar(id);
		}
	}

	public UserInfoFragment getUserInfoFragment() {
		return (UserInfoFragment) getSupportFragmentManager().findFragmentByTag("fm_tag_userinfo");
	}

	@Override
	public void onNeutral(String _tag) {
		super.onNeutral(_tag);
		
	}

	@Override
	public void onRegisterRequested() {
		super.onRegisterRequested();

		// Same overlay setup as onProfileUpdated, but with an empty profile fragment instead of
		// provider details.
		forumFrameLayout.setVisibility(View.VISIBLE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		actionBarTitle = getString(R.string.text_register);
        getSupportActionBar().setTitle(actionBarTitle);
        
        if (getRegisterFragment() == null) {
        	UserProfileFragment fragment = UserProfileFragment.newInstance();
        	
        	FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        	trans.add(R.id.ForumHomeFrameLayout, fragment, "fragment_register");
        	trans.addToBackStack(null);
        	trans.commit();
        }
	}
	
	@Override
	public void onFragmentViewCreated(String _tag) {
		// Called once a fragment's view exists, so a user panel created after a login has finished
		// still shows the account.
		if (_tag.equals("fm_tag_userinfo")) {
			if (hasValidAccount()) {
				UserInfoFragment userInfo = getUserInfoFragment();
				if (userInfo != null) {
					userInfo.showUserInfo(getAccountId(), getAccountName(), true);
				}
			}
		}
	}

	/**
	 * Returns the fragment at the top of the overlay container, or null while the home page is
	 * showing.
	 */
	public Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.ForumHomeFrameLayout);
	}
	
	public UserProfileFragment getRegisterFragment() {
		return (UserProfileFragment) getSupportFragmentManager().findFragmentByTag("fragment_register");
	}
	
	/** show the avatar editor */
	public void showAvatarEditor() {
		forumFrameLayout.setVisibility(View.VISIBLE);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		actionBarTitle = getString(R.string.text_upload_avatar);
		getSupportActionBar().setTitle(actionBarTitle);
		
		FragmentManager fm = getSupportFragmentManager();
		AvatarEditFragment fragment = (AvatarEditFragment) fm.findFragmentByTag("fm_tag_edit_avatar");
		if (fragment == null) {
			// avatar comes from the base class. An empty value opens a blank editor, otherwise the
			// editor starts from that value.
			String token = avatar;
	    	if (TextUtils.isEmpty(token)) {
	    		fragment = AvatarEditFragment.newInstance();
	    	} else {
		    	fragment = AvatarEditFragment.newInstanceWithAvatar(token);
	    	}
	    	
	    	FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
	    	// Added only if no editor is present yet, and pushed on the back stack.
	    	trans.add(R.id.ForumHomeFrameLayout, fragment, "fm_tag_edit_avatar");
	    	trans.addToBackStack(null);
	    	trans.commit();
		}
	}
	
	@Override
	protected void onLoginStateUpdated() {
		super.onLoginStateUpdated();
		UserInfoFragment fragment = getUserInfoFragment();
		if (fragment != null) {
			// Chooses between showing the account and showing the login form, based on whether the
			// account is currently valid.
			if (hasValidAccount()) {
				fragment.showUserInfo(getAccountId(), getAccountName(), true);
			} else {
				fragment.showLoginState();
			}
		}
	}
	
	/** show the notification fragment */
	public void showNotifications() {
		forumFrameLayout.setVisibility(View.VISIBLE);
		
		actionBarTitle = getString(R.string.text_title_notification);
		getSupportActionBar().setTitle(actionBarTitle);
		
		FragmentManager fm = getSupportFragmentManager();
		NotificationFragment fragment = (NotificationFragment) fm.findFragmentByTag("fm_tag_notification");
		// Reuses an existing notification fragment instead of adding a second one.
		if (fragment == null) {
			fragment = NotificationFragment.newInstance();
			
			FragmentTransaction trans = fm.beginTransaction();
			trans.add(R.id.ForumHomeFrameLayout, fragment, "fm_tag_notification");
			trans.addToBackStack(null);
			trans.commit();
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	public AnalyticsHelper getTracker() {
		// Created on first use, though onCreate normally creates it already.
		if (tracker == null) {
			tracker = new AnalyticsHelper(this, R.xml.forum_tracker);
		}
		return tracker;
	}
	
	@Override
	public void onBackPressed() {
		// The count is read before super pops an entry. A count of 1 means the last overlay is
		// being removed, so the home page returns. A count of 2, for example avatar editing over
		// registration, restores prevActionBarTitle.
		int entryCount = getSupportFragmentManager().getBackStackEntryCount();

		super.onBackPressed();
		
		if (entryCount == 1) {
			showHomeLayout();

		} else if (entryCount == 0){ // exit
			setLoggedIn(false);
			finish();
			
		} else if (entryCount > 1){
			// show the action bar
			if (getSupportActionBar() != null && !getSupportActionBar().isShowing()) {
				getSupportActionBar().show();
			}
			if (!TextUtils.isEmpty(prevActionBarTitle)) {
            	actionBarTitle = prevActionBarTitle;
				getSupportActionBar().setTitle(actionBarTitle);
            }
		}
		
		// Rebuilds the options menu to match the new screen.
		supportInvalidateOptionsMenu();
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
		v.getTag();
	}

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);

		// Created eagerly so getTracker usually returns this instance.
		tracker = new AnalyticsHelper(this, R.xml.forum_tracker);
		
		// The title and display flags are restored from the saved state before the layout is set.
		if (_savedInstanceState != null) {
			actionBarTitle = _savedInstanceState.getString("actionbar_title");
			actionBarDisplayOptions = _savedInstanceState.getInt("actionbar_display");
			prevActionBarTitle = _savedInstanceState.getString("prev_actionbar_title");
			getSupportActionBar().setTitle(actionBarTitle);
			getSupportActionBar().setDisplayOptions(actionBarDisplayOptions);
		}

		setContentView(R.layout.activity_forumhome_layout);
		
		forumFrameLayout = (FrameLayout) findViewById(R.id.ForumHomeFrameLayout);

		scrollView = (ScrollView) findViewById(R.id.ForumHomeScrollView);
		forumHomeLayout = (LinearLayout) findViewById(R.id.ForumHomeLayout);
		funcLayout = (LinearLayout) findViewById(R.id.FuncLinearLayout);
		
        superBabyButtonLayout = findViewById(R.id.IncludeSuperBabyBtnLayout);
        hotArticlesLayout = (FrameLayout) findViewById(R.id.HotArticlesFrameLayout);
        newArticlesLayout = (FrameLayout) findViewById(R.id.NewArticlesFrameLayout);
        
		FragmentManager fm = getSupportFragmentManager();

		// add user info fragment
		UserInfoFragment fragment = (UserInfoFragment) fm.findFragmentByTag("fm_tag_userinfo");
		// The user panel goes into its own container without a back stack entry, so it never
		// counts in onBackPressed. After recreation the fragment manager restores it and this
		// branch is skipped.
		if (fragment == null) {
			fragment = UserInfoFragment.newInstance();

			FragmentTransaction trans = fm.beginTransaction();
			trans.add(R.id.UserLoginFrameLayout, fragment, "fm_tag_userinfo");
			trans.commit();
		}
		
		// show or hide the forumFrameLayout
		if (getCurrentFragment() != null) {
			forumFrameLayout.setVisibility(View.VISIBLE);
		} else {
			forumFrameLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		int id = item.getItemId();
		// The home arrow acts as back only while the overlay is on screen. isShown also requires
		// its ancestors to be visible.
		if (id == android.R.id.home && forumFrameLayout.isShown()) {
			onBackPressed();
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Reads the live action bar state instead of the fields, so the saved values match what is
		// actually displayed.
		actionBarDisplayOptions = getSupportActionBar().getDisplayOptions();
		actionBarTitle = getSupportActionBar().getTitle().toString();
		outState.putString("actionbar_title", actionBarTitle);
		outState.putInt("actionbar_display", actionBarDisplayOptions);
		outState.putString("prev_actionbar_title", prevActionBarTitle);
	}
}
