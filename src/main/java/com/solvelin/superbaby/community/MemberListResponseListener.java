/*
 * Parses one page of the member list reply and updates the list fragment. The total and current
 * page go into its paging fields, the parsed members are appended, and the view switches between
 * the list and the no-members text. A reply that is empty or not valid JSON leaves everything
 * unchanged.
 */
package com.solvelin.superbaby.community;

import android.text.TextUtils;

import com.solvelin.json.LibUtils;
import com.solvelin.superbaby.R;
import com.solvelin.superbaby.data.DataParser;
import com.solvelin.superbaby.data.MemberData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member list result handler
 */
class MemberListResponseListener implements com.android.volley.Response.Listener<String> {
    final MemberListFragment fragment;

    MemberListResponseListener(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {
                fragment.totalCount = LibUtils.getJsonInt(jsonObject, "total");
                // Pages hold 20 members: a total of 45 gives ceil(2.25) = 3 pages, and a total of
                // 0 gives 0.
                fragment.pageCount = (int) Math.ceil(fragment.totalCount / 20.0);
                fragment.currentPage2 = LibUtils.getJsonInt(jsonObject, "current_page");
                // parse member data
                String resultJson = LibUtils.getJsonString(jsonObject, "result");
                ArrayList<MemberData> tempMembers = DataParser.parseMembers(resultJson);
                if (tempMembers.size() > 0) {
                    // When the page just requested is the last one, for example page 3 of 3,
                    // paging stops.
                    if (fragment.currentPage == fragment.pageCount)
                        fragment.hasNextPage = false;
                    fragment.members.addAll(tempMembers);
                    // Only a page that fills an empty list (the first, or one chosen with
                    // changePage) switches from loading to the list. Later pages append to a list
                    // that is already shown.
                    if (fragment.members.size() == tempMembers.size())
                        fragment.updateVisibility(false, false, true);
                    fragment.adapter.notifyDataSetChanged();
                    // Records, for the base class, the page that finished loading.
                    fragment.loadedPage = fragment.currentPage;

                } else {
                    // An empty page, whichever page it was, replaces the list with the no-members
                    // text.
                    fragment.infoText.setText(R.string.no_members);
                    fragment.updateVisibility(true, false, false);
                }
            }
        }
    }
}
