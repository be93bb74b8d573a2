/*
 * Walks from the home screen to amy's profile and its bookmark list, then opens a bookmarked
 * article in GigArticleActivity. The test removes the bookmark from the reader's menu and hands
 * the reader's result back to the profile, which must then list only the remaining article. The
 * store is seeded with two bookmark keys of the form uid:articleId. Intents between the two
 * activities pass through acrossProcesses, so each side gets a copy.
 */
package com.solvelin.superbaby.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import com.solvelin.backend.Store;
import com.solvelin.gigcasa.GigArticleActivity;
import com.solvelin.superbaby.NewProfileActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/** The user's bookmarked articles, from their profile; un-bookmarking one in the reader drops it from the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserBookmarkTest extends Screen {

    private Store.User amy;

    @Before
    public void setUp() throws Exception {
        amy = Screen.saveAccount(server, "amy");
        synchronized (server.store) {
            // The tests expect article 111 to be the one shown as Fever in children, since
            // removing that article clears this key.
            server.store.bookmarks.add(amy.uid + ":104");
            server.store.bookmarks.add(amy.uid + ":111");
        }
    }

    @Test
    public void listsBookmarksAndRemovesOneFromTheReader() throws Exception {
        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoBtn).performClick();
        NewProfileActivity profile = Screen.startNext(home, NewProfileActivity.class);
        Screen.settle(300);

        profile.findViewById(R.id.show_bookmark).performClick();
        Screen.idleUntil(() -> Screen.findText(profile.getWindow().getDecorView(), "Fever in children") != null, 10000);
        UserBookmarkFragment page = (UserBookmarkFragment) profile.getSupportFragmentManager().findFragmentByTag("fmtag_user_bookmark");
        // titles reads the fragment's bookmarks list, so the order and content are checked apart
        // from what is drawn.
        assertEquals("[Fever in children, Safe sleep for babies]", titles(page));
        assertNotNull(Screen.findText(profile.getWindow().getDecorView(), "Safe sleep for babies")); // the second row is on screen too

        Screen.click(profile, "Fever in children");
        // The profile starts the reader for a result; the request intent is kept so it can be
        // handed back to receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(GigArticleActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The reader is built from a parceled copy, so it only sees what survives being written to
        // a parcel.
        ActivityController<GigArticleActivity> readerCtl = Robolectric.buildActivity(GigArticleActivity.class, acrossProcesses(forResult.intent)).setup();
        GigArticleActivity reader = readerCtl.get();
        // The bookmark item is checked only after the reader has an account.
        Screen.idleUntil(reader::hasValidAccount, 10000);
        assertTrue(Screen.menu(reader).findItem(R.id.action_bookmark).isVisible());

        // Clicking the item on an article that is already bookmarked removes it; the wait ends
        // when the store no longer holds amy's key for 111.
        shadowOf(reader).clickMenuItem(R.id.action_bookmark);
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return !server.store.bookmarks.contains(amy.uid + ":111");
            }
        }, 10000);
        Screen.settle(200);
        reader.onBackPressed();
        // Robolectric delivers no result by itself, so the reader's result code and a parceled
        // copy of its result intent are passed to the profile by hand.
        shadowOf(profile).receiveResult(forResult.intent, shadowOf(reader).getResultCode(), acrossProcesses(shadowOf(reader).getResultIntent()));
        Screen.settle(200);
        assertEquals("[Safe sleep for babies]", titles(page));
        assertEquals("Safe sleep for babies", ((android.widget.TextView) page.getView().findViewById(R.id.item_name)).getText().toString());
    }

    /** Intents between activities travel as parcels on a device (Robolectric hands over the same objects). */
    private static Intent acrossProcesses(Intent intent) {
        // The intent is written, the parcel is rewound to 0 before it is read back, and the parcel
        // is recycled in finally even if reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            // Extras are unparceled with the test's class loader so the app's own parcelable
            // classes can be found.
            copy.setExtrasClassLoader(UserBookmarkTest.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Joins the titles with List.toString, which gives the "[a, b]" form that the assertions
     * compare.
     */
    private static String titles(UserBookmarkFragment page) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < page.bookmarks.size(); i++) {
            out.add(page.bookmarks.get(i).getTitle());
        }
        return out.toString();
    }
}
