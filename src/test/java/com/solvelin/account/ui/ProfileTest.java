package com.solvelin.account.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.forum.Session;
import com.solvelin.superbaby.NewProfileActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** B8 and B9: my profile page, opened from the home panel, and logging out from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Screen.startServer();
        Screen.signPackage();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileShowsMyDataAndLogsOut() throws Exception {
        Store.User amy = Session.saveAccount(server, "amy");
        synchronized (server.store) {
            amy.birthday = "1990-04-05";
        }
        ActivityController<SuperBabyActivity> homeController = Session.launchHome("amy");
        SuperBabyActivity home = homeController.get();
        home.findViewById(R.id.UserInfoBtn).performClick();
        homeController.pause().stop();
        ActivityController<NewProfileActivity> profileController =
                Robolectric.buildActivity(NewProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        NewProfileActivity profile = profileController.get();
        Screen.idleUntil(() -> Screen.dump(profile).contains("amy@mail.example")
                && Screen.dump(profile).contains("1990-04-05"), 10000);

        // B9: the toolbar's Log out, confirmed, ends the session on the server and closes the page.
        Screen.menu(profile).performIdentifierAction(R.id.action_logout, 0);
        Screen.settle(300);
        Session.confirm(profile, "dlg_tag_logout");
        Screen.idleUntil(profile::isFinishing, 10000);
        synchronized (server.store) {
            assertFalse(amy.online);
        }
        profileController.pause().stop().destroy();
        homeController.restart().start().resume();
        Screen.settle(500);
        assertTrue(home.findViewById(R.id.UserInfoLoginInclude).isShown());
        assertFalse(Screen.dump(home).contains("amy"));
    }
}
