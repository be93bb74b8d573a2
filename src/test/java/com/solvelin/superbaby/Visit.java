package com.solvelin.superbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.superbaby.service.LoadDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

/** Test helpers for the home's feature buttons: a user (with a baby) logged in the app's way, the home, its buttons. */
public final class Visit {

    private Visit() {
    }

    private static ServiceController<LoadDataService> loadData;

    /** A user on the server, kept on the device as LoginActivity keeps a login (prefs solvelin_cfg); the app logs in again. */
    public static Store.User account(BackendServer server, String name) {
        Store.User u;
        synchronized (server.store) {
            u = server.store.addUser(name, name + "@mail.example", "secret1");
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE).edit()
                .putString("account_id", String.valueOf(u.uid)).putString("account_name", u.username)
                .putString("password", u.unum).putInt("login_state", 1).putBoolean("is_login", false).commit();
        return u;
    }

    /** A baby of the user's (the user as its parent), as POST /babyprofile leaves it. */
    public static Store.Baby baby(BackendServer server, Store.User u, String name, String birthday) {
        synchronized (server.store) {
            Store.Baby b = new Store.Baby();
            b.id = server.store.next("bid");
            b.uid = u.uid;
            b.name = name;
            b.birthday = birthday;
            b.gender = "2";
            b.code = "C" + b.id + "X";
            server.store.babies.put(b.id, b);
            Store.Relation r = new Store.Relation();
            r.id = server.store.next("relation");
            r.uid = u.uid;
            r.bid = b.id;
            r.role = 1;
            r.relation = "mother";
            r.timestamp = Store.epochSeconds();
            server.store.relations.add(r);
            return b;
        }
    }

    /** The region as the home's region dialog stores it (prefs user_province). */
    public static void province(String province) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_province", province).commit();
    }

    /** Runs the app's LoadDataService for the intents started so far, as the system would. */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(LoadDataService.class.getName())) {
                continue;
            }
            if (loadData == null) {
                loadData = Robolectric.buildService(LoadDataService.class, intent).create();
            }
            loadData.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Screen.idleUntil with the started services run meanwhile. */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        Screen.idleUntil(() -> {
            runServices();
            return cond.getAsBoolean();
        }, timeoutMs);
    }

    /** Opens the app from the launcher and waits until the home shows the text (e.g. the user's name). */
    public static SuperBabyActivity home(String shows) throws InterruptedException {
        loadData = null;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SuperBabyActivity home = Robolectric.buildActivity(SuperBabyActivity.class, launch).setup().get();
        idleUntil(() -> Screen.dump(home).contains(shows), 15000);
        return home;
    }

    /** What the screen shows: its views as text (Screen.dump) and the HTML its visible WebViews hold. */
    public static String shown(Activity activity) {
        StringBuilder sb = new StringBuilder(Screen.dump(activity));
        webText(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The HTML the visible WebViews inside this view hold. */
    public static String webText(View view) {
        StringBuilder sb = new StringBuilder();
        webText(view, sb);
        return sb.toString();
    }

    private static void webText(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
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

    /** Taps the home's feature button with this tag and opens the screen it starts. */
    public static <T extends Activity> T tap(Activity from, String tag, Class<T> next) {
        View button = from.getWindow().getDecorView().findViewWithTag(tag);
        button.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(next.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(next, intent).setup().get();
    }
}
