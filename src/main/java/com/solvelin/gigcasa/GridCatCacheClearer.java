/*
 * A Runnable that, when run, passes the screen path "/grid/cat/<catId>" of its GridFragment to the
 * application's trackScreen.
 */
package com.solvelin.gigcasa;

class GridCatCacheClearer implements Runnable {

    final GridFragment fragment;

    GridCatCacheClearer(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GigApplication.getInstance(fragment.getActivity()).trackScreen(String.format("/grid/cat/%s", fragment.catId));
    }
}
