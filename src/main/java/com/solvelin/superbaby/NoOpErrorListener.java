/*
 * Supplies a Volley error listener for the baby list fragment whose callback leaves all state
 * unchanged.
 */
package com.solvelin.superbaby;

/**
 * Ignores request errors.
 */
class NoOpErrorListener implements com.android.volley.Response.ErrorListener {
    final BabyListFragment owner;

    NoOpErrorListener(BabyListFragment activity) {
        this.owner = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
