/*
 * Hosts a pager of record tabs for one baby, with a baby spinner in the toolbar and a camera
 * floating button. The baby list, selected index and starting tab come from the arguments via
 * setArguments, or from saved state. onCreate builds tabTitles from the selected baby's birthday,
 * the locale and the saved province preference. The code reads tabTitles keys as pager positions,
 * both in onViewCreated and in setActionModeActive. onViewCreated attaches the button, spinner,
 * toolbar listeners and tabs. The button shows only on the first (photo) tab and is hidden while
 * action mode is active. Activity results with request codes 2 and 3 are passed on to a
 * BabyPhotoFragment child.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.solvelin.json.LibUtils;
import com.solvelin.net.LogHelper;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.baselib.ViewPagerFragment;
import com.solvelin.image.ImageLoaderHelper;
import com.solvelin.localimage.LocalImageActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.callback.PhotoUtils;
import com.solvelin.superbaby.data.BabyData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BabyTabsFragment extends ViewPagerFragment {
    int selectedPos;    //selected position of baby spinner
    private int tabPos; //selected tab position of tablayout
    /**
     * Title of the tab to open, taken from the arguments; setupTabs resolves it to a position and
     * then sets it to null.
     */
    private String tabTitle;
    /**
     * Order of all candidate tabs. onCreate's future-birthday branch reads indices 0, 1, 4 and 5
     * directly, so reordering this array changes those tabs.
     */
    int[] tabResIds = {
            R.string.tab_mybaby_records_photo,
            R.string.tab_mybaby_records_video,
            R.string.tab_mybaby_records_mom_baby,
            R.string.tab_mybaby_records_audio,
            R.string.tab_mybaby_records_ultrasound,
            R.string.tab_mybaby_records_medical_record,
            R.string.tab_mybaby_records_special_memory
    };

    private int[] zhOnlyResIds = new int[] {
        R.string.tab_mybaby_records_ultrasound
    };

    ArrayList<BabyData> babyDataList = new ArrayList<>();
    /**
     * Keys run 0, 1, 2 and so on with no gaps as built in onCreate, each key being the pager
     * position of its title.
     */
    SparseArray<String> tabTitles;
    ImageLoaderHelper imageLoader;
    private Spinner spinner;
    private BabyAdapter spinnerAdapter;
    private BabyPagerAdapter pagerAdapter;
    private SharedPreferences prefs;
    private String locale, province;
    private boolean isBorn;
    FloatingActionButton floatingButton;
    boolean actionModeActive;
    private String babyId;
    int[] stageArray;

    /**
     * Opens at a tab position; the other factory opens at a tab title instead.
     */
    public static BabyTabsFragment newInstance(int selectedPos, int tabPos, ArrayList<BabyData> data) {
        BabyTabsFragment fragment = new BabyTabsFragment();
        Bundle args = new Bundle();
        args.putInt("select_pos", selectedPos);
        args.putInt("tab_pos", tabPos);
        args.putParcelableArrayList("baby_data_list", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No tab_pos is stored here, so setArguments reads 0 for it, and setupTabs then replaces that
     * with the position of the matching title.
     */
    public static BabyTabsFragment newInstance(int selectedPos, String title, ArrayList<BabyData> data) {
        BabyTabsFragment fragment = new BabyTabsFragment();
        Bundle args = new Bundle();
        args.putInt("select_pos", selectedPos);
        args.putString("tab_title", title);
        args.putParcelableArrayList("baby_data_list", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A spinner with no parent is not yet in the toolbar. Checking the parent keeps it from being
     * added twice. With no babies, nothing happens.
     */
    private void refreshSpinner() {
        if (babyDataList.size() > 0) {
            if (spinner.getParent() == null) {
                toolbar.addView(spinner);
                title = "";
            }

            spinner.setSelection(selectedPos);
            spinnerAdapter.notifyDataSetChanged();
            setLoadingState(false, false, true, true);
        }
    }

    private void setupTabs() {
        // The adapter is set before setupWithViewPager so the tab layout builds its tabs from the
        // adapter's page titles.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);

        // A title lookup overrides tabPos. If no page title matches, the pager opens at position
        // 0.
        if (!TextUtils.isEmpty(tabTitle)) {
            tabPos = 0;
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                String title = pagerAdapter.getPageTitle(i).toString();
                if (title.equals(tabTitle)) {
                    tabPos = i;
                    break;
                }
            }
            // Clearing the title means later saves store null, so after recreation the saved
            // tab_pos is used rather than the same lookup again.
            tabTitle = null;
        }

        viewPager.setCurrentItem(tabPos);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        locale = getResources().getConfiguration().locale.toString();
        // When the province preference is unset, a fixed default value is used, which matches none
        // of the four provinces tested below.
        province = prefs.getString("user_province", "其他");

        // Saved state replaces the whole baby list and the positions that setArguments set.
        if (savedInstanceState != null) {
            selectedPos = savedInstanceState.getInt("select_pos");
            tabPos = savedInstanceState.getInt("tab_pos");
            tabTitle = savedInstanceState.getString("tab_title");
            babyDataList = savedInstanceState.getParcelableArrayList("baby_data_list");
            actionModeActive = savedInstanceState.getBoolean("action_mode_active");
        }

        title = getString(R.string.title_activity_my_baby);

        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(getActivity(), "mybaby", R.drawable.place_v2_head, 0);
        }

        int size = getResources().getDimensionPixelSize(R.dimen.avatar_size);
        imageLoader.setPlaceholder(size);

        tabTitles = new SparseArray<>();

        // selectedPos must be a valid index into babyDataList; an empty list throws
        // IndexOutOfBoundsException here.
        BabyData data = babyDataList.get(selectedPos);
        String birthDate = data.getBirthday();

        // With an empty birthday, isBorn keeps its default of false.
        if (!TextUtils.isEmpty(birthDate)) {
            LogHelper.log("birthday not empty, " + birthDate);
            isBorn = PhotoUtils.isWithinGestationLimit(birthDate);
        } else {
            LogHelper.log("birthday is empty, " + birthDate);
        }

        Boolean rs = LibUtils.isFutureDate(birthDate);
        // A birthday that is not in the future gets every tab except video when isBorn is false,
        // and every tab including video when it is true. special_memory appears only for the four
        // listed provinces, and ultrasound only for a "zh" locale. Example: a "zh" locale, another
        // province and isBorn false give photo, mom_baby, audio, ultrasound and medical_record at
        // keys 0 to 4.
        if (!rs) {
            if (!isBorn) {
                // index counts only the titles that are added, so the keys stay consecutive even
                // when tabs are skipped.
                int index = 0;

                for (int i = 0; i < tabResIds.length; i++) {
                    if (tabResIds[i] != R.string.tab_mybaby_records_video) {
                        if (tabResIds[i] == R.string.tab_mybaby_records_special_memory) {
                            if (province.equals("香港") || province.equals("美國") || province.equals("台灣") || province.equals("英國")) {
                                tabTitles.append(index, getString(tabResIds[i]));
                                index++;
                            }
                        } else if (tabResIds[i] == R.string.tab_mybaby_records_ultrasound) {
                            if (locale.startsWith("zh")) {
                                tabTitles.append(index, getString(tabResIds[i]));
                                index++;
                            }
                        } else {
                            tabTitles.append(index, getString(tabResIds[i]));
                            index++;
                        }
                    }
                }
            } else {
                int index = 0;

                for (int i = 0; i < tabResIds.length; i++) {
                    if (tabResIds[i] == R.string.tab_mybaby_records_special_memory) {
                        if (province.equals("香港") || province.equals("美國") || province.equals("台灣") || province.equals("英國")) {
                            tabTitles.append(index, getString(tabResIds[i]));
                            index++;
                        }
                    } else if (tabResIds[i] == R.string.tab_mybaby_records_ultrasound) {
                        if (locale.startsWith("zh")) {
                            tabTitles.append(index, getString(tabResIds[i]));
                            index++;
                        }
                    } else {
                        tabTitles.append(index, getString(tabResIds[i]));
                        index++;
                    }
                }
            }
        } else {
            // A future birthday gives a short fixed set: photo, then video only when isBorn is
            // true, then ultrasound for "zh" locales, then medical_record. Example: isBorn true
            // with a non-zh locale gives keys 0 photo, 1 video, 2 medical_record.
            if (isBorn) {
                tabTitles.append(0, getString(tabResIds[0]));
                tabTitles.append(1, getString(tabResIds[1]));
                int i = 2;

                if (locale.startsWith("zh")) {
                    tabTitles.append(i, getString(tabResIds[4]));
                    i++;
                }

                tabTitles.append(i, getString(tabResIds[5]));
            } else {
                tabTitles.append(0, getString(tabResIds[0]));
                int i = 1;

                if (locale.startsWith("zh")) {
                    tabTitles.append(i, getString(tabResIds[4]));
                    i++;
                }

                tabTitles.append(i, getString(tabResIds[5]));
            }
        }

        Locale tmpLocale = getResources().getConfiguration().locale;

        // Outside "zh" locales, any ultrasound title still present is removed from tabTitles.
        if (!tmpLocale.toString().startsWith("zh")) {
            int i = tabTitles.indexOfValue(getString(R.string.tab_mybaby_records_ultrasound));
            if (i >= 0) {
                tabTitles.removeAt(i);
            }
        }

        // Both adapters are created once per fragment instance and reused when the view is
        // recreated.
        if (pagerAdapter == null) {
            pagerAdapter = new BabyPagerAdapter(this, getChildFragmentManager());
        }

        // stageArray is computed even when the birthday is empty.
        stageArray = PhotoUtils.getGestationPosition(birthDate);

        if (spinnerAdapter == null) {
            spinnerAdapter = new BabyAdapter(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a MyBabyActivity, or this cast throws ClassCastException.
        babyId = ((MyBabyActivity) getActivity()).babyId;
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorWhite));

        // The button survives view recreation, so it is detached from the old layout before being
        // added to the new coordinatorLayout.
        if (floatingButton == null) {
            floatingButton = new FloatingActionButton(getContext());
        }
        if (floatingButton.getParent() != null) {
            ((ViewGroup) floatingButton.getParent()).removeView(floatingButton);
        }

        //set layout params
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
        // The button sits bottom-right, with the medium margin on all four sides.
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_medium);
        params.setMargins(margin, margin, margin, margin);
        floatingButton.setLayoutParams(params);
        floatingButton.setImageResource(R.drawable.fab_icon_camera_v2);
        floatingButton.setBackgroundTintList(getResources().getColorStateList(R.color.floating_button));

        coordinatorLayout.addView(floatingButton);
        floatingButton.setOnClickListener(new LocalImageClickListener(this));

        // A new spinner is built for each new view, using the toolbar's context. It has no parent
        // yet, so refreshSpinner adds it to the toolbar.
        spinner = new Spinner(toolbar.getContext());
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new BabyTabSelectedListener(this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new ReloadClickListener(this));
        toolbar.inflateMenu(R.menu.activity_baby_tab_menu);
        toolbar.setOnMenuItemClickListener(new MenuItemListener(this));

        // The spinner and tabs are set up before the page-change listener is added, so the initial
        // setCurrentItem in setupTabs does not reach that listener.
        refreshSpinner();
        setupTabs();

        viewPager.addOnPageChangeListener(new PageChangeListener(this, tabLayout));

        // This reads tabTitles by key. A tabPos with no entry gives null, which never equals the
        // photo title, so the button is hidden. Example: tabPos 2 whose title is audio hides it.
        String title = tabTitles.get(tabPos);

        if (!getString(tabResIds[0]).equals(title)) {
            floatingButton.setEnabled(false);
            floatingButton.setVisibility(View.GONE);
        } else {
            floatingButton.setEnabled(true);
            floatingButton.setVisibility(View.VISIBLE);
        }
    }

    final void showDeleteDialog() {
        // The same tag is used as the dialog's first argument and as its fragment-manager tag.
        CommonDialogFragment.newInstance(
                "dlgtag_delete",
                2,
                null,
                getString(R.string.msg_delete),
                true).show(getFragmentManager(), "dlgtag_delete");
    }

    /**
     * Only the photo tab reacts to action mode. INVISIBLE keeps the button's layout space, unlike
     * the GONE used in onViewCreated.
     */
    public void setActionModeActive(boolean active) {
        actionModeActive = active;

        int pos = viewPager.getCurrentItem();
        // valueAt(pos) treats the pager position as an index into tabTitles, which holds because
        // the keys are consecutive from 0.
        String title = tabTitles.valueAt(pos);

        if (title.equals(getString(tabResIds[0]))) {
            if (actionModeActive) {
                floatingButton.setEnabled(false);
                floatingButton.setVisibility(View.INVISIBLE);
            } else {
                floatingButton.setEnabled(true);
                floatingButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tab position is read from the tab layout at save time, so the tab the user is on is
        // what gets restored.
        tabPos = tabLayout.getSelectedTabPosition();
        outState.putInt("tab_pos", tabPos);
        outState.putString("tab_title", tabTitle);
        outState.putInt("select_pos", selectedPos);
        outState.putParcelableArrayList("baby_data_list", babyDataList);
        outState.putBoolean("action_mode_active", actionModeActive);
    }

    /**
     * args must be non-null. Babies are appended to the existing list rather than replacing it.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        selectedPos = args.getInt("select_pos");

        ArrayList<BabyData> data = args.getParcelableArrayList("baby_data_list");
        if (data != null) {
            babyDataList.addAll(data);
        }

        tabPos = args.getInt("tab_pos");
        tabTitle = args.getString("tab_title");
    }

    public int getCurrentTabPosition() {
        int pos = viewPager.getCurrentItem();
        return pos;
    }

    public String getCurrentTabTitle() {
        int pos = viewPager.getCurrentItem();
        // The title comes from the pager adapter, which must return a non-null page title for the
        // current position.
        String title = pagerAdapter.getPageTitle(pos).toString();
        return title;
    }

    public BabyData getCurrentBabyData() {
        return babyDataList.get(selectedPos);
    }

    /**
     * Returns the last BabyPhotoFragment in the child manager's list, or null if there is none.
     */
    public BabyPhotoFragment getPageFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        BabyPhotoFragment fragment = null;
        if (fragments == null)
            return null;
        for (Fragment f: fragments) {
            if (f instanceof BabyPhotoFragment) {
                fragment = (BabyPhotoFragment) f;
            }
        }

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 2, the public Pictures folder is opened in LocalImageActivity when it
        // exists, and the result is then passed to any BabyPhotoFragment child. Code 3 is only
        // passed on. Other codes reach only the superclass.
        if (requestCode == 2) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            if (folder.exists()) {
                LocalImageActivity.start(getActivity(), folder.getPath());
            }

            Fragment tmpFragment = findFragment(BabyPhotoFragment.class);
            if (tmpFragment != null) {
                tmpFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 3) {
            Fragment fragment = findFragment(BabyPhotoFragment.class);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
