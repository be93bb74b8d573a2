/*
 * Builds the pages of the baby tab pager. The page count and titles come from the owner's
 * tabTitles. getItem picks which fragment to create by matching the page's title against the
 * strings of tabResIds 0 to 6, so a tab keeps its page type wherever it sits. Every page is
 * created for the baby at the owner's selectedPos.
 */
package com.solvelin.superbaby.mybaby;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvelin.superbaby.data.BabyData;

class BabyPagerAdapter extends FragmentPagerAdapter {
    final BabyTabsFragment owner;

    public BabyPagerAdapter(BabyTabsFragment babyTabsFragment,
                            FragmentManager fm) {
        super(fm);
        owner = babyTabsFragment;
    }

    @Override
    public int getCount() {
        return owner.tabTitles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // this position yet, so existing pages are not rebuilt here when selectedPos changes.
        String pageTitle = getPageTitle(position).toString();
        BabyData selectedBaby = owner.babyDataList.get(owner.selectedPos);
        Fragment pageFragment = null;
        if (pageTitle.equals(owner.getString(owner.tabResIds[0]))) {
            pageFragment = BabyPhotoFragment.newInstance(selectedBaby);
        } else if (pageTitle.equals(owner.getString(owner.tabResIds[1]))) {
            pageFragment = MyBabyFragment2.newInstance(selectedBaby,
                    owner.stageArray);
        } else if (pageTitle.equals(owner.getString(owner.tabResIds[2]))) {
            pageFragment = MilestoneFragment.newInstance(selectedBaby.getId(),
                    selectedBaby.getBirthday(), selectedBaby.getName());
        } else if (pageTitle.equals(owner.getString(owner.tabResIds[3]))) {
            pageFragment = GrowthListFragment.newInstance(selectedBaby);
        } else if (pageTitle.equals(owner.getString(owner.tabResIds[4]))) {
            pageFragment = ArticleGridFragment.newInstance(selectedBaby
                    .getId());
        } else if (pageTitle.equals(owner.getString(owner.tabResIds[5]))) {
            pageFragment = MyBabyFragment.newInstance(selectedBaby);
        } else if (pageTitle.equals(owner.getString(owner.tabResIds[6]))) {
            pageFragment = VaccineFragment.newInstance(selectedBaby.getId(), selectedBaby.getBirthday());
        }
        // A title that matches none of the seven strings returns null.
        return pageFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // valueAt follows the key order of tabTitles, so position 0 is the title stored under the
        // smallest key.
        return (CharSequence) owner.tabTitles.valueAt(position);
    }
}
