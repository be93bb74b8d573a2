/*
 * Applies a notification-list response to the fragment and updates the total and page count. If
 * the page has entries it replaces the shown list; if not, it shows a no-records message. It then
 * ends any pull-to-refresh and resets the page buttons.
 */
package com.solvelin.forum.notification;

import com.solvelin.net.LogHelper;
import com.solvelin.json.LibUtils;
import com.solvelin.forum.R;
import com.solvelin.forum.data.DataParser;
import com.solvelin.forum.data.NotificationData;

import java.util.ArrayList;

import org.json.JSONObject;

class NotificationListListener implements com.android.volley.Response.Listener<JSONObject> {

    final NotificationFragment fragment;

    NotificationListListener(NotificationFragment f){
        fragment = f;
    }

    @Override
    public void onResponse(JSONObject response) {
        fragment.totalCount = LibUtils.getJsonInt(response, "total");
        // Thirty notifications per page, rounded up: a total of 61 gives 3 pages, and a total of 0
        // gives 0.
        fragment.maxPage = (int) Math.ceil(fragment.totalCount / 30.0F);
        // The result field is read as a string and parsed separately by DataParser.
        String result = LibUtils.getJsonString(response, "result");
        ArrayList<NotificationData> list = DataParser.parseNotifications(result);

        LogHelper.log("list size = " + list.size());
        // Only responses for page 1 enable or disable the page picker.
        if (fragment.currentPage == 1) {
            if (fragment.maxPage <= 1)
                fragment.curPageBtn.setEnabled(false);
            else
                fragment.curPageBtn.setEnabled(true);
        }

        if (list.size() > 0) {
            fragment.notifications.clear();
            fragment.notifications.addAll(list);
            if(fragment.refreshing){
                fragment.refreshLayout.refreshComplete();
                fragment.refreshing = false;
            }
            fragment.adapter.notifyDataSetChanged();
            fragment.adapter.notifyDataSetInvalidated();
            fragment.setVisibilities(false, false, true, true);
            // Scrolls back to the top so a new page does not open at the old scroll offset.
            fragment.listView.setSelectionFromTop(0, 0);
            fragment.listView.invalidate();
        } else {
            // An empty page leaves the previous entries in notifications but hides the list.
            if(fragment.refreshing){
                fragment.refreshLayout.refreshComplete();
                fragment.refreshing = false;
            }
            fragment.infoText.setText(R.string.text_no_records);
            fragment.setVisibilities(true, false, false, false);
        }
        fragment.updatePageButtons(fragment.currentPage);
    }
}
