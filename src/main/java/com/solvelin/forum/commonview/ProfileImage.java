package com.solvelin.forum.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square ImageView for a profile picture: its height follows its measured width, and the picture
 * is scaled to fill the square from its centre.
 */
public class ProfileImage extends ImageView
{

    public ProfileImage(Context context)
    {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ProfileImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public ProfileImage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
