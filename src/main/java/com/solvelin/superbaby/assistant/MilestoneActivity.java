/*
 * Shows baby milestone tabs above a banner ad. onCreate registers a local receiver for
 * "get_babydata", loads the ad and adds an empty MilestoneFragment. When the list is empty the
 * fragment reports it, and onBabyListEmpty asks LoadDataService for data. A later milestone-tagged
 * task result swaps in a fragment built from the navigation position and baby list. Choosing a
 * photo source sets up a headless ImageUploadFragment keyed by the selected baby and milestone,
 * and downloads with from equal to 2 are shared through an ACTION_SEND chooser.
 */
package com.solvelin.superbaby.assistant;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DownloadFragment;
import com.solvelin.superbaby.callback.DownloadListener;
import com.solvelin.superbaby.callback.ImageUploadFragment;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.mybaby.Callback;
import com.solvelin.superbaby.mybaby.MilestoneEditDialog;
import com.solvelin.superbaby.service.LoadDataService;

import java.io.File;
import java.util.ArrayList;

public class MilestoneActivity extends LoginActivity implements ToggleCallback,
        DownloadListener, Callback {
    /**
     * Placeholder entry with id "000" and the pregnancy-weeks name, created only when there is no
     * saved state.
     */
    BabyData babyData;
    private LinearLayout container;
    private AdView adView;
    private AdRequest.Builder adRequestBuilder;

    private BroadcastReceiver receiver = new MilestoneReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone);

        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_babydata");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);


        if (savedInstanceState == null && babyData == null) {

            babyData = new BabyData();
            babyData.setId("000");
            babyData.setName(getString(R.string.title_pregnancy_weeks));
            babyData.setBirthday("");
        }
        container = (LinearLayout) findViewById(R.id.ad_layout);

        // Create an ad.
        adView = new AdView(this);
        // SMART_BANNER lets the ad size itself to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Initiate a generic request to load it with an ad.
        adRequestBuilder = new AdRequest.Builder();


        container.addView(adView);
        adView.loadAd(adRequestBuilder.build());

        // Adds the empty tab only when none exists under the tag, so a fragment restored after
        // recreation is kept.
        addEmptyMilestoneTab();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Replaces whatever the milestone container holds without adding to the back stack, so back
     * does not return to the empty tab.
     */
    void showMilestoneTab(int navPos, ArrayList<BabyData> babyList) {

        MilestoneFragment fragment =
                MilestoneFragment.newInstance(navPos, babyList);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.replace(R.id.milestone_container, fragment, "fmtag_milestone_tab");
        ft.commit();
    }

    private void addEmptyMilestoneTab() {

        MilestoneFragment fragment = (MilestoneFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_milestone_tab");
        if (fragment == null) {

            fragment = MilestoneFragment.newEmpty();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(R.id.milestone_container, fragment, "fmtag_milestone_tab");
            ft.commit();
        }
    }

    /**
     * from is passed to the upload fragment and comes from the photo dialog. The form keys BabyId
     * and Mid are paired by position with the values. Both values stay "" when the inner mybaby
     * fragment is missing. An existing upload fragment is reused with the new from. The edit
     * dialog, when present, is set as the upload listener.
     */
    private void prepareMilestonePhotoUpload(int from) {
        String[] keys = {"BabyId", "Mid"};
        String babyId = "";
        String mid = "";
        MilestoneFragment fragment = (MilestoneFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_milestone_tab");
        if (fragment != null) {

            Fragment innerFragment = fragment.findFragment(com.solvelin.superbaby.mybaby.MilestoneFragment.class);
            if (innerFragment != null) {
                babyId = "" + ((com.solvelin.superbaby.mybaby.MilestoneFragment) innerFragment).getBabyId();
                mid = "" + ((com.solvelin.superbaby.mybaby.MilestoneFragment) innerFragment).getSelectedMid();
            }
            String[] values = {babyId, mid};

            ImageUploadFragment innerFragment2 = (ImageUploadFragment)
                    getSupportFragmentManager().findFragmentByTag("fmtag_upload_image");
            if (innerFragment2 == null) {
                String url = "http://api.example/myphoto";
                innerFragment2 = ImageUploadFragment.newInstance(url, "Photo", keys, values, from);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                // Added without a container: it is a headless fragment found later by its tag.
                ft.add(innerFragment2, "fmtag_upload_image");
                ft.commit();
            } else {
                Log.e("MilestoneActivity", "UploadImageFragment exist");
                innerFragment2.setFrom(from);
            }
            Fragment innerFragment3 = fragment.getChildFragmentManager().findFragmentByTag("milestone_edit");
            if (innerFragment3 != null) {
                innerFragment2.setUploadListener((MilestoneEditDialog) innerFragment3);
            }

        }
    }

    /**
     * Updates the existing tab in place instead of replacing it, and does nothing when no tab
     * exists.
     */
    private void updateMilestoneList(int navPos, ArrayList<BabyData> babyList) {
        MilestoneFragment fragment = (MilestoneFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_milestone_tab");
        if (fragment != null) {
            fragment.setBabies(navPos, babyList);
        }
    }

    private void fetchBabyData(boolean ignoreLocal) {
        Intent intent =
                new Intent(MilestoneActivity.this, LoadDataService.class);
        intent.setAction("fetch_babydata");
        intent.putExtra("intent_account_id", getAccountId());
        intent.putExtra("intent_load_unborn", ignoreLocal);
        startService(intent);
    }

    @Override
    public void onTaskResult(String fragmentTag, Bundle data) {
        super.onTaskResult(fragmentTag, data);

        // Milestone results carry "nav_pos" and "baby_list", which rebuild the tab.
        if (fragmentTag.equals("fmtag_milestone_tab")) {
            showMilestoneTab(data.getInt("nav_pos"), data.getParcelableArrayList("baby_list"));
        }

    }

    @Override
    public void onBabyListEmpty(boolean b) {
        fetchBabyData(b);
    }

    /**
     * Finishes the activity when nothing remains on the back stack.
     */
    @Override
    public void onTaskResultBundle(Bundle data) {
        super.onTaskResultBundle(data);
        // back stack is empty, finish now
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    public void onBirthdayMissing() {
        if (hasValidAccount()) {
            Toast.makeText(this, R.string.msg_your_gallery, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.msg_community_gallery, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A share intent is sent only when from is 2 and a path is present. The download fragment is
     * then removed with commitAllowingStateLoss, so the removal does not throw if this callback
     * arrives after state has been saved.
     */
    @Override
    public void onDownloaded(int from, String fullPath, boolean isSuccess, String msg) {
        if (from == 2 && !TextUtils.isEmpty(fullPath)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("image/jpeg");

            File filePath = new File(fullPath);
            Uri uri = Uri.fromFile(filePath);

            Log.e("MilestoneActivity", "uri = " + uri + "\nfullpath = " + fullPath);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(intent);
        }
        DownloadFragment fragment = (DownloadFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_download_image");
        if (fragment != null) {
            Log.e("MilestoneActivity", "remove downloadImage fragment");
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onItemSelected(String tag, int which, String itemSelected) {
        super.onItemSelected(tag, which, itemSelected);
        if (tag.equals("dlg_tag_select_photo")) {
            Log.e("MilestoneActivity", "which =" + which + ", tag = " + tag);
            // Maps the dialog choice to the upload source: which 1 gives from 2, and any other
            // choice gives from 1.
            prepareMilestonePhotoUpload(which == 1 ? 2 : 1);
        }
    }
}
