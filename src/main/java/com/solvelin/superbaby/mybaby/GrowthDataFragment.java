/*
 * Shows and edits one type of a baby's growth records on top of DataEntryFragment, which holds the
 * list, adapter, views and entry fields used here. When the view is created with an empty list it
 * fetches records from the server, and GrowthDataLoadListener fills the list. Saving posts the
 * typed value through SaveRequest, converted to metric when an inch or pound unit is chosen. A
 * confirmed delete dialog sends a delete request for the row at selectedIndex. The listener
 * classes keep a reference to this fragment and read or change its fields directly, so those
 * fields are package-visible.
 */
package com.solvelin.superbaby.mybaby;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solvelin.image.ImageLoaderManager;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.assistant.DataEntryFragment;
import com.solvelin.superbaby.callback.PhotoUtils;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.GrowthData;

import java.util.ArrayList;
import java.util.Locale;

public class GrowthDataFragment extends DataEntryFragment {
    /**
     * Set in onAttach only when the host activity implements DataChangeCallback; it stays null
     * otherwise, and a successful save then notifies nobody.
     */
    DataChangeCallback listener4;
    /**
     * Default shared preferences; the edit_growth_data flag is set to true in them after a
     * successful save or delete.
     */
    SharedPreferences preferences2;

    /**
     * Packs the data type and baby record into the arguments bundle under the keys "type" and
     * "baby_data".
     */
    public static GrowthDataFragment newInstance(int type, BabyData babyData) {
        GrowthDataFragment growthFragment = new GrowthDataFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putParcelable("baby_data", babyData);
        growthFragment.setArguments(args);

        return growthFragment;
    }

    /**
     * Sends a GET whose path carries the record's profile id, this fragment's data type and the
     * record date, in that order; caching is off so each delete reaches the server.
     */
    private void deleteData(GrowthData data) {
        String url = String.format("https://api.records.example/babydata/delete/%s/%s/%s",
                data.getProfileId(), dataType, data.getDate());

        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(url, new DeleteResponseListener(this), new DeleteErrorListener(this));
        request.setShouldCache(false);

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Posts to the records endpoint with method 1, Volley's POST; SaveRequest builds the form
     * fields from this fragment's state plus the given value.
     */
    private void saveData(String value) {
        com.android.volley.toolbox.StringRequest request = new SaveRequest(this, 1, "https://api.records.example/babydata",
                new SaveResponseListener(this), new SaveErrorListener(this), value);
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Requests this baby's records of the current data type; the tag lets onDestroy cancel a load
     * still in flight.
     */
    private void loadGrowthData() {
        String url = String.format("https://api.records.example/babydata/get/%s/%s", babyData.getId(), dataType);

        com.android.volley.toolbox.StringRequest stringRequest = new com.android.volley.toolbox.StringRequest(url, new GrowthDataLoadListener(this), new LoadErrorListener(this));
        stringRequest.setShouldCache(false);
        stringRequest.setTag((Object) "load_growth_data");

        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }

    @Override
    public void onPositive(String tag) {
        // Only the delete confirmation dialog is acted on; any other tag is ignored.
        if (tag.equals("dlgtag_del_data")) {
            GrowthData entry = adapter.getGrowthData(selectedIndex);
            deleteData(entry);
        }
    }

    // The export menu item is only shown while there is growth data
    protected void updateExportMenu() {
        // Counts as zero when the list was never created, which hides the item.
        int dataCount = 0;
        if (growthData != null) {
            dataCount = growthData.size();
        }

        // The menu or the item can be missing before onViewCreated inflates it, and then nothing
        // changes.
        MenuItem menuItem = null;
        if (toolbar.getMenu() != null) {
            menuItem = toolbar.getMenu().findItem(R.id.action_export);
        }

        if (menuItem != null) {
            if (dataCount > 0) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof DataChangeCallback) {
            listener4 = (DataChangeCallback) activity;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        /**
         * The data edit save button was clicked
         */
        if (viewId == R.id.save_value_btn) {
            // The date is checked first, so an empty date shows its own message before the value
            // is looked at.
            if (TextUtils.isEmpty(date)) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.select_date_field, Toast.LENGTH_SHORT).show();
                }
            } else {
                value = valueInput.getText().toString().trim();

                if (TextUtils.isEmpty(value)) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.input_required, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    float valueFloat = Float.parseFloat(value);
                    String result = value;

                    // Inch and pound values are converted and written with two decimals in
                    // Locale.US, so a dot is the separator: 25.4 becomes "25.40". Any other unit
                    // sends the trimmed text as typed.
                    if (unit.equals(getString(R.string.unit_inch))) {
                        valueFloat = PhotoUtils.inchesToCm(valueFloat);
                        result = String.format(Locale.US, "%.2f", valueFloat);
                    } else if (unit.equals(getString(R.string.unit_pound))) {
                        valueFloat = PhotoUtils.poundsToKg(valueFloat);
                        result = String.format(Locale.US, "%.2f", valueFloat);
                    }

                    saveData(result);
                    // The keyboard is hidden only after a save is sent; the paths that fail a
                    // check leave it open.
                    hideKeyboard();
                }
            }
        } else if (viewId == R.id.save_date_btn) {
            // The date save button keeps the parent's handling; other view ids do nothing here.
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences2 = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Creates the list only when none exists, so records already held are kept.
        if (growthData == null) {
            growthData = new ArrayList<>();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Cancelling by the load tag keeps a pending load from delivering its reply into this
        // fragment after it is destroyed.
        ImageLoaderManager.getInstance(getActivity()).cancelAll("load_growth_data");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActivityCompat.invalidateOptionsMenu(getActivity());
        // Loads only into an empty list, because the load listener appends and a second load would
        // duplicate records.
        if (growthData.size() == 0) {
            loadGrowthData();
        }
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener2(this));
        toolbar.setTitle(R.string.growth_data);
        toolbar.setVisibility(View.VISIBLE);
        // The menu must be inflated before delete and edit are hidden and before updateExportMenu
        // can find the export item.
        toolbar.inflateMenu(R.menu.menu_action_show);
        toolbar.getMenu().findItem(R.id.action_delete).setVisible(false);
        toolbar.getMenu().findItem(R.id.action_edit).setVisible(false);
        toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));

        updateExportMenu();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }
}
