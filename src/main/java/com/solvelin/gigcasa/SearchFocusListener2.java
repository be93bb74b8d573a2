/*
 * Collapses the search menu item's action view when its query field loses focus; gaining focus
 * does nothing. TabbedContentFragment attaches it to the SearchView found under action_search.
 */
package com.solvelin.gigcasa;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;

class SearchFocusListener2 implements View.OnFocusChangeListener {
    final TabbedContentFragment host;
    final MenuItem item;

    SearchFocusListener2(TabbedContentFragment host, MenuItem item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            MenuItemCompat.collapseActionView(item);
        }
    }
}
