/*
 * Turns a change of the toolbar category spinner in ListFragment into a navigation request to the
 * fragment's listener. Position 0 sends a null bundle through onTaskResultBundle. Any other
 * position sends the position, the category list and the chosen category's id through onTaskResult
 * under "grid_fragment". Picking the position already held in prevNavPos is ignored, so setting
 * the spinner's selection while the view is built does not navigate again.
 */
package com.solvelin.gigcasa;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CatSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ListFragment fragment;

    CatSpinnerListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        Log.e("ListFragment", "i = " + i + ", prev pos = " + fragment.prevNavPos);
        if(i != fragment.prevNavPos) {
            if(i == 0) {
                if(fragment.listener != null) {
                    fragment.listener.onTaskResultBundle(null);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("nav_pos", i);
                bundle.putParcelableArrayList("cat_list", fragment.catList);
                String cat = fragment.catSpinnerAdapter.getCategory(i).getId();
                bundle.putString("cat_id", cat);
                if(fragment.listener != null) {
                    Log.e("ListFragment", "i = " + i);
                    fragment.listener.onTaskResult("grid_fragment", bundle);
                }
            }
            // Both positions are recorded even when no listener is attached, so the next identical
            // pick is still ignored.
            fragment.navPos = i;
            fragment.prevNavPos = fragment.navPos;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}
}
