/*
 * Runs after refreshComplete's delay and animates the content from its current top back to 0; it
 * does nothing if no content view has been found.
 */
package com.solvelin.forum.commonview;

class RefreshRunnable implements Runnable
{
        final PullToRefreshLayout refreshLayout;

        RefreshRunnable(PullToRefreshLayout refreshLayout)
        {
            this.refreshLayout = refreshLayout;

        }

        @Override
        public void run()
        {
            if (refreshLayout.contentView != null)
            {
                refreshLayout.contentOffsetTop = refreshLayout.contentView.getTop();
                refreshLayout.animateToTop(refreshLayout.contentOffsetTop, 0, refreshLayout.animationListener);
            }
        }
}
