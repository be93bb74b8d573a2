/*
 * Handles a successful page of the doctor list. It unwraps the JSON "result" object and parses its
 * "rows" into DoctorData, then appends them to the owner's list. The owner's page counters, the
 * next-page flag and the screen state are updated to match.
 */
package com.solvelin.superbaby.doctor;

import com.android.volley.Response;
import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.data.DataParser;
import com.solvelin.superbaby.data.DoctorData;

import java.util.ArrayList;

import org.json.JSONObject;

class DoctorRowsListener implements Response.Listener<String> {
    final DoctorListFragment owner;

    DoctorRowsListener(DoctorListFragment doctorListFragment) {
        owner = doctorListFragment;
    }

    @Override
    public void onResponse( String response) {
        JSONObject jobResult = LibUtils.parseJsonObject( response);
        // The size is taken before any rows are appended. It is the value passed to
        // showEmptyMessage when the body or its "result" object does not parse.
        int listSize = owner.doctors.size();
        if (jobResult == null) {
            owner.showEmptyMessage( listSize);
        } else {
            jobResult = LibUtils.parseJsonObject( LibUtils.getJsonString( jobResult, "result"));
            if (jobResult == null) {
                owner.showEmptyMessage( listSize);
            } else {
                ArrayList<DoctorData> list = DataParser.parseDoctors( LibUtils.getJsonString( jobResult, "rows"));
                int size = list.size();
                if (size > 0) {
                    // A page with fewer than 50 rows is taken as the last one. For example, 37
                    // rows sets hasNextPage to false, while exactly 50 rows leaves the flag
                    // unchanged. On page 1 the list view is switched in before the rows are added.
                    if (size < 50) {
                        owner.hasNextPage = false;
                    }
                    if (owner.currentPage == 1) {
                        owner.updateVisibility( false, false, true);
                    }
                    owner.loadedPage = owner.currentPage;
                    owner.doctors.addAll( list);
                    owner.adapter.notifyDataSetChanged();
                } else if (owner.currentPage == 1) {
                    owner.showEmptyMessage( listSize);
                }
            }
        }
    }
}
