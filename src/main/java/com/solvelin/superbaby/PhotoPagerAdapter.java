/*
 * Feeds the photo pager from the activity's photos list, building a new PhotoFragment for each
 * position, while FragmentStatePagerAdapter keeps page state. When a page becomes primary, the
 * adapter records it as the activity's infoPanel and matches its controls to whether the toolbar
 * is shown.
 */
package com.solvelin.superbaby;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.solvelin.superbaby.data.PhotoData;

class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    final PhotoActivity activity;

    public PhotoPagerAdapter(PhotoActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Reads the list size on every call, so the list must change only together with
     * notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return activity.photos.size();
    }

    @Override
    public Fragment getItem(int position) {

        PhotoData data = activity.photos.get(position);
        return PhotoFragment.newInstance(data);
    }

    //This is called when notifyDataSetChanged() is called
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // The equality check makes this run only when the primary page changes, because
        // setPrimaryItem is called again for the same page. The new page's controls then follow
        // toolbar visibility.
        if (object != null) {
            if (!object.equals(activity.infoPanel)) {
                activity.infoPanel = (PhotoFragment) object;
                if (activity.toolbar.isShown()) {
                    activity.infoPanel.showControls();
                } else {
                    activity.infoPanel.hideControls();
                }
            }
        }
    }
}
