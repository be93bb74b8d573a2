/*
 * Tests the growth chart screen opened by the home button tagged btn_tag_growth_chart.
 * seedAmysBaby saves amy's account with the baby Mia and one stored measurement of type 1 (58.5 on
 * 2026-08-01). The tests read the screen as text from Screen.dump, enter values through the Edit
 * data menu with enterMeasurement, and confirm what reached the server with stored. Since the
 * looper is paused, each check waits with Screen.runServicesUntil, idleUntil or settle.
 */
package com.solvelin.superbaby.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home's growth chart button opens the baby's charts (logged out, the placeholder entry's); a measurement is entered, then one deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GrowthChartTest extends Screen {

    /**
     * Set by seedAmysBaby; stored matches rows by this baby's id.
     */
    private Store.Baby baby;

    private void seedAmysBaby() {
        Store.User amy = Screen.saveAccount(server, "amy");
        baby = Screen.seedBaby(server, amy, "Mia", "2026-06-01");
        synchronized (server.store) {
            // Growth ids come from the store's growth counter; type 1 is the type that stored
            // checks for, which is the type the length chart saves.
            Store.Growth g = new Store.Growth();
            g.id = server.store.next("growth");
            g.bid = baby.id;
            g.type = 1;
            g.date = "2026-08-01";
            g.data = "58.5";
            server.store.growth.add(g);
        }
    }

    /**
     * True if any growth row of this baby with type 1 has the given date and, unless data is null,
     * the exact value string; a null data matches any value.
     */
    private boolean stored(String date, String data) {
        synchronized (server.store) {
            for (Store.Growth g : server.store.growth) {
                if (g.bid == baby.id && g.type == 1 && g.date.equals(date) && (data == null || g.data.equals(data))) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void chartShowsTheBabysLengthsThenOneIsAddedAndOneDeleted() throws Exception {
        seedAmysBaby();
        SuperBabyActivity home = Screen.home("Mia");
        AssistantActivity charts = Screen.tap(home, "btn_tag_growth_chart", AssistantActivity.class);
        // The length chart of the baby picked in the bar, with its measurement (no "No records yet" on it)
        Screen.runServicesUntil(() -> {
            // The chart counts as ready when Mia shows and, between the Length and Weight headings
            // of the dump, there is a ChartView and no empty-records text; weight > length keeps
            // the substring range valid.
            String s = Screen.dump(charts);
            int length = s.indexOf("#growth_chart_unit \"Length\"");
            int weight = s.indexOf("#growth_chart_unit \"Weight\"");
            return s.contains("\"Mia\"") && length >= 0 && weight > length
                    && s.substring(length, weight).contains("ChartView") && !s.substring(length, weight).contains("No records");
        }, 15000);

        // Edit data -> date and value -> saved on the server
        enterMeasurement(charts, "64.2");
        // The save is proven on the server: a row dated 2026-10-01 with the value 64.2.
        Screen.runServicesUntil(() -> stored("2026-10-01", "64.2"), 10000);

        // ... and the earlier one removed from the list (Edit data again) and the server
        Screen.settle(300);
        shadowOf(charts).clickMenuItem(R.id.edit_data);
        Screen.settle(300);
        ListView rows = (ListView) charts.findViewById(R.id.data_listview);
        int pos = -1;
        // Each row is matched by its date text; the last match wins, and pos stays -1 if there is
        // none, which the assertion reports along with the screen dump.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("2026-08-01".contentEquals(((android.widget.TextView) rows.getAdapter().getView(i, null, rows)
                            .findViewById(R.id.row_date)).getText())) {
                pos = i;
            }
        }
        assertTrue(Screen.dump(charts), pos >= 0);
        // Remove is clicked on a freshly built view for that row, and the deletion then needs the
        // confirmation dialog tagged dlgtag_del_data.
        rows.getAdapter().getView(pos, null, rows).findViewById(R.id.remove_button).performClick();
        Screen.settle(300);
        Screen.confirm(charts, "dlgtag_del_data");
        Screen.runServicesUntil(() -> !stored("2026-08-01", null), 10000);
        // The new measurement must survive the deletion of the older one, and the old date must
        // leave the screen.
        assertTrue(stored("2026-10-01", "64.2"));
        assertFalse(Screen.dump(charts).contains("2026-08-01"));
    }

    /** Edit data, then 2026-10-01 and this value entered and saved. */
    private static void enterMeasurement(AssistantActivity charts, String value) throws InterruptedException {
        shadowOf(charts).clickMenuItem(R.id.edit_data);
        Screen.settle(300);
        charts.findViewById(R.id.save_date_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so 9 is October, which gives 2026-10-01, the date
        // that stored looks for.
        picker.updateDate(2026, 9, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle(200);
        ((EditText) charts.findViewById(R.id.value_edittext)).setText(value);
        // The value is typed after the date, so both are set when save is pressed.
        charts.findViewById(R.id.save_value_btn).performClick();
    }

    @Test
    public void aLoneDecimalPointAsksForAValueAndSavesNothing() throws Exception {
        seedAmysBaby();
        SuperBabyActivity home = Screen.home("Mia");
        AssistantActivity charts = Screen.tap(home, "btn_tag_growth_chart", AssistantActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(charts).contains("#growth_chart_unit \"Length\""), 15000);
        // the decimal keypad lets "." alone through
        enterMeasurement(charts, ".");
        Screen.settle(300);
        assertEquals("Please enter a date and a value", ShadowToast.getTextOfLatestToast());
        assertFalse(stored("2026-10-01", null));
    }

    @Test
    public void theBarsAddEntryOpensTheFormUnderItsTitle() throws Exception {
        seedAmysBaby();
        SuperBabyActivity home = Screen.home("Mia");
        AssistantActivity charts = Screen.tap(home, "btn_tag_growth_chart", AssistantActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(charts).contains("#growth_chart_unit \"Length\""), 15000);
        // Mia, All babies, Pregnancy, Add a baby
        charts.getSupportActionBar().setSelectedNavigationItem(3);
        Screen.idleUntil(() -> charts.getSupportFragmentManager().findFragmentByTag("fmtag_add_baby") != null, 10000);
        Screen.settle(300);
        assertEquals(Screen.dump(charts), android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD,
                charts.getSupportActionBar().getNavigationMode());
        assertTrue(Screen.dump(charts), Screen.dump(charts).contains("\"Add a baby\""));
    }

    @Test
    public void loggedOutTheChartDrawsTheAllBabiesEntry() throws Exception {
        // With no account, only the province is set before the launcher opens.
        Screen.province("英國");
        SuperBabyActivity home = Screen.launch();
        Screen.settle(100);
        AssistantActivity charts = Screen.tap(home, "btn_tag_growth_chart", AssistantActivity.class);
        // Logged out: no babies, so the "All babies" entry's percentile chart (boys' table) is drawn
        Screen.runServicesUntil(() -> {
            String s = Screen.dump(charts);
            int length = s.indexOf("#growth_chart_unit \"Length\"");
            int weight = s.indexOf("#growth_chart_unit \"Weight\"");
            // Only the All babies entry and a ChartView between the two headings are needed here;
            // the empty-records text is not checked.
            return s.contains("\"All babies\"") && length >= 0 && weight > length
                    && s.substring(length, weight).contains("ChartView");
        }, 15000);
    }
}
