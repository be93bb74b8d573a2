/*
 * Reports a change of baby in the selector to the owner's listener instead of switching the baby
 * itself. Under the tag "fmtag_baby_tab" it sends the new selector position, the current pager
 * tab's index and title, and the whole baby list. Selecting the position already at selectedPos
 * sends nothing.
 */
package com.solvelin.superbaby.mybaby;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class BabyTabSelectedListener implements AdapterView.OnItemSelectedListener {
    final BabyTabsFragment owner;

    BabyTabSelectedListener(BabyTabsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != owner.selectedPos) {
            Bundle result = new Bundle();
            result.putInt("nav_pos", position);
            int tabPos = owner.viewPager.getCurrentItem();
            result.putInt("tab_pos", tabPos);
            result.putString("tab_name", owner.tabTitles.valueAt(tabPos));
            result.putParcelableArrayList("baby_data_list", owner.babyDataList);
            if (owner.listener != null) {
                owner.listener.onTaskResult("fmtag_baby_tab", result);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
