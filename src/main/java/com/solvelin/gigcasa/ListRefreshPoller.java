/*
 * Waits until the fragment's list is shown, checking again every 300 ms, then schedules
 * catRefresher to run 5 seconds later; it stops once recyclerView is null.
 */
package com.solvelin.gigcasa;

class ListRefreshPoller implements Runnable {

    final ListFragment fragment;

    ListRefreshPoller(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.recyclerView != null) {
            if (fragment.recyclerView.isShown()) {
                fragment.recyclerView.postDelayed(fragment.catRefresher, 5000);
            } else {
                fragment.recyclerView.postDelayed(this, 300);
            }
        }
    }
}
