package com.solvelin.forum.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.solvelin.backend.Store;
import com.solvelin.forum.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;
import com.solvelin.superbaby.community.MyPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** A thread opened from my notifications, read and answered. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ThreadTest extends Screen {

    private Store.User amy;
    private Store.ForumThread thread;

    @Before
    public void setUp() throws Exception {
        amy = Screen.saveAccount(server, "amy");
        synchronized (server.store) {
            Store.User bob = server.store.addUser("bob", "bob@mail.example", "secret2");
            thread = Screen.addThread(server, amy, 12, "Sleepless nights", "How do you cope?");
            Store.Post reply = Screen.addPost(server, thread, bob, "Take turns with your partner.");
            server.store.notify(amy.uid, bob, "post", "post", thread.tid + "," + reply.pid,
                    "bob replied to your thread Sleepless nights", String.valueOf(reply.pid));
        }
    }

    private MyPostActivity openThreadFromNotification() throws Exception {
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoMsgButton).performClick();
        Screen.idleUntil(() -> Screen.dump(home).contains("bob replied to your thread"), 10000);
        ListView list = (ListView) home.findViewById(R.id.NotificationListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MyPostActivity post = Screen.startNext(home, MyPostActivity.class);
        Screen.idleUntil(() -> Screen.shown(post).contains("Take turns with your partner."), 10000);
        return post;
    }

    /** Reply under the thread opens the editor; a too short text is refused, the sent reply is stored and shown. */
    @Test
    public void replyToTheThread() throws Exception {
        MyPostActivity post = openThreadFromNotification();
        post.findViewById(R.id.IncludePostBtn).performClick();
        Screen.settle(500);
        // Under three characters is refused before anything is sent.
        ((EditText) post.findViewById(R.id.ReplyContentEditText)).setText(" ok ");
        post.findViewById(R.id.ReplySendBtn).performClick();
        Screen.settle(300);
        assertEquals(post.getString(R.string.text_toast_message_to_short), ShadowToast.getTextOfLatestToast());
        sendReply(post, "Thanks, we will try that.");
        synchronized (server.store) {
            assertEquals(amy.uid, thread.posts.get(2).authorid);
            assertEquals("Thanks, we will try that.", thread.posts.get(2).message);
        }
        Screen.idleUntil(() -> Screen.shown(post).contains("Thanks, we will try that."), 10000);
    }

    /** An image picked for the reply and removed before its upload is back leaves the reply, which is stored without it. */
    @Test
    public void removeAnImageStillUploading() throws Exception {
        MyPostActivity post = openThreadFromNotification();
        post.findViewById(R.id.IncludePostBtn).performClick();
        Screen.settle(500);
        attachGalleryPhoto(post);
        // Removed at once: the upload's result waits for the main looper.
        post.findViewById(R.id.AttachItemRemoveBtn).performClick();
        sendReply(post, "No picture after all.");
        synchronized (server.store) {
            assertEquals("No picture after all.", thread.posts.get(2).message);
            assertTrue(thread.posts.get(2).aids.isEmpty());
        }
    }

    /** Editing my post that has a picture: a picture added and removed before its upload is back leaves only the old one on the post. */
    @Test
    public void removeANewImageWhileEditingAPostWithOne() throws Exception {
        Store.Post first = thread.posts.get(0);
        Store.Attachment old = new Store.Attachment();
        synchronized (server.store) {
            old.aid = server.store.next("aid");
            old.uid = amy.uid;
            old.image = true;
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            old.data = png.toByteArray();
            server.store.attachments.put(old.aid, old);
            first.aids.add(old.aid);
        }
        MyPostActivity post = openThreadFromNotification();
        // My own post's edit button; the editor shows the post's picture once the post is loaded.
        post.findViewById(R.id.PostItemEditBtn).performClick();
        Screen.idleUntil(() -> post.findViewById(R.id.ReplyAttachLayout) != null
                && ((ViewGroup) post.findViewById(R.id.ReplyAttachLayout)).getChildCount() == 1, 10000);
        attachGalleryPhoto(post);
        // The new picture removed at once: the upload's result waits for the main looper.
        ((ViewGroup) post.findViewById(R.id.ReplyAttachLayout)).getChildAt(1).findViewById(R.id.AttachItemRemoveBtn).performClick();
        ((EditText) post.findViewById(R.id.ReplyContentEditText)).setText("How do you cope, anyone?");
        post.findViewById(R.id.ReplySendBtn).performClick();
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return first.message.equals("How do you cope, anyone?");
            }
        }, 10000);
        synchronized (server.store) {
            assertEquals(Arrays.asList(old.aid), first.aids);
        }
    }

    /** Sends this text from the open editor and waits until the server keeps it as the thread's third post. */
    private void sendReply(MyPostActivity post, String text) throws Exception {
        ((EditText) post.findViewById(R.id.ReplyContentEditText)).setText(text);
        post.findViewById(R.id.ReplySendBtn).performClick();
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return thread.posts.size() == 3;
            }
        }, 10000);
    }

    /** Adds a photo from the gallery to the open editor (its add image button, then the gallery). */
    private void attachGalleryPhoto(MyPostActivity post) throws Exception {
        Uri picked = Screen.galleryPhoto();
        post.findViewById(R.id.ReplyAddImageBtn).performClick();
        Screen.settle(300);
        ListView options = ((AlertDialog) Screen.dialog(post, "dlg_tag_select_photo")).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The thread's menu adds it to my favourites on the server; a second time says it is there already. */
    @Test
    public void addTheThreadToFavourites() throws Exception {
        MyPostActivity post = openThreadFromNotification();
        shadowOf(post).clickMenuItem(R.id.action_fav);
        Screen.idleUntil(() -> post.getString(R.string.text_toast_fav_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        synchronized (server.store) {
            assertTrue(server.store.favourites.contains(amy.uid + ":" + thread.tid));
        }
        shadowOf(post).clickMenuItem(R.id.action_fav);
        Screen.idleUntil(() -> post.getString(R.string.text_toast_fav_exist).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
