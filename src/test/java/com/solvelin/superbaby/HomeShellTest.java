/*
 * Covers the home features that don't depend on a baby. These are the update and switch-off flags
 * sent by the server, the rate and about menu items, the help desk conversation for logged-in
 * users, the first-run region choice and the feature buttons that open other screens. installStore
 * makes the store link resolvable, so a test can cover both the case with no store app and the
 * case with one. Server flags are set inside a lock on the store. Flag-driven dialogs show only on
 * a later start, so those tests first wait for a preference to be written and then launch again.
 */
package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.solvelin.backend.Store;
import com.solvelin.forum.pm.PmActivity;
import com.solvelin.superbaby.assistant.AssistantActivity;
import com.solvelin.superbaby.assistant.MilestoneActivity;
import com.solvelin.superbaby.assistant.StageActivity;
import com.solvelin.superbaby.community.CommunityActivity;
import com.solvelin.superbaby.doctor.DoctorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Remote app config, rating, about, help desk, region and the home feature buttons. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeShellTest extends Screen {

    /**
     * The link that every store intent here must carry; installStore makes a view intent for this
     * exact link resolvable.
     */
    private static final String STORE_URL = "market://details?id=com.solvelin.superbaby";

    /** A store app that opens market:// links, as a device has. */
    private static void installStore() {
        // Registers an activity for the store view intent; without it the rate item reports that
        // no app store exists.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)), store);
    }

    @Test
    public void forcedUpgradeThenDisableFromServerShowOnNextStart() throws Exception {
        synchronized (server.store) {
            // Set before the first launch, which only records the flags in preferences, so the
            // forced-update dialog must be absent on that launch.
            server.store.latestVersion = "2.0";
            server.store.forceUpgrade = true;
        }
        installStore();
        Screen.province("英國");
        SuperBabyActivity first = Screen.launch();
        Screen.runServicesUntil(() -> Screen.prefs().getBoolean("force_upgrade", false), 10000);
        assertNull(Screen.dialog(first, "dlg_tag_force_update"));

        // Next start: the forced-update dialog; Exit closes the app.
        SuperBabyActivity second = Screen.launch();
        Screen.settle(200);
        AlertDialog dialog = (AlertDialog) Screen.dialog(second, "dlg_tag_force_update");
        assertNotNull(Screen.dump(second), dialog);
        String text = Screen.texts(dialog);
        assertTrue(text, text.contains("Update SuperBaby") && text.contains("Version 2.0\n")
                && text.contains("Version 2.0 is available."));
        // The negative button is Exit: it finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.settle(100);
        assertTrue(second.isFinishing());

        // And again: Update opens the store page.
        SuperBabyActivity third = Screen.launch();
        Screen.settle(200);
        // Confirming is Update: it starts a view intent for the store link and also finishes the
        // activity.
        Screen.confirm(third, "dlg_tag_force_update");
        Screen.settle(100);
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        assertTrue(third.isFinishing());

        // The server switches the app off: from the next start on, its notice (before any update) and OK closes the app.
        synchronized (server.store) {
            // The same two-launch pattern as the upgrade: one launch records the flag, and the
            // next shows the notice instead of the forced-update dialog, even though the upgrade
            // flag is still set.
            server.store.disableApp = true;
            server.store.disableAppMsg = "SuperBaby is closed for maintenance.";
            server.store.disableAppLink = "http://www.parenting.example/news";
        }
        Screen.launch();
        Screen.runServicesUntil(() -> Screen.prefs().getBoolean("disable_app", false), 10000);
        SuperBabyActivity fifth = Screen.launch();
        Screen.settle(200);
        assertNull(Screen.dialog(fifth, "dlg_tag_force_update"));
        AlertDialog off = (AlertDialog) Screen.dialog(fifth, "dlg_tag_disable_app");
        assertNotNull(Screen.dump(fifth), off);
        text = Screen.texts(off);
        assertTrue(text, text.contains("closed for maintenance") && text.contains("http://www.parenting.example/news"));
        // Confirming the notice finishes the activity.
        Screen.confirm(off);
        Screen.settle(100);
        assertTrue(fifth.isFinishing());
    }

    @Test
    public void rateUsOpensTheStoreOrSaysThereIsNone() throws Exception {
        Screen.province("英國");
        SuperBabyActivity home = Screen.launch();
        Screen.settle(100);
        // Without a store app the rate item shows a toast and starts nothing; after installStore
        // it opens the store link and records have_rated.
        Screen.tapMenu(home, R.id.home_menu_rate_us);
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        installStore();
        Screen.tapMenu(home, R.id.home_menu_rate_us);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_URL, store.getDataString());
        assertTrue(Screen.prefs().getBoolean("have_rated", false));
    }

    @Test
    public void aboutShowsTheServersPageAndContactUsWritesAnEmail() throws Exception {
        Screen.province("英國");
        SuperBabyActivity home = Screen.launch();
        Screen.settle(100);
        Screen.tapMenu(home, R.id.action_about);
        Screen.settle(100);
        AlertDialog about = (AlertDialog) Screen.dialog(home, "dlg_tag_about_us");
        assertTrue(Screen.texts(about).contains("About SuperBaby"));
        WebView web = (WebView) about.findViewById(R.id.webview);
        // The about page is loaded into the dialog's web view as data, so the test waits for the
        // last loadDataWithBaseURL call and checks its HTML.
        Screen.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 10000);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>SuperBaby</h2>") && page.contains("Version 1.0 (en_US)"));

        // The neutral button is contact us: it wraps a send intent in a chooser, addressed to the
        // feedback_email string and with the app name in the subject.
        about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screen.settle(50);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(home.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("SuperBaby"));
    }

    @Test
    public void helpDeskIsOfferedToLoggedInUsersAndOpensThePmScreen() throws Exception {
        Screen.province("英國");
        SuperBabyActivity guest = Screen.launch();
        Screen.settle(100);
        // Rebuilds the options menu so the help desk item's visibility reflects the guest state
        // before it is read.
        guest.invalidateOptionsMenu();
        assertFalse(Screen.menu(guest).findItem(R.id.action_feedback).isVisible());

        Store.User amy = Screen.saveAccount(server, "amy");
        SuperBabyActivity home = Screen.home("amy");
        Screen.tapMenu(home, R.id.action_feedback);
        Intent pm = shadowOf(home).getNextStartedActivity();
        assertEquals(PmActivity.class.getName(), pm.getComponent().getClassName());
        // The help desk is addressed by a fixed author id and name in the extras; the same id is
        // matched below as the other party of the conversation.
        assertEquals("3751", pm.getStringExtra("author_id"));
        assertEquals("HelpDesk", pm.getStringExtra("author"));
        PmActivity screen = Screen.start(PmActivity.class, pm);
        Screen.settle(300);
        assertTrue(Screen.dump(screen), Screen.dump(screen).contains("HelpDesk"));

        // The help desk gets the message as any member does.
        ((EditText) screen.findViewById(R.id.MsgEdit)).setText("The growth chart shows no data.");
        screen.findViewById(R.id.MsgSendBtn).performClick();
        // Polls the store under its lock until a conversation between amy and that id begins with
        // the sent message; the test times out if none appears.
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                for (Store.Conversation c : server.store.conversations.values()) {
                    if (c.other(amy.uid) == 3751 && c.msgs.get(0).message.equals("The growth chart shows no data.")) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
    }

    @Test
    public void firstRunAsksForTheRegionAndHongKongAddsButtons() throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(200);
        String before = Screen.dump(home);
        assertTrue(before, before.contains("Growth chart") && !before.contains("Discounts"));
        AlertDialog region = (AlertDialog) Screen.dialog(home, "dlg_tag_region");
        assertNotNull(before, region);
        // With no region picked, the positive button stays disabled, so the dialog can't be
        // confirmed without a choice.
        assertFalse(region.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        // Row 0 stores 香港 as user_province, and that region adds the extra feature buttons checked
        // next.
        region.getListView().performItemClick(null, 0, 0); // Hong Kong
        Screen.confirm(region);
        Screen.settle(200);
        assertEquals("香港", Screen.prefs().getString("user_province", ""));
        String after = Screen.dump(home);
        assertTrue(after, after.contains("Discounts") && after.contains("Doctors") && after.contains("Stages"));
    }

    @Test
    public void featureButtonsOpenTheirScreens() throws Exception {
        Screen.province("香港");
        SuperBabyActivity home = Screen.launch();
        Screen.settle(100);
        // Tags and screens are parallel arrays: each tag's button must be shown and must open the
        // class at the same index.
        String[] tags = {"btn_tag_growth_chart", "btn_tag_stage", "btn_tag_milestone", "btn_tag_mother_community",
                "btn_tag_discount", "btn_tag_doctor"};
        // Community and discounts both open CommunityActivity, so they differ only in the
        // forum_fid extra collected in opened.
        Class<?>[] screens = {AssistantActivity.class, StageActivity.class, MilestoneActivity.class, CommunityActivity.class,
                CommunityActivity.class, DoctorActivity.class};
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < tags.length; i++) {
            android.view.View button = home.getWindow().getDecorView().findViewWithTag(tags[i]);
            assertTrue(tags[i], button != null && button.isShown());
            button.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(tags[i], screens[i].getName(), next.getComponent().getClassName());
            opened.add(next.getStringExtra("forum_fid"));
        }
        // Index 4 is the discount button, so this checks the forum id that it passes.
        assertEquals("45", opened.get(4));
    }
}
