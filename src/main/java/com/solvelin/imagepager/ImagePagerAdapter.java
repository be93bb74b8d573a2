package com.solvelin.imagepager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One FixedZoomImageView page per image URL of the activity, loaded with its image loader.
 */
class ImagePagerAdapter extends PagerAdapter {
    final ImagePagerActivity activity;

    ImagePagerAdapter(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.urlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FixedZoomImageView imageView = new FixedZoomImageView(container.getContext());
        imageView.setOnHandleGestureListener(activity);
        imageView.setOnHandleImageStatusListener(activity);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.getImageLoader().display(activity.urlList.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
