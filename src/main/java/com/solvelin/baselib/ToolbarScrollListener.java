/*
 * Makes the fragment's toolbar follow the list scroll and settle when scrolling stops. onScrolled
 * records dy and the list offset in the owner, cancels any running toolbar animation and moves the
 * toolbar by hand. onScrollStateChanged then snaps it to fully hidden or fully shown once the list
 * goes idle.
 */
package com.solvelin.baselib;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

public class ToolbarScrollListener extends LoadMoreScrollListener {

    final ToolbarScrollFragment owner;

    public ToolbarScrollListener(ToolbarScrollFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // For a downward scroll, the toolbar hides once the content is scrolled past the toolbar's
        // height. For an upward scroll, it hides only if it is also more than 60% hidden; with a
        // 56px toolbar, that means a translation below -33.6.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (owner.scrollOffset > 0) {//scroll down
                if (owner.verticalOffset > owner.toolbar.getHeight())
                    owner.hideToolbar();
                else
                    owner.showToolbar(owner.verticalOffset);
            } else if (owner.scrollOffset < 0) {//scroll up
                if (owner.verticalOffset > owner.toolbar.getHeight() && ViewCompat.getTranslationY(owner.toolbar) < owner.toolbar.getHeight() * -0.6)
                    owner.hideToolbar();
                else
                    owner.showToolbar(owner.verticalOffset);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        owner.verticalOffset = recyclerView.computeVerticalScrollOffset();
        owner.scrollOffset = dy;

        //smooth scroll translation
        int diff = (int) (dy - ViewCompat.getTranslationY(owner.toolbar));

        // Cancelling first stops a settle animation from fighting the manual translation.
        ViewCompat.animate(owner.toolbar).cancel();
        if (owner.scrollOffset > 0) {//move up
            // The toolbar's translation is clamped at its full height: once diff reaches it, the
            // toolbar sits at -height with no shadow.
            if (diff < owner.toolbar.getHeight()) {
                if (owner.verticalOffset > owner.toolbar.getHeight())
                    owner.setToolbarElevation(14);

                ViewCompat.setTranslationY(owner.toolbar, -diff);
            } else {
                owner.setToolbarElevation(0);
                ViewCompat.setTranslationY(owner.toolbar, -owner.toolbar.getHeight());
            }
        } else if (owner.scrollOffset < 0) {//move down
            // For example, with dy -40 and translation -30, diff is -10, so the toolbar is fully
            // revealed. With dy -10, diff is 20, so it stays partly hidden at -20.
            if (diff < 0) {
                if (owner.verticalOffset <= 0)
                    owner.setToolbarElevation(0);

                ViewCompat.setTranslationY(owner.toolbar, 0);
            } else {
                if (owner.verticalOffset > owner.toolbar.getHeight())
                    owner.setToolbarElevation(14);

                ViewCompat.setTranslationY(owner.toolbar, -diff);
            }
        }
    }
}
