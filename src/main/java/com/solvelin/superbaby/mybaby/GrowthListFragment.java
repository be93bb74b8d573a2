/*
 * Shows the latest growth records of one baby as three rows, one for each record type from 1 to 3,
 * with a footer for adding a record and exporting. The baby comes from the arguments. On first
 * view the fragment requests the latest records from the server; the responses go to
 * ListLoadListener or ListLoadListener2, and parseGrowthData turns the JSON into the three rows.
 * The row list and the baby survive recreation through saved state, and the length and weight
 * units come from the default shared preferences.
 */
package com.solvelin.superbaby.mybaby;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.StringRequest;
import com.solvelin.image.ImageLoaderManager;
import com.solvelin.json.AnalyticsHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.account.ui.CommonDialogFragment;
import com.solvelin.account.ui.LoginActivity;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.assistant.AssistantActivity;
import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.GrowthData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    BabyData babyData;
    GrowthAdapter adapter;
    /**
     * Rows shown by the adapter; an empty list means nothing is loaded yet, and onViewCreated then
     * starts a fetch.
     */
    ArrayList<GrowthData> growthList;
    private Button addButton;
    private View footerView;

    Button exportButton;
    ProgressBar progressBar;
    ListView listView;
    /**
     * Shared placeholder for a record type with no data; its empty id is what hasGrowthData treats
     * as no record.
     */
    private GrowthData emptyGrowthData;
    /**
     * Set only when the host activity implements DataChangeCallback, otherwise null.
     */
    DataChangeCallback listener;
    private SharedPreferences prefs;
    String lengthUnit;
    String weightUnit;
    private AnalyticsHelper tracker;

    /**
     * Always returns exactly three entries in type order 1, 2, 3, and unparsable JSON gives three
     * placeholders. Each element is keyed by its integer type, so a later element with the same
     * type replaces an earlier one and types outside 1 to 3 are dropped. A malformed element stops
     * the loop but keeps what was read before it. Example: elements of type 3 and 1 give [type 1,
     * placeholder, type 3].
     */
    ArrayList<GrowthData> parseGrowthData(String json) {
        ArrayList<GrowthData> list = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GrowthData item;
        if (jsonArray != null) {
            // Records keyed by their type, which runs from 1 to 3
            SparseArray array = new SparseArray();
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    item = new GrowthData();
                    item.setId(LibUtils.getJsonString(jsonObject, "id"));
                    item.setProfileId(LibUtils.getJsonString(jsonObject, "profile_id"));
                    item.setData(LibUtils.getJsonString(jsonObject, "data"));
                    item.setDate(LibUtils.getJsonString(jsonObject, "date"));
                    String typeStr = LibUtils.getJsonString(jsonObject, "type");
                    item.setType(typeStr);
                    array.put(Integer.parseInt(typeStr), item);
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Types with no record are filled with the same placeholder object, so one instance
            // can appear several times. This needs emptyGrowthData, which onCreate sets.
            for (int i = 0; i < 3; i++) {
                GrowthData growthData = (GrowthData) array.get(i + 1);
                if (growthData == null) {
                    list.add(emptyGrowthData);
                } else {
                    list.add(growthData);
                }
            }
        } else {
            list.add(0, emptyGrowthData);
            list.add(1, emptyGrowthData);
            list.add(2, emptyGrowthData);
        }

        return list;
    }

    /**
     * Fetches the latest records for babyData.getId(). Results come back through
     * ListLoadListener or ListLoadListener2.
     */
    private void loadLatest() {
        String url = String.format("http://app.nursery.example/babydata/get_latest/%s", babyData.getId());
        StringRequest request = new StringRequest(url,
                new ListLoadListener(this),
                new ListLoadListener2(this));
        request.setShouldCache(false);
        ImageLoaderManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * True once any row has a non-empty id; placeholders alone, or an empty list, give false.
     */
    final boolean hasGrowthData() {
        boolean has = false;
        GrowthData item;
        for (int i = 0; i < growthList.size(); i++) {
            item = growthList.get(i);
            if (!TextUtils.isEmpty(item.getId())) {
                has = true;
                break;
            }
        }
        return has;
    }

    public void reload() {
        // Clearing first also means a recreation before the response arrives fetches again,
        // because onViewCreated loads whenever the list is empty.
        growthList.clear();
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's space in the layout while the progress bar shows.
        listView.setVisibility(View.INVISIBLE);
        loadLatest();
    }

    public void refreshUnits() {
        lengthUnit = prefs.getString("pref_key_length_unit",
                getString(R.string.cm));
        weightUnit = prefs.getString("pref_key_weight_unit",
                getString(R.string.kg));
        // The adapter is told the data changed so the rows are drawn again with the new units.
        adapter.notifyDataSetChanged();
    }

    public void showExportDialog() {
        FragmentManager fm = getFragmentManager();
        // Looking the dialog up by its tag first stops a second copy from opening while one is
        // already shown.
        CommonDialogFragment dialog = (CommonDialogFragment) fm
                .findFragmentByTag("dlg_tag_export_format");
        if (dialog == null) {
            String[] itemArray = getResources().getStringArray(
                    R.array.growth_export_type);
            dialog = CommonDialogFragment.newInstance(
                    "dlg_tag_export_format",
                    getString(R.string.export_report),
                    itemArray, true);
            dialog.show(fm, "dlg_tag_export_format");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DataChangeCallback) {
            listener = (DataChangeCallback) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.growth_footer_add_button:
                Intent intent = new Intent(getActivity(), AssistantActivity.class);
                intent.putExtra("intent_activity", 2);
                intent.putExtra("intent_title", getString(R.string.record));
                intent.putExtra("intent_baby_id", babyData.getId());
                startActivity(intent);

                break;
            case R.id.growth_footer_export_button:
                if (tracker != null) {
                    // The host activity must be a LoginActivity, or this cast throws; its account
                    // id is sent with the export event.
                    String eventId = ((LoginActivity) getActivity()).getAccountId();
                    tracker.trackEvent("btn_action",
                            "export_data_1", eventId, 0L);
                }
                showExportDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tracker = new AnalyticsHelper(getContext(), R.xml.global_tracker);

        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        lengthUnit = prefs.getString("pref_key_length_unit",
                getString(R.string.cm));
        weightUnit = prefs.getString("pref_key_weight_unit",
                getString(R.string.kg));

        // Saved state replaces the baby and the list; otherwise babyData is the one the
        // setArguments override read.
        if (savedInstanceState != null) {
            babyData = savedInstanceState.getParcelable("baby_data");
            growthList = savedInstanceState.getParcelableArrayList("growth_data_list");
        } else {
            growthList = new ArrayList<>();
        }

        if (adapter == null) {
            adapter = new GrowthAdapter(this, getActivity());
        }

        if (emptyGrowthData == null) {
            emptyGrowthData = new GrowthData();
        }
        // Needs babyData, so the arguments or saved state must supply a baby before onCreate runs.
        // The empty strings mark the placeholder as no record.
        emptyGrowthData.setProfileId(babyData.getId());
        emptyGrowthData.setId("");
        emptyGrowthData.setData("");
        emptyGrowthData.setDate("");
        emptyGrowthData.setType("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_growth_list, container, false);
        // Inflated without a parent and added below as not selectable, so taps on the footer reach
        // only its buttons and never onItemClick.
        footerView = inflater.inflate(R.layout.view_growth_list_footer, null, false);
        addButton = (Button) footerView.findViewById(R.id.growth_footer_add_button);
        addButton.setOnClickListener(this);
        exportButton = (Button) footerView.findViewById(R.id.growth_footer_export_button);
        exportButton.setOnClickListener(this);

        progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
        listView = (ListView) root.findViewById(R.id.growth_list);
        // Added before setAdapter, which ListView requires on older platform versions.
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AssistantActivity.class);
        intent.putExtra("intent_activity", 2);
        intent.putExtra("intent_title", getString(R.string.record));
        intent.putExtra("intent_baby_id", babyData.getId());
        // Because the footer is not selectable, positions 0 to 2 are the rows for types 1 to 3,
        // and the position is passed as the tab to open.
        intent.putExtra("intent_tab_pos", position);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("baby_data", babyData);
        outState.putParcelableArrayList("growth_data_list", growthList);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A list restored from saved state is shown at once along with the export button; an empty
        // one starts a fetch.
        if (growthList.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            loadLatest();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            exportButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Called by newInstance, so babyData is set before onCreate runs.
        babyData = args.getParcelable("baby_data");
    }

    public static GrowthListFragment newInstance(BabyData babyData) {
        GrowthListFragment fragment = new GrowthListFragment();
        Bundle args = new Bundle();
        args.putParcelable("baby_data", babyData);
        fragment.setArguments(args);
        return fragment;
    }
}
