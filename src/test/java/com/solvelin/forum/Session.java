package com.solvelin.forum;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** Test helper: a user the server knows, stored on the device the way LoginActivity stores a login. */
public final class Session {

    private Session() {
    }

    /** Adds the user on the server and keeps their account on the device (prefs solvelin_cfg, as after a login). */
    public static Store.User saveAccount(BackendServer server, String name) {
        Store.User u;
        synchronized (server.store) {
            u = server.store.addUser(name, name + "@mail.example", "secret1");
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE).edit()
                .putString("account_id", String.valueOf(u.uid)).putString("account_name", u.username)
                .putString("password", u.unum).putInt("login_state", 1).putBoolean("is_login", false).commit();
        return u;
    }

    /** A thread by the author in the forum, with its first post. */
    public static Store.ForumThread addThread(BackendServer server, Store.User author, int fid, String subject, String message) {
        synchronized (server.store) {
            Store.ForumThread t = new Store.ForumThread();
            t.tid = server.store.next("tid");
            t.fid = fid;
            t.subject = subject;
            t.author = author.username;
            t.authorid = author.uid;
            t.dateline = Store.now();
            server.store.threads.put(t.tid, t);
            Store.Post p = addPost(server, t, author, message);
            p.subject = subject;
            return t;
        }
    }

    /** A post by the author at the end of the thread. */
    public static Store.Post addPost(BackendServer server, Store.ForumThread t, Store.User author, String message) {
        synchronized (server.store) {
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

    /** Opens the app from the launcher; the app logs the saved account in by itself and its panel shows the name. */
    public static SuperBabyActivity openHome(String name) throws InterruptedException {
        return launchHome(name).get();
    }

    /** As openHome, for a test that pauses and resumes the home screen. */
    public static ActivityController<SuperBabyActivity> launchHome(String name) throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SuperBabyActivity> home = Robolectric.buildActivity(SuperBabyActivity.class, launch).setup();
        TextView nameText = (TextView) home.get().findViewById(R.id.UserInfoNameTextView);
        Screen.idleUntil(() -> nameText.isShown() && name.contentEquals(nameText.getText()), 15000);
        return home;
    }

    /** What the screen shows: its views as text (Screen.dump) and the HTML its visible WebViews hold. */
    public static String shown(Activity activity) {
        StringBuilder sb = new StringBuilder(Screen.dump(activity));
        webText(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void webText(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView web = Shadows.shadowOf((WebView) view);
            if (web.getLastLoadDataWithBaseURL() != null) {
                sb.append(web.getLastLoadDataWithBaseURL().data).append('\n');
            } else if (web.getLastLoadData() != null) {
                sb.append(web.getLastLoadData().data).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webText(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Clicks the item with this text in the popup list (a PopupMenu) now shown over the app. */
    @SuppressWarnings("unchecked")
    public static void clickPopupItem(String text) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new java.util.ArrayList<View>((java.util.List<View>) views.get(instance))) {
            android.widget.ListView list = findList(root);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof android.view.MenuItem && text.contentEquals(((android.view.MenuItem) item).getTitle())) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog fragment shown under this tag. */
    public static void confirm(android.support.v4.app.FragmentActivity activity, String tag) {
        android.support.v4.app.DialogFragment dialog =
                (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((android.support.v7.app.AlertDialog) dialog.getDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
