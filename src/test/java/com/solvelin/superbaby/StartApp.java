package com.solvelin.superbaby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * The start command (README): starts the backend's replacement, opens the launcher activity as a user does and
 * prints what the first screen shows. Its name keeps plain `mvn test` from running it:
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp extends Screen {

    @Test
    public void start() throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(3000);
        System.out.println(Screen.dump(home) + Screen.dumpDialogs());
    }
}
