/*
 * Checks the home screen's list of babies against a server store that setUp seeds with one account
 * and two babies. Opening the second list row shows only that baby's screen, with its tabs and
 * menu. Deleting from that menu removes the baby from the server's store and leaves the other baby
 * showing. Each test builds its screens through the shared Screen helpers, and tearDown closes
 * them so the next test starts fresh.
 */
package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.mybaby.MyBabyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The home screen lists the user's babies; a tap opens the baby's screen, where the baby can be deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BabyListTest extends Screen {

    @Before
    public void setUp() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        Screen.seedBaby(server, amy, "Lily", "2024-03-01");
        Screen.seedBaby(server, amy, "Max", "2025-01-15");
    }

    @After
    public void tearDown() {
        Screen.closeAll();
    }

    @Test
    public void listsBabiesAndOpensOne() throws Exception {
        SuperBabyActivity home = Screen.home("Lily");
        String list = Screen.dump(home);
        assertTrue(list, list.contains("Max"));

        // Index 1 is the second list row, and the assertions below expect it to open Max, the baby
        // seeded second.
        MyBabyActivity baby = Screen.openBaby(home, 1);
        Screen.runServicesFor(500);
        String screen = Screen.dump(baby);
        assertTrue(screen, screen.contains("\"Max\""));
        assertFalse(screen, screen.contains("\"Lily\""));
        assertTrue(screen, screen.contains("\"Album\"") && screen.contains("\"Milestones\"") && screen.contains("\"Family\""));
        // The menu line in the dump lists the items in this order, so a missing, renamed or
        // reordered item fails here.
        assertTrue(screen, screen.contains("menu: [Delete baby] [Edit avatar] [Edit baby]"));
    }

    @Test
    public void deletesTheOpenBaby() throws Exception {
        MyBabyActivity baby = Screen.openBaby(Screen.home("Lily"), 1);
        Screen.runServicesFor(300);
        Screen.menu(baby).performIdentifierAction(R.id.action_delete_baby, 0);
        Screen.runServicesFor(300);
        Screen.confirm(baby, "dlgtag_delete");

        // Polls until the screen falls back to the remaining baby, then reads the server store
        // inside a lock on it, since other threads may use the same store.
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"Lily\""), 10000);
        assertFalse(Screen.dump(baby).contains("\"Max\""));
        synchronized (server.store) {
            assertEquals(1, server.store.babies.size());
            assertEquals("Lily", server.store.babies.values().iterator().next().name);
        }
    }
}
