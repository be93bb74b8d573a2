/*
 * Drives registration and Facebook login end to end under Robolectric, against the backend
 * replacement that Screen starts before each test. Each test launches the home screen and opens
 * the login dialog with tapInLoginDialog. It fills the registration page with register, then idles
 * the paused main looper until the screen or the server's store shows the outcome. Every read or
 * write of server.store is synchronized on the store, because replies are handled on threads other
 * than the test's.
 */
package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvelin.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** A new user registers from the login dialog; a Facebook account logs in from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterTest extends Screen {

    /** Home's login card, then the login dialog's button with this id. */
    private static void tapInLoginDialog(SuperBabyActivity home, int buttonId) throws InterruptedException {
        // With the looper paused, nothing shows until it is idled, so settle runs before looking
        // up the "Login" dialog fragment and again after the click.
        home.findViewById(R.id.UserInfoLoginInclude).performClick();
        Screen.settle(500);
        DialogFragment login = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Login");
        View button = login.getDialog().getWindow().getDecorView().findViewById(buttonId);
        // The failure message is the dump of the shown dialogs, so a missing button shows what was
        // on screen instead.
        assertTrue(Screen.dumpDialogs(), button.isShown());
        button.performClick();
        Screen.settle(500);
    }

    /** Fills the registration page (Hong Kong, Wan Chai) and sends it. */
    private static void register(SuperBabyActivity home, String name, String email, String password) throws InterruptedException {
        ((EditText) home.findViewById(R.id.UserNameEdit)).setText(name);
        ((EditText) home.findViewById(R.id.EmailEdit)).setText(email);
        ((EditText) home.findViewById(R.id.PasswordEdit)).setText(password);
        ((EditText) home.findViewById(R.id.PasswordEdit2)).setText(password);
        ((Spinner) home.findViewById(R.id.UserProfileDistrictSpinner)).setSelection(4);
        // Idles the looper so the spinner's selection takes effect before the register button
        // reads the form.
        Screen.settle(100);
        home.findViewById(R.id.RegisterBtn).performClick();
    }

    /** The name the home's user panel shows, once it shows one. */
    private static boolean panelShows(SuperBabyActivity home, String name) {
        View panel = home.findViewById(R.id.UserInfoNameTextView);
        // isShown keeps a name held by a hidden panel from counting; contentEquals compares the
        // shown CharSequence as it is.
        return panel.isShown() && name.contentEquals(((TextView) panel).getText());
    }

    @Test
    public void newUserRegistersAndLandsOnAddBaby() throws Exception {
        // Seeds "amy" so that the first attempt below is refused as a taken name.
        synchronized (server.store) {
            server.store.addUser("amy", "amy@mail.example", "secret1");
        }
        SuperBabyActivity home = Screen.launch();
        Screen.settle(1500);
        tapInLoginDialog(home, R.id.RegisterBtn);
        // A taken name is refused and cleared; the page stays for another.
        register(home, "amy", "bella@mail.example", "secret1");
        // idleUntil throws an AssertionError after 15 s if the toast never appears.
        Screen.idleUntil(() -> "This user name is already taken".equals(ShadowToast.getTextOfLatestToast()), 15000);
        assertEquals("", ((EditText) home.findViewById(R.id.UserNameEdit)).getText().toString());

        register(home, "bella", "bella@mail.example", "secret1");
        Screen.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fmtag_add_baby") != null, 15000);
        Screen.idleUntil(() -> panelShows(home, "bella"), 15000);
        synchronized (server.store) {
            // The district chosen at spinner position 4 in register is what the server stores as
            // the user's city.
            assertEquals("灣仔區", server.store.userByName("bella").city);
        }
    }

    /** An address with a hyphen is a valid address: it registers. */
    @Test
    public void anAddressWithAHyphenRegisters() throws Exception {
        SuperBabyActivity home = Screen.launch();
        Screen.settle(1500);
        tapInLoginDialog(home, R.id.RegisterBtn);
        register(home, "dora", "dora-lee@mail.example", "secret1");
        Screen.idleUntil(() -> panelShows(home, "dora"), 15000);
    }

    @Test
    public void newFacebookAccountRegistersWithItsDataThenLogsInWithFacebook() throws Exception {
        // Keeps the controller, not just the activity, so the home can be paused, stopped and
        // restarted around the profile screen.
        ActivityController<SuperBabyActivity> homeController = Screen.launcher();
        SuperBabyActivity home = homeController.get();
        Screen.settle(1500);
        tapInLoginDialog(home, R.id.fb_sign_in_button);
        // Facebook sign-in of an account the server doesn't know opens the registration fragment,
        // which register then fills.
        Screen.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fragment_register") != null, 15000);
        register(home, "carol", "carol@mail.example", "secret1");
        Screen.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("fmtag_add_baby") != null, 15000);
        Screen.idleUntil(() -> panelShows(home, "carol"), 15000);
        Store.User carol;
        synchronized (server.store) {
            carol = server.store.userByName("carol");
            assertEquals("facebook", carol.provider);
            // The profile is the failure message, so a mismatch shows what the server stored.
            assertTrue(carol.providerProfile, carol.providerProfile.contains(carol.providerId));
        }

        // Carol logs out on her profile page; the Facebook account she registered with logs her in again.
        home.findViewById(R.id.UserInfoBtn).performClick();
        // Moves the home through pause and stop, as happens when the profile screen covers it.
        homeController.pause().stop();
        NewProfileActivity profile = Screen.startNext(home, NewProfileActivity.class);
        Screen.idleUntil(() -> Screen.dump(profile).contains("carol@mail.example"), 10000);
        // Logout goes through the options menu, then its confirm dialog; the profile finishes once
        // logout is done.
        Screen.menu(profile).performIdentifierAction(R.id.action_logout, 0);
        Screen.settle(300);
        Screen.confirm(profile, "dlg_tag_logout");
        Screen.idleUntil(profile::isFinishing, 10000);
        // Brings the home back to the foreground after the profile screen has finished.
        homeController.restart().start().resume();
        Screen.settle(500);
        tapInLoginDialog(home, R.id.fb_sign_in_button);
        Screen.idleUntil(() -> panelShows(home, "carol"), 15000);
        synchronized (server.store) {
            // carol is the store's own object fetched above, so its online flag reflects the
            // second login.
            assertTrue(carol.online);
        }
    }
}
