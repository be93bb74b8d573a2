/*
 * Hosts the growth-chart screen and the screens stacked over it: growth data entry, add-baby
 * profile, registration and avatar editing. The action bar switches between a baby drop-down list
 * and a plain title. When activityId is 2 and no subtitle was saved, onCreate shows a progress bar
 * and asks LoadDataService for baby data. A chart-tagged onTaskResult then adds or replaces the
 * ChartTabsFragment. Sub-screens go on the back stack with a subtitle and menuVisible set to
 * false, and the back, home and task-result paths pop them and restore the title and menu. title,
 * subtitle, menuVisible, selectedBabyPos, babyList, prevBabyId and tabPos are saved in
 * onSaveInstanceState and read back in onCreate.
 */
package com.solvelin.superbaby.assistant;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.account.ui.LoginCallback;
import com.solvelin.forum.AvatarEditFragment;
import com.solvelin.forum.ErrorCallback;
import com.solvelin.forum.UserProfileFragment;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.ApplyFamilyActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.GrowthData;
import com.solvelin.superbaby.mybaby.ExportErrorListener;
import com.solvelin.superbaby.mybaby.ExportResponseListener;
import com.solvelin.superbaby.service.LoadDataService;

import java.util.ArrayList;

public class AssistantActivity extends LoginActivity implements LoginCallback, ErrorCallback, DataEditListener {
    private AnalyticsHelper tracker;
    /**
     * Pseudo entries for the navigation list, built only when activityId is 2, with ids "-1", "-2"
     * and "-3". showEditDialog rejects any id of zero or less, so none of them can open data
     * entry.
     */
    BabyData pregnancyItem, allBabiesItem, addBabyItem;
    ProgressBar progressBar;
    private String title, subtitle;
    private SharedPreferences preferences;
    private BabySpinnerAdapter2 navigationAdapter;
    private String prevBabyId;
    private int gender2 = 2;
    /**
     * Navigation entries in list order. findBabyIndex and exportBabyData read it by index through
     * valueAt. It is saved as an ArrayList, and restored from one, only when activityId is 2.
     */
    SparseArray<BabyData> babyList = new SparseArray<>();

    /**
     * Read from the "intent_activity" extra, defaulting to 2. Only the value 2 turns on the chart,
     * the baby navigation list, the broadcast filter and the menu rules.
     */
    int activityId;
    /**
     * Set to the chart tag on a first chart launch. The login and profile handlers look up a
     * fragment by this tag to decide whether to fetch baby data again.
     */
    private String fromFmTag;

    /**
     * Navigation position reselected whenever list navigation is enabled. exportBabyData also uses
     * it as the index into babyList, so the two must stay aligned.
     */
    int selectedBabyPos = 0;
    /**
     * Read by onPrepareOptionsMenu to show or hide the add-baby and log-out items. It is false
     * while a stacked sub-screen is on top.
     */
    private boolean menuVisible = true;


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BabyDataReceiver2(this);

    /**
     * Position reselected in onAddBabyChartClick when the user has no valid account, so the
     * drop-down moves off the add-baby entry before the login dialog opens.
     */
    int prevNavIndex = 0;
    String babyId;
    int tabPos;
    /**
     * Id of a baby just created on the add-baby screen. It is built as "" plus an int, so a
     * missing "new_create_id" key gives "0".
     */
    String newCreateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_activity);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        tracker = new AnalyticsHelper(this, R.xml.global_tracker);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Extras with their defaults: activity 2 and tab 0. A title or baby id that is absent
        // stays null.
        title = getIntent().getStringExtra("intent_title");
        activityId = getIntent().getIntExtra("intent_activity", 2);
        babyId = getIntent().getStringExtra("intent_baby_id");
        tabPos = getIntent().getIntExtra("intent_tab_pos", 0);

        subtitle = "";
        // On recreation the saved values override the extras. A non-empty saved subtitle means a
        // sub-screen was on top when state was saved.
        if (savedInstanceState != null) {

            title = savedInstanceState.getString("title");
            gender2 = savedInstanceState.getInt("gender");
            subtitle = savedInstanceState.getString("title2");
            activityId = savedInstanceState.getInt("activity_id");
            // The baby list key is written only when activityId is 2, so it is read under the same
            // condition to match onSaveInstanceState.
            if (activityId == 2) {
                selectedBabyPos = savedInstanceState.getInt("baby_select_pos");
                ArrayList<BabyData> list = savedInstanceState.getParcelableArrayList("baby_list");
                LogHelper.log("baby list size = " + list.size());
                babyList = LibUtils.toSparseArray(list);
            }
            menuVisible = savedInstanceState.getBoolean("menu_visible");

            prevBabyId = savedInstanceState.getString("prev_baby_id");
            babyId = savedInstanceState.getString("intent_baby_id");
            tabPos = savedInstanceState.getInt("tab_pos");

        } else {
            selectedBabyPos = 0;

        }

        if (activityId == 2) {
            // pseudo entries for the baby navigation list
            allBabiesItem = new BabyData();
            allBabiesItem.setId("-1");
            allBabiesItem.setName(getString(R.string.title_baby_everyone));
            allBabiesItem.setBirthday("");
            allBabiesItem.setGender("1");
            pregnancyItem = new BabyData();
            pregnancyItem.setId("-2");
            pregnancyItem.setBirthday("");
            pregnancyItem.setName(getString(R.string.title_baby_pregnancy));
            pregnancyItem.setGender("2");

            addBabyItem = new BabyData();
            addBabyItem.setId("-3");
            addBabyItem.setName(getString(R.string.title_baby_add));
            addBabyItem.setBirthday("");
            addBabyItem.setGender("");
        }


        // The filter gets an action only for the chart screen. For any other activityId the
        // receiver is registered but matches no broadcast.
        IntentFilter filter = new IntentFilter();
        if (activityId == 2) {
            filter.addAction("get_babydata");
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        if (TextUtils.isEmpty(subtitle)) {
            getSupportActionBar().setTitle(title);
        } else {
            getSupportActionBar().setTitle(subtitle);
        }
        // An empty subtitle means the chart itself is visible, on a first launch or after
        // recreation, so baby data is fetched again with ignoreLocal false. A non-empty subtitle
        // keeps the plain title and leaves list navigation off for the restored sub-screen.
        if (TextUtils.isEmpty(subtitle)) {
            if (activityId == 2) {
                getSupportActionBar().setElevation(0);

                fromFmTag = "fmtag_chart_tab";
                progressBar.setVisibility(View.VISIBLE);
                fetchBabyData(false);
            }
        } else {
            setBabyNavigation(false);
        }

    }

    /**
     * Adds the chart fragment only when none exists under the chart tag, so a repeated result does
     * not stack a second copy. prevBabyId is updated either way so that replaceChartTab can
     * compare against it.
     */
    private void showChartTab(BabyData babyData) {

        prevBabyId = babyData.getId();

        ChartTabsFragment fragment = (ChartTabsFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_chart_tab");
        if (fragment == null) {
            fragment = ChartTabsFragment.newInstance(babyData);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(R.id.container, fragment, "fmtag_chart_tab");
            ft.commit();
        }
    }

    /**
     * Same as showChartTab, except that a newly created fragment opens on tab pos.
     */
    private void showChartTabAt(BabyData babyData, int pos) {

        prevBabyId = babyData.getId();

        ChartTabsFragment fragment = (ChartTabsFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_chart_tab");
        if (fragment == null) {
            fragment = ChartTabsFragment.newInstance(babyData, pos);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(R.id.container, fragment, "fmtag_chart_tab");
            ft.commit();
        }
    }

    private ActionBar.OnNavigationListener navListener = new BabyNavigationListener(this);

    /**
     * When enabled, switches to list navigation and reselects selectedBabyPos. The adapter is
     * created once and reused across toggles. When disabled, returns to standard mode with the
     * title shown, for sub-screens that set a subtitle.
     */
    private void setBabyNavigation(boolean enable) {

        if (enable) {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

            if (navigationAdapter == null) {
                navigationAdapter = new BabySpinnerAdapter2(this);
            }
            getSupportActionBar().setListNavigationCallbacks(navigationAdapter, navListener);

            getSupportActionBar().setSelectedNavigationItem(selectedBabyPos);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Replaces the chart only when the baby differs from prevBabyId, so reselecting the current
     * baby keeps the existing fragment and its tab. Example: prevBabyId "5" and babyData id "5"
     * does nothing; id "7" builds a new fragment at pos and sets prevBabyId to "7".
     */
    private void replaceChartTab(BabyData babyData, int pos) {

        if (!babyData.getId().equals(prevBabyId)) {
            ChartTabsFragment fragment = ChartTabsFragment.newInstance(babyData, pos);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment, "fmtag_chart_tab");

            ft.commit();
            prevBabyId = babyData.getId();
        }

    }

    /**
     * Starts LoadDataService with action "fetch_babydata" and the current account id. ignoreLocal
     * travels under the "intent_load_unborn" key.
     */
    private void fetchBabyData(boolean ignoreLocal) {
        Intent intent =
                new Intent(AssistantActivity.this, LoadDataService.class);
        intent.setAction("fetch_babydata");
        intent.putExtra("intent_account_id", getAccountId());
        intent.putExtra("intent_load_unborn", ignoreLocal);
        startService(intent);
    }

    /**
     * Called from the navigation listener when the add-baby entry is picked. With a valid account
     * it hides navigation and the menu and shows the add-baby screen. The title is set after
     * showAddBabyScreen because that call is what assigns subtitle.
     */
    final void onAddBabyChartClick() {
        tracker.trackEvent("btn_action", "add_babyprofile_chart",
                getAccountId(), 0L);

        if (hasValidAccount()) {

            setBabyNavigation(false);
            showAddBabyScreen();
            getSupportActionBar().setTitle(subtitle);
            menuVisible = false;
            ActivityCompat.invalidateOptionsMenu(this);
        } else {
            LogHelper.log("prev nav idx = " + prevNavIndex);

            getSupportActionBar().setSelectedNavigationItem(prevNavIndex);
            showLoginDialog(-1, R.drawable.prompt_select_avatar);
        }
    }

    /**
     * Same request as fetchBabyData but with action "load_and_fetch_babydata". It is used after a
     * baby has been added.
     */
    private void loadAndFetchBabyData(boolean ignoreLocal) {
        Intent intent =
                new Intent(AssistantActivity.this, LoadDataService.class);
        intent.setAction("load_and_fetch_babydata");
        intent.putExtra("intent_account_id", getAccountId());
        intent.putExtra("intent_load_unborn", ignoreLocal);
        startService(intent);
    }

    /**
     * Returns 0 for a null or empty list and -1 only when a non-empty list has no match. Example:
     * ids "12" and "15" with babyId "15" gives 1, and "99" gives -1.
     */
    final int findBabyIndex(String babyId) {
        if (babyList == null || babyList.size() == 0) {
            return 0;
        }

        for (int i = 0, ei = babyList.size(); i < ei; i++) {
            if (babyId.equals(babyList.valueAt(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the id of the entry at selectedBabyPos and puts it, with the format, into the export
     * URL. Caching is off so every export goes to the server. The tag lets queued export requests
     * be cancelled as a group.
     */
    private void exportBabyData(String format) {

        String babyId = babyList.valueAt(selectedBabyPos).getId();
        String url = String.format("http://api.example/babydata/export/%s/?format=%s", babyId, format);


        Log.e("AssistantActivity", "export url = " + url);
        StringRequest request = new StringRequest(url,
                new ExportResponseListener(this, babyId), new ExportErrorListener(this));


        request.setShouldCache(false);
        request.setTag((Object) "tag_export_data");
        ImageLoaderManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Handles only chart-tagged results that carry data. "is_replace" chooses between replacing
     * and adding. A "tab_pos" of -1, the default when the key is absent, means no particular tab.
     * List navigation is turned back on only when nothing is stacked, so a sub-screen's plain
     * title is not overwritten.
     */
    @Override
    public void onTaskResult(String fragmentTag, Bundle data) {
        super.onTaskResult(fragmentTag, data);

        if ("fmtag_chart_tab".equals(fragmentTag)) {

            if (data != null) {

                boolean isReplace = data.getBoolean("is_replace");
                int pos = data.getInt("tab_pos", -1);

                BabyData babyData = data.getParcelable("baby_data");
                if (isReplace) {
                    replaceChartTab(babyData, pos);
                } else {
                    if (pos != -1) {
                        showChartTabAt(babyData, pos);
                    } else {
                        showChartTab(babyData);
                    }
                }

                ActivityCompat.invalidateOptionsMenu(this);
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setBabyNavigation(true);
                }
            }


        }
    }

    @Override
    public void onTaskResultBundle(Bundle data) {
        super.onTaskResultBundle(data);

    }

    @Override
    public void onLinkResult(String accountId, String msg) {
        super.onLinkResult(accountId, msg);

    }

    /**
     * Sets the avatar-edit subtitle even when the editor already exists. A new editor is prefilled
     * when the inherited avatar field is non-empty.
     */
    public void showAvatarEditor() {

        subtitle = getString(R.string.title_avatar_edit);
        getSupportActionBar().setTitle(subtitle);

        AvatarEditFragment fragment = (AvatarEditFragment)
                getSupportFragmentManager().findFragmentByTag("fm_tag_edit_avatar");
        if (fragment == null) {

            String avatarUrl = avatar;
            fragment = (TextUtils.isEmpty(avatarUrl)) ? AvatarEditFragment.newInstance() :
                    AvatarEditFragment.newInstanceWithAvatar(avatarUrl);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(R.id.container, fragment, "fm_tag_edit_avatar");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Checks run in order: account, then baby id, then opening the screen. The id is parsed as an
     * int, so pseudo ids fail the check. Example: with only the three pseudo entries, size 3 shows
     * "add a baby", and size 4 or more shows "select a baby".
     */
    @Override
    public void showEditDialog(int position, BabyData babyData, ArrayList<GrowthData> list, DataEntryCallback type) {
        if (!hasValidAccount()) {
            showLoginDialog(-1, R.drawable.prompt_select_avatar);
        } else if (Integer.parseInt(babyData.getId()) <= 0) {
            // the navigation list always holds the pseudo entries
            Toast.makeText(this, babyList.size() > 3 ? R.string.msg_select_a_baby : R.string.msg_add_a_baby,
                    Toast.LENGTH_SHORT).show();
        } else {
            setBabyNavigation(false);
            subtitle = getString(R.string.title_growth_data);
            getSupportActionBar().setTitle(subtitle);
            menuVisible = false;
            ActivityCompat.invalidateOptionsMenu(this);

            DataEntryFragment fragment = (DataEntryFragment)
                    getSupportFragmentManager().findFragmentByTag("fmtag_growth_data");
            if (fragment == null) {

                fragment = DataEntryFragment.newInstance(position, babyData, list, type);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ft.add(R.id.container, fragment, "fmtag_growth_data");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    /**
     * Pops the registration screen first, so the add-baby screen takes its place instead of
     * stacking on top of it.
     */
    @Override
    public void onRegisterSuccess(Bundle data) {
        super.onRegisterSuccess(data);
        getSupportFragmentManager().popBackStackImmediate();
        showAddBabyScreen();
    }

    @Override
    protected void handleLoginError(int responseCode) {
        super.handleLoginError(responseCode);

    }

    /**
     * After a failed login, fetches baby data only when the chart fragment is present under
     * fromFmTag.
     */
    @Override
    protected void handleLoginFailure(int responseCode, boolean hasResponse) {
        super.handleLoginFailure(responseCode, hasResponse);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fromFmTag);
        if (fragment != null && fragment instanceof ChartTabsFragment) {
            fetchBabyData(false);
        }
    }

    /**
     * Records UpdateLoginState with a synchronous commit before fetching again for the chart.
     */
    @Override
    protected void handleLoginBundle(Bundle data) {
        super.handleLoginBundle(data);

        getPrefs().edit().putBoolean("UpdateLoginState", true).commit();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fromFmTag);
        if (fragment != null && fragment instanceof ChartTabsFragment) {
            fetchBabyData(false);
        }
    }

    /**
     * A non-empty tag acts only for the avatar tag: it pops the current screen and opens the
     * avatar editor. An empty tag ends the profile flow: it pops, restores the title, menu and
     * navigation, and fetches again when the chart is present.
     */
    @Override
    public void onProfileStepDone(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            if (tag.equals("fm_tag_edit_avatar")) {
                getSupportFragmentManager().popBackStackImmediate();
                showAvatarEditor();
            }
        } else {
            getSupportFragmentManager().popBackStackImmediate();
            subtitle = "";
            getSupportActionBar().setTitle(title);
            menuVisible = true;
            ActivityCompat.invalidateOptionsMenu(this);

            if (activityId == 2) {
                setBabyNavigation(true);
            }

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fromFmTag);
            if (fragment != null && fragment instanceof ChartTabsFragment) {
                fetchBabyData(false);
            }

        }
    }

    /**
     * Hides navigation and the menu and stacks the registration screen. The subtitle is set even
     * when that screen already exists.
     */
    @Override
    public void onRegisterRequested() {
        super.onRegisterRequested();


        setBabyNavigation(false);
        subtitle = getString(R.string.title_fragment_register);
        getSupportActionBar().setTitle(subtitle);

        UserProfileFragment fragment = (UserProfileFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_register");
        if (fragment == null) {

            fragment = UserProfileFragment.newInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(R.id.container, fragment, "fragment_register");
            ft.addToBackStack(null);
            ft.commit();
        }
        menuVisible = false;
        ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    public void onPositive(String tag) {

    }

    @Override
    public void onNegative(String tag) {

    }

    @Override
    public void onNeutral(String tag) {

    }

    /**
     * Only the export-format dialog is handled here. which 1 exports "xls" and any other choice
     * exports "txt".
     */
    @Override
    public void onItemSelected(String tag, int which, String itemTakenByName) {

        if (tag.equals("dlg_tag_export_format")) {
            String format = (which == 1) ? "xls" : "txt";
            exportBabyData(format);
        }
    }

    @Override
    public void onConfirm(String tag, String date) {
    }

    /**
     * The three tags share the same pop-and-restore steps. The find-baby tag then opens
     * ApplyFamilyActivity. The add-baby tag stores the new id, sets the "add_baby" preference and
     * reloads through loadAndFetchBabyData, and it does not re-enable list navigation itself.
     */
    @Override
    public void onTaskResultTagged(String tag, Bundle data) {
        super.onTaskResultTagged(tag, data);

        if ("fmtag_growth_data".equals(tag)) {
            getSupportFragmentManager().popBackStackImmediate();
            subtitle = "";
            getSupportActionBar().setTitle(title);
            menuVisible = true;
            setBabyNavigation(true);
            ActivityCompat.invalidateOptionsMenu(this);
        } else if ("fmtag_find_baby".equals(tag)) {
            getSupportFragmentManager().popBackStackImmediate();
            subtitle = "";
            getSupportActionBar().setTitle(title);
            menuVisible = true;
            setBabyNavigation(true);
            ActivityCompat.invalidateOptionsMenu(this);

            Intent intent = new Intent(AssistantActivity.this, ApplyFamilyActivity.class);
            startActivity(intent);


        } else if ("fmtag_add_baby".equals(tag)) {

            if (data != null) {
                newCreateId = "" + data.getInt("new_create_id");
            }

            preferences.edit().putBoolean("add_baby", true).commit();

            getSupportFragmentManager().popBackStackImmediate();
            subtitle = "";
            getSupportActionBar().setTitle(title);
            menuVisible = true;
            ActivityCompat.invalidateOptionsMenu(this);

            loadAndFetchBabyData(false);


        }
    }

    /**
     * Adds the add-baby profile screen to the back stack only when it is not already present. The
     * subtitle is set in both cases.
     */
    public void showAddBabyScreen() {

        BabyProfileFragment fragment = (BabyProfileFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_add_baby");
        if (fragment == null) {

            fragment = BabyProfileFragment.newAddInstance();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(R.id.container, fragment, "fmtag_add_baby");
            ft.addToBackStack(null);
            ft.commit();
        }
        subtitle = getString(R.string.title_baby_add);
        getSupportActionBar().setTitle(subtitle);

    }

    /**
     * Like onRegisterRequested, but a newly created registration screen is prefilled with the
     * profile values passed in.
     */
    @Override
    public void onProfileUpdated(String fullName, String displayName, int genderChinese, String imageUrl, String birthday, String phone, String location) {
        super.onProfileUpdated(fullName, displayName, genderChinese, imageUrl, birthday, phone, location);

        setBabyNavigation(false);
        subtitle = getString(R.string.title_fragment_register);
        getSupportActionBar().setTitle(subtitle);

        UserProfileFragment fragment = (UserProfileFragment)
                getSupportFragmentManager().findFragmentByTag("fragment_register");
        if (fragment == null) {

            fragment = UserProfileFragment.newInstanceWithProvider(fullName, displayName,
                    genderChinese, imageUrl, birthday, phone, location);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.add(R.id.container, fragment, "fragment_register");
            ft.addToBackStack(null);
            ft.commit();
        }
        menuVisible = false;
        ActivityCompat.invalidateOptionsMenu(this);
    }

    /**
     * The title and navigation are restored before super pops the stack. When nothing is stacked,
     * super closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            subtitle = "";
            getSupportActionBar().setTitle(title);
            if (activityId == 2) {
                setBabyNavigation(true);
            }
        }
        super.onBackPressed();
        menuVisible = true;
        ActivityCompat.invalidateOptionsMenu(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Add-baby and log-out follow menuVisible. Export is shown only when the growth-data screen
     * exists and reports more than zero entries. All three are left alone unless activityId is 2.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_add_baby);
        MenuItem item2 = menu.findItem(R.id.action_log_out);
        MenuItem item3 = menu.findItem(R.id.action_export);

        if (activityId == 2) {
            if (item != null) {
                item.setVisible(menuVisible);

            }
            if (item2 != null) {
                item2.setVisible(menuVisible);
            }
            if (item3 != null) {
                DataEntryFragment fragment = (DataEntryFragment)
                        getSupportFragmentManager().findFragmentByTag("fmtag_growth_data");
                if (fragment != null && fragment.getDataCount() > 0) {
                    item3.setVisible(true);
                } else {
                    item3.setVisible(false);
                }
            }

        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home pops one stacked screen and restores the chart state, or finishes the activity when
     * nothing is stacked. Export delegates to the growth-data screen's dialog, which leads to
     * onItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                subtitle = "";
                getSupportActionBar().setTitle(title);
                getSupportFragmentManager().popBackStackImmediate();
                menuVisible = true;
                ActivityCompat.invalidateOptionsMenu(this);
                if (activityId == 2) {
                    setBabyNavigation(true);
                }


            } else {
                finish();
            }

        } else if (itemId == R.id.action_export) {
            DataEntryFragment fragment = (DataEntryFragment) getSupportFragmentManager().findFragmentByTag("fmtag_growth_data");
            if (fragment != null) {
                fragment.showExportDialog();
            }


        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * tabPos is refreshed from the live chart fragment when one exists, so the saved value is the
     * tab currently shown rather than the one from the launch intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("activity_id", activityId);

        outState.putString("title", title);
        outState.putString("title2", subtitle);
        outState.putInt("gender", gender2);
        outState.putString("from_fm_tag", fromFmTag);
        if (activityId == 2) {
            ArrayList<BabyData> list = LibUtils.toArrayList(babyList);
            LogHelper.log("size = " + list.size());
            outState.putParcelableArrayList("baby_list", list);
            outState.putInt("baby_select_pos", selectedBabyPos);
        }
        outState.putBoolean("menu_visible", menuVisible);
        outState.putString("prev_baby_id", prevBabyId);
        outState.putString("intent_baby_id", babyId);

        ChartTabsFragment fragment = (ChartTabsFragment) getSupportFragmentManager()
                .findFragmentByTag("fmtag_chart_tab");
        if (fragment != null) {
            tabPos = fragment.getCurrentPosition();
        }
        outState.putInt("tab_pos", tabPos);
    }

}
