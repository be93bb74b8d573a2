/*
 * ImageView that passes each newly set image with a positive intrinsic width to an optional
 * IconFetchListener. If the inherited setImageBitmap goes through the overridden setImageDrawable,
 * that override reports the image and sets iconReported. setImageBitmap then sees the flag and
 * does not send a second report.
 */
package com.solvelin.forum.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class IconImageView extends ImageView
{

    private IconFetchListener fetchIconListener;

    private boolean iconReported;


    public IconImageView(Context context)
    {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // Cleared first so the check below can tell whether setImageDrawable already reported this
        // bitmap.
        iconReported = false;
        super.setImageBitmap(bm);
        if (!iconReported && bm != null && fetchIconListener != null)
        {
            Drawable drawable = getDrawable();
            // Drawables with an unknown or zero intrinsic width are not reported.
            if (drawable.getIntrinsicWidth() > 0)
            {
                fetchIconListener.onIconFetched(drawable);
            }
        }

    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        if (fetchIconListener != null)
        {
            Drawable d = getDrawable();
            if (d != null && d.getIntrinsicWidth() > 0)
            {
                fetchIconListener.onIconFetched(d);
                iconReported = true;
            }
        }
    }

    public void setOnFetchIconListener(IconFetchListener listener)
    {
        this.fetchIconListener = listener;
    }
}
