/*
 * Presents a non-cancelable single-choice list of regions and reports the chosen one to the host
 * activity. The fragment and its item, show and confirm listeners share selectedIndex and the
 * built dialog. Picking an item stores its index and enables OK, showing the dialog disables OK
 * while the index is -1, and OK converts the index to a label for the callback. The title and the
 * index survive recreation through saved state.
 */
package com.solvelin.superbaby;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;

public class RegionDialogFragment extends AppCompatDialogFragment {

    AlertDialog dialog;

    RegionSelectionCallback callback;
    private String title;
    int selectedIndex;

    public static RegionDialogFragment newInstance() {
        return new RegionDialogFragment();
    }

    /**
     * Maps the chosen list entry to a fixed label by comparing it with the localized region
     * strings, so the result doesn't depend on the device language. An entry that matches none
     * keeps the default label. chosen must be a valid index into the region array.
     */
    final String getRegionName(int chosen) {

        String[] regions = getResources().getStringArray(R.array.array_region);

        String chosenRegion = regions[chosen];
        String region = "其他";

        if(chosenRegion.equals(getString(R.string.region_hk))) {
            region = "香港";
        } else if(chosenRegion.equals(getString(R.string.region_macao))) {
            region = "澳門";
        } else if(chosenRegion.equals(getString(R.string.region_taiwan))) {
            region = "台灣";
        } else if(chosenRegion.equals(getString(R.string.region_china))) {
            region = "中國大陸";
        } else if(chosenRegion.equals(getString(R.string.region_uk))) {
            region = "英國";
        } else if(chosenRegion.equals(getString(R.string.region_us))) {
            region = "美國";
        } else if(chosenRegion.equals(getString(R.string.region_japan))) {
            region = "澳洲";
        } else if(chosenRegion.equals(getString(R.string.region_malaysia))) {
            region = "馬來西亞";
        }

        return region;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh dialog starts at -1, meaning nothing is chosen. The list then shows no checked
        // item, and the show listener disables OK.
        if(savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            selectedIndex = savedInstanceState.getInt("pos");
        } else {
            selectedIndex = -1;
        }

        // Not cancelable, so back or an outside tap can't close it; OK is the only button.
        setCancelable(false);

        setStyle(STYLE_NORMAL, R.style.DialogFragmentStyle);

        // The callback is set only when the host implements RegionSelectionCallback; otherwise a
        // confirm reports nothing.
        if(getActivity()  instanceof RegionSelectionCallback) {
            callback = (RegionSelectionCallback) getActivity();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Keeps a restored title and otherwise falls back to the default hint.
        if(TextUtils.isEmpty(title)) {
            title = getString(R.string.select_region_hint);
        }
        builder.setTitle(title);

        builder.setSingleChoiceItems(R.array.array_region, selectedIndex, new
                RegionItemClickListener(this));

        builder.setPositiveButton(android.R.string.ok, new RegionConfirmListener(this));

        // Kept in a field so the item and show listeners can reach its OK button.
        dialog = builder.create();

        dialog.setOnShowListener(new RegionDialogShowListener(this));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("title", title);
        outState.putInt("pos", selectedIndex);
    }
}
