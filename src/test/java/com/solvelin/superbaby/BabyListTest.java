package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.superbaby.mybaby.MyBabyActivity;
import com.solvelin.superbaby.mybaby.MyBabyScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** D1 and D5: the home screen lists the user's babies; a tap opens the baby's screen, where the baby can be deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BabyListTest {

    private BackendServer server;
    private Store.User amy;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
        Screen.signPackage();
        synchronized (server.store) {
            amy = server.store.addUser("amy", "amy@mail.example", "secret1");
        }
        MyBabyScreens.seedBaby(server, amy, "Lily", "2024-03-01");
        MyBabyScreens.seedBaby(server, amy, "Max", "2025-01-15");
        MyBabyScreens.storeAccount(amy);
    }

    @After
    public void tearDown() {
        MyBabyScreens.closeAll();
        server.stop();
    }

    @Test
    public void listsBabiesAndOpensOne() throws Exception {
        SuperBabyActivity home = MyBabyScreens.openHome("Lily");
        String list = Screen.dump(home);
        assertTrue(list, list.contains("Max"));

        MyBabyActivity baby = MyBabyScreens.openBaby(home, 1);
        MyBabyScreens.settle(500);
        String screen = Screen.dump(baby);
        assertTrue(screen, screen.contains("\"Max\""));
        assertFalse(screen, screen.contains("\"Lily\""));
        assertTrue(screen, screen.contains("\"Album\"") && screen.contains("\"Milestones\"") && screen.contains("\"Family\""));
        assertTrue(screen, screen.contains("menu: [Delete baby] [Edit avatar] [Edit baby]"));
    }

    @Test
    public void deletesTheOpenBaby() throws Exception {
        MyBabyActivity baby = MyBabyScreens.openBaby(MyBabyScreens.openHome("Lily"), 1);
        MyBabyScreens.settle(300);
        Screen.menu(baby).performIdentifierAction(R.id.action_delete_baby, 0);
        MyBabyScreens.settle(300);
        DialogFragment confirm = (DialogFragment) baby.getSupportFragmentManager().findFragmentByTag("dlgtag_delete");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        MyBabyScreens.idleUntil(() -> Screen.dump(baby).contains("\"Lily\""), 10000);
        assertFalse(Screen.dump(baby).contains("\"Max\""));
        synchronized (server.store) {
            assertEquals(1, server.store.babies.size());
            assertEquals("Lily", server.store.babies.values().iterator().next().name);
        }
    }
}
