package com.solvelin.forum.commonview;

import android.view.animation.Animation;

/**
 * Base listener for the layout's content animations. When one ends, the layout's stored content
 * top is brought in line with where the content now sits.
 */
class RefreshAnimationListener implements Animation.AnimationListener
{
    private final PullToRefreshLayout layout;

    RefreshAnimationListener(PullToRefreshLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (layout.contentView != null)
        {
            layout.contentOffsetTop = layout.contentView.getTop();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
