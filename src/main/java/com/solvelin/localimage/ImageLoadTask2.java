/*
 * Loads one bitmap in the background and, on the main thread, sets it on the ImageView only if
 * that view still belongs to this task. The owning ImageLoader supplies the requested size, the
 * cache and the view-to-task lookup through getLoadTask. When either requested dimension is 0, the
 * source is a media-store image id string and a rotated mini thumbnail is fetched. Otherwise the
 * source is a file path decoded with sampling. Each non-null result is cached under
 * String.valueOf(source).
 */
package com.solvelin.localimage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solvelin.forum.util.BitmapUtil;

import java.lang.ref.WeakReference;

class ImageLoadTask2 extends AsyncTask<Void, Void, Bitmap> {

    final ImageLoader owner;

    Object source;
    /**
     * Held weakly so a pending task does not keep its view alive.
     */
    private WeakReference<ImageView> targetRef;
    private Context context;

    public ImageLoadTask2(ImageLoader outer, Object data, ImageView image) {
        owner = outer;
        source = data;
        targetRef = new WeakReference<ImageView>(image);
        context = image.getContext();
    }

    /**
     * Returns the view only while the owner still maps it to this task. If the view has since been
     * handed to another task, the result is null and the load is skipped or not shown.
     */
    private ImageView getTargetView() {
        ImageView image = targetRef.get();
        ImageLoadTask2 imageTask = owner.getLoadTask(image);
        if (this == imageTask) {
            return image;
        } else {
            return null;
        }
    }

    protected Bitmap loadBitmap(Void... params) {
        Bitmap bitmap = null;
        int rotateAngle = 0;

        String keyString = String.valueOf(source);

        if (owner.reqWidth == 0 || owner.reqHeight == 0) {

            long imageId = Long.parseLong((String) source);
            String idString = (String) source;

            Cursor idCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageLoader.IMAGE_PROJECTION, MediaStore.Images.ImageColumns._ID + "=?",
                new String[] { idString }, null);

            // The angle comes from the last matching row. An empty or non-numeric orientation
            // leaves it at 0, so no rotation is applied.
            while (idCursor.moveToNext()) {
                String rotate = idCursor.getString(idCursor.getColumnIndex("orientation"));
                if (!TextUtils.isEmpty(rotate)) {
                    try {
                        rotateAngle = Integer.parseInt(rotate);
                    } catch (NumberFormatException nfe) {

                    }
                }
            }

            if (idCursor != null) {
                idCursor.close();
            }

            // Checked after the query, so a task that was cancelled or superseded in the meantime
            // skips the thumbnail decode.
            if (!isCancelled()) {
                ImageView image = getTargetView();
                if (image != null) {

                    bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId, MediaStore.Images.Thumbnails.MINI_KIND, null);

                    if (rotateAngle != 0) {
                        bitmap = BitmapUtil.rotate(bitmap, rotateAngle);
                    }
                }
            }

        } else {
            String imagePath = (String) source;
            if (!isCancelled()) {
                ImageView image = getTargetView();
                if (image != null) {
                    bitmap = BitmapUtil.decodeFileSampled(imagePath, owner.reqWidth, owner.reqHeight);
                }
            }
        }

        if ((owner.cache != null) && (bitmap != null)) {
            owner.cache.putBitmap(keyString, bitmap);
        }

        return bitmap;
    }

    protected void showBitmap(Bitmap resultBitmap) {
        // Runs on the main thread. A cancelled task drops its result here even if loadBitmap has
        // already cached it.
        super.onPostExecute(resultBitmap);
        if (this.isCancelled()) {
            resultBitmap = null;
        }

        ImageView image = getTargetView();

        if ((resultBitmap != null) && (image != null)) {
            image.setImageBitmap(resultBitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap resultBitmap) {
        showBitmap(resultBitmap);
    }

}
