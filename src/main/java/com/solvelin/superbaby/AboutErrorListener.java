package com.solvelin.superbaby;

import com.a.a.ad;
import com.a.a.x;

/**
 * The dialog simply stays without content when the fetch fails.
 */
class AboutErrorListener implements x {
    final AboutDialogFragment owner;
    AboutErrorListener(AboutDialogFragment owner) {
        this.owner = owner;
    }
    @Override
    public void a(ad requestError) {
        // If there is something wrong, ignore it
    }
}
