/*
 * Covers picking a baby's photos from the phone and uploading them. setUp saves amy, seeds her
 * baby Lily and installs fake phone media: four images in three folders, one of them a GIF. Each
 * test opens the picker from the baby screen's floating button, and openPicker waits until the
 * grid lists the three JPEG and PNG images. The first test filters by folder and moves two picks
 * to the upload form. The second uploads two picks and checks the server's photos, the completion
 * notification and the upload records. It then deletes one photo from the baby's album and checks
 * that its record goes.
 */
package com.solvelin.localimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.mybaby.MyBabyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** K1 and K2: picking photos from the phone for a baby, and their upload by the background service. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocalImageTest extends Screen {

    /**
     * JUnit gives each test a fresh directory for the fake image files and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Store.User amy;
    private Store.Baby lily;
    /**
     * openPicker stores the baby screen here; the upload test later uses it to reach the album.
     */
    private MyBabyActivity baby;

    @Before
    public void setUp() throws Exception {
        amy = Screen.saveAccount(server, "amy");
        lily = Screen.seedBaby(server, amy, "Lily", "2024-03-01");
        // The expected order at 675 is these values descending (beach 3000, shot 2000, park 1000),
        // with anim.gif left out.
        PhoneMedia media = PhoneMedia.install();
        media.addImage(storage.getRoot(), "Camera", "park.jpg", 1000);
        media.addImage(storage.getRoot(), "Camera", "beach.png", 3000);
        media.addImage(storage.getRoot(), "Screenshots", "shot.png", 2000);
        media.addImage(storage.getRoot(), "Download", "anim.gif", 4000);
    }

    /** The baby screen's camera button lists the phone's JPEG/PNG photos (newest first) by folder; the picked ones go to the upload form. */
    @Test
    public void picksPhotosFromThePhone() throws Exception {
        LocalImageActivity picker = openPicker();
        LocalImageFragment grid = (LocalImageFragment) picker.getSupportFragmentManager().findFragmentByTag("fmtag_local_image");
        // names turns the grid's paths into a List.toString text, so the whole order is compared
        // at once.
        assertEquals("[beach.png, shot.png, park.jpg]", names(grid.images));
        assertTrue(picker.bucketNames.toString(), picker.bucketNames.containsAll(java.util.Arrays.asList("Camera", "Screenshots")));
        // Nothing is picked yet, so the upload action stays disabled.
        assertFalse(Screen.menu(picker).findItem(R.id.action_upload_selected).isEnabled());

        // Only the Camera folder.
        picker.getSupportActionBar().setSelectedNavigationItem(picker.bucketNames.indexOf("Camera"));
        // The folder filter replaces the grid fragment; comparing with the old instance keeps the
        // old three-image grid from being read.
        Screen.runServicesUntil(() -> {
            LocalImageFragment g = (LocalImageFragment) picker.getSupportFragmentManager().findFragmentByTag("fmtag_local_image");
            return g != grid && g.images.size() == 2;
        }, 10000);
        LocalImageFragment camera = (LocalImageFragment) picker.getSupportFragmentManager().findFragmentByTag("fmtag_local_image");
        assertEquals("[beach.png, park.jpg]", names(camera.images));

        // In the Camera grid, position 0 is beach.png and position 1 is park.jpg.
        tap(camera, 0);
        tap(camera, 1);
        assertTrue(Screen.menu(picker).findItem(R.id.action_upload_selected).isEnabled());
        shadowOf(picker).clickMenuItem(R.id.action_upload_selected);
        Screen.runServicesFor(300);
        UploadImageFragment form = (UploadImageFragment) picker.getSupportFragmentManager().findFragmentByTag("fmtag_upload_image");
        assertNotNull(form);
        assertTrue(form.getView().isShown());
        // The count text reflects the two cells tapped above.
        assertEquals("2 photos selected", ((android.widget.TextView) form.getView().findViewById(R.id.image_count_text)).getText().toString());
    }

    /** Uploading the picked photos: the service sends each to the server for the baby, records them and reports it done. */
    @Test
    public void uploadsPickedPhotosInTheBackground() throws Exception {
        LocalImageActivity picker = openPicker();
        LocalImageFragment grid = (LocalImageFragment) picker.getSupportFragmentManager().findFragmentByTag("fmtag_local_image");
        // In the unfiltered grid, positions 0 and 2 are beach.png and park.jpg; shot.png at 1 is
        // skipped, as the records at 726 confirm.
        tap(grid, 0);
        tap(grid, 2);
        shadowOf(picker).clickMenuItem(R.id.action_upload_selected);
        Screen.runServicesFor(300);
        // The form's OK button hands the picks to the background upload.
        picker.findViewById(R.id.button_ntm_ok).performClick();

        // The store's photo count is read under its lock while the upload runs; two photos means
        // both files arrived.
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return server.store.photos.size() == 2;
            }
        }, 10000);
        synchronized (server.store) {
            for (Store.Photo p : server.store.photos.values()) {
                assertEquals(lily.id, p.bid);
                assertEquals(amy.uid, p.uid);
            }
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With quantity 2 and format argument 2, this is the plural text expected for two finished
        // uploads.
        String done = RuntimeEnvironment.getApplication().getResources().getQuantityString(R.plurals.upload_images_done, 2, 2);
        // The wait needs exactly one notification whose content text is that done message.
        Screen.runServicesUntil(() -> shadowOf(nm).getAllNotifications().size() == 1
                && done.equals(String.valueOf(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText())), 10000);

        // uploadRecords sorts the names, so the check does not depend on upload order.
        assertEquals("[beach.png, park.jpg]", uploadRecords().toString());

        // Deleting one of them from the baby's album drops its upload record (del_upload_records).
        ((android.support.v7.widget.Toolbar) baby.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_refresh, 0);
        android.view.ViewGroup album = (android.view.ViewGroup) baby.findViewById(R.id.recycler_view);
        // The refresh reloads the album; the wait lasts until both uploaded photos are shown.
        Screen.runServicesUntil(() -> album.getChildCount() == 2, 10000);
        // A long click selects the first photo, so the delete action acts on it alone.
        album.getChildAt(0).performLongClick();
        Screen.runServicesFor(100);
        baby.findViewById(R.id.delete).performClick();
        Screen.runServicesFor(300);
        // The confirmation dialog may sit in a child fragment manager, so byTag searches nested
        // managers.
        Screen.confirm(((android.support.v4.app.DialogFragment) byTag(baby.getSupportFragmentManager(), "delete_photos")).getDialog());
        // Deleting drops one upload record, after which the server store keeps one photo.
        Screen.runServicesUntil(() -> uploadRecords().size() == 1, 10000);
        synchronized (server.store) {
            assertEquals(1, server.store.photos.size());
        }
    }

    /**
     * Depth-first search by tag: the top manager first, then each added child's manager, stopping
     * at the first match.
     */
    private static android.support.v4.app.Fragment byTag(android.support.v4.app.FragmentManager fm, String tag) {
        android.support.v4.app.Fragment found = fm.findFragmentByTag(tag);
        if (found == null && fm.getFragments() != null) {
            for (android.support.v4.app.Fragment f : fm.getFragments()) {
                // Null and not-added fragments are skipped, and once a match is found the
                // remaining fragments are not searched.
                if (found == null && f != null && f.isAdded()) {
                    found = byTag(f.getChildFragmentManager(), tag);
                }
            }
        }
        return found;
    }

    /** The file names of the upload records (ImageUploadedProvider). */
    private List<String> uploadRecords() {
        // With no projection or selection, the query returns every upload record.
        Cursor records = RuntimeEnvironment.getApplication().getContentResolver().query(LocalImageFragment.UPLOADED_IMAGES_URI, null, null, null, null);
        List<String> paths = new ArrayList<String>();
        while (records.moveToNext()) {
            // Records keep full paths; only the file name is kept, so the tests need not know the
            // temporary folder.
            paths.add(new java.io.File(records.getString(records.getColumnIndex("image_path"))).getName());
        }
        records.close();
        java.util.Collections.sort(paths);
        return paths;
    }

    private LocalImageActivity openPicker() throws Exception {
        // The baby screen is kept in the field for later use by the upload test.
        baby = Screen.openFirstBaby("Lily");
        // The first FloatingActionButton found on the baby screen is taken as the camera button.
        View camera = Screen.find(baby.getWindow().getDecorView(), android.support.design.widget.FloatingActionButton.class);
        camera.performClick();
        LocalImageActivity picker = Screen.startNext(baby, LocalImageActivity.class);
        // The grid fragment is created asynchronously, so the wait checks both that it exists and
        // that it lists all three images.
        Screen.runServicesUntil(() -> {
            LocalImageFragment g = (LocalImageFragment) picker.getSupportFragmentManager().findFragmentByTag("fmtag_local_image");
            return g != null && g.images.size() == 3;
        }, 10000);
        return picker;
    }

    /** Taps the grid's cell at this position. */
    private static void tap(LocalImageFragment grid, int pos) throws Exception {
        RecyclerView list = (RecyclerView) grid.getView().findViewById(R.id.IncludeRecyclerView);
        // findViewHolderForAdapterPosition finds only laid-out cells, so the position must be on
        // screen.
        View cell = list.findViewHolderForAdapterPosition(pos).itemView;
        cell.performClick();
        Screen.settle(50);
    }

    /**
     * The List.toString form, such as "[beach.png, park.jpg]", lets the tests compare against one
     * string.
     */
    private static String names(List<LocalImageData> images) {
        List<String> out = new ArrayList<String>();
        for (LocalImageData d : images) {
            out.add(new java.io.File(d.getImagePath()).getName());
        }
        return out.toString();
    }
}
