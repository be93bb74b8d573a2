/*
 * Drives the home screen's notification list in Robolectric against an in-process server whose
 * store the test fills directly. Setup saves amy's account and adds bob to the store only. Each
 * test writes a link or a thread plus a notice for amy, opens home as amy, and taps the notice
 * found by its text through tapNotification. One test then waits until the store reports amy and
 * bob as friends. The other waits for the reply on the post screen the tap starts, then goes on to
 * the author's profile.
 */
package com.solvelin.superbaby.community;

import android.view.View;
import android.widget.ListView;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** From the home's notifications, a friend request is confirmed and a reply to "my post" opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationJobsTest extends Screen {

    /**
     * amy is the account the app runs as; bob exists only in the store, as the sender of every
     * notice and the author of the reply.
     */
    private Store.User amy;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        amy = Screen.saveAccount(server, "amy");
        // Every read and write of the store in these tests happens under the store's own lock, the
        // same monitor the server side holds.
        synchronized (server.store) {
            bob = server.store.addUser("bob", "bob@mail.example", "secret2");
        }
    }

    /** Opens the notifications from the home's user card and taps the one whose text holds the note. */
    private static void tapNotification(SuperBabyActivity home, String note) throws Exception {
        // The list's rows arrive only after the server answers, so the dump is polled for the
        // note's text before the list is read.
        home.findViewById(R.id.UserInfoMsgButton).performClick();
        Screen.runServicesUntil(() -> Screen.dump(home).contains(note), 15000);
        ListView list = (ListView) home.findViewById(R.id.NotificationListView);
        // Rows are built from the adapter rather than taken from the ListView's children, so a row
        // is found even if it is not laid out; the first row whose texts hold the note is clicked,
        // with its position passed as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Screen.texts(row).contains(note)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // No row held the note, so the test fails with that note in the message.
        throw new AssertionError("no notification " + note);
    }

    @Test
    public void friendRequestIsConfirmed() throws Exception {
        synchronized (server.store) {
            // A pending request link from bob to amy, plus a friendrequest notice whose target is
            // bob's uid; the notice text is what tapNotification matches.
            server.store.addLink(bob.uid, amy.uid, "request", "");
            server.store.notify(amy.uid, bob, "friend", "friendrequest", String.valueOf(bob.uid), "bob wants to be your friend", "");
        }
        SuperBabyActivity home = Screen.home("amy");
        tapNotification(home, "bob wants to be your friend");
        // Waiting for bob's name on the card ensures the yes button pressed next answers bob's
        // request.
        Screen.runServicesUntil(() -> Screen.dump(home).contains("#tv_name \"Name: bob\""), 15000);
        home.findViewById(R.id.button_yes).performClick();
        // The result is checked on the server side: the wait ends only once areFriends reports the
        // pair.
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return server.store.areFriends(amy.uid, bob.uid);
            }
        }, 15000);
    }

    @Test
    public void replyToMyPostOpensThePost() throws Exception {
        String pid;
        synchronized (server.store) {
            Store.ForumThread t = Screen.addThread(server, amy, 12, "Night feeds", "How many night feeds at 3 months?");
            Store.Post reply = Screen.addPost(server, t, bob, "Two at most for ours.");
            pid = String.valueOf(reply.pid);
            // The notice target joins the thread id and the reply's pid with a comma, so thread 7
            // and post 31 would give "7,31".
            server.store.notify(amy.uid, bob, "post", "post", t.tid + "," + pid, "bob replied to Night feeds", "");
        }
        SuperBabyActivity home = Screen.home("amy");
        tapNotification(home, "bob replied to Night feeds");
        // The tap must start MyPostActivity next, and the wait ends only when that screen shows
        // the reply's text.
        MyPostActivity post = Screen.startNext(home, MyPostActivity.class);
        Screen.runServicesUntil(() -> Screen.shown(post).contains("Two at most for ours."), 15000);

        // The reply's author on a profile over the post; Add friend asks them.
        addFriendOnAuthorsProfile(post, "bob", amy.uid, bob.uid);
    }
}
