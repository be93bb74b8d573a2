/*
 * Seeds the shared backend store with amy's account, a thread she started, a reply she wrote in
 * bob's thread, her favourite of that thread, carol's friend request to her and her blacklisting
 * of dan. It then opens amy's profile from home and goes through each list in turn. Each step taps
 * a profile button, waits for the expected text, acts on the list and presses back so the next
 * button is reached from the profile again. The friend actions are checked on the server store,
 * not on screen.
 */
package com.solvelin.forum.ui;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.ListView;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.NewProfileActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;
import com.solvelin.superbaby.community.MyPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** My topics, replies and favourite threads, from my profile page (its activity card shows in Chinese locales); the friends lists there. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "zh-rTW")
public class MyForumActivityTest extends Screen {

    @Test
    public void myTopicsRepliesAndFavourites() throws Exception {
        // amy is saved as the stored account, so the home screen opened later is already logged in
        // as her.
        Store.User amy = Screen.saveAccount(server, "amy");
        // carol and dan are declared outside the lock because the later waits read their uids.
        Store.User carol;
        Store.User dan;
        // Seeding takes the store's lock, as each later read of the store here does, so it cannot
        // interleave with the app's requests to the server.
        synchronized (server.store) {
            Store.User bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            Screen.addThread(server, amy, 12, "Sleepless nights", "How do you cope?");
            Store.ForumThread other = Screen.addThread(server, bob, 13, "Potty training", "Start when they show interest.");
            Screen.addPost(server, other, amy, "It worked for us at two.");
            // A favourite is a "uid:tid" key, so this entry marks bob's thread as amy's favourite
            // for the favourites list.
            server.store.favourites.add(amy.uid + ":" + other.tid);
            carol = server.store.addUser("carol", "carol@mail.example", "secret3");
            // The link runs from carol to amy, so carol shows in amy's friend-request list.
            server.store.addLink(carol.uid, amy.uid, "request", "");
            dan = server.store.addUser("dan", "dan@mail.example", "secret4");
            // The link runs from amy to dan, so dan shows in amy's blacklist.
            server.store.addLink(amy.uid, dan.uid, "black", "");
        }
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoBtn).performClick();
        NewProfileActivity profile = Screen.startNext(home, NewProfileActivity.class);
        Screen.settle(300);

        // The replies list shows amy's reply from bob's thread, not her own thread's opening post.
        profile.findViewById(R.id.show_replies).performClick();
        Screen.idleUntil(() -> Screen.shown(profile).contains("It worked for us at two."), 10000);
        // Going back returns to the profile so its other buttons can be clicked; settle lets the
        // transition finish.
        profile.onBackPressed();
        Screen.settle(300);

        profile.findViewById(R.id.show_fav_threads).performClick();
        Screen.idleUntil(() -> Screen.dump(profile).contains("Potty training"), 10000);
        profile.onBackPressed();
        Screen.settle(300);

        // From the profile: its second friends button lists the friend requests, its third the blacklist, as they say.
        assertEquals(profile.getString(R.string.text_tab_friendreq), ((Button) profile.findViewById(R.id.show_following)).getText().toString());
        assertEquals(profile.getString(R.string.text_tab_myblacklist), ((Button) profile.findViewById(R.id.show_followers)).getText().toString());
        profile.findViewById(R.id.show_following).performClick();
        // The quotes match a view whose whole text is carol, not a longer text containing the
        // name.
        Screen.idleUntil(() -> Screen.dump(profile).contains("\"carol\""), 10000);
        // findViewById returns the first overflow button; carol's request is the only one, so it
        // is her row's.
        profile.findViewById(R.id.FriendItemOverflowBtn).performClick();
        Screen.settle(200);
        Screen.clickPopupItem("Accept");
        // Accepting shows only on the server, so the wait polls areFriends until the request has
        // become a friendship.
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return server.store.areFriends(amy.uid, carol.uid);
            }
        }, 10000);
        profile.onBackPressed();
        Screen.settle(300);

        // Its first button lists the friends; Remove friend, once confirmed, ends the friendship.
        profile.findViewById(R.id.show_friends).performClick();
        Screen.idleUntil(() -> Screen.dump(profile).contains("\"carol\""), 10000);
        profile.findViewById(R.id.FriendItemOverflowBtn).performClick();
        Screen.settle(200);
        Screen.clickPopupItem("Remove friend");
        Screen.settle(200);
        // Remove friend first asks for confirmation; nothing changes on the server until the
        // dialog tagged dlg_tag_unfriend is confirmed.
        Screen.confirm(profile, "dlg_tag_unfriend");
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return !server.store.areFriends(amy.uid, carol.uid);
            }
        }, 10000);
        profile.onBackPressed();
        Screen.settle(300);

        profile.findViewById(R.id.show_followers).performClick();
        Screen.idleUntil(() -> Screen.dump(profile).contains("\"dan\""), 10000);
        profile.findViewById(R.id.FriendItemOverflowBtn).performClick();
        Screen.settle(200);
        // Unlike Remove friend, this needs no confirmation; the wait checks that the blacklist
        // link from amy to dan is gone.
        Screen.clickPopupItem("Remove from blacklist");
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return server.store.link(amy.uid, dan.uid, "black") == null;
            }
        }, 10000);
        profile.onBackPressed();
        Screen.settle(300);

        profile.findViewById(R.id.show_threads).performClick();
        Screen.idleUntil(() -> Screen.dump(profile).contains("Sleepless nights"), 10000);
        ListView list = (ListView) profile.findViewById(R.id.PostListView);
        // Row 0 is "Sleepless nights", amy's only thread; opening it shows its first post's text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyPostActivity post = Screen.startNext(profile, MyPostActivity.class);
        Screen.idleUntil(() -> Screen.shown(post).contains("How do you cope?"), 10000);
    }
}
