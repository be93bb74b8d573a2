/*
 * Loads and reshapes images for display. The two file decoders first read only the image bounds
 * and get a power-of-two sample size from calculateInSampleSize. They then decode a smaller
 * RGB_565 bitmap and pass it through rotateByExif so the picture stands upright. decodeResource
 * decodes a resource and crops it to a circle with toCircle, and rotate turns a bitmap by a right
 * angle.
 */
package com.solvelin.forum.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtil {
    /**
     * Returns 1 or a power of two. Trace for a 4000x3000 image and an 800x600 request: the first
     * loop stops at 4 because 3000/2/4 = 375 is not above 600. Then 4000*3000/4 = 3,000,000 pixels
     * against a cap of 800*600*2 = 960,000 halves twice more, giving 16.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options,
            int reqWidth,
            int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        int halfHeight = height / 2;
        int halfWidth = width / 2;
        // An image already within the requested size on both sides is decoded at full size (sample
        // 1).
        if (height > reqHeight || width > reqWidth) {
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory budget of the
            // app. With this check, we'll only iterate one more time than
            // necessary.
            long totalPixels = width * height / inSampleSize;

            // Anything more than 2x the requested pixels will get scaled down.
            final long totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels > totalReqPixelsCap) {
                totalPixels /= 2;
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decodeResource(Resources res, int id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = res.getDisplayMetrics().densityDpi;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeResource(res, id, options);
        // toCircle returns null for a null bitmap, so a failed decode gives null here.
        Bitmap output = toCircle(bm);
        return output;
    }

    /**
     * Crops to the largest centred circle: a 200x100 bitmap gives a 100x100 result with the source
     * drawn at x -50, so its middle shows.
     */
    public static Bitmap toCircle(Bitmap original) {
        Bitmap output = null;
        if (original != null) {
            int width = original.getWidth();
            int height = original.getHeight();
            int min = Math.min(width, height);
            int center = (int) (min / 2.0f);
            output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // The offscreen layer holds only the circle and the bitmap, so SRC_IN below composites
            // against the circle alone.
            final int saveCount = canvas.saveLayer(0f, 0f, min, min, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(center, center, center, paint);
            // SRC_IN keeps bitmap pixels only where the circle was painted; the rest stays
            // transparent, which needs the ARGB_8888 output.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            canvas.drawBitmap(original, (int) (center - width / 2.0f),
                    (int) (center - height / 2.0f), paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        }
        return output;
    }

    /**
     * Turns the bitmap about its centre into a new RGB_565 bitmap, swapping width and height for
     * 90 and 270 degrees; the source bitmap is left as it is.
     */
    public static Bitmap rotate(Bitmap map, int degree) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degree, map.getWidth() / 2f, map.getHeight() / 2f);
        int width = map.getWidth();
        int height = map.getHeight();
        if (degree == 90 || degree == 270) {
            width = map.getHeight();
            height = map.getWidth();
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final int saveCount = canvas.save();
        canvas.setMatrix(matrix);
        if (degree == 90 || degree == 270) {
            // Offsets the source so that rotating about the old centre lands it on the new centre.
            // For 400x300 turned 90 degrees, the output is 300x400 and the offset is (400-300)/2 =
            // 50. The source centre moves to (250,200) and rotates about (200,150) onto (150,200),
            // the output's middle.
            canvas.drawBitmap(map, (height - width) / 2f, (height - width) / 2f, paint);
        } else {
            canvas.drawBitmap(map, 0f, 0f, paint);
        }
        canvas.restoreToCount(saveCount);
        return output;
    }

    /**
     * Reads the file's EXIF orientation; a missing tag or unreadable file counts as normal and
     * returns the same bitmap. Only the three plain rotations are applied; mirrored orientations
     * are left as they are.
     */
    public static Bitmap rotateByExif(Bitmap bm, String filepath) {
        int degree = 0;
        String orientation = "";
        try {
            ExifInterface exif = new ExifInterface(filepath);
            orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int ori = 1;
        if (orientation != null && !orientation.isEmpty()) {
            ori = Integer.parseInt(orientation);
        }
        if (ori == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        }
        if (ori == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        }
        if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }

        // Same drawing as rotate(), so the output size and centring follow its rules.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, bm.getWidth() / 2f, bm.getHeight() / 2f);
            int width = bm.getWidth();
            int height = bm.getHeight();
            if (degree == 90 || degree == 270) {
                width = bm.getHeight();
                height = bm.getWidth();
            }
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final int saveCount = canvas.save();
            canvas.setMatrix(matrix);
            if (degree == 90 || degree == 270) {
                canvas.drawBitmap(bm, (height - width) / 2f, (height - width) / 2f, paint);
            } else {
                canvas.drawBitmap(bm, 0f, 0f, paint);
            }
            canvas.restoreToCount(saveCount);
            bm = output;
        }

        return bm;
    }

    /**
     * Sets the longer side to size and scales the shorter by the aspect ratio before sampling. For
     * a 4000x3000 file and size 1000 the request is 1000x750. The first loop in
     * calculateInSampleSize reaches 2, the pixel cap of 1,500,000 raises it to 8, and the decode
     * comes out 500x375.
     */
    public static Bitmap decodeFileByRatio(String path, int size) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int orgWidth = options.outWidth;
        int orgHeight = options.outHeight;
        int reqWidth;
        int reqHeight;
        float ratio;
        if (orgWidth >= orgHeight) {
            reqWidth = size;
            ratio = orgWidth / (float) orgHeight;
            reqHeight = (int) (reqWidth / ratio);
        } else {
            reqHeight = size;
            ratio = orgWidth / (float) orgHeight;
            reqWidth = (int) (reqHeight * ratio);
        }
        int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        return rotateByExif(bm, path);
    }

    /**
     * Same path as decodeFileByRatio, but the caller gives both bounds directly.
     */
    public static Bitmap decodeFileSampled(String imagePath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int orgWidth = options.outWidth;
        int orgHeight = options.outHeight;

        // Calculate inSampleSize
        int inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
        return rotateByExif(bm, imagePath);
    }

}
