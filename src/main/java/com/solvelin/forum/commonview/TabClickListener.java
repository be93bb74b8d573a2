/*
 * Click handler for tabs: it finds the clicked view's index among the indicator's children and
 * switches the pager to that page. A view that is not among them is ignored.
 */
package com.solvelin.forum.commonview;

import android.view.View;

class TabClickListener implements View.OnClickListener{

    final PageIndicatorView tabHost;

    TabClickListener(PageIndicatorView tabHost){
        this.tabHost = tabHost;
    }

    @Override
    public void onClick(View v) {
        final int N = tabHost.indicatorView.getChildCount();
        for(int i=0; i< N; i++){
            if(v == tabHost.indicatorView.getChildAt(i)){
                tabHost.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
