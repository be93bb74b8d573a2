/*
 * Handles the thread list toolbar. The "new" action sends the board's fid to the host under
 * "fmtag_new_topic", and CommunityActivity turns that into the topic editor, or the login dialog
 * when there is no valid account.
 */
package com.solvelin.superbaby.community;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.solvelin.superbaby.R;

class ThreadListMenuListener implements Toolbar.OnMenuItemClickListener {
    final ThreadListFragment threadListFragment;
    ThreadListMenuListener(ThreadListFragment f) {
        threadListFragment = f;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_new) {
            if (threadListFragment.listener != null) {
                Bundle result = new Bundle();
                result.putString("forum_fid", threadListFragment.fid);
                threadListFragment.listener.onTaskResult("fmtag_new_topic", result);
            }
        }
        // Reports every item as handled, whether or not it matched.
        return true;
    }
}
