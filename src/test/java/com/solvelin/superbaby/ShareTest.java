/*
 * Checks how ShareActivity handles a PNG sent with ACTION_SEND. With no account it shows a toast,
 * starts SuperBabyActivity and finishes. With an account and a baby it shows the upload form,
 * whose OK button finishes it and starts UploadImageService. The test then runs that service by
 * hand and waits until the server store holds the photo.
 */
package com.solvelin.superbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.solvelin.backend.Store;
import com.solvelin.localimage.UploadImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A photo shared from another app is uploaded to the chosen baby. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareTest extends Screen {

    /**
     * Builds the intent another app would send: ACTION_SEND with the image/png type and the file's
     * uri as EXTRA_STREAM.
     */
    private static Intent share(File photo) {
        return new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
    }

    @Test
    public void sharedPhotoIsUploadedToTheChosenBaby() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A real 64 by 48 green PNG in the app's cache directory, so the shared file holds image
        // data that can be decoded.
        File photo = new File(app.getCacheDir(), "park.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Not logged in: the app asks for a login on its home screen.
        ShareActivity guest = Robolectric.buildActivity(ShareActivity.class, share(photo)).setup().get();
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        assertEquals(SuperBabyActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());

        // Only now is an account saved and Mia seeded, so the second launch gets past the login
        // check.
        Store.Baby mia = Screen.seedBaby(server, Screen.saveAccount(server, "amy"), "Mia", "2024-03-15");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, share(photo)).setup().get();
        // Services are run until a fragment tagged fmtag_upload_cfg is attached; the form is read
        // from that fragment's view.
        Screen.runServicesUntil(() -> share.getSupportFragmentManager().findFragmentByTag("fmtag_upload_cfg") != null, 10000);
        Screen.settle(100);
        String screen = Screen.dump(share);
        assertTrue(screen, screen.contains("Mia"));
        View form = ((Fragment) share.getSupportFragmentManager().findFragmentByTag("fmtag_upload_cfg")).getView();
        ((EditText) form.findViewById(R.id.ntm_input_title)).setText("At the park");
        form.findViewById(R.id.button_ntm_ok).performClick();
        assertTrue(share.isFinishing());

        Intent upload = null;
        Intent started;
        // Drains every recorded service start and keeps the last one aimed at UploadImageService;
        // all others are ignored. Robolectric records these starts but does not run the services.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (UploadImageService.class.getName().equals(started.getComponent().getClassName())) {
                upload = started;
            }
        }
        // The upload service is created and given its command with start id 1, so its work happens
        // inside this test.
        Robolectric.buildService(UploadImageService.class, upload).create().startCommand(0, 1);
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return !server.store.photos.isEmpty();
            }
        }, 10000);
        synchronized (server.store) {
            // The first stored photo must belong to Mia, carry the typed title and have a
            // non-empty data array.
            Store.Photo uploaded = server.store.photos.values().iterator().next();
            assertEquals(mia.id, uploaded.bid);
            assertEquals("At the park", uploaded.title);
            assertTrue(uploaded.data.length > 0);
        }
    }
}
