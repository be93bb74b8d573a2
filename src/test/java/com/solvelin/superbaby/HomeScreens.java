package com.solvelin.superbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.service.LoadDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

/** Test helpers for the home-screen jobs: opening home, running LoadDataService the way the platform would, menus and dialogs. */
public final class HomeScreens {

    private HomeScreens() {
    }

    private static ServiceController<LoadDataService> loadData;

    /** Opens the launcher activity as a user does. */
    public static SuperBabyActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SuperBabyActivity.class, launch).setup().get();
    }

    /**
     * Under Robolectric a startService() is only recorded: hands each recorded LoadDataService intent to one
     * running instance, as the platform does with a started IntentService. Other services stay recorded.
     */
    public static void runLoadData() {
        Intent intent;
        java.util.List<Intent> others = new java.util.ArrayList<Intent>();
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !LoadDataService.class.getName().equals(intent.getComponent().getClassName())) {
                others.add(intent);
                continue;
            }
            if (loadData == null) {
                loadData = Robolectric.buildService(LoadDataService.class, intent).create();
            }
            loadData.withIntent(intent).startCommand(0, 1);
        }
        for (Intent other : others) {
            RuntimeEnvironment.getApplication().startService(other);
        }
    }

    /** Forgets the service instance of an earlier test. */
    public static void reset() {
        loadData = null;
    }

    /** Screen.idleUntil with LoadDataService run meanwhile. */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) throws InterruptedException {
        Screen.idleUntil(() -> {
            runLoadData();
            return cond.getAsBoolean();
        }, timeoutMs);
    }

    /** Screen.settle with LoadDataService run meanwhile. */
    public static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            runLoadData();
            Screen.settle(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The account as LoginActivity keeps it after a login (prefs solvelin_cfg), left for the app to log in again. */
    public static void storeAccount(Store.User u) {
        RuntimeEnvironment.getApplication().getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE).edit()
                .putString("account_id", "0").putString("account_name", u.username).putString("password", u.unum)
                .putInt("login_state", 1).putBoolean("is_login", false).commit();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Picks a visible item of the options menu, as a tap on it does; fails when it is hidden. */
    public static void tapMenu(Activity activity, int itemId) {
        activity.invalidateOptionsMenu();
        Menu menu = Screen.menu(activity);
        MenuItem item = menu.findItem(itemId);
        if (item == null || !item.isVisible()) {
            throw new AssertionError("menu item not shown: " + Screen.dump(activity));
        }
        menu.performIdentifierAction(itemId, 0);
    }

    /** The dialog fragment shown under this tag (null when there is none). */
    public static Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }

    /** The texts of a view tree's visible views, one a line. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        text(view, sb);
        return sb.toString();
    }

    private static void text(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The dialog's visible texts (title, message, buttons). */
    public static String text(Dialog dialog) {
        return text(dialog.getWindow().getDecorView());
    }
}
