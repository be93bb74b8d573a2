/*
 * Hosts the private-message screens in one frame: the conversation list, a single conversation and
 * the friend list. Each is added under a fixed tag, and later calls find it again by that tag.
 * Dialog callbacks for page jumps, add friend, blacklist and unfriend go to whichever fragment
 * holds the matching tag. Title, avatar URL, partner uid and the friend-icon flag live in fields
 * that are saved in onSaveInstanceState and read back in onCreate. The back stack count decides
 * whether back or home pops a pushed screen and then resets the title. Each change to
 * showFriendIcon is followed by supportInvalidateOptionsMenu so onPrepareOptionsMenu can apply it.
 */
package com.solvelin.forum.pm;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.forum.R;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.commonview.IconFetchListener;
import com.solvelin.forum.commonview.IconImageView;
import com.solvelin.forum.notification.FriendListFragment;
import com.solvelin.forum.notification.PageSelectListener;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;

/**
 * Serves as the callback target for its fragments and dialogs. PmListFragment reaches it by
 * casting the attached activity to these interfaces.
 */
public class PmActivity extends LoginActivity implements AvatarLoaderProvider, 
	LoginCallback, PageSelectListener, IconFetchListener, OnPmSelectedListener, ResultCallback {
	
	/**
	 * Action bar title; while a conversation is shown it is the partner's name, which
	 * getFriendName returns.
	 */
	private String title;
	
	/**
	 * An empty string means no avatar should be loaded; onCreate loads only when this is
	 * non-empty.
	 */
	private String avatarUrl;
	
	/**
	 * User id of the conversation partner, taken from the intent or saved state; it is saved only
	 * when non-empty.
	 */
	private String uid2;
	
	/**
	 * Read by onPrepareOptionsMenu to show or hide the friends action.
	 */
	private boolean showFriendIcon;
	
	/**
	 * Created in onCreate with this activity as its fetch listener, so a loaded avatar arrives in
	 * onIconFetched and becomes the action bar logo.
	 */
	private IconImageView avatarImage;

	/**
	 * Created lazily by getAvatarLoader and handed to fragments that ask through
	 * AvatarLoaderProvider.
	 */
	private ImageLoaderHelper avatarLoader;

	/**
	 * Adds a conversation fragment only if none is tagged yet; if one exists, uid2 is ignored.
	 * With addToBackStack true, back returns to the screen below.
	 */
	private void showMessageList(String uid2, boolean addToBackStack) {
		PmMessageFragment pmFragment = (PmMessageFragment)getSupportFragmentManager()
				.findFragmentByTag("fm_tag_pm_msg_list");
		
		if (pmFragment == null) {
			pmFragment = PmMessageFragment.newInstance(uid2);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.PmFrameLayout, pmFragment, "fm_tag_pm_msg_list");
			if (addToBackStack) {
				transaction.addToBackStack(null);
			}
			transaction.commit();
		}
	}
	
	/**
	 * Adds the conversation list as the root fragment, not on the back stack, so popping pushed
	 * screens always leaves it in place.
	 */
	private void showPmList() {
		PmListFragment pmFragment = (PmListFragment)getSupportFragmentManager()
				.findFragmentByTag("fm_tag_pm_list");
		
		if (pmFragment == null) {
			pmFragment = PmListFragment.newInstance();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.PmFrameLayout, pmFragment, "fm_tag_pm_list");
			transaction.commit();
		}
	}
	
	/**
	 * Opens a conversation straight from the launch intent: a non-empty pid selects the
	 * two-argument factory, otherwise only the uid is passed. It is not pushed, so it is the root
	 * screen.
	 */
	private void showMessageListFor(String pmid, String uid) {
		PmMessageFragment pmFragment = (PmMessageFragment)getSupportFragmentManager()
				.findFragmentByTag("fm_tag_pm_msg_list");
				
		if (pmFragment == null) {
			if (TextUtils.isEmpty(pmid)) {
				pmFragment = PmMessageFragment.newInstance(uid);
			} else {
				pmFragment = PmMessageFragment.newInstance(pmid, uid);
			}
			
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.PmFrameLayout, pmFragment, "fm_tag_pm_msg_list");
			transaction.commit();
		}
	}
	
	/**
	 * Acts only once the back stack is empty: it restores the list heading, clears the avatar URL
	 * and hides the logo.
	 */
	private void resetTitle() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			title = getString(R.string.text_title_message);
			avatarUrl = "";
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setDisplayUseLogoEnabled(false);
		}
	}
	
	/**
	 * Pushes the friend list (type 1) onto the back stack, so back or home returns to the previous
	 * screen and resetTitle runs.
	 */
	private void showFriends() {
		FriendListFragment friendFragment = (FriendListFragment)getSupportFragmentManager()
				.findFragmentByTag("fm_tag_friends");
		
		if (friendFragment == null) {
			friendFragment = FriendListFragment.newInstance(1);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.PmFrameLayout, friendFragment, "fm_tag_friends");
			transaction.addToBackStack(null);
			transaction.commit();			
		}
	}

	@Override
	public ImageLoaderHelper getAvatarLoader() {
		// One helper is reused, but the placeholder size is reapplied on every call.
		if (avatarLoader == null) {
			avatarLoader = new ImageLoaderHelper(this, 
					"avatar", R.drawable.ic_btn_login, 0);
		}
		
		int avatarSize = getResources().getDimensionPixelSize(R.dimen.dp60);
		avatarLoader.setPlaceholder(avatarSize);
		
		return avatarLoader;
	}

	@Override
	public void onIconFetched(Drawable icon) {
		// Logo display is switched on first, because resetTitle turns it off.
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setLogo(icon);
	}

	@Override
	public void onItemSelected(String tag, int which, String value) {
		if (tag.equals("dlg_tag_goto_pm_page")) {
			PmListFragment pmFragment = (PmListFragment)getSupportFragmentManager()
					.findFragmentByTag("fm_tag_pm_list");
			if (pmFragment != null) {
				// Dialog items are indexed from 0 while pages start at 1, so item 0 loads page 1.
				pmFragment.goToPage(which+1);
			}
		} else if (tag.equals("dlg_tag_goto_friend")) {
			FriendListFragment friendFragment = (FriendListFragment)getSupportFragmentManager()
					.findFragmentByTag("fm_tag_friends");
			
			if (friendFragment != null) {
				friendFragment.goToPage(which+1);
			}
		} 
	}

	@Override
	public void onConfirm(String tag, String value) { 
		if (tag.equals("dlg_tag_add_friend")) {
			PmMessageFragment pmFragment = (PmMessageFragment)getSupportFragmentManager()
					.findFragmentByTag("fm_tag_pm_msg_list");
			if (pmFragment != null) {
				// The confirmed dialog text is passed to the open conversation, if there is one.
				pmFragment.addFriend(value);
			}
		} 
	}

	@Override
	public void onResult(String tag, String title, String[] items) { 
		// Shows the dialog only if none with this tag exists, so repeated taps do not stack
		// copies. The same tag is what onItemSelected, onConfirm and onPositive check.
		CommonDialogFragment dlgFragment = (CommonDialogFragment)getSupportFragmentManager().findFragmentByTag(tag);
		
		if (dlgFragment == null) {
			dlgFragment = CommonDialogFragment.newInstance(tag, title, items, true);
			
			dlgFragment.show(getSupportFragmentManager(), tag);
		}	
	}

	public String getFriendName() { 
		return title;
	}

	@Override
	public void onFriendListChanged(int friendType) {
		FriendListFragment friendFragment = (FriendListFragment)getSupportFragmentManager()
				.findFragmentByTag("fm_tag_friends");
		if (friendFragment != null) {
			// Reloads only when the changed list type matches the one on screen.
			if (friendFragment.getFriendType() == friendType) {
				friendFragment.reload();
			}
		}
	}

	@Override
	public void onNegative(String tag) { }

	@Override
	public void onPositive(String tag) { 
		// Blacklisting is forwarded to the conversation and to the friend list, whichever of them
		// exist.
		if (tag.equals("dlg_tag_add_blacklist")) {
			PmMessageFragment pmFragment = (PmMessageFragment)getSupportFragmentManager()
					.findFragmentByTag("fm_tag_pm_msg_list");
			if (pmFragment != null) {
				pmFragment.blacklistFriend();
			}
			
			FriendListFragment friendFragment = (FriendListFragment)getSupportFragmentManager()
					.findFragmentByTag("fm_tag_friends");
			if (friendFragment != null) {
				friendFragment.blacklistFriend();
			}
		} else if (tag.equals("dlg_tag_unfriend")) {
			FriendListFragment friendFragment = (FriendListFragment)getSupportFragmentManager()
					.findFragmentByTag("fm_tag_friends");
			if (friendFragment != null) {
				friendFragment.unfriend();
			}			
		} 
	}

	@Override
	public void onNeutral(String tag) { }

	@Override
	public void onPmSelected(String uid, String author) {
		// A pushed screen such as the friend list is popped before the conversation is added over
		// it.
		int stackCount = getSupportFragmentManager().getBackStackEntryCount();
		if (stackCount > 0) {
			getSupportFragmentManager().popBackStack();
		}
		
		// The '#' plus the current time makes the URL different on every call.
		avatarUrl = String.format("http://cdn.example/uc_server/avatar.php?uid=%s&size=middle", uid) + "#" + System.currentTimeMillis();
		if (avatarImage != null) {
			ImageLoaderHelper helper = getAvatarLoader();
			helper.display(avatarUrl, avatarImage);
		}
		
		title = author;
		getSupportActionBar().setTitle(title);
		
		// The friends action is hidden while a conversation is open; rebuilding the menu applies
		// this.
		showFriendIcon = false;
		supportInvalidateOptionsMenu();
		
		showMessageList(uid, true);
	}
	
	@Override
	public void onBackPressed() {
		// The count is read before super handles back, so it tells whether a pushed screen was
		// being left.
		int stackCount = getSupportFragmentManager().getBackStackEntryCount();
		PmMessageFragment pmFragment = (PmMessageFragment)getSupportFragmentManager()
				.findFragmentByTag("fm_tag_pm_msg_list");
		// the message list may consume the back press itself
		if (pmFragment != null) {
			// When the smiley panel was open, back only closes it and nothing else changes.
			if (pmFragment.closeSmileyIfShown()) {
				return;
			}
		}
		
	    super.onBackPressed();
	    
	    if (stackCount > 0) {
	    	// Leaving a pushed screen brings back the friends action; resetTitle restores the
	    	// heading only if the stack is now empty.
	    	showFriendIcon = true;
	    	supportInvalidateOptionsMenu();
	    	
			resetTitle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		
	    Intent intent = getIntent();
	    // The intent supplies author, pid and partner id for a direct launch into a conversation.
	    title = intent.getStringExtra("author");
	    String pmid = intent.getStringExtra("forum_pid");
	    uid2 = intent.getStringExtra("author_id");
	    LogHelper.log("onCreate, uid = " + uid2);
	    
	    if (savedInstanceState != null) {
	    	// Saved values take precedence over the intent, since they reflect where the user
	    	// navigated after launch.
	    	title = savedInstanceState.getString("actionbar_title");
	    	avatarUrl = savedInstanceState.getString("avatar_url");
	    	uid2 = savedInstanceState.getString("uid");
	    	showFriendIcon = savedInstanceState.getBoolean("display_friend_icon");
	    } else {
	    	avatarUrl = "";
	    	showFriendIcon = true;
	    }
	
	    // Without saved state: no author means the list screen, while an author opens that
	    // conversation directly together with its avatar.
	    if (savedInstanceState != null) {
	    	// The restored fragments and saved state already describe the screen.
	    } else if (TextUtils.isEmpty(title)) {
			title = getString(R.string.text_title_message);
			showPmList();
			showFriendIcon = true;
		} else {
			avatarUrl = String.format("http://cdn.example/uc_server/avatar.php?uid=%s&size=middle", uid2) + "#" + System.currentTimeMillis();
			showMessageListFor(pmid, uid2);
			showFriendIcon = false;
		}
	    
	    getSupportActionBar().setDisplayShowHomeEnabled(true);
	    getSupportActionBar().setTitle(title);
	    
	    // Recreated on every onCreate, including after a restore, and loaded only when a URL is
	    // set.
	    avatarImage = new IconImageView(this);
	    avatarImage.setOnFetchIconListener(this);
	    if (!TextUtils.isEmpty(avatarUrl)) {
	    	ImageLoaderHelper helper = getAvatarLoader();
			helper.display(avatarUrl, avatarImage);
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pm_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null) {
			LogHelper.log("author = " + title + ", id = " + uid2);
			String author = intent.getStringExtra("author");
			// uid2 is taken from the new intent even when the conversation does not change.
			uid2 = intent.getStringExtra("author_id");
			String pmid = intent.getStringExtra("forum_pid");
			
			// Only a non-empty author that differs from the current title switches the
			// conversation; the same author leaves the screen as it is.
			if (!TextUtils.isEmpty(author) && !author.equals(title)) {
				title = author;
				getSupportActionBar().setTitle(title);
				
				avatarUrl = String.format("http://cdn.example/uc_server/avatar.php?uid=%s&size=middle", uid2) + "#" + System.currentTimeMillis();
				ImageLoaderHelper helper = getAvatarLoader();
				helper.display(avatarUrl, avatarImage);
				
				PmMessageFragment pmFragment = (PmMessageFragment)getSupportFragmentManager()
						.findFragmentByTag("fm_tag_pm_msg_list");
				if (pmFragment != null) {
					// Reuses the existing conversation fragment instead of adding a new one.
					pmFragment.openConversation(pmid, uid2);
				}
			}
			
			LogHelper.log("author = " + title + ", id = " + uid2);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled; 
		int id = item.getItemId();
		// Home finishes when nothing is pushed. Otherwise it acts like back: it hides the
		// keyboard, pops, restores the friends action and resets the title.
		if (id == android.R.id.home) {
			if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
				finish();
			} else {
				PmMessageFragment pmFragment = (PmMessageFragment)getSupportFragmentManager()
						.findFragmentByTag("fm_tag_pm_msg_list");
				if (pmFragment != null) {
					pmFragment.dismissKeyboard();
				}
			
				// Popping immediately makes resetTitle see the reduced count; for example, 1
				// becomes 0 and the list heading returns.
				getSupportFragmentManager().popBackStackImmediate();
				showFriendIcon = true;
				supportInvalidateOptionsMenu();
				
				resetTitle();
			}
			
			handled = true;
		} else {
			if (id == R.id.action_friends) {			
				// Opening friends sets the title and hides the friends action before pushing the
				// friend list.
				title = getString(R.string.text_tab_myfriend);
		    	getSupportActionBar().setTitle(title);
		    	
		    	showFriendIcon = false;
				supportInvalidateOptionsMenu();
		    	
		    	showFriends();
			}
			
	    	// Any item other than home, friends included, is also passed to the superclass, whose
	    	// answer is returned.
	    	handled = super.onOptionsItemSelected(item);
	    }
		
		return handled;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_friends);
		// Mirrors the flag on every menu rebuild.
		if (showFriendIcon) {
			item.setVisible(true);
		} else {
			item.setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("actionbar_title", title);
		outState.putString("avatar_url", avatarUrl);
		// The uid is stored only when set; a missing key reads back as null in onCreate.
		if (!TextUtils.isEmpty(uid2)) {
			outState.putString("uid", uid2);
		}
		outState.putBoolean("display_friend_icon", showFriendIcon);
	}
	
}
