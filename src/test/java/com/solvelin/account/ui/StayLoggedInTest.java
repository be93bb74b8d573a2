package com.solvelin.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A user who logged in before stays logged in when the app starts again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StayLoggedInTest extends Screen {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("solvelin_cfg", Context.MODE_PRIVATE);
    }

    /** The server's session has ended: the login check says so and the app logs in again with the saved account. */
    @Test
    public void logsBackInWhenTheServerSessionEnded() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        prefs.edit().putBoolean("is_login", true).commit();
        SuperBabyActivity home = Screen.launch();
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
        Store.User amy = Screen.saveAccount(server, "amy");
        synchronized (server.store) {
            amy.unum = "changed-elsewhere";
        }
        prefs.edit().putBoolean("is_login", true).commit();
        SuperBabyActivity home = Screen.launch();
        Screen.idleUntil(() -> prefs.getInt("login_state", 1) == 0, 10000);
        Screen.settle(300);
        assertTrue(home.findViewById(R.id.UserInfoLoginInclude).isShown());
        assertFalse(Screen.dump(home).contains("\"amy\""));
        assertEquals("", prefs.getString("password", "x"));
    }
}
