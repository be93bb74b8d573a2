/*
 * A Runnable that, when run, passes the screen path "/grid/cat/<catId>" of its ListFragment to the
 * application's trackScreen.
 */
package com.solvelin.gigcasa;

class ListCatCacheClearer implements Runnable {

    final ListFragment fragment;

    ListCatCacheClearer(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        GigApplication.getInstance(fragment.getActivity()).trackScreen(String.format("/grid/cat/%s", fragment.catId));
    }
}
