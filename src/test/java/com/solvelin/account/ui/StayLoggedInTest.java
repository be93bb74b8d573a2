package com.solvelin.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.forum.Session;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** B2: a user who logged in before stays logged in when the app starts again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StayLoggedInTest {

    private BackendServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
        Screen.signPackage();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SuperBabyActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SuperBabyActivity.class, launch).setup().get();
    }

    /** The server's session has ended: the login check says so and the app logs in again with the saved account. */
    @Test
    public void logsBackInWhenTheServerSessionEnded() throws Exception {
        Store.User amy = Session.saveAccount(server, "amy");
        prefs.edit().putBoolean("is_login", true).commit();
        SuperBabyActivity home = launch();
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return amy.online;
            }
        }, 10000);
        Screen.settle(300);
        assertTrue(Screen.dump(home).contains("\"amy\""));
        assertEquals(String.valueOf(amy.uid), prefs.getString("account_id", ""));
    }

    /** The saved account is no longer accepted: it is cleared and the login card comes back. */
    @Test
    public void staleSavedAccountIsCleared() throws Exception {
        Store.User amy = Session.saveAccount(server, "amy");
        synchronized (server.store) {
            amy.unum = "changed-elsewhere";
        }
        prefs.edit().putBoolean("is_login", true).commit();
        SuperBabyActivity home = launch();
        Screen.idleUntil(() -> prefs.getInt("login_state", 1) == 0, 10000);
        Screen.settle(300);
        assertTrue(home.findViewById(R.id.UserInfoLoginInclude).isShown());
        assertFalse(Screen.dump(home).contains("\"amy\""));
        assertEquals("", prefs.getString("password", "x"));
    }
}
