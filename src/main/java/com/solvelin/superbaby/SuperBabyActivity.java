/*
 * Adds rate and update handling to the home activity. The about dialog's positive button, the
 * rate-us menu item and the positive buttons of the update and prompt dialogs all open the URL
 * built from app_post_url and the package name, with a toast when no app can open it. The about,
 * notify-update and menu paths also store have_rated in the default preferences, and the
 * notify-update, prompt and menu paths send a tracking event.
 */
package com.solvelin.superbaby;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.solvelin.json.LibUtils;

public class SuperBabyActivity extends HomeActivity {

    private void showRegionDialog() {
        // app_post_url is a format string whose %s gets the package name, for example
        // "com.solvelin.superbaby".
        String url = String.format(getString(R.string.app_post_url),
                getPackageName());
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when nothing can handle the URL, and startActivity would
        // then throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getText(R.string.msg_no_app_found),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void showAboutDialog() {
        super.showAboutDialog();
    }

    @Override
    public void onResult(String dialogTag, int which) {
        super.onResult(dialogTag, which);
        // equals is called on dialogTag, so the tag must not be null.
        if (dialogTag.equals("dlg_tag_about_us") && which == Dialog.BUTTON_POSITIVE) {
            // commit writes to disk before returning, so the flag is stored before the link opens.
            defaultPrefs.edit().putBoolean("have_rated", true).commit();
            showRegionDialog();
        }
    }

    @Override
    public void onDialogResult(String tag, int status) {
        super.onDialogResult(tag, status);
        if ("dlg_tag_force_update".equals(tag)) {
            if (status == Dialog.BUTTON_POSITIVE) {
                showRegionDialog();
                // After a forced update opens the link, the home screen is closed so the user does
                // not go back to it.
                finish();
            }
        } else {
            if ("dlg_tag_notify_update".equals(tag)) {
                if (status == Dialog.BUTTON_POSITIVE) {
                    defaultPrefs.edit().putBoolean("have_rated", true).commit();
                    // The label joins the current version, the stored new_version and the account
                    // id with underscores, for example "1.2_1.3_42".
                    String clickLabel = LibUtils.getVersionName(this)
                            + "_" + defaultPrefs.getString("new_version", "")
                            + "_" + getAccountId();
                    getTracker().trackEvent("btn_action",
                            "upgradebox_upgrade",
                            clickLabel, 0L);
                    showRegionDialog();
                }
            } else if ("dlg_tag_prompt".equals(tag)) {
                if (status == Dialog.BUTTON_POSITIVE) {
                    String clickLabel = getAccountId();
                    getTracker().trackEvent("btn_action",
                            "notifybox_like", clickLabel, 0L);
                    showRegionDialog();
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        // The rate-us item is handled here; every other item goes to the parent.
        if (item.getItemId() == R.id.home_menu_rate_us) {
            tracker.trackEvent("btn_action", "home_menu_rateus",
                    "", 0L);
            defaultPrefs.edit().putBoolean("have_rated", true).commit();
            showRegionDialog();
            processed = true;
        } else {
            processed = super.onOptionsItemSelected(item);
        }

        return processed;
    }
}
