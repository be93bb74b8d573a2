/*
 * Builds the header shown above pulled content: a centered hint TextView and a ProgressBar
 * spinner, both created in the constructor as its two children. Its fixed height, returned by
 * getLayoutHeight, is a 48 dp spinner plus a 16 dp margin on each side, 80 dp in all.
 * PullToRefreshLayout switches the children through setHintVisible and setLoadingVisible and sets
 * the text with setHintText. A hidden child is set to INVISIBLE rather than GONE, so it keeps its
 * place.
 */
package com.solvelin.forum.commonview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RefreshHeaderView extends ViewGroup
{

    /**
     * Hacky way to get id
     */
    private static final int textViewId = new String("LoadTextView").hashCode();
    private static final int progressBarId = new String("LoadingBar").hashCode();


    private TextView hintTextView;
    private int loadingSize;
    private ProgressBar loadingBar;
    /**
     * Scratch rects reused by Gravity.apply in onLayout so a layout pass allocates nothing.
     */
    private Rect containerRect = new Rect();
    private Rect gravityRect = new Rect();

    public RefreshHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);


        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: at density 3 the margin is 48 px and loadingSize is 144 + 96 = 240 px.
        final int margin = (int) (16f * metrics.density);
        loadingSize = (int) (48f * metrics.density) + margin * 2;

        //Hint text view
        hintTextView = new TextView(context);
        hintTextView.setId(textViewId);
        hintTextView.setGravity(Gravity.CENTER);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        hintTextView.setTextColor(Color.BLACK);
        hintTextView.setPadding(margin, margin, margin, margin);
        hintTextView.setVisibility(View.VISIBLE);

        // The spinner is built from the header's own attributes with the platform's default
        // progress bar style.
        loadingBar = new ProgressBar(context, attrs, android.R.attr.progressBarStyle);
        loadingBar.setId(progressBarId);
        loadingBar.setPadding(margin, margin, margin, margin);
        loadingBar.setVisibility(VISIBLE);

        //Add
        addView(hintTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(loadingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

    }


    /**
     * Showing checks isShown, which is also false while an ancestor is hidden, so setVisibility
     * may run on a view that is already VISIBLE. Hiding acts only when the view is currently
     * VISIBLE.
     */
    public void setHintVisible(boolean visible)
    {
        if (visible)
        {
            if (!hintTextView.isShown())
            {
                hintTextView.setVisibility(VISIBLE);
            }
        }
        else
        {
            if (hintTextView.getVisibility() == VISIBLE)
            {
                hintTextView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Follows the same rules as setHintVisible, applied to the spinner.
     */
    public void setLoadingVisible(boolean visible)
    {
        if (visible)
        {
            if (!loadingBar.isShown())
            {
                loadingBar.setVisibility(VISIBLE);
            }
        }
        else
        {
            if (loadingBar.getVisibility() == VISIBLE)
            {
                loadingBar.setVisibility(INVISIBLE);
            }
        }
    }

    public TextView getHintTextView()
    {
        return hintTextView;
    }


    /**
     * Height in pixels, set once in the constructor. PullToRefreshLayout uses it for the header's
     * layout params, the refresh threshold and the drag limit.
     */
    public int getLayoutHeight()
    {
        return loadingSize;
    }

    public ProgressBar getLoadingBar()
    {
        return loadingBar;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        //Fill the header area
        final int width = getMeasuredWidth();
        // The height comes from loadingSize rather than the measured height, so the laid-out area
        // keeps the fixed header height.
        final int height = loadingSize;

        containerRect.left = 0;
        containerRect.top = 0;
        containerRect.right = width;
        containerRect.bottom = height;
        for (int i = 0; i < getChildCount(); i++)
        {
            View childView = getChildAt(i);
            int tw = childView.getMeasuredWidth();
            int th = childView.getMeasuredHeight();
            //The content will be inserted in the center
            if (childView.equals(hintTextView))
            {
                containerRect.left = 0;
                containerRect.top = 0;
                containerRect.right = width;
                containerRect.bottom = height;
                // onMeasure sized the hint to the full header minus padding, so centering makes it
                // fill that area; the TextView's own CENTER gravity then places the words.
                Gravity.apply(Gravity.CENTER, tw, th, containerRect, gravityRect);
                childView.layout(gravityRect.left, gravityRect.top, gravityRect.right, gravityRect.bottom);
            }
            else if (childView.equals(loadingBar))
            {
                // The spinner gets a loadingSize square centered horizontally. For a 1080 px width
                // and a 240 px size, the square runs from 420 to 660.
                containerRect.left = (width - loadingSize) / 2;
                containerRect.right = containerRect.left + loadingSize;
                containerRect.top = 0;
                containerRect.bottom = loadingSize;
                // The requested size equals the container, so the spinner fills the square
                // whatever its measured size.
                Gravity.apply(Gravity.CENTER, loadingSize, loadingSize, containerRect, gravityRect);
                childView.layout(gravityRect.left, gravityRect.top, gravityRect.right, gravityRect.bottom);
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The header's own size comes from the default measure using whatever specs the parent
        // passes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
        {
            //Make child views fill the header inside the padding
            View childView = getChildAt(i);
            childView.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
            );
        }

    }

    public void setHintText(String text)
    {
        hintTextView.setText(text);
    }
}
