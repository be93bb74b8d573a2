package com.solvelin.forum.commonview;

/**
 * While a refresh runs, the layout ignores new pulls until refreshComplete() is called.
 */
public interface OnRefreshListener
{

    /**
     * Called when the user releases the pulled content to start a refresh
     */
    void onRefresh();
}
