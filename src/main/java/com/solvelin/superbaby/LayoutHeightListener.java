/*
 * Resizes the owner fragment's container to fit its content after a layout pass, but only while
 * owner.needsRefresh is set. When the card is shown, the height is the list rows plus extraHeight;
 * otherwise it copies the empty view's height. Clearing needsRefresh after a resize stops the work
 * from repeating on every later layout pass.
 */
package com.solvelin.superbaby;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.solvelin.net.LogHelper;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BabyListFragment owner;
    final int extraHeight;

    LayoutHeightListener(BabyListFragment owner, int extraHeight) {
        this.owner = owner;
        this.extraHeight = extraHeight;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.needsRefresh) {
            if (owner.cardView.isShown()) {
                int h = 0;
                int child_h = 0;
                int count = owner.adapter.getCount();
                if (count > 0) {
                    LogHelper.log("count = " + count);
                    View div = owner.listView.getChildAt(0);
                    if (div != null) {
                        // This assumes every row is as tall as the first: 3 rows of 120 px with
                        // extraHeight 40 give 400.
                        child_h = count * div.getHeight() + extraHeight;
                    }
                }

                h = child_h;
                // With no rows or no first child laid out yet, h stays 0 and needsRefresh stays
                // set, so the next layout pass tries again.
                if (h > 0) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.container.getLayoutParams();
                    params.height = h;
                    owner.container.setLayoutParams(params);
                    owner.container.requestLayout();
                    owner.container.invalidate();

                    owner.needsRefresh = false;
                }

            } else {
                int include_h = owner.emptyView.getHeight();
                LogHelper.log("include view h = " + include_h);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.container.getLayoutParams();
                params.height = include_h;
                owner.container.setLayoutParams(params);
                owner.container.requestLayout();
                owner.container.invalidate();

                owner.needsRefresh = false;
            }
        }
    }
}
