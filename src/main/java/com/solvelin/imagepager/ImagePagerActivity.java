package com.solvelin.imagepager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.solvelin.gigcasa.R;
import com.solvelin.image.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Full-screen pager of the image URLs in the extra intent_arg_urllist, opened at intent_arg_pos.
 * A tap shows or hides the toolbar; a zoomed-in picture pans instead of turning the page.
 */
public class ImagePagerActivity extends AppCompatActivity
        implements HandleGestureListener, ImageStatusListener, ViewPager.OnPageChangeListener,
        View.OnClickListener {

    ArrayList<String> urlList;
    private int position;
    private ImageViewPager viewPager;
    private Toolbar toolbar;
    private ImageLoaderHelper imageLoader;

    ImageLoaderHelper getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoaderHelper(this, "image_pager", R.drawable.empty_photo, 0);
        }
        return imageLoader;
    }

    private void updateTitle() {
        toolbar.setTitle((position + 1) + " / " + urlList.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imagepager);

        Intent intent = getIntent();
        urlList = intent.getStringArrayListExtra("intent_arg_urllist");
        if (urlList == null) {
            urlList = new ArrayList<String>();
        }
        position = (savedInstanceState == null) ? intent.getIntExtra("intent_arg_pos", 0)
                : savedInstanceState.getInt("pos");

        toolbar = (Toolbar) findViewById(R.id.ImagePagerToolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(this);

        viewPager = (ImageViewPager) findViewById(R.id.ImagePager);
        viewPager.setAdapter(new ImagePagerAdapter(this));
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
        updateTitle();
    }

    @Override
    protected void onDestroy() {
        viewPager.removeOnPageChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", position);
    }

    // toolbar navigation
    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onTap() {
        toolbar.setVisibility(toolbar.isShown() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onZoomed() {
        toolbar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onImageChanged(boolean requestLayout) {
    }

    @Override
    public void onZoomStateChanged(boolean zoomedIn) {
        viewPager.setZoomIn(zoomedIn);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
