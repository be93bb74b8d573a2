package com.solvelin.gigcasa;

import com.solvelin.gigcasa.data.GigCatData;

import java.util.ArrayList;

/**
 * Callback through which CategoryLoadTask passes parsed categories, possibly null, to an activity.
 */
public interface CategoryLoadListener {
    void onCategoriesLoaded(ArrayList<GigCatData> catData);
}
