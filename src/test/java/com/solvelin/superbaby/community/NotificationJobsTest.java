package com.solvelin.superbaby.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;
import com.solvelin.superbaby.Visit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** G6 and G7: from the home's notifications, a friend request is confirmed and a reply to "my post" opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationJobsTest {

    private BackendServer server;
    private Store.User amy;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
        Screen.signPackage();
        amy = Visit.account(server, "amy");
        synchronized (server.store) {
            bob = server.store.addUser("bob", "bob@mail.example", "secret2");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the notifications from the home's user card and taps the one whose text holds the note. */
    private static void tapNotification(SuperBabyActivity home, String note) throws Exception {
        home.findViewById(R.id.UserInfoMsgButton).performClick();
        Visit.idleUntil(() -> Screen.dump(home).contains(note), 15000);
        ListView list = (ListView) home.findViewById(R.id.NotificationListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(note)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no notification " + note);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void friendRequestIsConfirmed() throws Exception {
        synchronized (server.store) {
            server.store.addLink(bob.uid, amy.uid, "request", "");
            server.store.notify(amy.uid, bob, "friend", "friendrequest", String.valueOf(bob.uid), "bob wants to be your friend", "");
        }
        SuperBabyActivity home = Visit.home("amy");
        tapNotification(home, "bob wants to be your friend");
        Visit.idleUntil(() -> Screen.dump(home).contains("#tv_name \"Name: bob\""), 15000);
        home.findViewById(R.id.button_yes).performClick();
        Visit.idleUntil(() -> {
            synchronized (server.store) {
                return server.store.areFriends(amy.uid, bob.uid);
            }
        }, 15000);
    }

    @Test
    public void replyToMyPostOpensThePost() throws Exception {
        String pid;
        synchronized (server.store) {
            Store.ForumThread t = new Store.ForumThread();
            t.tid = server.store.next("tid");
            t.fid = 12;
            t.subject = "Night feeds";
            t.author = amy.username;
            t.authorid = amy.uid;
            t.dateline = Store.now();
            server.store.threads.put(t.tid, t);
            Store.Post first = post(t, amy, "How many night feeds at 3 months?");
            first.subject = t.subject;
            Store.Post reply = post(t, bob, "Two at most for ours.");
            pid = String.valueOf(reply.pid);
            server.store.notify(amy.uid, bob, "post", "post", t.tid + "," + pid, "bob replied to Night feeds", "");
        }
        SuperBabyActivity home = Visit.home("amy");
        tapNotification(home, "bob replied to Night feeds");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertTrue(String.valueOf(next), next.getComponent().getClassName().equals(MyPostActivity.class.getName()));
        MyPostActivity post = Robolectric.buildActivity(MyPostActivity.class, next).setup().get();
        Visit.idleUntil(() -> Visit.shown(post).contains("Two at most for ours."), 15000);
    }

    private Store.Post post(Store.ForumThread t, Store.User author, String message) {
        Store.Post p = new Store.Post();
        p.pid = server.store.next("pid");
        p.tid = t.tid;
        p.fid = t.fid;
        p.author = author.username;
        p.authorid = author.uid;
        p.message = message;
        p.dateline = Store.now();
        t.posts.add(p);
        t.lastpost = p.dateline;
        t.lastposter = author.username;
        server.store.posts.put(p.pid, p);
        return p;
    }
}
