/*
 * Drives the settings screen: each test reaches it from the home screen's menu, clicks preference
 * rows found by key, answers any dialog they open and then checks the result in shared
 * preferences, in the server's store or in the app's suggestions content provider. The looper runs
 * in paused mode, so every click is followed by Screen.settle or Screen.idleUntil before any state
 * is read. The store's fields are only read or written while holding its lock.
 */
package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvelin.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen opened from the home menu (units, Facebook link, search history). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest extends Screen {

    /**
     * The user the setup adds to the server store; the link test later reads its provider fields
     * after the server has changed them.
     */
    private Store.User amy;

    @Before
    public void setUp() throws Exception {
        // Every read and write of the store in these tests holds the store's lock.
        synchronized (server.store) {
            amy = server.store.addUser("amy", "amy@mail.example", "secret1");
        }
        // Done in setup so every test starts with the same province value.
        Screen.province("英國");
    }

    /** Home (logged in as amy when loggedIn) -> menu Settings. */
    private SettingsActivity openSettings(boolean loggedIn) throws Exception {
        SuperBabyActivity home;
        // loggedIn picks the start: with amy's account stored, home is reached through
        // Screen.home; otherwise the launcher activity starts with no account.
        if (loggedIn) {
            Screen.storeAccount(amy);
            home = Screen.home("amy");
        } else {
            home = Screen.launch();
            Screen.settle(100);
        }
        // The menu's Settings item starts the next activity, which Screen.startNext returns as a
        // SettingsActivity; the settle before returning gives the new screen's posted work a
        // chance to run.
        Screen.tapMenu(home, R.id.action_settings);
        SettingsActivity settings = Screen.startNext(home, SettingsActivity.class);
        Screen.settle(100);
        return settings;
    }

    /** A tap on the preference's row of the settings list. */
    private static void tap(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // Rows are searched in adapter order and the first Preference with a matching key is
        // clicked; items that are not Preference objects are skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // performItemClick gets a fresh row view, the position and the row id, which is
                // how the list passes the tap on to the preference.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        // A missing key fails the test at once, rather than letting a later assertion fail on a
        // dialog that never opened.
        throw new AssertionError("no preference " + key);
    }

    /**
     * Wraps Screen.settle so tap needs no throws clause; an interruption becomes a test failure.
     */
    private static void settle() {
        try {
            Screen.settle(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void lengthAndWeightUnitsAreChosenAndKept() throws Exception {
        SettingsActivity settings = openSettings(false);
        // With nothing chosen yet, the length row's title shows cm.
        assertEquals("Length unit: cm", settings.findPreference("pref_key_length_unit").getTitle().toString());

        tap(settings, "pref_key_length_unit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the list is inch here and lb below; the positive button confirms the pick, and
        // a settle follows each one so the value is stored before the next tap.
        shadowOf(dialog).clickOnItem(1); // inch
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        tap(settings, "pref_key_weight_unit");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1); // lb
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Both the stored strings and the row titles are checked, so a value saved without its
        // title being refreshed still fails.
        assertEquals("inch", Screen.prefs().getString("pref_key_length_unit", ""));
        assertEquals("lb", Screen.prefs().getString("pref_key_weight_unit", ""));
        assertEquals("Length unit: inch", settings.findPreference("pref_key_length_unit").getTitle().toString());
        assertEquals("Weight unit: lb", settings.findPreference("pref_key_weight_unit").getTitle().toString());
        // Opened again, the screen shows the kept units.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A SettingsActivity built from scratch must read the stored weight unit, which shows the
        // choice outlives the first screen.
        assertEquals("Weight unit: lb", again.findPreference("pref_key_weight_unit").getTitle().toString());
    }

    @Test
    public void facebookIsLinkedAndUnlinked() throws Exception {
        SettingsActivity settings = openSettings(true);
        SwitchPreference facebook = (SwitchPreference) settings.findPreference("pref_key_connect_facebook");
        // Waits up to 10000 ms for the switch to be enabled before reading whether it is on.
        Screen.idleUntil(facebook::isEnabled, 10000);
        assertFalse(facebook.isChecked());

        // The first tap links the account: the switch turns on, and the server records amy's
        // provider with a non-empty id.
        tap(settings, "pref_key_connect_facebook");
        Screen.idleUntil(facebook::isChecked, 10000);
        synchronized (server.store) {
            assertEquals("facebook", amy.provider);
            assertFalse(amy.providerId.isEmpty());
        }

        // A tap while linked asks for confirmation first; only after the positive button does the
        // switch go off and the server blank amy's provider id.
        tap(settings, "pref_key_connect_facebook");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnect your Facebook account?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(() -> !facebook.isChecked(), 10000);
        synchronized (server.store) {
            assertEquals("", amy.providerId);
        }
    }

    @Test
    public void clearSearchHistoryEmptiesTheSuggestions() throws Exception {
        // A device creates the manifest's providers when the process starts (Robolectric on first use): the
        // search suggestions of this app are those of SuperbabySuggestionProvider.
        Uri suggestions = Uri.parse("content://com.solvelin.superbaby.SuperbabySuggestionProvider/suggestions");
        // The provider starts empty, so the count of 1 after the insert comes from this test's row
        // alone.
        assertEquals(0, count(suggestions));
        SettingsActivity settings = openSettings(false);
        // A saved query row with the display1, query and date columns; the date is the current
        // time in milliseconds.
        ContentValues saved = new ContentValues();
        saved.put("display1", "teething");
        saved.put("query", "teething");
        saved.put("date", System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getContentResolver().insert(suggestions, saved);
        assertEquals(1, count(suggestions));

        // Clearing is a single tap with no dialog: afterwards the provider must be empty and a
        // toast must confirm it.
        tap(settings, "key_clear_search_history");
        assertEquals(0, count(suggestions));
        assertEquals("Search history cleared", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts every row the uri returns; try-with-resources closes the cursor.
     */
    private static int count(Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }
}
