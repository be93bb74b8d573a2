/*
 * Checks the avatar path from the profile page: a gallery photo is prepared, the avatar view is
 * tapped, and the photo is handed to Screen.pickAvatar. The test passes once the server's store
 * records an avatar for the account.
 */
package com.solvelin.forum;

import android.net.Uri;

import com.solvelin.backend.Store;
import com.solvelin.superbaby.NewProfileActivity;
import com.solvelin.superbaby.Screen;
import com.solvelin.superbaby.SuperBabyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** A new avatar picked from the gallery, cropped and uploaded from my profile page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AvatarTest extends Screen {

    @Test
    public void pickCropAndUploadAnAvatar() throws Exception {
        Store.User amy = Screen.saveAccount(server, "amy");
        Uri picked = Screen.galleryPhoto();

        SuperBabyActivity home = Screen.home("amy");
        home.findViewById(R.id.UserInfoBtn).performClick();
        NewProfileActivity profile = Screen.startNext(home, NewProfileActivity.class);
        Screen.settle(300);
        profile.findViewById(R.id.user_avatar).performClick();
        Screen.settle(300);
        Screen.pickAvatar(profile, picked);
        // No UI assertion follows, so a non-null avatar in the store, read under its lock within
        // the 10000 ms bound, is the only success condition.
        Screen.idleUntil(() -> {
            synchronized (server.store) {
                return amy.avatar != null;
            }
        }, 10000);
    }
}
