/*
 * Checks that the stage and milestone buttons on the home screen open screens for amy's baby Mia,
 * whom setup makes five months old by counting back from today. Each test taps a button, waits for
 * the expected heading text in the screen dump and then reads the selected tab. tearDown calls
 * Screen.closeAll after every test.
 */
package com.solvelin.superbaby.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The home's stage and milestone buttons open the guide and the milestones for the user's baby. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StageMilestoneTest extends Screen {

    @Before
    public void setUp() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        // The birth date follows the day the test runs, so the expected Month 5 and 6 months tabs
        // hold whatever the date.
        Screen.seedBaby(server, amy, "Mia", Store.addMonths(Store.today(), -5));
    }

    @After
    public void tearDown() {
        Screen.closeAll();
    }

    /**
     * Reads the text of the selected tab in the layout's TabLayout; String.valueOf turns a null
     * text into the string "null" instead of throwing.
     */
    private static String selectedTab(android.app.Activity activity) {
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.IncludeViewPagerTabLayout);
        return String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void stageButtonOpensTheBabysStage() throws Exception {
        SuperBabyActivity home = Screen.home("Mia");
        StageActivity stage = Screen.tap(home, "btn_tag_stage", StageActivity.class);
        // the baby's stage (month 5 of the baby stage) with its posts from the stage CDN
        Screen.runServicesUntil(() -> Screen.dump(stage).contains("\"Your baby at 5 months\""), 15000);
        assertEquals("Month 5", selectedTab(stage));
        assertTrue(Screen.dump(stage).contains("#NavSpinnerItemText \"Mia\""));
        // the pregnancy guide: a page a week
        Screen.find(stage.getWindow().getDecorView(), android.widget.Spinner.class).setSelection(1);
        Screen.runServicesUntil(() -> Screen.dump(stage).contains("\"Week 23\""), 15000);
        Screen.openTab(stage, "Week 23");
        Screen.runServicesUntil(() -> Screen.dump(stage).contains("\"Pregnancy week 23\""), 15000);
    }

    @Test
    public void milestoneButtonOpensTheBabysNextMilestones() throws Exception {
        SuperBabyActivity home = Screen.home("Mia");
        MilestoneActivity milestones = Screen.tap(home, "btn_tag_milestone", MilestoneActivity.class);
        // the next milestone age for a 5-month-old, with that age's milestones from the server
        Screen.runServicesUntil(() -> Screen.dump(milestones).contains("\"Milestones at 6 months\""), 15000);
        // For a five-month-old baby, the selected milestone tab is the next age, 6 months, not the
        // current one.
        assertEquals("6 months", selectedTab(milestones));
        String screen = Screen.dump(milestones);
        assertTrue(screen, screen.contains("#MilestoneItemCheckBox \"Rolls over both ways\"")
                && screen.contains("#NavSpinnerItemText \"Mia\""));
    }
}
