/*
 * Hosts a stage pager (StagePagerFragment) for pregnancy, baby and child stages, together with a
 * banner ad, and overlays BabyProfileFragment when a baby is added. babyMap holds the navigation
 * entries. getStagePosition turns a selected entry into a stage number and page: for the three
 * generic entries s1 to s3 it reads the page from preferences, and for real babies it derives it
 * from the birthday. saveStagePosition writes the generic page back when the activity finishes.
 * Baby data is requested from LoadDataService through intents, while a local receiver for
 * "get_babydata" is registered in onCreate and unregistered in onDestroy. Fragment results come
 * back as tags through onTaskResult and onTaskResultTagged.
 */
package com.solvelin.superbaby.assistant;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.json.LibUtils;
import com.solvelin.image.AvatarLoaderProvider;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.superbaby.ApplyFamilyActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.DateUtils;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.service.LoadDataService;

import java.util.ArrayList;

public class StageActivity extends LoginActivity
        implements AvatarLoaderProvider, ToggleCallback {

    /**
     * Preference keys holding the last viewed page for each of the three generic stage entries.
     */
    private static final String PREF_STAGE_PREGNANCY_POS = "stage_pregnancy_pos";
    private static final String PREF_STAGE_BABY_POS = "stage_baby_pos";
    private static final String PREF_STAGE_CHILD_POS = "stage_child_pos";

    private SharedPreferences prefs;

    /**
     * Navigation entries, read by position with valueAt; after recreation the map is rebuilt from
     * the saved list.
     */
    SparseArray<BabyData> babyMap;
    int currentStage;
    /**
     * Generic entries with ids s1, s2 and s3, which getStagePosition and saveStagePosition test
     * for; they are built only when there is no saved state.
     */
    BabyData pregnancyBaby;
    BabyData infantBaby;
    BabyData childBaby;
    BabyData addBabyItem;
    private LinearLayout adContainer;
    private AdView adView;
    private String actionBarTitle;
    private AdRequest.Builder adRequestBuilder;
    /**
     * Both passed values come from the launching intent and are carried through saved state.
     */
    BabyData passedBabyData;
    int[] passedStageArray;

    private BroadcastReceiver babyDataReceiver = new BabyDataReceiver(this);

    private ImageLoaderHelper menuHelper;

    private void showStageTab(int navPos, int currentStage, int currentPage,
                              ArrayList<BabyData> babyList) {
        // Replaces whatever occupies the container with a new pager tagged so that updateStageTab
        // and saveStagePosition can find it.
        StagePagerFragment tabsFragment = StagePagerFragment.newInstance(navPos, currentStage, currentPage, babyList);
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, tabsFragment, "fmtag_stage_tab");
        transaction.commit();
    }

    void updateStageTab(int currentStage, ArrayList<BabyData> babyList, int navPos, int pagePos) {
        // Updates the existing pager in place; does nothing if no pager has been added yet.
        StagePagerFragment fragment = (StagePagerFragment) getSupportFragmentManager()
                .findFragmentByTag("fmtag_stage_tab");
        if (fragment != null) {
            fragment.setData(currentStage, babyList, navPos, pagePos);
        }
    }

    private void loadAndFetchBabyData() {
        // Loads and fetches with unborn entries always included, unlike fetchBabyData, which takes
        // that flag from its caller.
        Intent requestIntent = new Intent(this, LoadDataService.class);
        requestIntent.setAction("load_and_fetch_babydata");
        requestIntent.putExtra("intent_account_id", getAccountId());
        requestIntent.putExtra("intent_load_unborn", true);
        startService(requestIntent);
    }

    /**
     * [currStage, currPage]
     */
    int[] getStagePosition(int navPos) {
        // Stage codes are 1 for pregnancy, 2 for baby and 3 for child. A null map or an
        // out-of-range position gives [1, 0].
        final int[] result = new int[2];
        if (babyMap != null && navPos < babyMap.size()) {
            BabyData selectedBaby = babyMap.valueAt(navPos);
            if (selectedBaby.getId().equals("s1")) {
                result[0] = 1;
                result[1] = prefs.getInt(PREF_STAGE_PREGNANCY_POS, 0);
            } else if (selectedBaby.getId().equals("s2")) {
                result[0] = 2;
                result[1] = prefs.getInt(PREF_STAGE_BABY_POS, 0);
            } else if (selectedBaby.getId().equals("s3")) {
                result[0] = 3;
                result[1] = prefs.getInt(PREF_STAGE_CHILD_POS, 0);
            } else if (LibUtils.isFutureDate(selectedBaby.getBirthday())) {
                result[0] = 1;
                int weeks = DateUtils.getWeeksSince(selectedBaby.getBirthday());
                // calculate remaining weeks (40 weeks total)
                int weeksLeft = 40 - weeks;
                LogHelper.log("weeks left = " + weeks);
                if (weeksLeft < 2) {
                    result[1] = 0;
                } else {
                    // show 2 weeks away from its due
                    result[1] = weeksLeft - 2;
                }
            } else {
                int months = DateUtils.getMonthsSince(selectedBaby.getBirthday());
                // Up to 13 months gives stage 2 with page months - 1, floored at 0 (5 gives 4, 0
                // gives 0). Beyond that it gives stage 3 with page months - 13, capped at 23 (14
                // gives 1, 40 gives 23).
                if (months <= 13) {
                    result[0] = 2;
                    result[1] = months - 1;
                    if (result[1] < 0) {
                        result[1] = 0;
                    }
                } else {
                    result[0] = 3;
                    result[1] = months - 13;
                    if (result[1] > 23) {
                        result[1] = 23;
                    }
                }
            }
        } else {
            result[0] = 1;
            result[1] = 0;
        }
        return result;
    }

    /**
     * Adding a baby needs an account, so the add entry is offered only to a signed-in user.
     */
    boolean canAddBaby() {
        return hasValidAccount();
    }

    private void fetchBabyData(boolean showPregnancy) {
        // Fetch-only request; whether unborn entries are included comes from the caller.
        Intent requestIntent = new Intent(this, LoadDataService.class);
        requestIntent.setAction("fetch_babydata");
        requestIntent.putExtra("intent_account_id", getAccountId());
        requestIntent.putExtra("intent_load_unborn", showPregnancy);
        startService(requestIntent);
    }

    private void showDefaultStageTab() {
        // An empty pager fills the container before any baby data is available.
        StagePagerFragment tabsFragment = StagePagerFragment.newEmpty();
        FragmentManager fragManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        transaction.replace(R.id.main_fragment_container, tabsFragment, "fmtag_stage_tab");
        transaction.commit();
    }

    private void saveStagePosition() {
        // Only the generic entries store their page; for real babies the page is recomputed from
        // the birthday each time. The pager's navPos indexes babyMap directly.
        StagePagerFragment fragment = (StagePagerFragment) getSupportFragmentManager()
                .findFragmentByTag("fmtag_stage_tab");
        if (fragment != null) {
            int pagePos = fragment.getCurrentPage();
            int navPos = fragment.getNavPos();
            BabyData selectedBaby = babyMap.valueAt(navPos);
            if (selectedBaby != null) {
                String babyId = selectedBaby.getId();
                if (babyId.equals("s1")) {
                    prefs.edit().putInt(PREF_STAGE_PREGNANCY_POS, pagePos).commit();
                } else if (babyId.equals("s2")) {
                    prefs.edit().putInt(PREF_STAGE_BABY_POS, pagePos).commit();
                } else if (babyId.equals("s3")) {
                    prefs.edit().putInt(PREF_STAGE_CHILD_POS, pagePos).commit();
                }
            }
        }
    }

    private void showAddBabyFragment() {
        BabyProfileFragment fragment = (BabyProfileFragment) getSupportFragmentManager()
                .findFragmentByTag("fmtag_add_baby");
        // Reuses an existing add fragment instead of stacking a second one. It is added over the
        // pager and pushed to the back stack, so Back or popBackStackImmediate removes it.
        if (fragment == null) {
            fragment = BabyProfileFragment.newAddInstance();
            FragmentManager fragManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragManager.beginTransaction();
            transaction.add(R.id.main_fragment_container, fragment, "fmtag_add_baby");
            transaction.addToBackStack(null);
            transaction.commit();
        }
        // The title and menu are refreshed even when the fragment already existed.
        actionBarTitle = getString(R.string.baby_add);
        supportInvalidateOptionsMenu();
    }

    @Override
    public ImageLoaderHelper getAvatarLoader() {
        // One avatar loader is created on first use and shared afterwards, with its placeholder
        // sized to profile_image_small.
        if (menuHelper == null) {
            menuHelper = new ImageLoaderHelper(this, "mybaby", R.drawable.icon_img_background, 0);
            int avatarSize = getResources().getDimensionPixelSize(R.dimen.profile_image_small);
            menuHelper.setPlaceholder(avatarSize);
        }
        return menuHelper;
    }

    public ArrayList<BabyData> toArrayList(SparseArray<BabyData> array) {
        // Copies the values in index order, so list positions match the navigation positions used
        // with valueAt.
        ArrayList<BabyData> list = new ArrayList<BabyData>();
        final int size = array.size();
        for (int i = 0; i < size; i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }

    @Override
    public void onTaskResult(String tag, Bundle bundle) {
        super.onTaskResult(tag, bundle);
        // A stage-tab result carries nav_pos in a non-null bundle; the pager is rebuilt for that
        // entry with the stage and page computed by getStagePosition.
        if (tag.equals("fmtag_stage_tab")) {
            int navPos = bundle.getInt("nav_pos");
            int[] result = getStagePosition(navPos);
            ArrayList<BabyData> babyList = toArrayList(babyMap);
            showStageTab(navPos, result[0], result[1], babyList);
        } else if (tag.equals("fmtag_add_baby")) {
            showAddBabyFragment();
        }
    }

    @Override
    public void onBabyListEmpty(boolean showPregnancy) {
        // send intent
        fetchBabyData(showPregnancy);
    }

    @Override
    public void onTaskResultTagged(String name, Bundle bundle) {
        super.onTaskResultTagged(name, bundle);
        // Every tag first pops the add-baby fragment. A successful add then reloads the baby data
        // and sets the add_baby preference flag.
        if ("fmtag_find_baby".equals(name)) {
            getSupportFragmentManager().popBackStackImmediate();
            Intent helpIntent = new Intent(this, ApplyFamilyActivity.class);
            startActivity(helpIntent);
        } else if ("fmtag_add_baby_cancel".equals(name)) {
            getSupportFragmentManager().popBackStackImmediate();
        } else if ("fmtag_add_baby".equals(name)) {
            getSupportFragmentManager().popBackStackImmediate();
            loadAndFetchBabyData();
            prefs.edit().putBoolean("add_baby", true).commit();
        }
    }

    @Override
    public void onTaskResultBundle(Bundle bundle) {
        super.onTaskResultBundle(bundle);
        // The activity finishes only when no overlay such as the add-baby fragment is on the back
        // stack.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The current page is stored before the activity closes, so every finish path saves it.
        saveStagePosition();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {

        }
        super.onBackPressed();
        // The menu is refreshed because Back may have removed the add-baby overlay.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stage);

        Intent i = getIntent();
        if (i != null) {
            passedStageArray = i.getIntArrayExtra("intent_stage_array");
            passedBabyData = i.getParcelableExtra("intent_baby_data");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("get_babydata");
        // Registered before any fetch is started, so a broadcast from LoadDataService can be
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(babyDataReceiver, filter);

        if (savedInstanceState != null) {
            // On recreation the map is rebuilt from the saved list.
            babyMap = LibUtils.toSparseArray(savedInstanceState.<BabyData>
                    getParcelableArrayList("babydata_list"));
            actionBarTitle = savedInstanceState.getString("actionbar_title");
            passedBabyData = savedInstanceState.getParcelable("passed_baby_data");
            passedStageArray = savedInstanceState.getIntArray("passed_stage_array");
        } else {
            babyMap = new SparseArray<BabyData>();
            currentStage = 0;
            pregnancyBaby = new BabyData();
            pregnancyBaby.setName(getString(R.string.event_future));
            pregnancyBaby.setId("s1");
            pregnancyBaby.setBirthday("");
            infantBaby = new BabyData();
            infantBaby.setName(getString(R.string.event_baby));
            infantBaby.setId("s2");
            infantBaby.setBirthday("");
            childBaby = new BabyData();
            childBaby.setName(getString(R.string.event_child));
            childBaby.setId("s3");
            childBaby.setBirthday("");
            addBabyItem = new BabyData();
            addBabyItem.setName(getString(R.string.baby_add));
            addBabyItem.setId("-3");
            addBabyItem.setBirthday("");

            actionBarTitle = "";
        }

        adContainer = (LinearLayout) findViewById(R.id.ad_container);
        // The banner is created in code on each create; onPause, onResume and onDestroy forward
        // the matching lifecycle calls to it.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.SMART_BANNER);
        adRequestBuilder = new AdRequest.Builder();
        adContainer.addView(adView);
        adView.loadAd(adRequestBuilder.build());

        // Places an empty pager on every create, replacing any pager already in the container.
        showDefaultStageTab();
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(babyDataReceiver);
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The map is saved as a list for LibUtils.toSparseArray in onCreate. The passed values are
        // written only when they are non-null, so on restore they come back as null otherwise.
        savedInstanceState.putParcelableArrayList("babydata_list",
                LibUtils.toArrayList(babyMap));
        savedInstanceState.putString("actionbar_title", actionBarTitle);
        if (passedBabyData != null) {
            savedInstanceState.putParcelable("passed_baby_data", passedBabyData);
        }
        if (passedStageArray != null) {
            savedInstanceState.putIntArray("passed_stage_array", passedStageArray);
        }
    }
}
