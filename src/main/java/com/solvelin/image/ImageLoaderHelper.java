package com.solvelin.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.RequestQueue;

import java.io.File;

/**
 * Add support for displaying images with {@link android.support.v4.app.FragmentActivity}
 */
public class ImageLoaderHelper extends ImageLoader {
    private static final ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
    private Resources resources;
    private boolean crossFade;
    private int placeholderRes;
    private int errorRes;
    private int maxWidth;
    private int maxHeight;

    /**
     * directory is both the disk cache subfolder and the retain-fragment tag. Helpers in one
     * activity that use the same directory share one loader and one memory cache.
     */
    public ImageLoaderHelper(FragmentActivity activity, String directory, int cacheSize, int placeholderResId, int errorResId) {
        super(getImageLoader(activity, directory), ImageMemoryCache.getInstance(activity.getSupportFragmentManager(), directory, cacheSize));
        this.resources = activity.getResources();
        this.placeholderRes = placeholderResId;
        this.errorRes = errorResId;
    }

    /**
     * The memory cache uses the default size of 15% of the maximum heap.
     */
    public ImageLoaderHelper(FragmentActivity activity, String directory, int placeholderResId, int errorResId) {
        super(getImageLoader(activity, directory), ImageMemoryCache.getInstance(activity.getSupportFragmentManager(), directory));
        this.resources = activity.getResources();
        this.placeholderRes = placeholderResId;
        this.errorRes = errorResId;
    }

    public ImageLoaderHelper(FragmentActivity activity, String directory, int cacheSize, int placeholderResId, int errorResId, int diskCacheSize) {
        super(getImageLoader(activity, directory, diskCacheSize), ImageMemoryCache.getInstance(activity.getSupportFragmentManager(), directory, cacheSize));
        this.resources = activity.getResources();
        this.placeholderRes = placeholderResId;
        this.errorRes = errorResId;
    }

    /**
     * When animated, cross-fades over 120 ms from the current drawable, or from transparent if the
     * view has none. Otherwise the bitmap is set straight away.
     */
    static void setImageWithFade(ImageView imageView, Bitmap bitmap, Resources r, boolean animated) {
        if (animated) {
            final Drawable previousDrawable;
            if (imageView.getDrawable() != null) {
                previousDrawable = imageView.getDrawable();
            } else {
                previousDrawable = transparentDrawable;
            }

            final Drawable fadeInDrawable = new BitmapDrawable(r, bitmap);
            // Cross-fade from the previous drawable to the new bitmap
            final TransitionDrawable tdImage = new TransitionDrawable(new Drawable[]{
                    previousDrawable,
                    fadeInDrawable
            });

            imageView.setImageDrawable(tdImage);
            tdImage.startTransition(120);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Create a listener to set the result of an successful image fetch onto the image view.
     * This listener handles the crossfade effect if enabled and sets placeholders on error.
     *
     * @param imageView the imageview to set the image on.
     * @param placeholderResId the resid for the drawable to show if no bitmap was returned.
     * @param errorResId the resid for the drawable to show if error occurred during loading.
     * @return ImageListener
     */
    private static ImageLoader.ImageListener createDisplayListener(Resources r, ImageView imageView, int placeholderResId, int errorResId, boolean animated) {
        return new ImageViewCallback(imageView, r, animated, placeholderResId, errorResId);
    }

    /**
     * Disk cache lives under getDiskCacheDir(ctx, directory), with diskCacheSize passed to DiskBasedCache.
     */
    private static RequestQueue createImageLoader(Context ctx, String directory, int diskCacheSize) {
        BasicNetwork network = new BasicNetwork(new HurlStack());
        // Use the external directory, if appropriate
        File diskCacheDir = getDiskCacheDir(ctx, directory);
        // Instantiate the disk cache.
        RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(diskCacheDir, diskCacheSize), network);
        requestQueue.start();
        return requestQueue;
    }

    /**
     * Return the retained request queue for the {@link FragmentActivity} calling this method.
     */
    public static RequestQueue getImageLoader(FragmentActivity activity, String directory, int diskCacheSize) {
        RequestQueue imageLoader;
        final RetainFragment mRetainFragment;

        if (activity.getSupportFragmentManager() != null) {
            mRetainFragment = getRetainFragment(activity.getSupportFragmentManager(), "ImageLoaderEx_" + directory);
        } else {
            mRetainFragment = null;
        }

        imageLoader = (RequestQueue) mRetainFragment.get();

        if (imageLoader == null) {
            imageLoader = createImageLoader(activity, directory, diskCacheSize);
            if (mRetainFragment != null) {
                mRetainFragment.set(imageLoader);
            }
        }

        return imageLoader;
    }

    /**
     * Return the retained request queue for the {@link FragmentActivity} calling this method.
     */
    public static RequestQueue getImageLoader(FragmentActivity activity, String directory) {

        RequestQueue imageLoader;
        final RetainFragment mRetainFragment;

        if (activity.getSupportFragmentManager() != null) {
            mRetainFragment = getRetainFragment(activity.getSupportFragmentManager(), "ImageLoaderEx_" + directory);
        } else {
            mRetainFragment = null;
        }

        imageLoader = (RequestQueue) mRetainFragment.get();

        if (imageLoader == null) {
            imageLoader = createImageLoader(activity, directory);
            if (mRetainFragment != null) {
                mRetainFragment.set(imageLoader);
            }
        }

        return imageLoader;
    }

    /**
     * Return an {@link //RetainFragment} for the {@link android.app.Activity} or
     * {@link android.support.v4.app.Fragment} calling this method.
     */
    private static RetainFragment getRetainFragment(FragmentManager fm, String tag) {
        RetainFragment retainFragment = (RetainFragment) fm.findFragmentByTag(tag);

        if (retainFragment == null) {
            retainFragment = new RetainFragment();
            fm.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
        }
        return retainFragment;
    }

    /**
     * Uses the external cache when storage is mounted or not removable, and the internal cache
     * otherwise. For "thumbs" the result is <cache dir>/thumbs.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath =
                (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable()) ? context.getExternalCacheDir().getPath()
                        : context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }

    private static RequestQueue createImageLoader(Context ctx, String directory) {
        RequestQueue requestQueue = null;
        BasicNetwork network = new BasicNetwork(new HurlStack());
        // Use the external directory, if appropriate
        File diskCacheDir = getDiskCacheDir(ctx, directory);
        // Instantiate the disk cache
        requestQueue = new RequestQueue(new DiskBasedCache(diskCacheDir), network);
        requestQueue.start();
        return requestQueue;
    }

    public ImageLoader.ImageContainer display(String requestUrl, ImageView imageView) {
        // Uses the helper's default resources and size bounds. maxWidth and maxHeight stay 0 until
        // setPlaceholders is called.
        return display(requestUrl, imageView, placeholderRes, errorRes, maxWidth, maxHeight);
    }

    /**
     * The view's tag holds the ImageContainer of its pending load. If the same non-null URL is still pending,
     * nothing is done and that container is returned. A null URL clears the tag and shows the
     * placeholder if it is non-zero.
     */
    public ImageLoader.ImageContainer display(String requestUrl, ImageView imageView, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        // The URL has potentially changed. See if we need to load it.
        ImageLoader.ImageContainer container = imageView.getTag() != null && imageView.getTag() instanceof ImageLoader.ImageContainer ?
                (ImageLoader.ImageContainer) imageView.getTag() : null;
        String existingUrl = container != null ? container.getRequestUrl() : null;
        if (requestUrl == null || !requestUrl.equals(existingUrl)) {
            // Cancel the existing request
            if (container != null) {
                container.cancelRequest();
                imageView.setTag(null);
            }
            if (requestUrl != null) {
                // Create a new request and store the reference
                container = get(requestUrl, createDisplayListener(resources, imageView, defaultImageResId, errorImageResId, crossFade), maxWidth, maxHeight);
                imageView.setTag(container);
            } else {
                // Update the ImageView with the default image if requested
                if (defaultImageResId != 0) {
                    imageView.setImageResource(defaultImageResId);
                }
                imageView.setTag(null);
            }
        }
        return container;
    }

    /**
     * Bounds width and height by the same value.
     */
    public void setPlaceholder(int size) {
        setPlaceholders(size, size);
    }

    public void setPlaceholders(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void setCrossFade(boolean crossFade) {
        this.crossFade = crossFade;
    }
}
