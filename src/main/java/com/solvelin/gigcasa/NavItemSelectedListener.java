/*
 * Turns a change in the toolbar spinner's selection in TabbedContentFragment into a request to the
 * host's listener. Entry 0 sends a null bundle; any other entry sends grid_fragment with nav_pos,
 * the spinner category list and the chosen category's id. prevNavPosition records the last entry
 * handled, so when the same position is reported again, as after setSelection(prevNavPosition) or
 * resetNavigation, nothing is sent.
 */
package com.solvelin.gigcasa;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solvelin.gigcasa.data.GigCatData;

class NavItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final TabbedContentFragment host;

    NavItemSelectedListener(TabbedContentFragment host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
        Bundle arg;
        Log.e("ContentFragment", "i = " + i + ", prev pos = " + host.prevNavPosition);
        if (i != host.prevNavPosition) {
            if (i == 0) {
                if (host.listener != null) {
                    host.listener.onTaskResultBundle(null);
                }
            } else {
                arg = new Bundle();
                arg.putInt("nav_pos", i);
                arg.putParcelableArrayList("cat_list", host.spinnerCategories);
                // i indexes the adapter's items, which are spinnerCategories once
                // filterSpinnerCategories has passed that list to the adapter.
                GigCatData catData = host.spinnerAdapter.getCategory(i);
                String catId = catData.getId();
                arg.putString("cat_id", catId);
                if (host.listener != null) {
                    host.listener.onTaskResult("grid_fragment", arg);
                }
            }
            host.prevNavPosition = i;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
