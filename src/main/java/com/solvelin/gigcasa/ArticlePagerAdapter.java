/*
 * Supplies one ArticleFragment per entry of the activity's dataList and keeps the current page's
 * delayed task in step with paging. Pages whose article id is "-1" report POSITION_NONE, so a
 * data-set change makes the pager drop them and rebuild them with the id now at that position. The
 * primary page is tracked in activity.helper: when it changes, the old fragment's task is
 * cancelled and the new one's task is scheduled.
 */
package com.solvelin.gigcasa;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    final GigArticleActivity activity;

    public ArticlePagerAdapter(GigArticleActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ArticleFragment.newInstance(activity.dataList.get(position).getId());
    }

    @Override
    public int getItemPosition(Object object) {
        if (!(object instanceof ArticleFragment))
            return POSITION_UNCHANGED;

        ArticleFragment fragment = (ArticleFragment)object;
        String articleId = fragment.getArticleId();
        return articleId.equals("-1") ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Assigns the id from the current list entry even when the fragment was restored rather
        // than newly created.
        Object o = super.instantiateItem(container, position);
        if (o instanceof ArticleFragment)
            ((ArticleFragment)o).setArticleId(activity.dataList.get(position).getId());
        return o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object == null || !(object instanceof ArticleFragment))
            return;

        // Repeated calls for the same primary page do nothing. A fragment whose view does not
        // exist yet is not recorded, so the next call tries again.
        if (!object.equals(activity.helper)) {
            if (activity.helper != null) {
                activity.helper.cancelAutoHide();
            }

            ArticleFragment f = (ArticleFragment)object;
            if (f.scheduleAutoHide()) {
                activity.helper = f;
            }
        }
    }
}
