package com.solvelin.forum.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvelin.backend.Store;
import com.solvelin.forum.R;
import com.solvelin.forum.util.BBCodeUtil;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;
import com.solvelin.superbaby.community.MyPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Private messages from the home panel's message button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PmTest extends Screen {

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh app process: the BBCode parser keeps the first activity that asked for it.
        java.lang.reflect.Field instance = BBCodeUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** My conversations are listed; one opens, shows its messages and sends a reply the server keeps. */
    @Test
    public void readAndAnswerAConversation() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        Store.Conversation c = new Store.Conversation();
        synchronized (server.store) {
            Store.User bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            Store.PmMsg m = new Store.PmMsg();
            m.pmid = server.store.next("pmid");
            m.authorid = bob.uid;
            m.author = bob.username;
            m.message = "Coffee on Saturday?";
            m.dateline = Store.now();
            c.plid = server.store.next("plid");
            c.uidA = bob.uid;
            c.uidB = amy.uid;
            c.subject = "Coffee";
            c.lastupdate = m.dateline;
            c.msgs.add(m);
            c.unread.add(amy.uid);
            server.store.conversations.put(c.plid, c);
        }
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoPmBtn).performClick();
        PmActivity pm = Screen.startNext(home, PmActivity.class);
        Screen.idleUntil(() -> Screen.dump(pm).contains("bob") && Screen.dump(pm).contains("Coffee on Saturday?"), 10000);

        ListView list = (ListView) pm.findViewById(R.id.PmListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Screen.idleUntil(() -> pm.findViewById(R.id.MsgListview) != null
                && Screen.dump(pm).contains("Coffee on Saturday?") && Screen.dump(pm).contains("\"bob\""), 10000);
        ((EditText) pm.findViewById(R.id.MsgEdit)).setText("Yes, at ten.");
        pm.findViewById(R.id.MsgSendBtn).performClick();
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return c.msgs.size() == 2;
            }
        }, 10000);
        synchronized (server.store) {
            assertEquals("Yes, at ten.", c.msgs.get(1).message);
            assertEquals(amy.uid, c.msgs.get(1).authorid);
        }
        // The sent bubble keeps the text the server confirmed, with the sent mark.
        Screen.idleUntil(() -> pm.findViewById(R.id.UserSendStateImageView) != null
                && pm.findViewById(R.id.UserSendStateImageView).isShown(), 5000);
        assertEquals("Yes, at ten.", ((TextView) pm.findViewById(R.id.UserMsgText)).getText().toString());
    }

    /** A conversation from bob to amy holding this one message; the caller holds the store's lock. */
    private void addConversation(Store.User bob, Store.User amy, String message) {
        Store.PmMsg m = new Store.PmMsg();
        m.pmid = server.store.next("pmid");
        m.authorid = bob.uid;
        m.author = bob.username;
        m.message = message;
        m.dateline = Store.now();
        Store.Conversation c = new Store.Conversation();
        c.plid = server.store.next("plid");
        c.uidA = bob.uid;
        c.uidB = amy.uid;
        c.lastupdate = m.dateline;
        c.msgs.add(m);
        server.store.conversations.put(c.plid, c);
    }

    /** Amy's PM screen from her home, with bob's conversation tapped. */
    private static PmActivity openBobsConversation() throws Exception {
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoPmBtn).performClick();
        PmActivity pm = Screen.startNext(home, PmActivity.class);
        Screen.idleUntil(() -> Screen.dump(pm).contains("\"bob\""), 10000);
        ListView list = (ListView) pm.findViewById(R.id.PmListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return pm;
    }

    /** A message with a lone bracket, as in a ":-[" smiley, shows whole. */
    @Test
    public void aMessageWithALoneBracketShows() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        synchronized (server.store) {
            Store.User bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            addConversation(bob, amy, "Running late :-[");
        }
        PmActivity pm = openBobsConversation();
        Screen.idleUntil(() -> pm.findViewById(R.id.OtherMsgText) != null, 10000);
        assertEquals("Running late :-[", ((TextView) pm.findViewById(R.id.OtherMsgText)).getText().toString());
    }

    /** The conversation list stays the only screen when the PM screen is recreated, as on a turn of the phone. */
    @Test
    public void theConversationListStaysOnRecreate() throws Exception {
        Screen.saveAccount(server, "amy");
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoPmBtn).performClick();
        org.robolectric.android.controller.ActivityController<PmActivity> c =
                Screen.startController(PmActivity.class, Screen.nextIntent(home, PmActivity.class));
        Screen.settle(300);
        PmActivity pm = c.recreate().get();
        Screen.settle(300);
        assertTrue(Screen.dump(pm), pm.findViewById(R.id.PmListView) != null && pm.findViewById(R.id.MsgListview) == null);
    }

    /** The PM screen's Friends menu lists my friends; removing one ends the friendship on the server. */
    @Test
    public void removeAFriend() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        Store.User carol;
        synchronized (server.store) {
            carol = server.store.addUser("carol", "carol@mail.example", "secret3");
            server.store.addLink(amy.uid, carol.uid, "friend", "");
            server.store.addLink(carol.uid, amy.uid, "friend", "");
        }
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoPmBtn).performClick();
        PmActivity pm = Screen.startNext(home, PmActivity.class);
        Screen.settle(300);
        shadowOf(pm).clickMenuItem(R.id.action_friends);
        Screen.idleUntil(() -> pm.findViewById(R.id.FriendListView) != null && Screen.dump(pm).contains("\"carol\""), 10000);

        pm.findViewById(R.id.FriendItemOverflowBtn).performClick();
        Screen.settle(200);
        Screen.clickPopupItem("Remove friend");
        Screen.settle(300);
        Screen.confirm(pm, "dlg_tag_unfriend");
        Screen.idleUntil(() -> !Screen.dump(pm).contains("\"carol\""), 10000);
        synchronized (server.store) {
            assertFalse(server.store.areFriends(amy.uid, carol.uid));
        }
    }

    /**
     * A forum link with a post id in a message opens that post in the forum's post screen; a link in that post opens the
     * next, an outside link opens in a browser as written; the post's smileys show as pictures, its tags and entities stay whole.
     */
    @Test
    public void aForumLinkInAMessageOpensThePost() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        String link = "http://forum.parenting.example/forum.php?mod=redirect&goto=findpost&pid=";
        String next;
        String outside = "https://www.Example.org/Conditions/Bedwetting?Topic=1&Page=2";
        synchronized (server.store) {
            Store.User bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            next = link + Screen.addThread(server, bob, 13, "Dry nights", "Nights come months later.").posts.get(0).pid;
            Store.ForumThread t = Screen.addThread(server, bob, 13, "Potty training",
                    "Start when they show interest. [url=" + next + "]Dry nights[/url] We use \"Pants\" at night :) [url="
                            + outside + "]Bedwetting[/url]");
            addConversation(bob, amy, "Read [url=" + link + t.posts.get(0).pid + "]my post[/url]");
        }
        PmActivity pm = openBobsConversation();
        Screen.idleUntil(() -> pm.findViewById(R.id.OtherMsgText) != null
                && Screen.dump(pm).contains("Read my post"), 10000);

        TextView bubble = (TextView) pm.findViewById(R.id.OtherMsgText);
        ClickableSpan[] links = ((Spanned) bubble.getText()).getSpans(0, bubble.getText().length(), ClickableSpan.class);
        links[0].onClick(bubble);
        MyPostActivity post = Screen.startNext(pm, MyPostActivity.class);
        Screen.idleUntil(() -> Screen.shown(post).contains("Start when they show interest."), 10000);

        // The post shows its [url] as a link; a tap on it opens the linked post in the post screen too.
        assertTrue(Screen.shown(post), Screen.shown(post).contains("<a href=\"" + next.replace("&", "&amp;") + "\">Dry nights</a>"));
        WebView page = Screen.find(post.getWindow().getDecorView(), WebView.class);

        // Smiley codes in its text show as pictures; the ones an entity holds (";P" of "&quot;P", "&amp;P") stay text.
        String html = Screen.shown(post);
        assertTrue(html, html.contains("We use &quot;Pants&quot; at night <img src=\"file:///android_res/drawable/smiley_smile.png\""));
        assertTrue(html, html.contains("<a href=\"" + outside.replace("&", "&amp;") + "\">Bedwetting</a>"));

        // An outside link opens in a browser app with the URL as written.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        shadowOf(post.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(outside)), browser);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, outside);
        Intent view = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(outside, view.getDataString());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next);
        MyPostActivity linked = Screen.startNext(post, MyPostActivity.class);
        Screen.idleUntil(() -> Screen.shown(linked).contains("Nights come months later."), 10000);
    }
}
