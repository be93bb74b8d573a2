/*
 * Listens for each global layout of the thread list. While the adapter reports an item height of
 * 0, it gives the adapter the fragment's image height and redraws the list.
 */
package com.solvelin.superbaby.community;

import android.view.ViewTreeObserver;

class ThreadListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ThreadListFragment threadListFragment;
    ThreadListLayoutListener(ThreadListFragment f) {
        threadListFragment = f;
    }
    @Override
    public void onGlobalLayout() {
        int itemHeight = threadListFragment.adapter.getItemHeight();
        if (itemHeight == 0) {
            threadListFragment.adapter.setItemHeight(threadListFragment.imageHeight);
            threadListFragment.adapter.notifyDataSetChanged();
        }
    }
}
