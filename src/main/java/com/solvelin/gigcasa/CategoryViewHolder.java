/*
 * Caches a drop-down row's TextView so recycled rows skip findViewById.
 */
package com.solvelin.gigcasa;

import android.widget.TextView;

class CategoryViewHolder {
    final CategorySpinnerAdapter adapter;
    TextView label;

    CategoryViewHolder(CategorySpinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
