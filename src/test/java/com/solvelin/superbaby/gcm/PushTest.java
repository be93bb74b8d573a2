/*
 * Checks push messaging in Robolectric against the test server. Login must register the device's
 * push token only when the server's copy differs from it. Messages handled by HandleGCMService
 * must post notifications whose taps open the conversation, the post or the friend request. Setup
 * adds amy and bob to the store and sets the province, and loggedInHome stores amy's account
 * before opening home. runRegistration and push run the two services by hand from recorded or
 * built intents, and opens reads the last intent saved in a notification's content intent.
 */
package com.solvelin.superbaby.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solvelin.backend.Store;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;
import com.solvelin.superbaby.community.MyPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Push registration after login, and push notifications that open the right screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest extends Screen {

    /**
     * amy is the account on the device; bob is the other party in every message.
     */
    private Store.User amy;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        synchronized (server.store) {
            amy = server.store.addUser("amy", "amy@mail.example", "secret1");
            bob = server.store.addUser("bob", "bob@mail.example", "secret2");
        }
        // The province is set before any screen of a test opens.
        Screen.province("英國");
    }

    /** Home, with amy logged in the app's way. */
    private SuperBabyActivity loggedInHome() throws Exception {
        // The account must be stored before home opens so that home starts with amy already logged
        // in.
        Screen.storeAccount(amy);
        return Screen.home("amy");
    }

    /** The recorded start of the registration service, run as the platform runs a started IntentService. */
    private static void runRegistration() {
        // The whole queue of recorded starts is drained; if registration started more than once,
        // the last start is the one run, and the queue is left empty for the next call.
        Intent start = null;
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (RegistrationGCMService.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertNotNull("registration not started", start);
        // Robolectric records a started service without running it, so create followed by one
        // startCommand with start id 1 plays the platform's part.
        Robolectric.buildService(RegistrationGCMService.class, start).create().startCommand(0, 1);
    }

    private String pnToken() {
        // The server writes the token, so it is read under the store's lock.
        synchronized (server.store) {
            return amy.pnToken;
        }
    }

    @Test
    public void loginRegistersThePushTokenOnlyWhenItChanged() throws Exception {
        loggedInHome();
        runRegistration();
        // An empty token means not yet registered; the wait ends as soon as the server holds any
        // token.
        Screen.idleUntil(() -> !pnToken().isEmpty(), 10000);
        Context app = RuntimeEnvironment.getApplication();
        // The expected token is the one InstanceID gives for the app's sender id and the GCM
        // scope, so the server must hold exactly what the device was given.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        assertEquals(token, pnToken());

        // The next login hands back the registered token: it is not sent again.
        synchronized (server.store) {
            server.store.logout(amy);
        }
        loggedInHome();
        synchronized (server.store) {
            // The server's copy is cleared after the second login, so any upload registration
            // makes would show up as a non-empty token after the settle.
            amy.pnToken = "";
        }
        runRegistration();
        // A fixed settle is used rather than a wait, since the expected outcome is that nothing
        // arrives.
        Screen.settle(500);
        assertEquals("", pnToken());
    }

    /**
     * Delivers a push message to HandleGCMService (the stand-in hands start extras to onMessageReceived) and returns
     * the notification it posts under this id.
     */
    private static Notification push(int id, String... keyValues) throws Exception {
        // keyValues are read in pairs, key then value, so ("type", "post") becomes the extra
        // type=post; an odd count makes keyValues[i + 1] throw ArrayIndexOutOfBoundsException.
        Intent message = new Intent().putExtra("from", "sender");
        for (int i = 0; i < keyValues.length; i += 2) {
            message.putExtra(keyValues[i], keyValues[i + 1]);
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The message goes in as the service's start intent; the wait polls the notification
        // manager for the given id, so a caller must pass the id the service posts under, such as
        // plid 907 or the notice id.
        Robolectric.buildService(HandleGCMService.class, message).create().startCommand(0, 1);
        Screen.idleUntil(() -> shadowOf(nm).getNotification(id) != null, 10000);
        return shadowOf(nm).getNotification(id);
    }

    /** The screen the notification's tap opens (the last intent of its stack). */
    private static Intent opens(Notification n) {
        // getSavedIntents gives the intent stack the PendingIntent was made from; its last entry
        // is the screen that ends up on top.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void notificationsOpenTheConversationThePostOrTheFriendRequest() throws Exception {
        loggedInHome();

        // A private message opens the conversation with its author.
        Notification pm = push(907, "message", "Hi amy", "plid", "907", "pmid", "70", "author", "bob",
                "authorid", String.valueOf(bob.uid));
        // The tap must open PmActivity.
        Intent open = opens(pm);
        assertEquals(PmActivity.class.getName(), open.getComponent().getClassName());
        // Starting the saved intent checks that its extras are enough to open the conversation:
        // the title is the author and the message list fragment is attached.
        PmActivity pmScreen = Screen.start(PmActivity.class, open);
        Screen.settle(200);
        assertEquals("bob", pmScreen.getSupportActionBar().getTitle().toString());
        assertNotNull(pmScreen.getSupportFragmentManager().findFragmentByTag("fm_tag_pm_msg_list"));

        // A reply to a post opens that post.
        Intent post = opens(push(905, "message", "bob replied", "id", "905", "type", "post", "from_id", "12,345",
                "authorid", String.valueOf(bob.uid), "author", "bob"));
        assertEquals(MyPostActivity.class.getName(), post.getComponent().getClassName());
        // Of from_id "12,345", only the part after the comma, 345, arrives as forum_pid.
        assertEquals("345", post.getStringExtra("forum_pid"));

        // A friend request opens home on the request, which is marked read.
        Store.Notice notice;
        // The request and notice must exist in the store so the opened home can find and mark
        // them; the notice id serves as both the push id and the notification id.
        synchronized (server.store) {
            server.store.addLink(bob.uid, amy.uid, "request", "");
            notice = server.store.notify(amy.uid, bob, "friend", "friendrequest", String.valueOf(bob.uid),
                    "bob wants to be your friend", "");
        }
        Intent friend = opens(push(notice.id, "message", "bob wants to be your friend", "id", String.valueOf(notice.id),
                "type", "friend", "from_id", String.valueOf(bob.uid), "from_idtype", "friendrequest",
                "authorid", String.valueOf(bob.uid), "author", "bob"));
        assertEquals(SuperBabyActivity.class.getName(), friend.getComponent().getClassName());
        SuperBabyActivity home = Screen.start(SuperBabyActivity.class, friend);
        Screen.runServicesUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fmtag_friend_confirm") != null, 10000);
        // isNew is cleared once the app reports the notice read; it is polled under the store
        // lock.
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return !notice.isNew;
            }
        }, 10000);
        String screen = Screen.dump(home);
        assertTrue(screen, screen.contains("bob"));
        // Showing the request must leave home open rather than finishing it.
        assertFalse(home.isFinishing());
    }

    @Test
    public void eachMessageNotificationOpensItsOwnConversation() throws Exception {
        // The second message, with another plid and author, must not change the intent saved in
        // the first notification, which still opens plid 907 with bob.
        loggedInHome();
        Notification first = push(907, "message", "Hi amy", "plid", "907", "pmid", "70", "author", "bob",
                "authorid", String.valueOf(bob.uid));
        push(908, "message", "Hello", "plid", "908", "pmid", "71", "author", "carol", "authorid", "99");
        assertEquals("907", opens(first).getStringExtra("intent_plid"));
        assertEquals("bob", opens(first).getStringExtra("author"));
    }
}
