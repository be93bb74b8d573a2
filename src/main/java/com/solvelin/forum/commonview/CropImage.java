package com.solvelin.forum.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the view with a crop frame over it. The frame keeps the ratio given to
 * setCropRatio; dragging inside it moves it, dragging near a corner resizes it, and it never leaves
 * the picture. getCropLeftTop / getCropRightBottom give the frame's corners relative to the shown
 * picture's top left, in view pixels; multiplied by getCropScale they are pixels of the bitmap.
 */
public class CropImage extends ImageView
{
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint framePaint = new Paint();
    private final Paint shadePaint = new Paint();

    private int ratioX = 1;
    private int ratioY = 1;
    private float startFraction = 1.0f;

    private int originalWidth;
    private int minCropWidth;
    private int minCropHeight;

    private boolean cropDirty = true;
    private int dragMode;                   // 0 none, 1 move, 2 resize
    private float fixedX, fixedY;           // the corner that stays put while resizing
    private float lastX, lastY;
    private final float touchRadius;

    public CropImage(Context context)
    {
        this(context, null);
    }

    public CropImage(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CropImage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setAntiAlias(true);
        shadePaint.setColor(0x99000000);
    }

    /**
     * The frame is x wide for every y high; startFraction is the share of the largest such frame
     * that fits the picture, used when the frame is placed.
     */
    public void setCropRatio(int x, int y, float startFraction)
    {
        ratioX = x > 0 ? x : 1;
        ratioY = y > 0 ? y : 1;
        this.startFraction = startFraction > 0 && startFraction <= 1.0f ? startFraction : 1.0f;
        cropDirty = true;
        invalidate();
    }

    /**
     * originalWidth is the width in pixels of the full-size picture; the frame cannot be made
     * smaller than minWidth x minHeight of those pixels (or than the picture itself).
     */
    public void setCropSize(int originalWidth, int minWidth, int minHeight)
    {
        this.originalWidth = originalWidth;
        minCropWidth = minWidth;
        minCropHeight = minHeight;
        cropDirty = true;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        cropDirty = true;
    }

    public PointF getCropLeftTop()
    {
        ensureCrop();
        return new PointF(cropRect.left - imageRect.left, cropRect.top - imageRect.top);
    }

    public PointF getCropRightBottom()
    {
        ensureCrop();
        return new PointF(cropRect.right - imageRect.left, cropRect.bottom - imageRect.top);
    }

    /**
     * Bitmap pixels per view pixel of the shown picture, 1 when nothing is shown.
     */
    public float getCropScale()
    {
        ensureCrop();
        Drawable d = getDrawable();
        if (d == null || imageRect.width() <= 0)
        {
            return 1.0f;
        }
        return d.getIntrinsicWidth() / imageRect.width();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        cropDirty = true;
    }

    /** Picture bounds in view coordinates, from the drawable size and the image matrix. */
    private boolean updateImageRect()
    {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0)
        {
            imageRect.setEmpty();
            return false;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix m = getImageMatrix();
        m.mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        imageRect.set(r);
        return true;
    }

    private void ensureCrop()
    {
        if (!cropDirty)
        {
            return;
        }
        if (!updateImageRect())
        {
            cropRect.setEmpty();
            return;
        }
        cropDirty = false;
        float w = maxFrameWidth() * startFraction;
        w = Math.max(w, minFrameWidth());
        float h = w * ratioY / ratioX;
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    /** Widest frame of the set ratio that fits in the picture. */
    private float maxFrameWidth()
    {
        float w = imageRect.width();
        float h = w * ratioY / ratioX;
        if (h > imageRect.height())
        {
            w = imageRect.height() * ratioX / ratioY;
        }
        return w;
    }

    /** Narrowest frame allowed, in view pixels. */
    private float minFrameWidth()
    {
        float min = touchRadius * 2;
        if (originalWidth > 0)
        {
            float viewPerOriginal = imageRect.width() / originalWidth;
            float minW = Math.max(minCropWidth, minCropHeight * ratioX / (float) ratioY) * viewPerOriginal;
            min = Math.max(min, minW);
        }
        return Math.min(min, maxFrameWidth());
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        ensureCrop();
        if (cropRect.isEmpty())
        {
            return;
        }
        // darken the picture outside the frame
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        ensureCrop();
        if (cropRect.isEmpty())
        {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                dragMode = 0;
                float[][] corners = {
                        {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom},
                        {cropRect.right, cropRect.top, cropRect.left, cropRect.bottom},
                        {cropRect.left, cropRect.bottom, cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom, cropRect.left, cropRect.top}};
                for (float[] c : corners)
                {
                    if (Math.abs(x - c[0]) <= touchRadius && Math.abs(y - c[1]) <= touchRadius)
                    {
                        dragMode = 2;
                        fixedX = c[2];
                        fixedY = c[3];
                        break;
                    }
                }
                if (dragMode == 0 && cropRect.contains(x, y))
                {
                    dragMode = 1;
                }
                lastX = x;
                lastY = y;
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1)
                {
                    moveFrame(x - lastX, y - lastY);
                }
                else if (dragMode == 2)
                {
                    resizeFrame(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveFrame(float dx, float dy)
    {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Resizes around the fixed corner, keeping the ratio and staying inside the picture. */
    private void resizeFrame(float x, float y)
    {
        boolean toRight = x >= fixedX;
        boolean toBottom = y >= fixedY;
        float w = Math.abs(x - fixedX);
        float h = Math.abs(y - fixedY);
        // the larger of the two pulls decides the size
        w = Math.max(w, h * ratioX / ratioY);
        float maxW = (toRight ? imageRect.right - fixedX : fixedX - imageRect.left);
        float maxH = (toBottom ? imageRect.bottom - fixedY : fixedY - imageRect.top);
        maxW = Math.min(maxW, maxH * ratioX / ratioY);
        w = Math.max(minFrameWidth(), Math.min(w, maxW));
        h = w * ratioY / ratioX;
        float left = toRight ? fixedX : fixedX - w;
        float top = toBottom ? fixedY : fixedY - h;
        cropRect.set(left, top, left + w, top + h);
        moveFrame(0, 0);
    }
}
