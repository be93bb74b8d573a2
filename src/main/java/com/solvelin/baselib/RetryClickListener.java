/*
 * Click handler that calls navigateBack on the owning BaseAppBarRecyclerFragment.
 */
package com.solvelin.baselib;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final BaseAppBarRecyclerFragment owner;

    RetryClickListener(BaseAppBarRecyclerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.navigateBack();
    }
}
