/*
 * Starts the app with one account in the server's store and checks that home shows its guest
 * state. The test then logs in through the dialog opened from the user card and waits for the
 * user's name to appear. The login form lives in the DialogFragment tagged "Login", so its fields
 * are found on that dialog's window rather than on the activity.
 */
package com.solvelin.superbaby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The app opens on its home screen; a user who logs in from its login card sees their name there. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeLoginTest extends Screen {

    @Before
    public void setUp() throws Exception {
        synchronized (server.store) {
            server.store.addUser("amy", "amy@mail.example", "secret1");
        }
    }

    @Test
    public void opensHomeAndLogsInFromTheCard() throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(1500);
        String screen = Screen.dump(home);
        assertTrue(screen, screen.contains("Growth chart"));
        assertTrue(screen, screen.contains("menu: [Add baby]"));
        // Before login the name must not appear anywhere on home, so the final wait shows that
        // logging in changed the screen.
        assertFalse(screen, screen.contains("amy"));

        home.findViewById(R.id.UserInfoLoginInclude).performClick();
        Screen.settle(500);
        DialogFragment login = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Login");
        View dialog = login.getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.LoginUsernameEdit)).setText("amy");
        ((EditText) dialog.findViewById(R.id.LoginPasswordEdit)).setText("secret1");
        // The login runs against the server, so the name is polled for with a long timeout instead
        // of being asserted at once.
        dialog.findViewById(R.id.LoginBtn).performClick();

        Screen.idleUntil(() -> Screen.dump(home).contains("amy"), 15000);
    }
}
