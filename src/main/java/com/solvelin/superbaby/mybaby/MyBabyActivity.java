/*
 * Hosts the baby-record screen: a tab fragment tagged "fmtag_baby_tab" sits in R.id.tab_fragment,
 * and editor fragments (growth data, baby profile, relation, family request, avatar) are added
 * over it on the back stack. The baby list comes from intent extras or saved state; otherwise
 * LoadDataService is asked for it and answers through the local broadcast
 * "get_babydata_to_mybaby". Dialog and fragment callbacks are routed by tag string to the fragment
 * they concern. Flags in the default SharedPreferences mark changed data, and each change to title
 * is followed by invalidateOptionsMenu. Delete and export calls go through Volley requests, and
 * the banner ad follows the pause, resume and destroy callbacks.
 */
package com.solvelin.superbaby.mybaby;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.forum.AvatarEditFragment;
import com.solvelin.forum.ErrorCallback;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.assistant.BabyProfileFragment;
import com.solvelin.superbaby.callback.CompletionListener;
import com.solvelin.superbaby.callback.DownloadFragment;
import com.solvelin.superbaby.callback.DownloadListener;
import com.solvelin.superbaby.callback.ImageUploadFragment;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.BabyRequest;
import com.solvelin.superbaby.service.LoadDataService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyBabyActivity extends LoginActivity implements ErrorCallback, CompletionListener, DataChangeCallback, MyBabyCallback,
        DownloadListener, SelectionModeListener {

    /**
     * Index into babyList of the baby shown. It comes from the intent or saved state, and is set
     * again by onNewIntent and onTaskResult; onFamilyDeleted can reset it to 0.
     */
    int selectedPosition;                       // 選取的嬰兒記錄位置
    ArrayList<BabyData> babyList;
    private String title; // 頁面標題
    /**
     * Assigned in onCreate; refreshBabyTab and the data-change callbacks read and write flags
     * through it, so they rely on onCreate having run.
     */
    SharedPreferences defaultPrefs;

    private AdRequest.Builder adRequestBuilder;
    private AdView adView;

    // 廣告用Layout
    private LinearLayout adContainer;

    // 由 Intent 傳入的寶寶 id 及類型
    String babyId, type;

    // 接收 LoadDataService 送回的寶寶資料
    private BroadcastReceiver receiver = new BabyDataReceiver(this);

    // 顯示嬰兒Tab Fragment
    private void showBabyTab(int navPos, int tabPos, ArrayList<BabyData> babyList) {
        // The tab fragment is added only when none is found by tag, so a fragment the manager
        // restores after recreation is kept rather than duplicated.
        BabyTabsFragment btf = (BabyTabsFragment)getSupportFragmentManager().findFragmentByTag("fmtag_baby_tab");
        if (btf == null) {
            btf = BabyTabsFragment.newInstance(navPos, tabPos, babyList);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.tab_fragment, btf, "fmtag_baby_tab");
            ft.commit();
        }
    }

    /**
     * Always builds a new tab fragment and selects the tab by name rather than index; replace
     * removes every fragment currently added to R.id.tab_fragment, including editors added over
     * the tabs.
     */
    void replaceBabyTab(int navPos, String tabName, ArrayList<BabyData> babyList) {
        BabyTabsFragment btf = BabyTabsFragment.newInstance(navPos, tabName, babyList);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.tab_fragment, btf, "fmtag_baby_tab");
        ft.commit();
    }


    // 選取拍照片或選相片
    private void prepareMilestonePhotoUpload(int from) {
        // Both values stay empty strings when no tab or milestone fragment is found, so the upload
        // is then sent with empty parameters; the + "" turns whatever the getters return into
        // text.
        String babyId = "";
        String mid = "";
        final String[] paramKey = {"BabyId", "Mid"};
        BabyTabsFragment btf = getBabyTab();
        if (btf != null) {
            Fragment baf = btf.findFragment(MilestoneFragment.class);
            if (baf != null) {
                babyId = ((MilestoneFragment)baf).getBabyId() + "";
                mid = ((MilestoneFragment)baf).getSelectedMid() + "";
            }
        }
        Log.e("MyBabyActivity", "babyid = " + babyId + ", mid = " + mid);
        final String[] paramValues = {babyId, mid};
        // The upload fragment has no view container; an existing one is reused and only its source
        // mode changes, so there is never more than one upload under this tag.
        ImageUploadFragment uif = (ImageUploadFragment) getSupportFragmentManager().findFragmentByTag("fmtag_upload_image");
        if (uif == null) {
            uif = ImageUploadFragment.newInstance("http://service.example/myphoto", "Photo", paramKey, paramValues, from);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(uif, "fmtag_upload_image");
            ft.commit();

        } else {
            Log.e("MyBabyActivity", "UploadImageFragment exist");
            uif.setFrom(from);
        }
        // When the milestone edit dialog is open inside the tab fragment, it is registered as the
        // upload listener.
        MilestoneEditDialog med = (MilestoneEditDialog) getBabyTab().getChildFragmentManager().findFragmentByTag("milestone_edit");
        if (med != null) {
            uif.setUploadListener(med);
        }
    }

    private void requestBabyData() {
        // The "intent_send_action" extra is the same action the receiver is registered for in
        // onCreate, so the reply reaches BabyDataReceiver.
        Intent intent = new Intent(this, LoadDataService.class);
        intent.setAction("load_baby_profile");
        intent.putExtra("intent_account_id", getAccountId());
        intent.putExtra("intent_send_action", "get_babydata_to_mybaby");
        startService(intent);
    }

    private void refreshBabyTab() {
        // 刷新成長記錄
        if (defaultPrefs.getBoolean("edit_growth_data", false)) {
            BabyTabsFragment btf = (BabyTabsFragment) getSupportFragmentManager().findFragmentByTag("fmtag_baby_tab");
            if (btf != null) {
                List<Fragment> fragmentList = btf.getChildFragmentManager().getFragments();
                // getFragments() can hold null entries, which instanceof skips. The flag is
                // removed only when a GrowthListFragment is found, so it stays set for the next
                // call otherwise.
                for (Fragment f : fragmentList) {
                    if (f instanceof GrowthListFragment) {
                        ((GrowthListFragment) f).reload();
                        defaultPrefs.edit().remove("edit_growth_data").commit();
                    }
                }
            }
        } else {
            BabyTabsFragment btf = (BabyTabsFragment) getSupportFragmentManager().findFragmentByTag("fmtag_baby_tab");
            if (btf != null) {
                GrowthListFragment glf = (GrowthListFragment)btf.findFragment(GrowthListFragment.class);
                if (glf != null) {
                    glf.refreshUnits();
                }
            }
        }
    }

    /**
     * Returns null until showBabyTab or replaceBabyTab has added the tab fragment.
     */
    final BabyTabsFragment getBabyTab() {
        return (BabyTabsFragment) getSupportFragmentManager().findFragmentByTag("fmtag_baby_tab");
    }

    /**
     * Matches on getId(). Not found and first baby both return 0, so callers cannot tell them
     * apart.
     */
    final int indexOfBaby(String babyName) { // 尋找目前為第幾個寶寶, 找不到時為 0
        int selectedPos = 0;
        if (babyList != null) {
            for (int i = 0; i < babyList.size(); i++) {
                BabyData bd = babyList.get(i);
                if (bd.getId().equals(babyName)) {
                    selectedPos = i;
                    break;
                }
            }
        }
        return selectedPos;
    }

    @Override
    public void onDownloaded(int from, String fullPath, boolean writeToDevice, String description) {
        // A from value of 2 shares the downloaded file: description goes in as text and the file
        // path as an EXTRA_STREAM file URI, with an image/jpeg type; an empty path sends nothing.
        if (from == 2) {
            if (!TextUtils.isEmpty(fullPath)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, description);
                intent.setType("image/jpeg");
                Uri imageUri = Uri.fromFile(new File(fullPath));
                Log.e("MyBabyActivity", "uri = " + imageUri + "\nfullpath = " + fullPath);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(intent);
            }
        }
        // The download fragment is removed whatever from is. commitAllowingStateLoss keeps the
        // removal from throwing if this callback arrives after the state was saved.
        DownloadFragment df = (DownloadFragment) getSupportFragmentManager().findFragmentByTag("fmtag_download_image");
        if (df != null) {
            Log.e("MyBabyActivity", "remove downloadImage fragment");
            getSupportFragmentManager().beginTransaction().remove(df).commitAllowingStateLoss();
        }
    }

    // 打開下載好的檔案
    private String filePath, mimeType;
    /**
     * Uses filePath and mimeType captured in onCreate for a "download_data" intent and returns at
     * once if either is empty. The resolveActivity check shows a toast instead of starting an
     * intent that no app can handle.
     */
    final void openDownloadedFile() {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(mimeType)) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        } else {
            Toast.makeText(this, R.string.err_no_viewer_app, Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteBaby(String id) {
        // Removes the baby record with an uncached HTTP DELETE; DeleteResponseListener2 and
        // NetworkErrorListener receive the outcome.
        String url1 = "http://service.example/babyprofile/" + id;
        // 3 = DELETE
        StringRequest sr1 = new StringRequest(3,
                url1, new DeleteResponseListener2(this), new NetworkErrorListener(this));
        sr1.setShouldCache(false);
        ImageLoaderManager.getInstance(this).addToRequestQueue(sr1);
    }

    // 匯出寶寶資料
    private void exportData(String type1) {
        // Despite its name, name holds the current baby's id; it stays empty without a tab
        // fragment, leaving that path segment empty.
        String name = "";
        BabyTabsFragment btf = getBabyTab();
        if (btf != null) {
            name = btf.getCurrentBabyData().getId();
        }
        //<--format>:輸出格式, 包括:xls, txt
        String url1 = String.format("http://service.example/babydata/export/%s/?format=%s", name, type1);
        Log.e("MyBabyActivity", "export url = " + url1);
        StringRequest sr1 = new StringRequest(url1, new ExportResponseListener(this, name), new ExportErrorListener(this));
        sr1.setShouldCache(false);
        // The tag lets pending export requests be cancelled together with Volley's cancelAll on
        // the same queue.
        sr1.setTag("req_tag_export_data");
        ImageLoaderManager.getInstance(this).addToRequestQueue(sr1);

    }

    @Override
    public void onDataSaved() {
        // Closes the growth editor first, then refreshes, so refreshBabyTab works on the tab
        // fragment and reloads growth lists if "edit_growth_data" is set.
        getSupportFragmentManager().popBackStackImmediate();
        title = "";
        ActivityCompat.invalidateOptionsMenu(this);
        refreshBabyTab();
    }

    @Override
    public void onDataEdited(int category, BabyData babyData) {
        // The growth editor is added only if absent, so repeated edit callbacks do not stack
        // copies on the back stack.
        title = getString(R.string.tab_growth);

        GrowthDataFragment gdf = (GrowthDataFragment) getSupportFragmentManager().findFragmentByTag("fmtag_manage_growth_data");
        if (gdf == null) {
            gdf = GrowthDataFragment.newInstance(category, babyData);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.tab_fragment, gdf, "fmtag_manage_growth_data");
            ft.addToBackStack(null);
            ft.commit();
        }
        ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    public void onFamilyDeleted(String message) {
        // The popup goes first; then message is compared with the uid of the selected baby. With
        // one baby left the activity finishes; otherwise a differing uid resets the selection to 0
        // before reloading, e.g. three babies, selectedPosition 2 and a different uid give 0.
        getSupportFragmentManager().popBackStackImmediate();
        int size = babyList.size();
        String currentBaby = babyList.get(selectedPosition).getUid();
        // "del_baby" is set before the finish-or-reload decision, so it is stored in both cases.
        defaultPrefs.edit().putBoolean("del_baby", true).commit();
        if (size == 1) {
            finish();
        } else {
            if (!currentBaby.equals(message)) {
                selectedPosition = 0;
            }
            requestBabyData();
        }
        title = "";
        ActivityCompat.invalidateOptionsMenu(this);

    }

    /**
     * Id of the last baby saved in the profile editor; empty on a fresh start, and kept across
     * recreation through "edited_baby_id".
     */
    String editedBabyId;
    @Override
    protected void handleLoginBundle(Bundle loginBundle) {
        super.handleLoginBundle(loginBundle);
        // Once the superclass has handled the login data, the baby list is requested again for the
        // account.
        requestBabyData();
    }

    public void showEditBaby(BabyData babyData) {
        // Opens the profile editor in edit mode, seeded with the baby's id, name, gender and
        // birthday, and only if one is not already shown.
        title = getString(R.string.btn_edit_baby);
        BabyProfileFragment bpf = (BabyProfileFragment) getSupportFragmentManager().findFragmentByTag("fmtag_edit_baby");
        if (bpf == null) {
            bpf = BabyProfileFragment.newEditInstance(babyData.getId(), babyData.getName(), babyData.getGender(), babyData.getBirthday());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.tab_fragment, bpf, "fmtag_edit_baby");
            ft.addToBackStack(null);
            ft.commit();
        }
        ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    public void onProfileStepDone(String message) {
        // Only an empty message counts as success here; any other message leaves the editor open
        // and nothing is reloaded.
        if (TextUtils.isEmpty(message)) {
            defaultPrefs.edit().putBoolean("edit_baby", true).commit();
            // The pop is guarded by the back stack count, so an empty stack makes no pop attempt.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStackImmediate();
            }
            requestBabyData();
            ActivityCompat.invalidateOptionsMenu(this);
        }
    }

    @Override
    public void onItemSelected(String tag, int pos, String value) {
        super.onItemSelected(tag, pos, value);
        // Both relation fragments are checked, and each one present gets the value. Each compares
        // with its own string resource for the custom choice, whose text then comes back through
        // onConfirm with "dlgtag_custom_relation".
        if (tag.equals("dlgtag_select_relation")) {
            EditRelationFragment erf = (EditRelationFragment) getSupportFragmentManager().findFragmentByTag("fmtag_edit_relation");
            if (erf != null) {
                if (value.equals(getString(R.string.relation_source_customize))) {
                    erf.showCustomRelationDialog();
                } else {
                    erf.setRelation(value);
                }
            }
            FamilyRequestFragment rf = (FamilyRequestFragment) getSupportFragmentManager().findFragmentByTag("fmtag_request_family");
            if (rf != null) {
                if (value.equals(getString(R.string.relation_custom))) {
                    rf.showCustomRelationDialog();
                } else {
                    rf.setRelation(value);
                }
            }
        } else if (tag.equals("dlg_tag_select_photo")) {
            Log.e("MyBabyActivity", "which =" + pos + ", tag = " + tag);
            // Position 1 gives source mode 2; every other position gives 1.
            int from = 1;
            if (pos == 1) {
                from = 2;
            }
            prepareMilestonePhotoUpload(from);
        } else if (tag.equals("dlg_tag_export_format")) {
            // Position 1 exports as xls; any other position exports as txt.
            String type1 = "txt";
            if (pos == 1) {
                type1 = "xls";
            }
            exportData(type1);
        }
    }

    @Override
    public void onBackPressed() {
        // With an editor on the back stack, the growth tab is refreshed if the growth editor is
        // the one open, and title is cleared before super.onBackPressed pops it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            GrowthDataFragment gdf = (GrowthDataFragment) getSupportFragmentManager().findFragmentByTag("fmtag_manage_growth_data");
            if (gdf != null) {
                refreshBabyTab();
            }
            title = "";
            ActivityCompat.invalidateOptionsMenu(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybaby);

        // The banner is built in code, added to the ad container and starts loading right away;
        // onPause, onResume and onDestroy forward the lifecycle to it.
        adContainer = (LinearLayout)findViewById(R.id.ad_container);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequestBuilder = new AdRequest.Builder();
        // Add the AdView to the view hierarchy.
        adContainer.addView(adView);
        // Start loading the ad in the background.
        adView.loadAd(adRequestBuilder.build());

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("get_babydata_to_mybaby");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // life of the activity.
        lbm.registerReceiver(receiver, filter);

        Intent intent = getIntent();
        if (intent != null) {
            // Intent extras are read first; a saved state, checked next, overrides the selection
            // and the list.
            selectedPosition = intent.getIntExtra("intent_arg_pos", 0);
            babyList = intent.getParcelableArrayListExtra("intent_babydata_list");
            babyId = intent.getStringExtra("intent_baby_id");
            type = intent.getStringExtra("intent_type");
            // The file path and MIME type are kept only for a "download_data" intent and are later
            // used by openDownloadedFile.
            if (!TextUtils.isEmpty(type) && type.equals("download_data")) {
                filePath = intent.getStringExtra("intent_filepath");
                mimeType = intent.getStringExtra("intent_mime_type");
            }
        }

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("select_pos");
            babyList = savedInstanceState.getParcelableArrayList("baby_list");
            editedBabyId = savedInstanceState.getString("edited_baby_id");
        } else {
            editedBabyId = "";
            // On a fresh start the list is made non-empty-safe: a missing extra becomes an empty
            // list rather than null.
            if (babyList == null) {
                babyList = new ArrayList<>();
            }
        }

        // A non-empty list shows the tabs at once, on tab 0. Otherwise data is requested only when
        // an account is valid; handleLoginBundle also requests it.
        if (babyList != null && babyList.size() > 0) {
            showBabyTab(selectedPosition, 0, babyList);
        } else if (hasValidAccount()) {
            requestBabyData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        // The ad is destroyed before super, and the receiver is unregistered after it.
        super.onDestroy();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(receiver);
    }

    @Override
    public void onTaskResultBundle(Bundle args) {
        // An open editor is popped after the growth tab is refreshed, if the growth editor is the
        // one open; this pop is deferred rather than immediate. With nothing on the back stack the
        // activity finishes.
        super.onTaskResultBundle(args);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            GrowthDataFragment gdf = (GrowthDataFragment) getSupportFragmentManager().findFragmentByTag("fmtag_manage_growth_data");
            if (gdf != null) {
                refreshBabyTab();
            }
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("MyBabyActivity", "on new intent");
        // Only babyId and type are updated here; the download branch reads the file path and MIME
        // type straight from this intent rather than the fields.
        babyId = intent.getStringExtra("intent_baby_id");
        type = intent.getStringExtra("intent_type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("upload_images")) {
                int i = 0;
                // Matches babyId against getId(). When no baby matches, the loop ends at size
                // and the selection falls back to the first baby.
                for (i = 0; i < babyList.size(); i++) {
                    BabyData baby = babyList.get(i);
                    if (baby.getId().equals(babyId)) {
                        break;
                    }
                }
                // 找不到時選第一個寶寶
                if (i >= babyList.size()) {
                    i = 0;
                }
                selectedPosition = i;
                // Rebuilds the tabs on the matched baby and opens the album tab by its name.
                replaceBabyTab(selectedPosition, getString(R.string.tab_album), babyList);
            } else if (type.equals("download_data")) {
                Log.e("MyBabyActivity", "type = " + type);
                // Unlike openDownloadedFile, nothing is shown when no app can view the file.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.fromFile(new File(intent.getStringExtra("intent_filepath"))), intent.getStringExtra("intent_mime_type"));
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up with an empty back stack closes the activity. Otherwise it acts like back, but
            // pops immediately, and super still handles the item in both cases.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            } else {
                GrowthDataFragment gdf = (GrowthDataFragment)getSupportFragmentManager().findFragmentByTag("fmtag_manage_growth_data");
                if (gdf != null) {
                    refreshBabyTab();
                }
                getSupportFragmentManager().popBackStackImmediate();
                title = "";
                ActivityCompat.invalidateOptionsMenu(this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pause the AdView.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onRequest(String babyName, BabyRequest babyRequest) {
        // The title names the baby and is also passed to the request fragment, which is added only
        // if absent.
        title = String.format(getString(R.string.tab_family_fmt), babyName);
        FamilyRequestFragment rf = (FamilyRequestFragment) getSupportFragmentManager().findFragmentByTag("fmtag_request_family");
        if (rf == null) {
            rf = FamilyRequestFragment.newInstance(title, babyRequest);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.tab_fragment, rf, "fmtag_request_family");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshing on restart lets a set "edit_growth_data" flag reload the growth lists when
        // the activity returns to view.
        refreshBabyTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView.
        adView.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection, list and edited id are read back in onCreate; the MIME type and file path
        // are stored under their own keys.
        outState.putInt("select_pos", selectedPosition);
        outState.putParcelableArrayList("baby_list", babyList);
        outState.putString("mime_type", mimeType);
        outState.putString("file_path", filePath);
        outState.putString("edited_baby_id", editedBabyId);
    }

    @Override
    public void onConfirm(String tag, String reason) {
        super.onConfirm(tag, reason);
        // The custom relation text goes to whichever relation fragment is open, or to both if both
        // are.
        if (tag.equals("dlgtag_custom_relation")) {
            EditRelationFragment erf = (EditRelationFragment) getSupportFragmentManager().findFragmentByTag("fmtag_edit_relation");
            if (erf != null) {
                erf.setRelation(reason);
            }
            FamilyRequestFragment rf = (FamilyRequestFragment) getSupportFragmentManager().findFragmentByTag("fmtag_request_family");
            if (rf != null) {
                rf.setRelation(reason);
            }
        }

    }

    @Override
    public void onRelationSelected(String babyId, String parent1Id, String parent2Id, String userId, String recordId) {
        // The account is matched against babyId and parent1Id to pick the title; otherwise the
        // edit title is used. The account id is passed on to the fragment.
        String myId = getAccountId();
        if (myId.equals(babyId) || myId.equals(parent1Id)) {
            title = getString(R.string.tab_family_bm);
        } else {
            title = getString(R.string.tab_family_edit);
        }
        EditRelationFragment erf = (EditRelationFragment) getSupportFragmentManager().findFragmentByTag("fmtag_edit_relation");
        if (erf == null) {
            erf = EditRelationFragment.newInstance(title, babyId, myId, parent1Id, parent2Id, userId, recordId);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.tab_fragment, erf, "fmtag_edit_relation");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onSelectModeChanged(boolean modeOn) {
        BabyTabsFragment btf = getBabyTab();
        if (btf != null) {
            // The selection-mode change is passed to the tab fragment if it exists and is dropped
            // otherwise.
            btf.setActionModeActive(modeOn);
        }
    }

    @Override
    public void onRefresh() {
        // Closes the open editor, clears the title, then sets "update_baby_family" before asking
        // for fresh baby data.
        getSupportFragmentManager().popBackStackImmediate();
        title = "";
        ActivityCompat.invalidateOptionsMenu(this);
        defaultPrefs.edit().putBoolean("update_baby_family", true).commit();
        requestBabyData();
    }

    @Override
    public void onTaskResult(String tag, Bundle result) {
        super.onTaskResult(tag, result);
        if (tag.equals("fmtag_baby_tab")) {
            if (result != null) {
                // The chained assignment makes the new navigation position the selected baby as
                // well, and the tabs are rebuilt from the list in the result.
                int navPos = selectedPosition = result.getInt("nav_pos");
                int tabPos = result.getInt("tab_pos");
                String name = result.getString("tab_name");
                ArrayList<BabyData> list = result.getParcelableArrayList("baby_data_list");
                replaceBabyTab(navPos, name, list);
            }
        } else if (tag.equals("fmtag_edit_baby")) {
            if (result != null) {
                BabyData bd = result.getParcelable("cur_baby_data");
                showEditBaby(bd);
            }
        } else if (tag.equals("fmtag_update_babyavatar")) {
            if (result != null) {
                String babyId = result.getString("baby_id");
                String imgurl = result.getString("baby_avatar");
                updateBabyAvatar(babyId, imgurl);
            }
        }
    }


    @Override
    public void onTaskResultTagged(String tag, Bundle result) {
        super.onTaskResultTagged(tag, result);
        // A sent family request closes its fragment, flags "update_baby_family" and reloads the
        // babies.
        if ("fmtag_request_family".equals(tag)) {
            getSupportFragmentManager().popBackStackImmediate();
            defaultPrefs.edit().putBoolean("update_baby_family", true).commit();
            requestBabyData();
            ActivityCompat.invalidateOptionsMenu(this);
        } else if ("fmtag_edit_baby_cancel".equals(tag)) {
            // Cancelling the baby editor only pops it, with a deferred pop and no reload.
            getSupportFragmentManager().popBackStack();
        } else if ("fmtag_edit_baby".equals(tag)) {
            // After a profile save, the id is kept, "edit_baby" is set, and the editor closes
            // before the reload.
            if (result != null) {
                editedBabyId = result.getString("baby_id");
            }
            defaultPrefs.edit().putBoolean("edit_baby", true).commit();
            getSupportFragmentManager().popBackStackImmediate();
            requestBabyData();
            ActivityCompat.invalidateOptionsMenu(this);
        }
    }

    @Override
    public void onPositive(String tag) {
        super.onPositive(tag);
        // The baby deleted is the one the tab fragment reports as current; without a tab fragment
        // or current baby nothing is sent.
        if (tag.equals("dlgtag_delete")) {
            BabyData bd = null;
            BabyTabsFragment btf = getBabyTab();
            if (btf != null) {
                bd = btf.getCurrentBabyData();
            }
            if (bd != null) {
                deleteBaby(bd.getId());
            }
        } else if (tag.equals("dlgtag_delete_family")) {
            // Family deletion is left to the open relation editor; without one the confirmation
            // has no effect.
            EditRelationFragment erf = (EditRelationFragment) getSupportFragmentManager().findFragmentByTag("fmtag_edit_relation");
            if (erf != null) {
                erf.deleteFamily();
            }
        } else if (tag.equals("delete_photos")) {
            // Dialog確認要刪除照片
            BabyPhotoFragment bpf = (BabyPhotoFragment) getBabyTab().findFragment(BabyPhotoFragment.class);
            if (bpf != null) {
                bpf.deleteSelected();
            }
        }
    }

    @Override
    public void onDone() {
        // 關閉上傳照片fragment
        ImageUploadFragment uif = (ImageUploadFragment) getSupportFragmentManager().findFragmentByTag("fmtag_upload_image");
        if (uif != null) {
            getSupportFragmentManager().beginTransaction().remove(uif).commitAllowingStateLoss();
        }
    }

    public void updateBabyAvatar(String babyId, String imgUrl) {
        // An empty image URL picks the add-avatar title; any other URL picks the edit title. The
        // editor is added only if none is open.
        title = getString(TextUtils.isEmpty(imgUrl) ? R.string.txt_add_avatar : R.string.txt_edit_avatar);
        AvatarEditFragment aef = (AvatarEditFragment) getSupportFragmentManager().findFragmentByTag("fmtag_update_babyavatar");
        if (aef == null) {
            aef = AvatarEditFragment.newBabyInstance(title, babyId, "http://service.example/babyprofile/updateavatar", imgUrl);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.tab_fragment, aef, "fmtag_update_babyavatar");
            ft.addToBackStack(null);
            ft.commit();
        }
        ActivityCompat.invalidateOptionsMenu(this);
    }

}
