package com.solvelin.superbaby;

import android.content.Intent;

import com.solvelin.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (README): starts the backend's replacement, opens the launcher activity as a user does and
 * prints what the first screen shows. Its name keeps plain `mvn test` from running it:
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = Screen.startServer();
        Screen.signPackage();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<SuperBabyActivity> controller =
                    Robolectric.buildActivity(SuperBabyActivity.class, launch).setup();
            Screen.settle(3000);
            System.out.println(Screen.dump(controller.get()));
        } finally {
            server.stop();
        }
    }
}
