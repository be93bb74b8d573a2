/*
 * Receives images shared from other apps and uploads them for a baby after an automatic login.
 * onCreate gathers the shared Uris from ACTION_SEND or ACTION_SEND_MULTIPLE into sharedUris and
 * registers ShareDataReceiver for the local "get_babydata_to_share" broadcast. A successful login
 * or link starts LoadDataService to load the baby profile. Login errors and failures close the
 * waiting dialog and hand off to SuperBabyActivity. Every upload outcome closes the uploading
 * dialog, clears the Uris and finishes.
 */
package com.solvelin.superbaby;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.localimage.UploadCallback;
import com.solvelin.localimage.UploadCallback2;
import com.solvelin.localimage.UploadImageFragment;
import com.solvelin.localimage.UploadingDialogFragment;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.service.LoadDataService;

import java.util.ArrayList;

public class ShareActivity extends LoginActivity implements UploadCallback,
        UploadCallback2 {

    /**
     * Restored from saved state in onCreate; when the launching intent carries a share action and
     * type, its stream extras then replace the restored list.
     */
    ArrayList<Uri> sharedUris = new ArrayList<>();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears broadcasts while the
     * activity exists.
     */
    private BroadcastReceiver babyDataReceiver = new ShareDataReceiver(this);

    /**
     * The tag lookup keeps a second call, such as a repeated broadcast, from adding a second
     * upload configuration fragment.
     */
    void showUploadConfig(ArrayList<BabyData> babyList,
                                  ArrayList<Uri> uriList) {
        UploadImageFragment activeFragment = (UploadImageFragment) getSupportFragmentManager()
                .findFragmentByTag("fmtag_upload_cfg");
        if (activeFragment == null) {
            activeFragment = UploadImageFragment.newInstanceWithBabies(babyList, uriList);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.frag_container, activeFragment,
                    "fmtag_upload_cfg");
            transaction.commit();
        }
    }

    private void showUploadWaitingDialog() {
        CommonDialogFragment dialog = CommonDialogFragment.newInstance(
                "Waiting", getString(R.string.msg_please_wait), false);
        // The tag "upload_waiting" is what dismissUploadWaitingDialog looks up later.
        dialog.show(getSupportFragmentManager(), "upload_waiting");
    }

    final void dismissUploadWaitingDialog() {
        CommonDialogFragment dialog = (CommonDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("upload_waiting");
        if (dialog != null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws when the
            // activity state has already been saved.
            dialog.dismissAllowingStateLoss();
        }
    }

    private void loadBabyProfile() {
        Intent intent = new Intent(this, LoadDataService.class);
        intent.setAction("load_baby_profile");
        intent.putExtra("intent_account_id", getAccountId());
        intent.putExtra("intent_load_unborn", true);
        // This action matches the one ShareDataReceiver is registered for in onCreate.
        intent.putExtra("intent_send_action", "get_babydata_to_share");
        startService(intent);
    }

    final void startLauncherActivity() {
        Log.e("ShareActivity", "startLauncherActivity");
        // Finishing first means the user does not come back to the share screen from the launcher.
        finish();
        Intent intent = new Intent(this, SuperBabyActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDone() {
        finish();
    }

    @Override
    protected void handleLoginError(int errorCode) {
        // Any login error ends the share: it closes the waiting dialog that onLoginRequested
        // opened and sends the user to the main screen.
        super.handleLoginError(errorCode);
        dismissUploadWaitingDialog();
        startLauncherActivity();
    }

    @Override
    protected void handleLoginFailure(int failure, boolean isAutoLogin) {
        // Login failures are handled the same way as login errors.
        super.handleLoginFailure(failure, isAutoLogin);
        dismissUploadWaitingDialog();
        startLauncherActivity();
    }

    @Override
    protected void handleLoginBundle(Bundle bundle) {
        super.handleLoginBundle(bundle);
        // Once logged in, the babies are loaded so they can be offered for the upload.
        loadBabyProfile();
    }

    @Override
    public void onUploadError(String error) {
        dismissUploadingDialog();
        sharedUris.clear();
        // A null or empty error closes the screen quietly without a toast.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void onUploadsComplete(ArrayList<String> idList) {
        dismissUploadingDialog();
        sharedUris.clear();
        Toast.makeText(this, R.string.done_uploading, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onUploadSuccess(String imageId) {
        dismissUploadingDialog();
        sharedUris.clear();
        Toast.makeText(this, R.string.done_uploading, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Looks up the uploading dialog by the tag "dlg_tag_uploading"; nothing happens when it isn't
     * showing.
     */
    public void dismissUploadingDialog() {
        UploadingDialogFragment dialog = (UploadingDialogFragment) getSupportFragmentManager()
                .findFragmentByTag("dlg_tag_uploading");
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onLinkResult(String error, String response) {
        super.onLinkResult(error, response);
        // As after a login, a link result reloads the baby profile.
        loadBabyProfile();
    }

    @Override
    public void onRegisterSuccess(Bundle data) {
        super.onRegisterSuccess(data);
        finish();
    }

    @Override
    public void onLoginRequested(String accountId, String accountKey) {
        super.onLoginRequested(accountId, accountKey);
        // The waiting dialog stays up during the login; the error and failure handlers close it.
        showUploadWaitingDialog();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the screen close without a transition, matching the open in
        // onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_container_layout);
        overridePendingTransition(0, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.title_share_image);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (savedInstanceState != null) {
            // Takes back the list saved under "uri_list" in onSaveInstanceState.
            sharedUris = savedInstanceState.getParcelableArrayList("uri_list");
        }

        Log.e("ShareActivity", "flags = " + intent.getFlags());

        // Both an action and a MIME type are required; other launches keep whatever was restored.
        if (!TextUtils.isEmpty(action) && type != null) {
            Log.e("ShareActivity", "intent action = " + action);
            if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                ArrayList<Uri> uriList = intent
                        .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                sharedUris.clear();
                // A missing stream list leaves sharedUris empty.
                if (uriList != null) {
                    sharedUris.addAll(uriList);
                }
            } else if (action.equals(Intent.ACTION_SEND)) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                sharedUris.clear();
                sharedUris.add(imageUri);
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_babydata_to_share");
        LocalBroadcastManager.getInstance(this).registerReceiver(
                babyDataReceiver, intentFilter);

        // Turns on automatic login in the inherited flag, after the Uris and the receiver are
        // ready.
        autoLogin = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver registered in onCreate keeps LocalBroadcastManager from
        // holding on to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                babyDataReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        // The up arrow enabled in onCreate closes the screen instead of moving to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            processed = true;
        } else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a re-created activity still knows which images to upload.
        outState.putParcelableArrayList("uri_list", sharedUris);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A login state of 0 shows a please-login toast and hands off to the launcher.
        if (getLoginState() == 0) {
            Toast.makeText(this, R.string.msg_please_login, Toast.LENGTH_SHORT)
                    .show();
            startLauncherActivity();
        }
    }

}
