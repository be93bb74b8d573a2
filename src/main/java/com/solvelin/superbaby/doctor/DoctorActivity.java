/*
 * Hosts the doctor section: it lays out a banner ad, tracks the screen once, and adds a single tab
 * fragment under the tag "fmtag_doctor_tab". Search intents and the back key are routed to the
 * DoctorListFragment found inside those tabs, with a query URL-encoded and passed to search, and
 * back first collapsing an expanded search view on the first tab. The ad view follows the
 * activity's pause, resume and destroy callbacks.
 */
package com.solvelin.superbaby.doctor;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.superbaby.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DoctorActivity extends LoginActivity {
    private LinearLayout adContainer;
    private AdView adView;
    private AdRequest.Builder adRequest;
    private AnalyticsHelper loadingDialog;

    /**
     * Looks the tab fragment up by tag first, so after recreation the fragment the manager
     * restored is reused rather than added a second time.
     */
    private void addDoctorTabs() {
        DoctorTabsFragment tabs = (DoctorTabsFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_doctor_tab");
        if (tabs == null) {
            tabs = DoctorTabsFragment.newInstance(getString(R.string.spinner_dist_all));
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.content_frame, tabs, "fmtag_doctor_tab");
            trans.commit();
        }
    }

    @Override
    public void onTaskResultBundle(Bundle result) {
        super.onTaskResultBundle(result);
        // A null result with an empty back stack finishes the activity.
        if (result == null) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DoctorTabsFragment tabs = (DoctorTabsFragment)
                getSupportFragmentManager().findFragmentByTag("fmtag_doctor_tab");
        if (tabs != null) {
            DoctorListFragment list = (DoctorListFragment) tabs.findFragment(
                    DoctorListFragment.class);
            if (list != null) {
                // Back is consumed only when the first tab is current and its search action view
                // is expanded; in every other case the default back handling runs.
                if (tabs.getCurrentPosition() == 0) {
                    if (list.hideToolbar()) {
                        list.collapseSearch();
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);

        if (loadingDialog == null) {
            loadingDialog = new AnalyticsHelper(this, R.style.AppAlertDialog);
        }

        adContainer = (LinearLayout) findViewById(R.id.ads_container);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder();
        adContainer.addView(adView);
        adView.loadAd(adRequest.build());

        // Tracking only when there is no saved state keeps a rotation from counting the screen
        // again.
        if (savedInstanceState == null) {
            loadingDialog.trackScreen("/doctor");
        }

        addDoctorTabs();
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
                String query = intent.getStringExtra(SearchManager.QUERY);

                try {
                    // The query is encoded here, so list.search receives an already-encoded
                    // keyword that goes into the request URL unchanged; if UTF-8 were unsupported,
                    // the empty query skips the search.
                    query = URLEncoder.encode(query, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    query = "";
                }

                if (!TextUtils.isEmpty(query)) {
                    DoctorTabsFragment tabs = (DoctorTabsFragment)
                            getSupportFragmentManager().findFragmentByTag("fmtag_doctor_tab");
                    if (tabs != null) {
                        DoctorListFragment list = (DoctorListFragment) tabs.findFragment(
                                DoctorListFragment.class);
                        if (list != null) {
                            list.search(query);
                        }
                    }
                }
            }
        }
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
}
