/*
 * Animation listener that runs its superclass handling and then sets the owning layout's
 * refreshState back to REFRESH_NORMAL when an animation ends.
 */
package com.solvelin.forum.commonview;

import android.view.animation.Animation;

class ResetAnimationListener extends RefreshAnimationListener
{
    final PullToRefreshLayout refreshLayout;

    ResetAnimationListener(PullToRefreshLayout refreshLayout)
    {
        super(refreshLayout);
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        super.onAnimationEnd(animation);
        refreshLayout.refreshState = PullToRefreshLayout.REFRESH_NORMAL;
    }
}
