/*
 * Pages through the doctor list handed over by DoctorListFragment, starting at the tapped index,
 * with a banner ad and an up button. The list and index come from the intent on a fresh start and
 * from saved state after recreation, and DoctorPagerAdapter is given this activity. Each page
 * change updates position and the action bar title, and confirming the address edit dialog opens
 * LocationActivity for the entered address.
 */
package com.solvelin.superbaby.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.location.LocationActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DoctorData;

import java.util.ArrayList;

public class DoctorPageActivity extends LoginActivity implements ViewPager.OnPageChangeListener {
    private LinearLayout adContainer;
    private AdView adView;
    private AdRequest.Builder adRequest;

    /**
     * Starts empty in the constructor; it is filled from the intent, or replaced by the saved list
     * after recreation.
     */
    ArrayList<DoctorData> doctors;
    /**
     * Index of the doctor on screen; it selects the title and the doctor used for the address
     * dialog.
     */
    private int position;
    private String locale;
    private String title;
    private ViewPager pager;
    public DoctorDetailFragment helper;
    private DoctorPagerAdapter pagerAdapter;

    public DoctorPageActivity() {
        doctors = new ArrayList<>();
    }

    private void updateDoctorTitle() {
        // The title source depends on the locale: a locale starting with "zh" uses getEmail, any
        // other uses getDepartment. Example: "zh_HK" takes getEmail and "en_US" takes
        // getDepartment. An empty locale leaves the previous title.
        DoctorData doc = doctors.get(position);
        if (!TextUtils.isEmpty(locale)) {
            if (locale.startsWith("zh")) {
                title = doc.getEmail();
            } else {
                title = doc.getDepartment();
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onConfirm(String tag, String text) {
        super.onConfirm(tag, text);

        // For the address edit dialog, opens LocationActivity with the confirmed text as the
        // address. The title is built from the current doctor, chosen by locale as in updateDoctorTitle.
        if (tag.equals("dlg_tag_edit_doc_address")) {
            // find out uri of a location
            String tempLocale = getResources().getConfiguration().locale.toString();
            DoctorData doc = doctors.get(position);

            String title;
            if (tempLocale.startsWith("zh")) {
                title = String.format(getString(R.string.hsb_doc_address_title), doc.getEmail());
            } else {
                title = String.format(getString(R.string.hsb_doc_address_title), doc.getDepartment());
            }

            // The confirmed dialog text is passed as the address extra without changes.
            Intent locate = new Intent(DoctorPageActivity.this, LocationActivity.class);
            locate.putExtra("location_title", title);
            locate.putExtra("address", text);
            startActivity(locate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        locale = getResources().getConfiguration().locale.toString();

        // On a fresh start the passed list is copied into the constructor's list, and position
        // falls back to 0 when the intent has no index.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                // data details
                ArrayList<DoctorData> list = intent.getParcelableArrayListExtra(
                        "intent_doctor_list");
                doctors.addAll(list);

                // data index
                position = intent.getIntExtra("intent_pos", 0);
            }
        } else {
            // data details
            doctors = savedInstanceState.getParcelableArrayList("doctor_list");

            // data indices
            position = savedInstanceState.getInt("cur_pos");

            // data titles
            title = savedInstanceState.getString("title");
        }

        if (pagerAdapter == null) {
            pagerAdapter = new DoctorPagerAdapter(this, getSupportFragmentManager());
        }

        adContainer = (LinearLayout) findViewById(R.id.doctor_page_ads_container);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder();
        adContainer.addView(adView);
        adView.loadAd(adRequest.build());

        pager = (ViewPager) findViewById(R.id.new_content_pager);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);
        // Opens the pager at the tapped or restored index.
        pager.setCurrentItem(position);

        // updateDoctorTitle only runs when an action bar exists, since it writes the title there.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            updateDoctorTitle();
        }
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, returning to the list, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position in step with the pager, so the title, the saved state and the address
        // dialog all refer to the doctor on screen.
        this.position = position;
        updateDoctorTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The full list is saved, so recreation does not depend on the original intent.
        outState.putInt("cur_pos", position);
        outState.putParcelableArrayList("doctor_list", doctors);
        outState.putString("title", title);
    }
}
