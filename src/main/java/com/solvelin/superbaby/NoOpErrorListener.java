package com.solvelin.superbaby;

/**
 * Ignores request errors.
 */
class NoOpErrorListener implements com.a.a.x {
    final BabyListFragment owner;

    NoOpErrorListener(BabyListFragment activity) {
        this.owner = activity;
    }

    /**
     * A failed request leaves the list and selection as they are.
     */
    @Override
    public void a(com.a.a.ad error) {

    }
}
