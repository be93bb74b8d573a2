package com.solvelin.gigcasa;

/**
 * Implemented by the activity to receive the id and name of a clicked category.
 */
public interface CategorySelectListener {
    void onCategorySelected(String catId, String categoryName);
}
