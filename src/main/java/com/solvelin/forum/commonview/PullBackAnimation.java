/*
 * Animation that moves the pull layout's content and header from animateStartTop toward targetTop.
 * On each frame it turns the wanted absolute top into a delta from the content's current top and
 * applies that delta through setPullViewOffsetTop.
 */
package com.solvelin.forum.commonview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class PullBackAnimation extends Animation
{
    final PullToRefreshLayout refreshLayout;

    PullBackAnimation(PullToRefreshLayout refreshLayout)
    {
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        int result = 0;
        if(refreshLayout.animateStartTop != refreshLayout.targetTop)
        {
            // Example: with start 300, target 144 and time 0.5, the wanted top is 222; with the
            // content at 250, the delta is -28.
            result = refreshLayout.animateStartTop + (int) ((refreshLayout.targetTop - refreshLayout.animateStartTop) * interpolatedTime);
        }
        //get the exactly content top distance
        int radio = result - refreshLayout.contentView.getTop();
        //don't move above the target top
        int top = refreshLayout.contentView.getTop();
        // When start equals target, the wanted top stays 0, so this clamp moves the content to
        // targetTop whenever targetTop is above 0.
        if (top + radio < refreshLayout.targetTop)
        {
            radio = refreshLayout.targetTop - top;
        }
        refreshLayout.setPullViewOffsetTop(radio);
    }
}
