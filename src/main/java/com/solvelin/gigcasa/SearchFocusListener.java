/*
 * Collapses the search menu item's action view whenever its SearchView loses focus; gaining focus
 * does nothing.
 */
package com.solvelin.gigcasa;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final ListFragment fragment;
    /**
     * The menu item whose action view holds the watched SearchView.
     */
    final MenuItem menuItem;

    SearchFocusListener(ListFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if(!b) {
            MenuItemCompat.collapseActionView(menuItem);
        }
    }
}
