/*
 * Bitmap drawable that shows a placeholder while remembering which ImageLoadTask2 is filling its
 * ImageView, so ImageLoader can find that task later to cancel or keep it; the weak reference does
 * not keep the task alive.
 */
package com.solvelin.localimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {

    private final WeakReference<ImageLoadTask2> taskRef;

    public AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask2 task) {
        super(res, bitmap);
        taskRef = new WeakReference<ImageLoadTask2>(task);
    }

    public ImageLoadTask2 getTask() {
        return taskRef.get();
    }
}
