/*
 * Checks the logged-in panel on the home screen against data put straight into the server's store.
 * Two notices and one conversation marked unread for amy must show as badge counts 2 and 1. A
 * reply notice listed from the panel's message button must open the reply in the post screen and
 * then be marked read on the server.
 */
package com.solvelin.forum;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;
import com.solvelin.superbaby.community.MyPostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The logged-in user panel on the home screen, its unread counts and the notifications it opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserPanelTest extends Screen {

    /** The badges show the unread notifications and the conversations with unread messages. */
    @Test
    public void panelShowsUnreadCounts() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        synchronized (server.store) {
            Store.User bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            // Two notices of different types, a friend request and a post reply, both count toward
            // the notification badge, which gives the expected 2.
            server.store.notify(amy.uid, bob, "friend", "friendrequest", String.valueOf(bob.uid), "bob wants to be your friend", "");
            server.store.notify(amy.uid, bob, "post", "post", "1,2", "bob replied to your thread", "2");
            Store.Conversation c = new Store.Conversation();
            c.plid = 7;
            c.uidA = bob.uid;
            c.uidB = amy.uid;
            c.lastupdate = Store.now();
            // Adding amy's uid to unread is what makes this conversation count, and this one
            // conversation gives the expected 1 on the message badge.
            c.unread.add(amy.uid);
            server.store.conversations.put(c.plid, c);
        }
        SuperBabyActivity home = Screen.home("amy");
        TextView notifyNum = (TextView) home.findViewById(R.id.UserInfoNotifyNumText);
        TextView pmlNum = (TextView) home.findViewById(R.id.UserInfoPmlNumText);
        // The text of both badges is compared only after each is shown, so the check first waits
        // for their visibility.
        Screen.idleUntil(() -> notifyNum.isShown() && pmlNum.isShown(), 10000);
        assertEquals("2", notifyNum.getText().toString());
        assertEquals("1", pmlNum.getText().toString());
    }

    /** The panel's notification button lists my notifications; a reply notice opens the reply and is marked read. */
    @Test
    public void notificationsOpenFromThePanel() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        Store.Notice notice;
        synchronized (server.store) {
            Store.User bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            Store.ForumThread t = Screen.addThread(server, amy, 12, "Sleepless nights", "How do you cope?");
            Store.Post reply = Screen.addPost(server, t, bob, "Take turns with your partner.");
            // The notice carries the thread id and reply pid joined as "tid,pid", with the reply's
            // pid passed again last. The tap below must open this reply.
            notice = server.store.notify(amy.uid, bob, "post", "post", t.tid + "," + reply.pid,
                    "bob replied to your thread Sleepless nights", String.valueOf(reply.pid));
        }
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoMsgButton).performClick();
        Screen.idleUntil(() -> Screen.dump(home).contains("bob replied to your thread Sleepless nights"), 10000);

        ListView list = (ListView) home.findViewById(R.id.NotificationListView);
        // Clicking position 0 relies on this single notice being the first row of the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyPostActivity post = Screen.startNext(home, MyPostActivity.class);
        Screen.idleUntil(() -> Screen.shown(post).contains("Take turns with your partner."), 10000);
        // The read mark is checked on the notice object kept from setup, under the store's lock,
        // and only after the post screen shows the reply text.
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return !notice.isNew;
            }
        }, 5000);
    }
}
