/*
 * Lists doctors page by page for a region, filtered either by district, gender and specialty from
 * three toolbar spinners or by a name keyword from the toolbar search. The filters come from
 * arguments or saved state. The spinner and search listeners change the package-private fields and
 * call resetSearch, which clears the list and the paging counters and requests page 1 through
 * showToolbar. Later pages go through onLoadMore, and DoctorRowsListener and DoctorErrorListener
 * handle the responses. Tapping a row opens DoctorPageActivity with the whole loaded list and the
 * tapped index.
 */
package com.solvelin.superbaby.doctor;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import com.solvelin.baselib.DividerItemDecoration;
import com.solvelin.baselib.ToolbarScrollFragment;
import com.solvelin.forum.DistrictUtils;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DoctorData;

import java.util.ArrayList;

public class DoctorListFragment extends ToolbarScrollFragment {
    /**
     * The package-private fields below are read and written by the spinner, search and response
     * listeners in this package.
     */
    SharedPreferences prefs;
    SpecialtyAdapter specialtyAdapter;
    GenderAdapter genderAdapter;
    DistrictAdapter districtAdapter;

    /**
     * Name keyword; when non-empty, showToolbar sends it alone and drops the district, gender and
     * specialty filters.
     */
    String keyword;
    String region;
    /**
     * District code, or empty for no district; findDistrictIndex localizes it to find the spinner
     * entry.
     */
    String district;
    /**
     * Gender code as set by GenderSelectedListener: "1", "2" or empty.
     */
    String gender;

    private Spinner districtSpinner;
    private Spinner genderSpinner;
    private Spinner specialtySpinner;

    /**
     * Spinner positions last acted on; the listeners compare against these so that choosing the
     * same position again does nothing.
     */
    int districtPos;
    int genderPos;
    int specialtyPos;

    /**
     * Specialty code; 0 sends an empty specialty, and SpecialtySelectedListener sets 1 to 3.
     */
    int specialty;

    String locale;
    String[] districts;
    String[] regions;
    String[] specialties;

    /**
     * Cleared by resetSearch and handed whole to DoctorPageActivity when a row is clicked.
     */
    ArrayList<DoctorData> doctors;

    DoctorListAdapter adapter;

    public static DoctorListFragment newInstance(String region, String district,
                                                 String gender, int specialty) {
        DoctorListFragment fg = new DoctorListFragment();
        Bundle bundle = new Bundle();

        bundle.putString("region", region);
        bundle.putString("district", district);
        bundle.putString("gender", gender);
        bundle.putInt("specialty", specialty);

        fg.setArguments(bundle);
        return fg;
    }

    /**
     * Maps a district code to its spinner position by localizing it and scanning districts.
     * Returns 0, which the district listener treats as no district, when districts is not loaded
     * (any region but "hk") or when nothing matches.
     */
    private int findDistrictIndex(String district) {
        if (districts == null) {
            return 0;
        }
        String localizedDistrict = DistrictUtils.toLocalizedDistrict(getResources(), district);
        int i;
        for (i = 0; i < districts.length; ++i) {
            if (districts[i].equals(localizedDistrict)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Example: "2" gives 2, while null, "" or any other value gives 0.
     */
    private int genderToIndex(String gender) {
        if ("1".equals(gender)) {
            return 1;
        } else if ("2".equals(gender)) {
            return 2;
        }
        return 0;
    }

    /**
     * Shows progress, empties the list and resets the paging fields to page 1 with loading set,
     * then requests page 1 with the current filters.
     */
    final void resetSearch() {
        updateVisibility(false, true, false);

        if (doctors != null) {
            doctors.clear();
        }

        loadedPage = 0;
        hasNextPage = true;
        previousTotal = 0;
        currentPage = 1;
        this.loading = true;

        showToolbar(currentPage);
    }

    /**
     * Shows the no-result message only when the first page reports a total of 0; an empty later
     * page leaves the list as it is.
     */
    void showEmptyMessage(int total) {
        if (currentPage == 1) {
            if (total == 0) {
                infoText.setText(R.string.search_no_result);
                updateVisibility(true, false, false);
            }
        }
    }

    @Override
    public void onItemClick(int position, View itemView) {
        super.onItemClick(position, itemView);
        // Passes the full list and the tapped index, so the pager opens on that doctor and can
        // swipe through every loaded one.
        Intent intent = new Intent(getContext(), DoctorPageActivity.class);
        intent.putExtra("intent_pos", position);
        intent.putParcelableArrayListExtra("intent_doctor_list", doctors);
        startActivity(intent);
    }

    public void search(String doctorName) {
        keyword = doctorName;
        // The name arrives URL-encoded from DoctorActivity and is placed in the URL unchanged.
        Log.e("DoctorListFragment", "search doctor name = " + doctorName);
        resetSearch();
    }

    /**
     * True only when the search action view is expanded; DoctorActivity uses this to decide
     * whether back collapses the search.
     */
    public boolean hideToolbar() {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                MenuItem menu = toolbar.getMenu().findItem(R.id.action_search);
                if (menu != null) {
                    if (menu.isActionViewExpanded()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onLoadMore(int page) {
        // Each further page is requested with the same filters as page 1.
        super.onLoadMore(page);
        showToolbar(page);
    }

    public void collapseSearch() {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                MenuItem menu = toolbar.getMenu().findItem(R.id.action_search);
                if (menu != null) {
                    menu.collapseActionView();
                }
            }
        }
    }

    /**
     * Builds the list URL for one page and queues the request. With a keyword only region and name
     * are sent, and district, gender and specialty go empty. Specialty 0 sends an empty specialty.
     * Example: no keyword, page 2, region "hk", specialty 3 gives
     * "...page=2&region=hk&...&name=&specialty=3". A null field appears as the text "null". The
     * district, a Chinese name, goes URL-encoded.
     */
    protected void showToolbar(int page) {
        String url;
        if (TextUtils.isEmpty(keyword)) {
            if (specialty == 0) {
                url = String.format("http://app.example/doctor?locale=%s&page=%s" +
                        "&region=%s&district=%s&gender=%s&name=%s&specialty=%s", locale, page,
                        region, Uri.encode(district), gender, "", "");
            } else {
                url = String.format("http://app.example/doctor?locale=%s&page=%s" +
                        "&region=%s&district=%s&gender=%s&name=%s&specialty=%s", locale, page,
                        region, Uri.encode(district), gender, "", specialty);
            }
        } else {
            url = String.format("http://app.example/doctor?locale=%s&page=%s" +
                    "&region=%s&district=%s&gender=%s&name=%s&specialty=%s", locale, page,
                    region, "", "", keyword, "");
        }

        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, new DoctorRowsListener(this),
                new DoctorErrorListener(this));
        request.setShouldCache(false);
        request.setTag((Object) "req_load_doctor");
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner listeners write the last chosen filters into these preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        locale = getResources().getConfiguration().locale.toString();

        // keyword is not part of the saved state, so after recreation it is null, which
        // showToolbar treats like an empty keyword.
        if (savedInstanceState != null) {
            region = savedInstanceState.getString("region");
            district = savedInstanceState.getString("district");
            doctors = savedInstanceState.getParcelableArrayList("doctor_list");
            gender = savedInstanceState.getString("gender");

            districtPos = savedInstanceState.getInt("district_pos");
            genderPos = savedInstanceState.getInt("gender_pos");
            specialtyPos = savedInstanceState.getInt("specialty_pos");
            specialty = savedInstanceState.getInt("specialty");
        } else {
            doctors = new ArrayList<>();
            keyword = "";
        }

        // Only region "hk" loads district names; otherwise districts stays null and
        // findDistrictIndex returns 0.
        if ("hk".equals(region)) {
            districts = getResources().getStringArray(R.array.hsb_doc_districts);
        }

        regions = getResources().getStringArray(R.array.all_regions);
        specialties = getResources().getStringArray(R.array.hsb_doc_specialties);

        // A fresh start derives the spinner positions from the argument values. The specialty code
        // is used directly as the position, so specialty 3 selects spinner position 3.
        if (savedInstanceState == null) {
            districtPos = findDistrictIndex(district);
            genderPos = genderToIndex(gender);
            specialtyPos = specialty;
            Log.e("DoctorListFragment", "districtPos = " + districtPos +
                    ", mNavGenderPos = " + genderPos + ", mNavGenderPos = " + specialtyPos);
        }

        if (adapter == null) {
            adapter = new DoctorListAdapter(this, getContext());
        }
        adapter.setOnItemClickListener(this);

        if (districtAdapter == null) {
            districtAdapter = new DistrictAdapter(this);
        }

        if (genderAdapter == null) {
            genderAdapter = new GenderAdapter(this);
        }

        if (specialtyAdapter == null) {
            specialtyAdapter = new SpecialtyAdapter(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("region", region);
        outState.putString("district", district);
        outState.putParcelableArrayList("doctor_list", doctors);
        outState.putString("gender", gender);

        outState.putInt("district_pos", districtPos);
        outState.putInt("gender_pos", genderPos);
        outState.putInt("specialty_pos", specialtyPos);

        outState.putInt("specialty", specialty);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is disabled; lists reload only through filter or search changes.
        swipeRefreshLayout.setEnabled(false);

        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.inflateMenu(R.menu.menu_search);

        MenuItem menu = toolbar.getMenu().findItem(R.id.action_search);
        if (menu != null) {
            SearchManager manager = (SearchManager) getActivity().getSystemService(
                    Context.SEARCH_SERVICE);
            SearchView search = (SearchView) MenuItemCompat.getActionView(menu);
            // Submitted queries are sent as search intents according to the hosting activity's
            // searchable configuration.
            search.setSearchableInfo(manager.getSearchableInfo(getActivity().getComponentName()));
            // Collapsing the search clears the keyword and reloads with the spinner filters
            // through SearchCollapseListener.
            MenuItemCompat.setOnActionExpandListener(menu, new SearchCollapseListener(this));
        }

        View spinnerLayout = LayoutInflater.from(toolbar.getContext()).inflate(
                R.layout.toolbar_all_spinner, null, false);

        districtSpinner = (Spinner) spinnerLayout.findViewById(R.id.spinner_first);
        districtSpinner.setAdapter(districtAdapter);
        // Each selection is set before its listener is attached, and the listeners' position
        // checks ignore a repeat of that position, so the initial selection does not restart the
        // search.
        districtSpinner.setSelection(districtPos);
        districtSpinner.setOnItemSelectedListener(new DistrictSelectedListener(this));

        genderSpinner = (Spinner) spinnerLayout.findViewById(R.id.spinner_second);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setSelection(genderPos);
        genderSpinner.setOnItemSelectedListener(new GenderSelectedListener(this));

        specialtySpinner = (Spinner) spinnerLayout.findViewById(R.id.spinner_third);
        specialtySpinner.setAdapter(specialtyAdapter);
        specialtySpinner.setSelection(specialtyPos);
        specialtySpinner.setOnItemSelectedListener(new SpecialtySelectedListener(this));

        toolbar.addView(spinnerLayout);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        recyclerView.setAdapter(adapter);

        // Restored doctors are shown without a request; otherwise the current page is fetched.
        if (doctors.size() > 0) {
            updateVisibility(false, false, true);
            adapter.notifyDataSetChanged();
        } else {
            updateVisibility(false, true, false);
            showToolbar(currentPage);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Unlike DoctorContentFragment, this tolerates a null bundle and leaves the fields unset.
        if (args != null) {
            region = args.getString("region");
            district = args.getString("district");
            gender = args.getString("gender");
            specialty = args.getInt("specialty");
        }
    }
}
