/*
 * Drives the ways into a baby from home, with two seeded users and the region set to 英國. The tests
 * add a new baby through the add form, join an existing baby's family by its code, and keep the
 * chosen relation across an activity recreation. A last test, on the zh-rTW locale, opens articles
 * from the home lists. The add-baby menu leads to a choice dialog: option 0 shows the add form as
 * a fragment on home, and option 1 starts ApplyFamilyActivity. Results are checked on screen and
 * in the server's store, which this class only touches inside a lock on it.
 */
package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solvelin.backend.Store;
import com.solvelin.gigcasa.GigArticleActivity;
import com.solvelin.gigcasa.GigcasaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add a baby from home, join a baby's family by its code, articles on the zh home. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeBabyTest extends Screen {

    /**
     * Seeded in setUp: amy owns the babies in these tests, and bob asks to join a baby's family.
     */
    private Store.User amy;
    private Store.User bob;

    @Before
    public void setUp() throws Exception {
        synchronized (server.store) {
            amy = server.store.addUser("amy", "amy@mail.example", "secret1");
            bob = server.store.addUser("bob", "bob@mail.example", "secret2");
        }
        // Set before home opens; without a stored region, home opens on the region dialog, as the
        // first-run test in HomeShellTest shows.
        Screen.province("英國");
    }

    /**
     * Stores u's account on the device before opening home, and passes u's name to Screen.home;
     * other tests pass text the home screen should show, such as a baby's name or an article
     * title.
     */
    private SuperBabyActivity loggedInHome(Store.User u) throws Exception {
        Screen.storeAccount(u);
        return Screen.home(u.username);
    }

    /** Menu Add baby -> the choice dialog -> this option. */
    private static void chooseAddBaby(SuperBabyActivity home, int option) throws Exception {
        // Each settle lets the dialog appear, then the chosen row act, before the next lookup;
        // option is the row index in the choice list.
        Screen.tapMenu(home, R.id.action_add_baby);
        Screen.settle(50);
        AlertDialog choose = (AlertDialog) Screen.dialog(home, "dlgtag_choose_add_baby");
        assertNotNull(choose);
        choose.getListView().performItemClick(null, option, option);
        Screen.settle(50);
    }

    /**
     * Returns null while the fragment isn't added, so idleUntil can poll for a fragment to appear
     * without throwing.
     */
    private static View fragmentView(SuperBabyActivity home, String tag) {
        Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    @Test
    public void addsABabyThatIsSavedAndListedOnHome() throws Exception {
        SuperBabyActivity home = loggedInHome(amy);
        chooseAddBaby(home, 0);
        View form = fragmentView(home, "fmtag_add_baby");
        assertNotNull(Screen.dump(home), form);

        ((EditText) form.findViewById(R.id.baby_name_input)).setText("Mia");
        // Submitting with a name but no birthday must be refused with a toast before any date is
        // picked.
        form.findViewById(R.id.submit_button).performClick();
        assertEquals("Please enter the birthday or due date", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.birthday_button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 becomes the third month in the birthday
        // string asserted below.
        picker.updateDate(2024, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle(50);
        form.findViewById(R.id.gender_girl).performClick();
        form.findViewById(R.id.option_button1).performClick();
        form.findViewById(R.id.submit_button).performClick();

        // Saved: the avatar step follows; "Done" returns home, which lists the baby.
        Screen.idleUntil(() -> fragmentView(home, "fmtag_update_babyavatar") != null, 10000);
        // setUp seeds only users, so the first baby in the store is the one this form just saved.
        synchronized (server.store) {
            Store.Baby mia = server.store.babies.values().iterator().next();
            assertEquals("Mia", mia.name);
            assertEquals("2024-03-15", mia.birthday);
            assertEquals(amy.uid, mia.uid);
        }
        // NextBtn on the avatar fragment is the Done step; tapping it returns to home, whose baby
        // list must then be shown.
        View done = fragmentView(home, "fmtag_update_babyavatar").findViewById(R.id.NextBtn);
        assertTrue(done.isShown());
        done.performClick();
        Screen.runServicesUntil(() -> Screen.dump(home).contains("Mia"), 10000);
        ListView babies = (ListView) home.findViewById(R.id.list_view_babies);
        assertTrue(babies.isShown());
    }

    /** Amy's baby Mia, whose family code is MIA123. */
    private Store.Baby seedMiaWithCode() {
        // The code is set directly on the seeded baby, so the family search can find it by that
        // code.
        Store.Baby mia = Screen.seedBaby(server, amy, "Mia", "2024-03-15");
        synchronized (server.store) {
            mia.code = "MIA123";
        }
        return mia;
    }

    @Test
    public void joinsABabysFamilyByItsCode() throws Exception {
        Store.Baby mia = seedMiaWithCode();
        SuperBabyActivity home = loggedInHome(bob);
        chooseAddBaby(home, 1);
        // Option 1 leads to a separate activity, which is started from what home asked to launch.
        ApplyFamilyActivity apply = Screen.startNext(home, ApplyFamilyActivity.class);
        Screen.settle(100);

        EditText code = (EditText) apply.findViewById(R.id.et_baby_id);
        // An unknown code comes first: the screen must answer with a toast and stay usable for a
        // second search.
        code.setText("NOPE99");
        apply.findViewById(R.id.btn_find_baby).performClick();
        Screen.idleUntil(() -> "No baby found with this code".equals(ShadowToast.getTextOfLatestToast()), 10000);

        code.setText("MIA123");
        apply.findViewById(R.id.btn_find_baby).performClick();
        Screen.idleUntil(() -> Screen.dump(apply).contains("Mia"), 10000);
        apply.findViewById(R.id.relsel).performClick();
        Screen.settle(50);
        AlertDialog relations = (AlertDialog) Screen.dialog(apply, "dlgtag_select_relation");
        // The relation row sets both the label text checked next and the relation value stored
        // with the request.
        relations.getListView().performItemClick(null, 1, 1); // father
        Screen.settle(50);
        assertTrue(Screen.dump(apply), Screen.dump(apply).contains("I am the baby's father"));
        apply.findViewById(R.id.submit).performClick();

        // The screen finishes once the request is sent. The request then holds bob's uid, the
        // baby's id, the relation and status "0".
        Screen.idleUntil(apply::isFinishing, 10000);
        assertEquals("Family request sent", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            Store.FamilyRequest request = server.store.familyRequests.get(0);
            assertEquals(bob.uid, request.uid);
            assertEquals(mia.id, request.bid);
            assertEquals("father", request.relation);
            assertEquals("0", request.status);
        }
    }

    @Test
    public void theChosenRelationOutlivesARotation() throws Exception {
        Store.Baby mia = seedMiaWithCode();
        SuperBabyActivity home = loggedInHome(bob);
        chooseAddBaby(home, 1);
        // Started through a controller rather than startNext, so the activity can be recreated
        // later, as a rotation would.
        ActivityController<ApplyFamilyActivity> screen = Screen.startController(ApplyFamilyActivity.class,
                Screen.nextIntent(home, ApplyFamilyActivity.class));
        Screen.settle(100);
        ((EditText) screen.get().findViewById(R.id.et_baby_id)).setText("MIA123");
        screen.get().findViewById(R.id.btn_find_baby).performClick();
        Screen.idleUntil(() -> Screen.dump(screen.get()).contains("Mia"), 10000);
        screen.get().findViewById(R.id.relsel).performClick();
        Screen.settle(50);
        ((AlertDialog) Screen.dialog(screen.get(), "dlgtag_select_relation")).getListView().performItemClick(null, 1, 1); // father
        Screen.settle(50);

        // recreate destroys and rebuilds the activity; the father label on the new instance and
        // the stored relation show that the choice survived.
        ApplyFamilyActivity apply = screen.recreate().get();
        Screen.settle(100);
        assertTrue(Screen.dump(apply), Screen.dump(apply).contains("I am the baby's father"));
        apply.findViewById(R.id.submit).performClick();
        Screen.idleUntil(apply::isFinishing, 10000);
        synchronized (server.store) {
            assertEquals("father", server.store.familyRequests.get(0).relation);
        }
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void chineseHomeShowsArticlesThatOpen() throws Exception {
        // On the zh-rTW locale, home shows article lists; the title passed to home is text
        // expected on that screen.
        SuperBabyActivity home = Screen.home("Fever in children");
        Fragment latest = home.getSupportFragmentManager().findFragmentByTag("home_article_fragment");
        ListView list = (ListView) latest.getView().findViewById(R.id.list_view_articles);
        // Clicking the first row must start the article screen with a non-empty article list in
        // its extras.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(GigArticleActivity.class.getName(), article.getComponent().getClassName());
        assertFalse(article.getParcelableArrayListExtra("intent_arg_datalist").isEmpty());

        // the popular list: two picks of each of its first two pages
        HomeArticleFragment popular = (HomeArticleFragment) home.getSupportFragmentManager().findFragmentByTag(HomeActivity.FRAGTAG_HOT_ARTICLES);
        // The footer becoming visible marks the end of loading, at which point the popular list
        // must hold four articles.
        Screen.idleUntil(() -> popular.footerView.getVisibility() == View.VISIBLE, 10000);
        assertEquals(4, popular.articles.size());

        // The more link under the latest list opens the full article screen.
        latest.getView().findViewById(R.id.text_more_list).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(GigcasaActivity.class.getName(), more.getComponent().getClassName());
    }
}
