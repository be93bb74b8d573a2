/*
 * Loads thumbnails into ImageViews asynchronously, serving from a memory cache first and otherwise
 * starting an ImageLoadTask2 on the parallel executor. While a load runs, the view shows an
 * AsyncDrawable holding the placeholder and a weak link to the task, which is how a recycled
 * view's earlier load is found and cancelled. initCache and setPlaceholder are meant to run before
 * loadImage: without a cache every call starts a task, and without a placeholder the drawable
 * holds a null bitmap.
 */
package com.solvelin.localimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.os.AsyncTaskCompat;
import android.widget.ImageView;

public class ImageLoader {

	public static final String[] THUMBNAIL_PROJECTION = {
			MediaStore.Images.Thumbnails._ID,
			MediaStore.Images.Thumbnails.IMAGE_ID,
			MediaStore.Images.Thumbnails.DATA
	};

	public static final String[] IMAGE_PROJECTION = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.ORIENTATION
	};

	private Bitmap placeholder;

	private Resources resources;

	com.solvelin.image.ImageMemoryCache cache;

	int reqWidth, reqHeight;

	public ImageLoader(Context context){
		resources = context.getResources();
	}

	ImageLoadTask2 getLoadTask(ImageView imageView){
		if (imageView != null){
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable){
				return ((AsyncDrawable)drawable).getTask();
			}
		}
		return null;
	}

	/**
	 * Returns true when a new load is needed: no task is bound to the view, or the bound task is
	 * for another source and has just been cancelled. Returns false when the same source is
	 * already loading, so rebinding a cell does not restart it.
	 */
	private boolean cancelPotentialLoad(Object source, ImageView imageView){
		ImageLoadTask2 task = getLoadTask(imageView);
		if (task != null){
			Object bindSource = task.source;
			if (bindSource == null || !bindSource.equals(source)){
				task.cancel(true);
			}else {
				return false;
			}
		}
		return true;
	}

	public void setPlaceholder(int resId) {
		placeholder = BitmapFactory.decodeResource(resources, resId);
	}

	public void setSize(int reqWidth, int reqHeight) {
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
	}

	public void initCache(FragmentActivity activity, String uniqueName, int cacheSize){
		cache = com.solvelin.image.ImageMemoryCache.getInstance(activity.getSupportFragmentManager(), uniqueName, cacheSize);
	}

	/**
	 * A null source is ignored and leaves the view's current image in place; cache lookups use
	 * String.valueOf(source) as the key.
	 */
	public void loadImage(Object source, ImageView imageView){
		if (source != null) {
			Bitmap bitmap = null;
			if (cache != null){
				bitmap = cache.getBitmap(String.valueOf(source));
			}
			if (bitmap != null){
				imageView.setImageBitmap(bitmap);
			} else if (cancelPotentialLoad(source, imageView)) {
				ImageLoadTask2 task = new ImageLoadTask2(this, source, imageView);
				// The drawable is set before the task runs, so a later call for this view can find
				// and compare the running task.
				AsyncDrawable drawable = new AsyncDrawable(resources, placeholder, task);
				imageView.setImageDrawable(drawable);
				AsyncTaskCompat.executeParallel(task);
			}
		}
	}

}
