/*
 * Hosts three tabs for finding doctors: a filtered doctor list and two content pages. The filter
 * values and the selected tab are restored from shared preferences and saved state in onCreate.
 * DoctorTabsPagerAdapter reads the package-private fields when it creates each tab's fragment.
 * TabPageChangeListener keeps currentPosition up to date so that onSaveInstanceState can store it.
 */
package com.solvelin.superbaby.doctor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.solvelin.baselib.ViewPagerFragment;
import com.solvelin.superbaby.R;

public class DoctorTabsFragment extends ViewPagerFragment {

    /**
     * The length of this array sets the tab count in DoctorTabsPagerAdapter, and index i gives the
     * title of tab i.
     */
    static final int[] TAB_TITLES = {R.string.tab_consult, R.string.tab_health_consult, R.string.tab_pediatrics};

    private SharedPreferences prefs;

    private DoctorTabsPagerAdapter pagerAdapter;

    private String locale;
    String province;
    String district;
    String gender;
    int specialty;

    int currentPosition;

    public static DoctorTabsFragment newInstance( String title) {
        DoctorTabsFragment doctorTabsFragment = new DoctorTabsFragment();
        Bundle bundle = new Bundle();
        bundle.putString( "title", title);
        doctorTabsFragment.setArguments( bundle);
        return doctorTabsFragment;
    }

    /**
     * The adapter must be set before setCurrentItem can select the restored page.
     * setupWithViewPager then builds the tabs from the adapter's page titles.
     */
    private void setupPager() {
        viewPager.setAdapter( pagerAdapter);
        viewPager.setCurrentItem( currentPosition);
        tabLayout.setupWithViewPager( viewPager);
        pagerAdapter.notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate( bundle);
        locale = getResources().getConfiguration().locale.toString();
        prefs = PreferenceManager.getDefaultSharedPreferences( getContext());
        // The province comes from the user's profile key, while the district, gender and specialty
        // come from the last search. The specialty defaults to 0 when it has never been saved.
        province = prefs.getString( "user_province", "");
        district = prefs.getString( "prev_doctor_search_district", "");
        gender = prefs.getString( "prev_doctor_search_gender", "");
        specialty = prefs.getInt( "prev_doctor_search_specialty", 0);
        if (bundle != null) {
            currentPosition = bundle.getInt( "cur_pos");
        } else {
            currentPosition = 0;
        }
        // When no previous search district is stored, the user's city is used instead.
        if (TextUtils.isEmpty( district)) {
            district = prefs.getString( "user_city", "");
        }
        // The adapter is created only once for this fragment instance and is tied to the child
        // fragment manager, so the tab fragments are nested under this fragment.
        if (pagerAdapter == null) {
            pagerAdapter = new DoctorTabsPagerAdapter( this, getChildFragmentManager());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState( bundle);
        bundle.putInt( "cur_pos", currentPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated( view, bundle);
        // For locales starting with "zh" the tabs are fixed and fill the width. Any other locale
        // gets scrollable, centred tabs.
        if (locale.startsWith( "zh")) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        }
        tabLayout.setSelectedTabIndicatorColor( getResources().getColor( R.color.secondaryColor));
        toolbar.setNavigationIcon( R.drawable.ic_arrow_back_white_24dp);
        toolbar.setTitle( title);
        toolbar.setNavigationOnClickListener( new NavigationClickListener(this));
        setLoadingState( false, false, true, true);
        setupPager();
        viewPager.addOnPageChangeListener( new TabPageChangeListener(this, tabLayout)
        );
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }
}
