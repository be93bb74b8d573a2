/*
 * Shrinks the pending-request list to the height of its rows, up to three rows, after a new set of
 * requests arrives. RequestListListener sets the fragment's needsListResize flag. This listener
 * acts on it during a later layout pass and clears it only once it could measure a row.
 */
package com.solvelin.superbaby.mybaby;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.solvelin.net.LogHelper;

class ListHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyBabyFragment fragment;

    ListHeightAdjuster(MyBabyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.needsListResize) {
            int listviewHeight = 0;
            int childHeight = 0;
            // This counts the row views currently attached, not the adapter's items.
            int count = fragment.requestsListView.getChildCount();
            if (count > 0) {
                // The first row's height stands in for every row, which assumes all rows are the
                // same height.
                childHeight = fragment.requestsListView.getChildAt(0).getHeight();
            }
            
            // the request list shows at most three rows
            int maxHeight = 0;
            if (childHeight > 0) {
                // Example: rows of 120 px give a cap of 360 px.
                maxHeight = 3 * childHeight;
            }

            // With no attached row or a zero height the flag stays set, so the next layout pass
            // tries again.
            if (count > 0 && childHeight > 0) {
                LogHelper.log("count = " + count + ", childheight = " + childHeight);
                // Example: 5 rows of 120 px give 600, which is capped to 360; 2 rows give 240 and
                // stay under the cap.
                listviewHeight = count * childHeight;
                if (listviewHeight > maxHeight) {
                    listviewHeight = maxHeight;
                }
                LogHelper.log("listviewHeight = " + listviewHeight);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.requestsListView.getLayoutParams();
                params.height = listviewHeight;
                fragment.requestsListView.setLayoutParams(params);
                fragment.requestsListView.requestLayout();
                fragment.requestsListView.invalidate();
                // Clearing the flag stops later layout passes from resizing the list again.
                fragment.needsListResize = false;
            }
        }
    }
}
