/*
 * Hosts the community screens as fragments in one container. On start it opens either a board's
 * thread list or the region tabs, depending on the launch intent. Callbacks from dialogs and child
 * fragments arrive tagged with strings and are routed here to show posts, replies, new topics and
 * member profiles, or the login dialog when no valid account exists. The fragment tags serve both
 * as lookup keys and as the check that stops a screen from being added twice. The activity also
 * owns a banner ad, whose lifecycle it forwards, and one avatar loader that fragments fetch
 * through getAvatarLoader.
 */
package com.solvelin.superbaby.community;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.forum.ResultCallback;
import com.solvelin.forum.ui.PostCallback;
import com.solvelin.forum.ui.PostsFragment;
import com.solvelin.forum.ui.ReplyFragment;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.BabyUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.TitledFragmentActivity;
import com.solvelin.superbaby.data.MemberData;

import java.util.List;

public class CommunityActivity extends TitledFragmentActivity implements
        AvatarLoaderProvider, LoginCallback, PostCallback, ResultCallback {
    /**
     * Created lazily by getAvatarLoader and shared by every fragment that asks for it.
     */
    private ImageLoaderHelper memberCache;
    private SharedPreferences prefs;
    private AdView adView;
    private AdRequest.Builder adRequestBuilder;
    private LinearLayout adContainer;
    /**
     * Adds the region tabs without a back-stack entry, so they stay as the base screen. When the
     * tag is already present, nothing is added and both arguments are ignored.
     */
    private void showMemberTab(String regionCode, boolean scrollNeeded) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fmtag_member_tab");
        if (fragment == null) {
            RegionTabsFragment tabsFragment = RegionTabsFragment.
                    newInstance(regionCode, scrollNeeded);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, tabsFragment, "fmtag_member_tab");
            transaction.commit();
        }
    }

    /**
     * Called after a new topic or reply dialog finishes, so any attachment fragment does not
     * outlive it.
     */
    private void removeUploadFragment() {
        Fragment fragment = findFragmentByTag("fm_tag_upload_attachment");
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal go through even when the activity state has
            // already been saved, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().remove(fragment).
                    commitAllowingStateLoss();
        }
    }
    /**
     * Brings both lists up to date after a post succeeds. The thread list reloads from page 1, and
     * the board inside the region tabs refreshes only when that tab's fragment exists.
     */
    private void refreshLists() {
        ThreadListFragment listFragment = (ThreadListFragment) findFragment
                ("fm_tag_threads_list");
        if (listFragment != null) {
            listFragment.reload();
        }
        RegionTabsFragment regionTabsFragment = (RegionTabsFragment) findFragmentByTag
                ("fmtag_member_tab");
        if (regionTabsFragment != null) {
            BoardFragment boardFragment = (BoardFragment) regionTabsFragment.
                    findFragment(BoardFragment.class);
            if (boardFragment != null) {
                boardFragment.refresh();
            }
        }
    }

    /**
     * Sends the friend request for userId with the user's message. The result is handled by the
     * AddFriend listeners given here.
     */
    private void addFriend(String userId, String message) {
        Log.e("CommunityActivity", "addFriend, uid = " + userId);
        // Method 1 is Volley's POST.
        com.android.volley.toolbox.StringRequest request = new AddFriendRequest(this,
                1,
                "http://api.example/friend/add",
                new AddFriendResponseListener(this),
                new AddFriendErrorListener(this),
                userId, message);
        // Caching is turned off, so each request reaches the network and never returns an earlier
        // stored answer.
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public ImageLoaderHelper getAvatarLoader() {
        // The first call builds the loader, and later calls return the same instance.
        if (memberCache == null) {
            memberCache = new ImageLoaderHelper(this,
                    "member", R.drawable.round_background, 0);
        }
        return memberCache;
    }

    /**
     * The reply dialog's outcome arrives as a string code. "-1" asks for login, "2" and "7" show
     * the reply-failed toast, and "1" refreshes the lists and jumps the posts list to the given
     * page. Any other code only closes the dialog.
     */
    @Override
    public void onDialogChoice(int tag, String choice, int page) {
        // The dialog sits on the back stack, so it is popped before acting on the choice.
        getSupportFragmentManager().popBackStack();
        if (choice.equals("-1")) {
            showLoginDialog(-1, 2130837611);
        }
        else if (choice.equals("2")) {
            Toast.makeText(this, R.string.reply_failed, Toast.LENGTH_SHORT).show();
        }
        else if (choice.equals("1")) {
            refreshLists();
            PostsFragment postsFragment = (PostsFragment) findFragmentByTag("fm_tag_posts_list");
            if (postsFragment != null) {
                postsFragment.goToPost(page);
            }
        }
        else if (choice.equals("7")) {
            Toast.makeText(this, R.string.reply_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Outcome of the new topic or reply editor. The code arrives in forumFid, and choice 1 marks a
     * new topic while other values mark a reply.
     */
    @Override
    public void onDialogInput(int choice, String forumFid, String forumTid, String subject) {
        getSupportFragmentManager().popBackStack();
        removeUploadFragment();
        if (forumFid.equals("-1")) {
            showLoginDialog(-1, 2130837611);
        } else if (forumFid.equals("2")) {
            Toast.makeText(this, choice == 1 ? R.string.new_topic_failed : R.string.reply_failed,
                    Toast.LENGTH_SHORT).show();
        } else if (forumFid.equals("1")) {
            // After a new topic, the lists reload and the new thread opens. After a reply, the
            // open posts list moves to its last page, where the reply lands.
            if (choice == 1) {
                refreshLists();
                showPostsList(forumTid, subject);
            } else {
                PostsFragment postsFragment = (PostsFragment) findFragmentByTag
                        ("fm_tag_posts_list");
                if (postsFragment != null) {
                    postsFragment.goToLatestPage();
                }
            }
        }
    }

    /**
     * Handles the page pickers. "dlgtag_goto_community_page" pages the member list, and
     * "dlg_tag_goto_posts_page" pages the posts list.
     */
    @Override
    public void onItemSelected(String tag, int which, String value) {
        if (tag.equals("dlgtag_goto_community_page")) {
            RegionTabsFragment fragment = (RegionTabsFragment) findFragmentByTag("fmtag_member_tab");
            if (fragment == null) {
                return;
            }
            int current = fragment.getCurrentTab();
            List<Fragment> fragments = fragment.getChildFragmentManager().getFragments();
            // Relies on the child fragment list being in tab order, since only the child at the
            // current tab's index is changed.
            for (int i = 0; i < fragments.size(); i++) {
                Fragment childFragment = fragments.get(i);
                if (i == current && childFragment instanceof MemberListFragment) {
                    // value must be a decimal number, or parseInt throws NumberFormatException.
                    int page = Integer.parseInt(value);
                    ((MemberListFragment) childFragment).changePage(page);
                }
            }
        }
        else if (tag.equals("dlg_tag_goto_posts_page")) {
            PostsFragment fragment = (PostsFragment) findFragmentByTag("fm_tag_posts_list");
            if (fragment != null) {
                // which is a zero-based list position and pages start at 1, so choosing the first
                // entry (0) goes to page 1.
                fragment.goToPage(which + 1);
            }
        }
    }

    /**
     * Routes a child fragment's request by tag. Writing a reply or a new topic needs a valid
     * account, and without one the login dialog opens instead. The two profile tags differ in
     * payload: "fmtag_member_profile" carries a MemberData parcelable, while
     * "fm_tag_member_profile" carries the name and id as strings.
     */
    @Override
    public void onTaskResult(String tag, Bundle result) {
        if (tag.equals("fm_tag_posts_list")) {
            showPostsList(result.getString("forum_fid"), result.getString("forum_tid"));
        } else if (tag.equals("fm_tag_forum_reply")) {
            if (hasValidAccount()) {
                showForumReply(result.getString("region"));
            }
            else {
                showLoginDialog(-1, 2130837611);
            }
        }
        else if (tag.equals("fmtag_member_profile")) {
            if (result != null) {
                MemberData data = result.getParcelable("member");
                showMemberProfile(data.getUserName(), data.getUserId());
            }
        }
        else if (tag.equals("fmtag_new_topic")) {
            if (hasValidAccount()) {
                showNewTopic(result.getString("forum_fid"));
            }
            else {
                showLoginDialog(-1, 2130837611);
            }
        }
        else if (tag.equals("fm_tag_member_profile")) {
            if (result != null) {
                showMemberProfile(result.getString
                        ("user_name"), result.getString("user_id"));
            }
        }
    }

    /**
     * After the base class handles it, a result from the profile screen closes that screen by
     * popping it off the back stack.
     */
    @Override
    public void onTaskResultTagged(String tag, Bundle result) {
        super.onTaskResultTagged(tag, result);
        if (tag.equals("fmtag_member_profile")) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Closes the top screen. When the back stack is empty only the base screen is left, so the
     * whole activity finishes.
     */
    @Override
    public void onTaskResultBundle(Bundle result) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
        else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onPositive(String tag) {

    }

    @Override
    public void onNegative(String tag) {

    }

    @Override
    public void onNeutral(String tag) {

    }

    /**
     * Two add-friend dialogs are handled. "dlgtag_add_friend" adds the member whose profile is
     * shown, else the member selected in the member list, and sends nothing when there is none.
     * "dlg_tag_add_friend" hands the message to the posts list.
     */
    @Override
    public void onConfirm(String tag, String result) {
        if (tag.equals("dlgtag_add_friend")) {
            String userId = "";
            MemberProfileFragment profile = (MemberProfileFragment) findFragment("fmtag_member_profile");
            RegionTabsFragment fragment = (RegionTabsFragment) findFragment("fmtag_member_tab");
            if (profile != null) {
                userId = profile.userId;
            } else if (fragment != null) {
                MemberListFragment listFragment = (MemberListFragment) fragment.
                        findFragment(MemberListFragment.class);
                if (listFragment != null) {
                    userId = listFragment.getSelectedMemberId();
                }
            }
            if (!TextUtils.isEmpty(userId)) {
                addFriend(userId, result);
            }
        }
        else if (tag.equals("dlg_tag_add_friend")) {
            PostsFragment fragment = (PostsFragment) findFragmentByTag("fm_tag_posts_list");
            if (fragment != null) {
                fragment.addFriend(result);
            }
        }
    }

    /**
     * Shows the dialog only when no fragment with the same tag exists, so repeated calls do not
     * stack duplicates.
     */
    @Override
    public void onResult(String tag, String defaultContent, String[] dropDown) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        if(f == null){
            CommonDialogFragment.newInstance(tag, defaultContent,
                    dropDown, true).show(getSupportFragmentManager(), tag);
        }
    }
    /**
     * Pushed with a back-stack entry, so Back returns to the list underneath. The arguments are
     * used only when no posts list is already present.
     */
    public void showPostsList(String fid, String tid){
        PostsFragment postFragment = (PostsFragment) findFragmentByTag("fm_tag_posts_list");
        if(postFragment == null) {
            postFragment = PostsFragment.newInstanceWithToolbar(fid,
                    tid, true, getString(R.string.title_activity_community_posts));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, postFragment, "fm_tag_posts_list");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
    /**
     * The profile goes on the back stack under "fmtag_member_profile", which is the tag that
     * onTaskResultTagged later pops.
     */
    public void showMemberProfile(String userName, String userId) {
        MemberProfileFragment fragment = (MemberProfileFragment) findFragment
                ("fmtag_member_profile");
        if (fragment == null) {
            fragment = MemberProfileFragment.newInstance(userName, userId,
                    3);
            addFragmentToBackStack(fragment, R.id.fragment_container, "fmtag_member_profile", null);
        }
    }
    /**
     * Added without a back-stack entry, as the activity's first screen when it is opened for a
     * board.
     */
    public void showThreadsList(String forumTitle, String fid){
        ThreadListFragment threadListFragment =
                (ThreadListFragment) findFragment("fm_tag_threads_list");
        if (threadListFragment == null) {
            threadListFragment = ThreadListFragment.newInstance(forumTitle, fid);
            addFragment(threadListFragment, R.id.fragment_container, "fm_tag_threads_list");
        }
    }
    /**
     * Shares the tag "fm_tag_forum_reply" with showNewTopic, so only one reply editor, for a
     * region or for a board, can be open at a time.
     */
    public void showForumReply(String regionCode) {
        ReplyFragment reply = (ReplyFragment) findFragmentByTag("fm_tag_forum_reply");
        if (reply == null) {
            reply = ReplyFragment.newRegionReply(
                    getString(R.string.forum_reply_title), regionCode);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, reply, "fm_tag_forum_reply");
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
    /**
     * The editor is built from a board fid rather than a region code. It is skipped when any
     * fragment already holds the reply tag.
     */
    public void showNewTopic(String fid) {
        ReplyFragment replyFragment = (ReplyFragment) findFragment
                ("fm_tag_forum_reply");
        if (replyFragment == null) {
            replyFragment = ReplyFragment.newReplyWithTitle
                    (getString(R.string.forum_reply_title), fid);
            addFragmentToBackStack(replyFragment, R.id.fragment_container,
                    "fm_tag_forum_reply", null);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Tells the base activity which container the fragment helpers work in.
        fragmentId = R.id.fragment_container;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        /* adView code */
        adView = new AdView(this);
        // Builds a banner ad, puts it in the ad container and starts loading it. The view is kept
        // in a field so that onPause, onResume and onDestroy can forward the lifecycle to it.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequestBuilder = new AdRequest.Builder();
        AdRequest request1 = adRequestBuilder.build();
        adContainer.addView(adView);
        adView.loadAd(request1);

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            String fid = intent.getStringExtra("forum_fid");
            // A launch with both a title and a board fid opens that board's thread list. Otherwise
            // the region tabs open for the province saved in preferences, and scrolling is enabled
            // only for a signed-in account.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(fid)) {
                showThreadsList(title, fid);
            }
            else {
                String province = prefs.getString("user_province", "");
                showMemberTab(BabyUtils.regionCode(province), hasValidAccount());
            }
        }
    }
    @Override
    protected void onDestroy() {
        // The ad view is destroyed before the activity goes, so it stops its work and releases its
        // resources.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button ends the activity rather than popping the fragment back stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The ad pauses before the activity does, and resumes only after it, so the ad never runs
        // while the activity is paused.
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }
}
