/*
 * Drives the profile page end to end against the test server. The test stores a birthday and
 * district for a saved account, waits for the home screen to show the account, and opens the
 * profile page from the user button. It then changes the district through the editor and checks
 * the new value in both the page and the store. Finally, a confirmed logout must end the server
 * session, and the restarted home screen must show its login card again.
 */
package com.solvelin.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.NewProfileActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** My profile page, opened from the home panel, and logging out from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest extends Screen {

    @Test
    public void profileShowsMyDataAndLogsOut() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        // Every read or write of the store's fields in these tests holds server.store's lock.
        // These fields are set before any screen starts, so the first profile load already sees
        // them.
        synchronized (server.store) {
            amy.birthday = "1990-04-05";
            amy.province = "香港";
            amy.city = "觀塘區"; // as registration stores Kwun Tong
        }
        ActivityController<SuperBabyActivity> homeController = Screen.launcher();
        SuperBabyActivity home = homeController.get();
        Screen.runServicesUntil(() -> Screen.dump(home).contains("amy"), 15000);
        home.findViewById(R.id.UserInfoBtn).performClick();
        // Home is paused and stopped but not destroyed, so that it can be restarted at the end to
        // check the logged-out panel.
        homeController.pause().stop();
        ActivityController<NewProfileActivity> profileController =
                Screen.startController(NewProfileActivity.class, Screen.nextIntent(home, NewProfileActivity.class));
        NewProfileActivity profile = profileController.get();
        Screen.idleUntil(() -> Screen.dump(profile).contains("amy@mail.example")
                && Screen.dump(profile).contains("1990-04-05")
                && Screen.dump(profile).contains("District: Kwun Tong"), 10000);

        // The editor selects the registered district; Eastern saved is registration's code, shown back on the page.
        profile.findViewById(R.id.edit_profile).performClick();
        Screen.settle(300);
        Spinner district = (Spinner) profile.findViewById(R.id.spinner_city);
        assertEquals("Kwun Tong", district.getSelectedItem().toString());
        // The spinner first shows the stored district, as Kwun Tong. Position 2 is the entry that,
        // once saved, the store holds as the code asserted below and the page shows as Eastern.
        district.setSelection(2);
        Screen.settle(300);
        profile.findViewById(R.id.update_profile).performClick();
        Screen.idleUntil(() -> Screen.dump(profile).contains("District: Eastern"), 10000);
        synchronized (server.store) {
            assertEquals("東區", amy.city);
        }

        // The toolbar's Log out, confirmed, ends the session on the server and closes the page.
        Screen.menu(profile).performIdentifierAction(R.id.action_logout, 0);
        Screen.settle(300);
        Screen.confirm(profile, "dlg_tag_logout");
        // The page finishing is the sign that the confirmed logout went through; the store's
        // online flag is checked only after it.
        Screen.idleUntil(profile::isFinishing, 10000);
        synchronized (server.store) {
            assertFalse(amy.online);
        }
        profileController.pause().stop().destroy();
        // Restarting home runs its resume path again, and there the logged-out state must show the
        // login include and drop amy's name.
        homeController.restart().start().resume();
        Screen.settle(500);
        assertTrue(home.findViewById(R.id.UserInfoLoginInclude).isShown());
        assertFalse(Screen.dump(home).contains("amy"));
    }
}
