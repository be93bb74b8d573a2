/*
 * Records its row as the fragment's selectedPosition, then shows the popup menu anchored at the
 * clicked view.
 */
package com.solvelin.forum.notification;

import android.view.View;

class FriendOverflowClickListener implements View.OnClickListener{

    final FriendListAdapter adapter;
    final int position;

    FriendOverflowClickListener(FriendListAdapter a, int pos){
        adapter = a;
        position = pos;
    }
    @Override
    public void onClick(View v) {
        // FriendInfoRequest.getParams later reads this index.
        adapter.friendFragment.selectedPosition = position;
        adapter.friendFragment.showPopupMenu(v);
    }
}
