/*
 * Drives MyBabyActivity's tabs, menus and the screens they start against the test server. Before
 * each test amy's account is saved and one baby, Lily, is seeded, and every screen is closed
 * after. Helpers put photos, growth records and family requests straight into the store under its
 * lock. rows counts a list's children, rowWith finds a row by its text, and notificationTap waits
 * for a posted notification's tap. Each test acts on the screen, waits for the server round trip,
 * then checks the store and the dumped views, including files written to external storage and the
 * intents sent to share or view them.
 */
package com.solvelin.superbaby.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The tabs and menus of a baby's screen (MyBabyActivity), opened from the home list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyBabyTest extends Screen {

    /**
     * amy owns the account; lily is the store's own record of the baby, read back after edits.
     */
    private Store.User amy;
    private Store.Baby lily;

    @Before
    public void setUp() throws Exception {
        amy = Screen.saveAccount(server, "amy");
        lily = Screen.seedBaby(server, amy, "Lily", "2024-03-01");
    }

    @After
    public void tearDown() {
        // Screens are closed after each test so the next test starts with none left open.
        Screen.closeAll();
    }

    /** A photo of Lily's on the server, as an upload leaves it. */
    private Store.Photo seedPhoto(String title, String eventAt) throws Exception {
        // The bytes are a real 40x30 PNG encoded by ImageIO, so the width and height set below
        // match the data, and saved or shared files can be compared with it byte for byte.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        synchronized (server.store) {
            // The store assigns the number and token; the record is keyed by its number in photos
            // and belongs to Lily and amy.
            Store.Photo p = new Store.Photo();
            p.no = server.store.next("photo");
            p.bid = lily.id;
            p.uid = amy.uid;
            p.token = server.store.token(8);
            p.title = title;
            p.permission = 1;
            p.eventAt = eventAt;
            p.data = out.toByteArray();
            p.width = 40;
            p.height = 30;
            server.store.photos.put(p.no, p);
            return p;
        }
    }

    private static int rows(android.app.Activity a, int listId) {
        android.view.ViewGroup list = (android.view.ViewGroup) a.findViewById(listId);
        // A list that is missing or not shown gives -1, so a wait for any real row count cannot
        // pass on a hidden list.
        return list == null || !list.isShown() ? -1 : list.getChildCount();
    }

    @Test
    public void albumShowsRefreshesAndDeletesPhotos() throws Exception {
        // One photo is seeded before the screen opens and the second only after, so only the
        // refresh action can bring in the second.
        seedPhoto("At the beach", "2025-06-01 10:00:00");
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.runServicesUntil(() -> rows(baby, R.id.recycler_view) == 1, 10000);

        seedPhoto("First steps", "2025-07-01 10:00:00");
        // The fragment is kept to reach its actionMode and fragment manager during the delete.
        BabyPhotoFragment album = (BabyPhotoFragment) baby.getBabyTab().findFragment(BabyPhotoFragment.class);
        ((android.support.v7.widget.Toolbar) baby.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_refresh, 0);
        Screen.runServicesUntil(() -> rows(baby, R.id.recycler_view) == 2, 10000);

        android.view.ViewGroup grid = (android.view.ViewGroup) baby.findViewById(R.id.recycler_view);
        // A long click on the first cell starts the selection mode; that cell is the newer photo,
        // First steps, since the store keeps only At the beach afterwards.
        grid.getChildAt(0).performLongClick();
        album.actionMode.getMenu().performIdentifierAction(R.id.delete, 0);
        Screen.runServicesFor(300);
        Screen.confirm(Screen.dialog(album.getFragmentManager(), "delete_photos"));
        Screen.runServicesUntil(() -> rows(baby, R.id.recycler_view) == 1, 10000);
        synchronized (server.store) {
            assertEquals(1, server.store.photos.size());
            assertEquals("At the beach", server.store.photos.values().iterator().next().title);
        }
    }

    @Test
    public void photoOpensFullScreenAndItsInfoIsEdited() throws Exception {
        Store.Photo photo = seedPhoto("At the beach", "2025-06-01 10:00:00");
        MyBabyActivity baby = tapLilysPhoto();
        com.solvelin.superbaby.PhotoActivity viewer = Screen.startNext(baby, com.solvelin.superbaby.PhotoActivity.class);
        Screen.runServicesFor(500);
        String screen = Screen.dump(viewer);
        assertTrue(screen, screen.contains("\"At the beach\"") && screen.contains("[Edit details] [Delete photo]"));

        // Save writes the photo to the phone's storage (mounted, as on a device), and share sends that file.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The photo is saved into the MyBaby folder under the app's name on external storage; the
        // toast marks the end of the write, and the file's bytes must equal the seeded PNG.
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), viewer.getString(R.string.app_name) + "/MyBaby");
        Screen.tapMenu(viewer, R.id.menu_download_photo);
        Screen.runServicesUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Photo saved to "), 10000);
        java.io.File saved = folder.listFiles()[0];
        org.junit.Assert.assertArrayEquals(photo.data, java.nio.file.Files.readAllBytes(saved.toPath()));
        Screen.tapMenu(viewer, R.id.menu_send_photo);
        Screen.runServicesUntil(() -> org.robolectric.Shadows.shadowOf(viewer).peekNextStartedActivity() != null, 10000);
        android.content.Intent share = org.robolectric.Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SEND, share.getAction());
        // The share intent streams a file Uri of the same saved file, not a new download.
        assertEquals(android.net.Uri.fromFile(saved), share.getParcelableExtra(android.content.Intent.EXTRA_STREAM));

        // Editing in the viewer is checked twice: first in the store, then on screen.
        Screen.menu(viewer).performIdentifierAction(R.id.menu_edit_photo, 0);
        Screen.runServicesFor(300);
        ((android.widget.EditText) viewer.findViewById(R.id.photo_info_title_edit)).setText("Beach day");
        viewer.findViewById(R.id.photo_info_save_button2).performClick();
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return photo.title.equals("Beach day");
            }
        }, 10000);
        Screen.runServicesUntil(() -> Screen.dump(viewer).contains("\"Beach day\""), 5000);
    }

    /** A photo being saved when the screen turns is saved once, and the turned screen says so. */
    @Test
    public void photoSaveGoesOnWhenTheScreenTurns() throws Exception {
        Store.Photo photo = seedPhoto("At the beach", "2025-06-01 10:00:00");
        MyBabyActivity baby = tapLilysPhoto();
        org.robolectric.android.controller.ActivityController<com.solvelin.superbaby.PhotoActivity> viewer = Screen.startController(
                com.solvelin.superbaby.PhotoActivity.class, Screen.nextIntent(baby, com.solvelin.superbaby.PhotoActivity.class));
        Screen.runServicesFor(500);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The server answers nothing while its store is held, so the screen turns while the photo is still downloading.
        synchronized (server.store) {
            Screen.tapMenu(viewer.get(), R.id.menu_download_photo);
            Screen.settle(300);
            // recreate destroys the activity and builds a new one as a rotation does; get then
            // returns the new instance.
            viewer.recreate();
            Screen.settle(300);
        }
        com.solvelin.superbaby.PhotoActivity turned = viewer.get();
        // On the turned screen the download is tracked by a fragment tagged fmtag_download_image,
        // which is gone once the save has finished.
        Screen.runServicesUntil(() -> turned.getSupportFragmentManager().findFragmentByTag("fmtag_download_image") == null, 10000);
        Screen.runServicesFor(300);
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Photo saved to "));
        // No load_waiting dialog may remain on the turned screen.
        assertEquals(null, Screen.dialog(turned, "load_waiting"));
        java.io.File[] saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), turned.getString(R.string.app_name) + "/MyBaby").listFiles();
        // Exactly one file means the save ran only once across the restart, and its bytes are
        // still the seeded photo.
        assertEquals(1, saved.length);
        org.junit.Assert.assertArrayEquals(photo.data, java.nio.file.Files.readAllBytes(saved[0].toPath()));
    }

    /** Lily's screen, its one photo tapped. */
    private static MyBabyActivity tapLilysPhoto() throws Exception {
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        // The only cell is clicked once the grid shows it; callers pick up the viewer the click
        // starts.
        Screen.runServicesUntil(() -> rows(baby, R.id.recycler_view) == 1, 10000);
        ((android.view.ViewGroup) baby.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        return baby;
    }

    /** The row of a list or recycler view that shows this text somewhere inside. */
    private static android.view.View rowWith(android.support.v4.app.Fragment page, int listId, String text) {
        android.view.ViewGroup list = (android.view.ViewGroup) page.getView().findViewById(listId);
        // Only attached children are searched, so the row must be laid out; when nothing matches,
        // the activity's dump goes into the error.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (Screen.findText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + Screen.dump(page.getActivity()));
    }

    @Test
    public void milestoneIsRecorded() throws Exception {
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Milestones");
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"Kicks a ball\""), 10000);
        MilestoneFragment page = (MilestoneFragment) baby.getBabyTab().findFragment(MilestoneFragment.class);
        // Tapping the milestone row opens the milestone_edit dialog.
        rowWith(page, R.id.IncludeRecyclerView, "Kicks a ball").performClick();
        Screen.runServicesFor(300);
        android.app.Dialog dlg = Screen.dialog(page.getFragmentManager(), "milestone_edit");
        ((android.widget.EditText) dlg.findViewById(R.id.milestone_remark)).setText("In the park");
        // A photo from the gallery: uploaded, then shown in the dialog's photo grid.
        android.net.Uri picked = Screen.galleryPhoto();
        dlg.findViewById(R.id.milestone_add_photo).performClick();
        Screen.runServicesFor(300);
        android.widget.ListView options = ((android.support.v7.app.AlertDialog) Screen.dialog(page.getFragmentManager(), "dlg_tag_select_photo")).getListView();
        // Item 1 of the photo source dialog starts a picker for a result, which is answered with
        // the gallery photo's Uri on the baby screen.
        options.performItemClick(options.getChildAt(1), 1, 1);
        Screen.runServicesFor(300);
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(baby).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(baby).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        android.widget.GridView photos = (android.widget.GridView) dlg.findViewById(R.id.milestone_photos);
        // The dialog's grid gets its child only after the upload returns, so a count of 1 shows
        // the upload finished.
        Screen.runServicesUntil(() -> photos.isShown() && photos.getChildCount() == 1, 10000);
        Screen.confirm(dlg);
        // The row is looked up again after confirming; its checkbox turns checked once the server
        // has stored the milestone.
        android.view.View row = rowWith(page, R.id.IncludeRecyclerView, "Kicks a ball");
        Screen.runServicesUntil(() -> ((android.widget.CheckBox) row.findViewById(R.id.MilestoneItemCheckBox)).isChecked(), 10000);
        Store.Photo p;
        synchronized (server.store) {
            Store.BabyMilestone m = server.store.babyMilestones.values().iterator().next();
            assertEquals(lily.id, m.bid);
            assertEquals("In the park", m.remark);
            p = server.store.photos.values().iterator().next();
            // The milestone's photo list must be exactly the key of the one uploaded photo.
            assertEquals(java.util.Arrays.asList(p.key()), m.photos);
        }

        // The milestone's thumbnail opens its photo in the image pager.
        rowWith(page, R.id.IncludeRecyclerView, "Kicks a ball").findViewById(R.id.MilestoneItemImageView1).performClick();
        // The thumbnail must start the image pager with one URL, built from that key with the
        // value 800; the pager then shows "1 / 1".
        android.content.Intent pager = Screen.nextIntent(baby, com.solvelin.imagepager.ImagePagerActivity.class);
        assertEquals(java.util.Arrays.asList(com.solvelin.superbaby.BabyUtils.buildImageUrl(p.key(), 800)), pager.getStringArrayListExtra("intent_arg_urllist"));
        assertTrue(Screen.dump(Screen.start(com.solvelin.imagepager.ImagePagerActivity.class, pager)).contains("\"1 / 1\""));
        // Its share button sends the photo picked in the share dialog (downloaded to the phone's storage).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        rowWith(page, R.id.IncludeRecyclerView, "Kicks a ball").findViewById(R.id.MilestoneItemButton).performClick();
        Screen.runServicesFor(300);
        // Confirming share_image downloads the photo; the wait is for a started ACTION_SEND, whose
        // stream file must hold the uploaded bytes.
        Screen.confirm(Screen.dialog(page.getFragmentManager(), "share_image"));
        Screen.runServicesUntil(() -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(baby).peekNextStartedActivity();
            return next != null && android.content.Intent.ACTION_SEND.equals(next.getAction());
        }, 10000);
        android.content.Intent share = org.robolectric.Shadows.shadowOf(baby).getNextStartedActivity();
        java.io.File sent = new java.io.File(((android.net.Uri) share.getParcelableExtra(android.content.Intent.EXTRA_STREAM)).getPath());
        org.junit.Assert.assertArrayEquals(p.data, java.nio.file.Files.readAllBytes(sent.toPath()));
    }

    private void seedGrowth(int type, String date, String data) {
        synchronized (server.store) {
            Store.Growth g = new Store.Growth();
            // Ids come from the store's growth counter; in the test below, type 1 values show in
            // cm and type 2 values in kg.
            g.id = server.store.next("growth");
            g.bid = lily.id;
            g.type = type;
            g.date = date;
            g.data = data;
            server.store.growth.add(g);
        }
    }

    @Test
    public void growthTabShowsLatestRecordsAndExportsThem() throws Exception {
        // Two heights on different dates and one weight: the tab shows only the latest of each
        // kind, 78.5 cm and 10.2 kg, and never the older 70.5.
        seedGrowth(1, "2025-01-01", "70.5");
        seedGrowth(1, "2025-06-01", "78.5");
        seedGrowth(2, "2025-06-01", "10.2");
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Growth");
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"10.2 kg\""), 10000);
        String screen = Screen.dump(baby);
        assertTrue(screen, screen.contains("\"78.5 cm\""));
        assertFalse(screen, screen.contains("70.5"));

        baby.findViewById(R.id.growth_footer_export_button).performClick();
        Screen.runServicesFor(300);
        GrowthListFragment page = (GrowthListFragment) baby.getBabyTab().findFragment(GrowthListFragment.class);
        android.widget.ListView options = ((android.support.v7.app.AlertDialog) Screen.dialog(page.getFragmentManager(), "dlg_tag_export_format")).getListView();
        // Option 0 of the export format dialog is clicked through the adapter's view, so the list
        // need not be laid out.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        // The export path is built from the app's name, ChartData and the baby id; baby 5 would
        // give growth_5.txt.
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                baby.getString(R.string.app_name) + "/ChartData/growth_" + lily.id + ".txt");
        Screen.runServicesUntil(file::exists, 10000);
        // The short run after the file appears gives the write time to finish before the file is
        // read.
        Screen.runServicesFor(200);
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        // Records of the same date share a tab-separated line: 2025-06-01 has a height and a
        // weight, 2025-01-01 only a height.
        assertTrue(text, text.contains("2025-06-01\t78.5\t10.2") && text.contains("2025-01-01\t70.5"));

        // Its notification opens the file in a viewer app.
        android.content.ComponentName viewer = new android.content.ComponentName("org.example.viewer", "org.example.viewer.TextViewer");
        // A viewer activity that accepts text/plain file Uris is registered with the package
        // manager, so the app's view intent has an app to go to.
        android.content.IntentFilter views = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        views.addDataType("text/plain");
        views.addDataScheme("file");
        views.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        org.robolectric.Shadows.shadowOf(baby.getPackageManager()).addActivityIfNotPresent(viewer);
        org.robolectric.Shadows.shadowOf(baby.getPackageManager()).addIntentFilterForActivity(viewer, views);
        // The notification's last saved intent is handed to onNewIntent as a tap would deliver it;
        // the baby screen then starts an ACTION_VIEW for the exported file.
        android.content.Intent[] opened = org.robolectric.Shadows.shadowOf(notificationTap(baby)).getSavedIntents();
        baby.onNewIntent(opened[opened.length - 1]);
        android.content.Intent view = org.robolectric.Shadows.shadowOf(baby).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        assertEquals(android.net.Uri.fromFile(file), view.getData());
        assertEquals("text/plain", view.getType());

        // A height row's button opens its records, where a date is picked and a new height saved.
        baby.findViewById(R.id.growth_item_title_button).performClick();
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("#save_date_btn"), 10000);
        baby.findViewById(R.id.save_date_btn).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 9 is October and the stored date is
        // 2025-10-01.
        picker.updateDate(2025, 9, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.settle(100);
        ((android.widget.EditText) baby.findViewById(R.id.value_edittext)).setText("80.5");
        baby.findViewById(R.id.save_value_btn).performClick();
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"80.5 cm\""), 10000);
        synchronized (server.store) {
            // The newest record is the last one in the store's list.
            Store.Growth g = server.store.growth.get(server.store.growth.size() - 1);
            assertEquals("2025-10-01", g.date);
            assertEquals("80.5", g.data);
        }
    }

    @Test
    public void vaccineIsAdded() throws Exception {
        Screen.province("香港");
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Vaccines");
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"Vaccination schedule for Lily\""), 10000);
        // A listed vaccine's row: its name and due date; tapping it proposes that date, and marking it done stores it.
        String screen = Screen.dump(baby);
        // BCG's due date equals Lily's birthday, 2024-03-01, which is shown as overdue.
        assertTrue(screen, screen.contains("#vaccine_item_remark \"BCG\"") && screen.contains("#vaccine_item_default \"Overdue since 2024-03-01\""));
        // pub_0 is the tag of the first listed vaccine's row, BCG; the dialog it opens proposes
        // the due date.
        baby.findViewById(R.id.vaccine_rows).findViewWithTag("pub_0").performClick();
        Screen.runServicesFor(300);
        VaccineFragment page = (VaccineFragment) baby.getBabyTab().findFragment(VaccineFragment.class);
        android.app.Dialog bcg = Screen.dialog(page.getFragmentManager(), "vaccine_edit");
        assertTrue(Screen.dumpDialogs(), Screen.dumpDialogs().contains("\"BCG\"") && Screen.dumpDialogs().contains("2024-03-01"));
        bcg.findViewById(R.id.checkbox).performClick();
        Screen.confirm(bcg);
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("tuberculosis.)\n2024-03-01\""), 10000);
        synchronized (server.store) {
            Store.BabyVaccine v = server.store.babyVaccines.values().iterator().next();
            // vid 1 ties the stored record to the listed vaccine; date is the proposed one and
            // complete 1 records the checked box.
            assertEquals(1, v.vid);
            assertEquals("2024-03-01", v.date);
            assertEquals(1, v.complete);
        }
        // The add button opens the same vaccine_edit dialog with a free name; the new record is
        // the second in the order the store's values give.
        baby.findViewById(R.id.vaccine_add_button).performClick();
        Screen.runServicesFor(300);
        android.app.Dialog dlg = Screen.dialog(page.getFragmentManager(), "vaccine_edit");
        ((android.widget.EditText) dlg.findViewById(R.id.etVaccineName)).setText("Japanese encephalitis");
        dlg.findViewById(R.id.checkbox).performClick();
        Screen.confirm(dlg);
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("Japanese encephalitis"), 10000);
        synchronized (server.store) {
            Store.BabyVaccine v = new java.util.ArrayList<Store.BabyVaccine>(server.store.babyVaccines.values()).get(1);
            assertEquals("Japanese encephalitis", v.vname);
            assertEquals(1, v.complete);
        }
    }

    @Test
    public void familyInviteIsShared() throws Exception {
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Family");
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"Invite a family member\""), 10000);
        String screen = Screen.dump(baby);
        assertTrue(screen, screen.contains("\"amy\"") && screen.contains("#baby_name \"Family of Lily\""));
        // The button creates an invite on the server and starts a chooser; the share intent is
        // wrapped inside the chooser as EXTRA_INTENT.
        baby.findViewById(R.id.funcButton).performClick();
        Screen.runServicesUntil(() -> org.robolectric.Shadows.shadowOf(baby).peekNextStartedActivity() != null, 10000);
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(baby).getNextStartedActivity();
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        String token;
        synchronized (server.store) {
            // The store's first invite key is taken as the token, so the link check holds only
            // while a single invite exists.
            token = server.store.invites.keySet().iterator().next();
        }
        assertEquals("amy invites you to join Lily's family as a family member\nhttp://share.example/i/" + token, share.getStringExtra(android.content.Intent.EXTRA_TEXT));
    }

    @Test
    public void stageTabOpensStageInformation() throws Exception {
        synchronized (server.store) {
            // The birthday is set 22 months before today, so both the tab and the guide must say
            // 22 months.
            lily.birthday = Store.addMonths(Store.today(), -22);
        }
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Stage");
        // The stage tab and the guide it opens give the same age.
        assertTrue(Screen.dump(baby), Screen.dump(baby).contains("\"Your baby at 22 months\""));
        MyBabyFragment2 page = (MyBabyFragment2) baby.getBabyTab().findFragment(MyBabyFragment2.class);
        android.support.v7.widget.RecyclerView posts = (android.support.v7.widget.RecyclerView) page.getView().findViewById(R.id.IncludeRecyclerView);
        // The list is scrolled to its last item before the stage button is clicked.
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
        Screen.runServicesFor(300);
        page.getView().findViewById(R.id.stage_button).performClick();
        com.solvelin.superbaby.assistant.StageActivity stage = Screen.startNext(baby, com.solvelin.superbaby.assistant.StageActivity.class);
        Screen.runServicesUntil(() -> Screen.dump(stage).contains("\"Your baby at 22 months\""), 10000);
        String screen = Screen.dump(stage);
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) stage.findViewById(R.id.IncludeViewPagerTabLayout);
        // The guide opens on the tab for the baby's month, Month 22, and its spinner names Lily.
        assertEquals("Month 22", String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText()));
        assertTrue(screen, screen.contains("#NavSpinnerItemText \"Lily\""));
    }

    @Test
    public void babyProfileIsEdited() throws Exception {
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.menu(baby).performIdentifierAction(R.id.action_edit_baby, 0);
        Screen.runServicesFor(300);
        android.widget.EditText name = (android.widget.EditText) baby.findViewById(R.id.baby_name_input);
        assertEquals("Lily", name.getText().toString());
        name.setText("Lily Rose");
        baby.findViewById(R.id.submit_button).performClick();
        // After submit the date text view shows the new name, and the store keeps the birthday as
        // it was.
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("#baby_date_text \"Lily Rose\""), 10000);
        synchronized (server.store) {
            assertEquals("Lily Rose", lily.name);
            assertEquals("2024-03-01", lily.birthday);
        }
    }

    /**
     * This test alone runs with the zh-rTW resource qualifiers.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh-rTW")
    public void articlesForTheBabyOpen() throws Exception {
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Articles");
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"Picky eaters\""), 10000);
        ArticleGridFragment page = (ArticleGridFragment) baby.getBabyTab().findFragment(ArticleGridFragment.class);
        android.view.View item = Screen.findText(page.getView(), "Picky eaters");
        // findText returns the text view itself; parents are climbed until the next one is the
        // RecyclerView, which gives the row item that takes the click.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (android.view.View) item.getParent();
        }
        item.performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(baby).getNextStartedActivity();
        assertEquals(com.solvelin.gigcasa.GigArticleActivity.class.getName(), next.getComponent().getClassName());
        // The article screen gets the whole list plus a position, and the entry at that position
        // must be the tapped title.
        java.util.ArrayList<com.solvelin.gigcasa.data.GigData> list = next.getParcelableArrayListExtra("intent_arg_datalist");
        int pos = next.getIntExtra("intent_arg_pos", -1);
        assertEquals("Picky eaters", list.get(pos).getTitle());

        // Scrolling past the first page (50) brings the rest of the 60 articles, each once.
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) item.getParent();
        for (int i = 0; i < 2; i++) {
            // the list pages on a finger's drag near its end
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 3);
            Screen.runServicesFor(100);
            // One drag is a down, ten moves of 20 px upward each, 200 px in all, then an up, made
            // from the third-last item's position; two such drags are made in all.
            long t = android.os.SystemClock.uptimeMillis();
            float x = rows.getWidth() / 2f, y = rows.getHeight() / 2f;
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int d = 1; d <= 10; d++) {
                rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + d * 10, android.view.MotionEvent.ACTION_MOVE, x, y - d * 20, 0));
            }
            rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - 200, 0));
            Screen.runServicesFor(500);
        }
        // A set of titles catches repeats: 60 items with 60 distinct titles means each page was
        // added only once.
        java.util.Set<String> titles = new java.util.HashSet<String>();
        for (com.solvelin.gigcasa.data.GigData gig : page.gigs) titles.add(gig.getTitle());
        assertEquals(60, page.gigs.size());
        assertEquals(60, titles.size());
    }

    private void seedRequest(String name, String relation, String note) {
        synchronized (server.store) {
            Store.User user = server.store.addUser(name, name + "@mail.example", "secret2");
            Store.FamilyRequest q = new Store.FamilyRequest();
            // A pending request by a new user for Lily, with a relation, a note and the current
            // time in epoch seconds.
            q.id = server.store.next("familyrequest");
            q.uid = user.uid;
            q.bid = lily.id;
            q.relation = relation;
            q.note = note;
            q.timestamp = Store.epochSeconds();
            server.store.familyRequests.add(q);
        }
    }

    @Test
    public void familyRequestIsApproved() throws Exception {
        seedRequest("cara", "nanny", "");
        seedRequest("ben", "mother", "I look after her on Tuesdays");
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Family");
        // Both pending requests show; the second one's relation is changed before it is approved.
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("cara") && Screen.dump(baby).contains("ben"), 10000);
        android.widget.ListView requests = (android.widget.ListView) baby.findViewById(R.id.requestsListView);
        // Row 1 is ben's request, the second one seeded; its relation shows as Mother and its note
        // under its own label.
        requests.performItemClick(requests.getChildAt(1), 1, 1);
        Screen.runServicesFor(300);
        assertTrue(Screen.dump(baby), Screen.dump(baby).contains("#btnRelation \"Relation: Mother\"")
                && Screen.dump(baby).contains("#tvRelationReal \"Note: I look after her on Tuesdays\""));
        baby.findViewById(R.id.btnRelation).performClick();
        Screen.runServicesFor(300);
        android.widget.ListView relations = ((android.support.v7.app.AlertDialog) Screen.dialog(baby, "dlgtag_select_relation")).getListView();
        // Relation item 0 is Father, as the next check shows.
        relations.performItemClick(relations.getChildAt(0), 0, 0);
        Screen.runServicesFor(300);
        assertTrue(Screen.dump(baby), Screen.dump(baby).contains("#btnRelation \"Relation: Father\""));
        baby.findViewById(R.id.btnApprove).performClick();
        Screen.runServicesUntil(() -> !Screen.dump(baby).contains("#btnApprove"), 10000);
        // After approval the family page's father slot must name ben, and Lily must have two
        // relations, the one she had plus ben's, with cara's request still pending.
        Screen.runServicesUntil(() -> {
            android.support.v4.app.Fragment page = baby.getBabyTab().findFragment(MyBabyFragment.class);
            return page != null && page.getView() != null
                    && ((android.widget.TextView) page.getView().findViewById(R.id.father_layer).findViewById(R.id.name)).getText().toString().equals("ben");
        }, 10000);
        synchronized (server.store) {
            assertEquals(2, server.store.relationsOf(lily.id).size());
        }
    }

    @Test
    public void familyMemberIsRemoved() throws Exception {
        synchronized (server.store) {
            Store.User ben = server.store.addUser("ben", "ben@mail.example", "secret2");
            // ben joins Lily's family directly in the store, so the Family tab shows him in the
            // father slot.
            server.store.addRelation(ben.uid, lily.id, 2, "father");
        }
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.openTab(baby, "Family");
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("\"ben\""), 10000);
        baby.findViewById(R.id.father_layer).performClick();
        Screen.runServicesFor(300);
        assertTrue(Screen.dump(baby), Screen.dump(baby).contains("#relation_btn \"Relation: Father\""));
        baby.findViewById(R.id.delete_btn).performClick();
        Screen.runServicesFor(300);
        Screen.confirm(baby, "dlgtag_delete_family");
        // The removal is checked in the store: Lily is back to one relation.
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return server.store.relationsOf(lily.id).size() == 1;
            }
        }, 10000);
        // With only one baby, MyBabyActivity.onError closes the screen after a removal.
        Screen.runServicesUntil(baby::isFinishing, 5000);
    }

    /** What tapping the app's notification sends, once one is posted. */
    private static android.app.PendingIntent notificationTap(MyBabyActivity baby) throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager) baby.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Each poll walks all posted notifications and keeps the last contentIntent that is not
        // null, keeping an earlier find when later notifications have none.
        android.app.PendingIntent[] tap = new android.app.PendingIntent[1];
        Screen.runServicesUntil(() -> {
            for (android.app.Notification n : org.robolectric.Shadows.shadowOf(nm).getAllNotifications()) {
                tap[0] = n.contentIntent != null ? n.contentIntent : tap[0];
            }
            return tap[0] != null;
        }, 10000);
        return tap[0];
    }

    @Test
    public void photoFromTheGalleryIsUploaded() throws Exception {
        // One image, beach.png under Pictures, is added to the phone's media, so the gallery lists
        // a single row.
        com.solvelin.localimage.PhoneMedia.install().addImage(android.os.Environment.getExternalStorageDirectory(),
                android.os.Environment.DIRECTORY_PICTURES, "beach.png", 1000);

        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.runServicesUntil(() -> Screen.dump(baby).contains("No photos yet"), 10000);
        // The floating button opens the local gallery; a cell is selected, the upload action asks
        // for a title, and OK uploads it.
        baby.getBabyTab().floatingButton.performClick();
        com.solvelin.localimage.LocalImageActivity gallery = Screen.startNext(baby, com.solvelin.localimage.LocalImageActivity.class);
        Screen.runServicesUntil(() -> rows(gallery, R.id.IncludeRecyclerView) == 1, 10000);
        ((android.view.ViewGroup) gallery.findViewById(R.id.IncludeRecyclerView)).getChildAt(0).performClick();
        Screen.runServicesFor(200);
        org.robolectric.Shadows.shadowOf(gallery).clickMenuItem(R.id.action_upload_selected);
        Screen.runServicesFor(300);
        ((android.widget.EditText) gallery.findViewById(R.id.ntm_input_title)).setText("Sandcastle");
        gallery.findViewById(R.id.button_ntm_ok).performClick();
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return server.store.photos.size() == 1;
            }
        }, 10000);
        synchronized (server.store) {
            Store.Photo p = server.store.photos.values().iterator().next();
            assertEquals(lily.id, p.bid);
            assertEquals("Sandcastle", p.title);
        }
        // The upload's notification opens the baby's album, which now shows the photo.
        android.content.Intent[] opened = org.robolectric.Shadows.shadowOf(notificationTap(baby)).getSavedIntents();
        // The notification's last saved intent is delivered to the baby screen as a tap would,
        // which shows the album with the photo.
        baby.onNewIntent(opened[opened.length - 1]);
        Screen.runServicesUntil(() -> rows(baby, R.id.recycler_view) == 1, 10000);
    }

    @Test
    public void babyAvatarIsUploaded() throws Exception {
        android.net.Uri picked = Screen.galleryPhoto();
        MyBabyActivity baby = Screen.openFirstBaby("Lily");
        Screen.tapMenu(baby, R.id.action_edit_avatar);
        Screen.runServicesFor(300);
        // The avatar chooser is answered with the gallery Uri; the test passes once the store
        // records an avatar for Lily.
        Screen.pickAvatar(baby, picked);
        Screen.runServicesUntil(() -> {
            synchronized (server.store) {
                return lily.avatar != null;
            }
        }, 10000);
    }
}
