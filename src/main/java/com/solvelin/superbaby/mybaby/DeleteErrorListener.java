package com.solvelin.superbaby.mybaby;

/**
 * Errors from the delete request are ignored: no toast is shown and the list is unchanged.
 */
class DeleteErrorListener implements com.a.a.x {
    final GrowthDataFragment outer;

    DeleteErrorListener(GrowthDataFragment fragment) {
        outer = fragment;
    }

    @Override
    public void a(com.a.a.ad error) {
    }
}
