/*
 * Error handler for the growth list load. It appends whatever parseGrowthData returns for an empty
 * string and shows the list in place of the progress bar. It then hides the export button and
 * toasts an error.
 */
package com.solvelin.superbaby.mybaby;

import android.view.View;
import android.widget.Toast;

import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.GrowthData;

import java.util.ArrayList;

class ListLoadListener2 implements com.android.volley.Response.ErrorListener {
    final GrowthListFragment outer;

    ListLoadListener2(GrowthListFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError requestError) {
        ArrayList<GrowthData> tempList = outer.parseGrowthData("");
        // Appended, not replaced, so records already in growthList stay.
        outer.growthList.addAll(tempList);
        outer.progressBar.setVisibility(View.INVISIBLE);
        outer.listView.setVisibility(View.VISIBLE);
        outer.adapter.notifyDataSetChanged();
        // Export stays hidden after a failed load.
        outer.exportButton.setVisibility(View.GONE);
        int msgId = R.string.response_failed;
        // Errors of type NoConnectionError get the connection message and all others the generic failure
        // message.
        if (requestError instanceof com.android.volley.NoConnectionError) {
            msgId = R.string.connection_error;
        }
        if (outer.getActivity() != null) {
            Toast.makeText(outer.getActivity(), msgId, Toast.LENGTH_SHORT).show();
        }
    }
}
