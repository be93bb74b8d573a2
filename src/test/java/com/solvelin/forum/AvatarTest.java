package com.solvelin.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.solvelin.backend.BackendServer;
import com.solvelin.backend.Store;
import com.solvelin.superbaby.NewProfileActivity;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;

/** B6: a new avatar picked from the gallery, cropped and uploaded from my profile page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AvatarTest {

    private BackendServer server;
    static java.io.File photoFile;

    /** The phone's media store row of a picked photo: its file's path (the content itself is registered as a stream). */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {photoFile.getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
    public void pickCropAndUploadAnAvatar() throws Exception {
        Store.User amy = Session.saveAccount(server, "amy");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        photoFile = java.io.File.createTempFile("IMG_0042", ".png");
        photoFile.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photoFile)) {
            out.write(png.toByteArray());
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));

        SuperBabyActivity home = Session.openHome("amy");
        home.findViewById(R.id.UserInfoBtn).performClick();
        NewProfileActivity profile =
                Robolectric.buildActivity(NewProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Screen.settle(300);
        profile.findViewById(R.id.user_avatar).performClick();
        Screen.settle(300);
        profile.findViewById(R.id.AvatarSelectBtn).performClick();
        Screen.settle(300);
        DialogFragment choose = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("dlg_tag_select_photo");
        ListView options = ((AlertDialog) choose.getDialog()).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        Screen.settle(300);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Screen.settle(500);
        Session.confirm(profile, "dlg_tag_crop_photo");
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return amy.avatar != null;
            }
        }, 10000);
    }
}
