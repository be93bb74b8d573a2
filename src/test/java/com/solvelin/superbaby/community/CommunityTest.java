/*
 * Tests the community screens reached from the home screen: the region board and member list, a
 * new topic, member profiles with friend requests and private messages, member paging, the
 * discount board, and refreshing while the server is stopped. Setup puts amy and bob in the same
 * province and cat in another, and adds one thread by bob with the region hk. Each test taps a
 * home button, waits in Screen.runServicesUntil for the expected text in the dump, and then checks
 * the screen or the server store under its lock.
 */
package com.solvelin.superbaby.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.solvelin.backend.Store;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The home's community button opens the region's boards and members. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommunityTest extends Screen {

    /**
     * Store records that the server also holds; their uids are compared with what the server
     * stores after each action.
     */
    private Store.User amy;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        amy = Screen.saveAccount(server, "amy");
        synchronized (server.store) {
            // amy's province is set under the lock so that she and bob share one, while cat,
            // placed in another, must stay off the region's screens.
            amy.province = "香港";
            bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            bob.province = "香港";
            bob.city = "沙田區";
            Store.User cat = server.store.addUser("cat", "cat@mail.example", "secret3");
            cat.province = "台灣";
            // Bob's thread is created in forum 15, and its region is then set to hk so that the
            // region board lists it.
            Screen.addThread(server, bob, 15, "Playgroups in Sha Tin", "Any playgroups for one-year-olds near Sha Tin?").region = "hk";
        }
    }

    /**
     * The pager moves to the page first; the list is then read from that tab fragment's view,
     * which must already exist.
     */
    private static RecyclerView list(CommunityActivity community, int page) {
        ViewPager pager = (ViewPager) community.findViewById(R.id.IncludeViewPager);
        pager.setCurrentItem(page);
        return (RecyclerView) tab(community, page).getView().findViewById(R.id.IncludeRecyclerView);
    }

    /**
     * Tabs are the child fragments of the fragment tagged fmtag_member_tab, in list order; the
     * tests use 0 for the board and 1 for the members.
     */
    private static Fragment tab(CommunityActivity community, int page) {
        return ((RegionTabsFragment) community.getSupportFragmentManager().findFragmentByTag("fmtag_member_tab"))
                .getChildFragmentManager().getFragments().get(page);
    }

    private static void clickRow(RecyclerView rows, int pos) {
        // A RecyclerView makes no view holders until it is measured and laid out, so it is laid
        // out at 1080 by 1920 before the holder at pos is clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** The region's board and members; a board thread opens on its posts; a member's profile from a post's author. */
    @Test
    public void regionBoardAndMembersThenAThreadsPosts() throws Exception {
        SuperBabyActivity home = Screen.home("amy");
        CommunityActivity community = Screen.tap(home, "btn_tag_mother_community", CommunityActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(community).contains("#tvTitle \"Playgroups in Sha Tin\"")
                && Screen.dump(community).contains("#tvName \"bob\""), 15000);
        // cat's province differs, so no cat text may appear on the region screens.
        assertFalse(Screen.dump(community).contains("\"cat\""));
        Store.User cat;
        synchronized (server.store) {
            cat = server.store.userByName("cat");
            // cat's reply goes to the first thread in the store after the board has loaded, so the
            // posts have an author who is not in the member list.
            Screen.addPost(server, server.store.threads.values().iterator().next(), cat, "Try the library's toddler time.");
        }

        clickRow(list(community, 0), 0);
        Screen.runServicesUntil(() -> {
            // The posts are drawn in a web view whose text Screen.webText reads; the fragment and
            // its view are checked for null first.
            Fragment posts = community.getSupportFragmentManager().findFragmentByTag("fm_tag_posts_list");
            return posts != null && posts.getView() != null
                    && Screen.webText(posts.getView()).contains("Any playgroups for one-year-olds near Sha Tin?");
        }, 15000);

        // The reply's author (not in the member list) on a profile; Add friend asks them.
        addFriendOnAuthorsProfile(community, "cat", amy.uid, cat.uid);
    }

    /** A new topic in the region's board, from the toolbar's New topic. */
    @Test
    public void newTopicInTheRegionBoard() throws Exception {
        SuperBabyActivity home = Screen.home("amy");
        CommunityActivity community = Screen.tap(home, "btn_tag_mother_community", CommunityActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(community).contains("Playgroups in Sha Tin"), 15000);
        Toolbar bar = (Toolbar) community.findViewById(R.id.IncludeViewPagerToolbar);
        // The New topic item is fired straight through the toolbar's menu rather than through a
        // drawn menu view.
        bar.getMenu().performIdentifierAction(R.id.menu_region_add, 0);
        Screen.settle(300);
        ((EditText) community.findViewById(R.id.ReplyTitleEditText)).setText("Swimming lessons");
        ((EditText) community.findViewById(R.id.ReplyContentEditText)).setText("Where do your toddlers learn to swim?");
        community.findViewById(R.id.ReplySendBtn).performClick();
        // The topic must be stored with this subject, the region hk, forum id 0 and amy as its
        // author.
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                for (Store.ForumThread t : server.store.threads.values()) {
                    // The request names the region and no forum: the topic is the board's, in no forum.
                    if (t.subject.equals("Swimming lessons") && t.region.equals("hk") && t.fid == 0 && t.authorid == amy.uid) {
                        return true;
                    }
                }
                return false;
            }
        }, 15000);
    }

    /** A member's profile; add as friend; a private message to them. */
    @Test
    public void memberProfileAddFriendAndMessage() throws Exception {
        SuperBabyActivity home = Screen.home("amy");
        CommunityActivity community = Screen.tap(home, "btn_tag_mother_community", CommunityActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(community).contains("#tvName \"bob\""), 15000);
        // The first row of the members tab opens that member's profile, which must show bob's
        // name, region and district.
        clickRow(list(community, 1), 0);
        Screen.runServicesUntil(() -> Screen.dump(community).contains("#tv_province \"Region: Hong Kong\""), 15000);
        assertTrue(Screen.dump(community).contains("#tv_name \"Name: bob\""));
        assertTrue(Screen.dump(community).contains("#tv_city \"District: Sha Tin\""));

        Toolbar bar = (Toolbar) community.findViewById(R.id.toolbar);
        // Add friend needs confirmation in the dialog tagged dlgtag_add_friend; the store must
        // then hold a request link from amy to bob.
        bar.getMenu().performIdentifierAction(R.id.menu_member_profile_add_friend, 0);
        Screen.settle(300);
        Screen.confirm(community, "dlgtag_add_friend");
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return server.store.link(amy.uid, bob.uid, "request") != null;
            }
        }, 15000);

        bar.getMenu().performIdentifierAction(R.id.menu_member_profile_post_message, 0);
        // Post message starts PmActivity; the text sent there must make a conversation with bob.
        PmActivity pm = Screen.startNext(community, PmActivity.class);
        Screen.settle(500);
        ((EditText) pm.findViewById(R.id.MsgEdit)).setText("Hello from the community");
        pm.findViewById(R.id.MsgSendBtn).performClick();
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                for (Store.Conversation c : server.store.conversations.values()) {
                    // other(amy.uid) gives the uid on the other side; only a conversation holding
                    // exactly the one message just sent counts.
                    if (c.other(amy.uid) == bob.uid && c.msgs.size() == 1
                            && c.msgs.get(0).message.equals("Hello from the community")) {
                        return true;
                    }
                }
                return false;
            }
        }, 15000);
    }

    /** Pulling the region board or the discount threads to refresh while the server can't be reached stops the spinner. */
    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        // A thread in forum 45 is one the discount board lists, as discountBoard also relies on.
        Screen.addThread(server, bob, 45, "Half price strollers", "Until Sunday at the Mong Kok shop.");
        SuperBabyActivity home = Screen.home("Discounts");
        CommunityActivity community = Screen.tap(home, "btn_tag_mother_community", CommunityActivity.class);
        CommunityActivity discounts = Screen.tap(home, "btn_tag_discount", CommunityActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(community).contains("Playgroups in Sha Tin")
                && Screen.dump(discounts).contains("Half price strollers"), 15000);
        // The server is stopped only after both lists have loaded, so the refresh requests fail.
        server.stop();
        for (Fragment f : new Fragment[] {tab(community, 0), discounts.getSupportFragmentManager().findFragmentByTag("fm_tag_threads_list")}) {
            SwipeRefreshLayout spinner = Screen.find(f.getView(), SwipeRefreshLayout.class);
            // The spinner is turned on by hand and onRefresh is called on the fragment, as a pull
            // would do; the fragment must implement OnRefreshListener for the cast to work.
            spinner.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            // Even though its request failed, the refresh must turn the spinner off.
            Screen.idleUntil(() -> !spinner.isRefreshing(), 10000);
        }
    }

    /** Going to the members' page 2 shows that page alone, as the current and last page. */
    @Test
    public void membersPageTwoReplacesTheFirst() throws Exception {
        synchronized (server.store) {
            // Twenty more members share the province; the first page waits for 20 rows, and page 2
            // is expected to hold 1.
            for (int i = 1; i <= 20; i++) {
                server.store.addUser("mum" + i, "mum" + i + "@mail.example", "secret" + i).province = "香港";
            }
        }
        SuperBabyActivity home = Screen.home("amy");
        CommunityActivity community = Screen.tap(home, "btn_tag_mother_community", CommunityActivity.class);
        RecyclerView rows = list(community, 1);
        Screen.runServicesUntil(() -> rows.getAdapter().getItemCount() == 20, 15000);
        MemberListFragment members = (MemberListFragment) tab(community, 1);
        // Answers the go-to-page dialog's tag directly with the value 2, as if that page had been
        // picked there.
        community.onItemSelected("dlgtag_goto_community_page", 1, "2");
        // currentPage2 reaching 2 marks the load of page 2; its single row must then replace the
        // first page's rows, not be added to them, and no next page may remain.
        Screen.idleUntil(() -> members.currentPage2 == 2, 10000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(2, members.currentPage);
        assertFalse(members.hasNextPage);
    }

    /** The discount board (its button shows for Hong Kong), its threads and one's posts. */
    @Test
    public void discountBoard() throws Exception {
        Screen.addThread(server, bob, 45, "Half price strollers", "Until Sunday at the Mong Kok shop.");
        SuperBabyActivity home = Screen.home("Discounts");
        CommunityActivity discounts = Screen.tap(home, "btn_tag_discount", CommunityActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(discounts).contains("\"Half price strollers\""), 15000);
        String screen = Screen.dump(discounts);
        // The discount board shows its own title and none of the region board's threads.
        assertTrue(screen, screen.contains("\"Discounts\"") && !screen.contains("Playgroups in Sha Tin"));

        RecyclerView rows = (RecyclerView) discounts.findViewById(R.id.IncludeRecyclerView);
        // The first discount thread opens its posts, which are read from the web view as in the
        // region test.
        clickRow(rows, 0);
        Screen.runServicesUntil(() -> {
            Fragment posts = discounts.getSupportFragmentManager().findFragmentByTag("fm_tag_posts_list");
            return posts != null && posts.getView() != null
                    && Screen.webText(posts.getView()).contains("Until Sunday at the Mong Kok shop.");
        }, 15000);
    }
}
