/*
 * Draws the view's current drawable as a circle cut from a square-scaled copy of it. onDraw turns
 * the drawable into a bitmap only when bitmapDirty is set. It scales that bitmap to a square whose
 * side is the smaller canvas dimension and paints a circle through a cached BitmapShader. Every
 * image setter clears the shader and marks the bitmap dirty so the next draw rebuilds both; a size
 * change alone rebuilds only the shader.
 */
package com.solvelin.forum.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView
{

    /**
     * initPaint turns on anti-aliasing so the circle's edge is smoothed.
     */
    private Paint paint = new Paint();

    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    /**
     * Bitmap form of the current drawable, rebuilt lazily in onDraw.
     */
    private Bitmap sourceBitmap;

    private int diameter;

    private BitmapShader shader;

    /**
     * Starts true so the first draw converts the drawable.
     */
    private boolean bitmapDirty = true;


    public RoundImageView(Context context)
    {
        super(context);
        initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr)

    {

        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint()
    {
        paint.setAntiAlias(true);
    }

    /**
     * A BitmapDrawable yields its own backing bitmap. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, which also sets its bounds to that size. A null
     * drawable, or one without a positive intrinsic width and height, gives null.
     */
    public Bitmap drawableToBitmap(Drawable drawable)
    {

        Bitmap bitmap = null;

        if (drawable != null)
        {

            if (drawable instanceof BitmapDrawable)
            {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            else
            {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                if (width > 0 && height > 0)
                {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
            }
        }

        return bitmap;

    }

    @Override
    protected void onDraw(Canvas canvas)
    {

        if (sourceBitmap == null || bitmapDirty)
        {

            sourceBitmap = drawableToBitmap(getDrawable());

            bitmapDirty = false;

        }

        // With no bitmap, nothing is drawn; super.onDraw is not called anywhere here.
        if (sourceBitmap == null)
        {
            return;
        }

        int h = canvas.getHeight();
        int w = canvas.getWidth();
        // The circle uses the smaller side: a 300x200 canvas gives a 200 px diameter, drawn at the
        // top-left from x 0 to 200.
        int newDiameter = Math.min(h, w);
        if (newDiameter != diameter)
        {
            diameter = newDiameter;
            shader = null;
        }

        // The scaled shader stays cached until an image setter or a size change clears it.
        if (shader == null)
        {

            Bitmap bitmap;

            // The source is stretched to a square without keeping its aspect ratio and without
            // filtering, so a 400x200 image is squeezed horizontally.
            bitmap = Bitmap.createScaledBitmap(sourceBitmap, diameter, diameter, false);

            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        }

        paint.setShader(shader);

        float radius = diameter / 2.0f;

        // Center and radius are both half the diameter, so the circle touches the top and left
        // edges.
        canvas.drawCircle(radius, radius, radius, paint);

    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {

        super.setImageBitmap(bm);

        // Clearing both caches makes the next onDraw rebuild the bitmap and the shader from the
        // new image.
        shader = null;

        bitmapDirty = true;
    }

    @Override
    public void setImageResource(int resId)
    {

        super.setImageResource(resId);

        shader = null;

        bitmapDirty = true;

    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {

        super.setImageDrawable(drawable);

        shader = null;

        bitmapDirty = true;
    }

    @Override
    public void setImageURI(Uri uri)
    {

        super.setImageURI(uri);

        shader = null;

        bitmapDirty = true;
    }
}
