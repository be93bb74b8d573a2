package com.solvelin.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.solvelin.backend.Store;
import com.solvelin.localimage.PhoneMedia;
import com.solvelin.superbaby.NewProfileActivity;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;

/** B6: a new avatar picked from the gallery, cropped and uploaded from my profile page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AvatarTest extends Screen {

    @Test
    public void pickCropAndUploadAnAvatar() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        java.io.File photoFile = java.io.File.createTempFile("IMG_0042", ".png");
        photoFile.deleteOnExit();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photoFile)) {
            out.write(png.toByteArray());
        }
        // The phone's media store row of the picked photo: its file's path (the content itself is registered as a stream).
        PhoneMedia.install().addFile(photoFile, 1000);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(png.toByteArray()));

        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoBtn).performClick();
        NewProfileActivity profile = Screen.startNext(home, NewProfileActivity.class);
        Screen.settle(300);
        profile.findViewById(R.id.user_avatar).performClick();
        Screen.settle(300);
        profile.findViewById(R.id.AvatarSelectBtn).performClick();
        Screen.settle(300);
        ListView options = ((AlertDialog) Screen.dialog(profile, "dlg_tag_select_photo")).getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);
        Screen.settle(300);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Screen.settle(500);
        Screen.confirm(profile, "dlg_tag_crop_photo");
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return amy.avatar != null;
            }
        }, 10000);
    }
}
