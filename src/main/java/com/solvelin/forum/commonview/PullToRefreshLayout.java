/*
 * Lets the user pull one content child down to reveal a header above it, and calls
 * OnRefreshListener when the pull is released past the header height. onInterceptTouchEvent and
 * onTouchEvent move the content and header together through setPullViewOffsetTop. Meanwhile
 * refreshState moves between normal, release-ready (REFRESH_INTERRUPT), refreshing and complete.
 * Animated returns run through PullBackAnimation, which reads the animateStartTop and targetTop
 * that animateToTop sets. After refreshComplete, a RefreshRunnable posted with a 500 ms delay
 * animates the content back to top 0. Most methods need contentView, which ensureContentView sets
 * when a touch is intercepted.
 */
package com.solvelin.forum.commonview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

public class PullToRefreshLayout extends ViewGroup
{

    /**
     * The header's view id comes from the hash code of a fixed string, so every instance uses the
     * same id.
     */
    private final static int pullLayoutId = new String("PullLayout").hashCode();

    /**
     * Values of refreshState: NORMAL while the pull is below the header height, INTERRUPT once
     * release would refresh, REFRESHING after onRefresh is called, COMPLETE after refreshComplete.
     */
    final static int REFRESH_NORMAL = 1;
    final static int REFRESH_INTERRUPT = 2;
    final static int REFRESH_REFRESHING = 3;
    final static int REFRESH_COMPLETE = 4;


    /**
     * Shapes the drag resistance in onTouchEvent; with factor 5 it returns its input raised to the
     * power 10.
     */
    private AccelerateInterpolator accelerateInterpolator;

    /**
     * Hints for the normal, release-ready and complete states; setPullDownText replaces all three
     * together.
     */
    private String pullDownHint = "Pull down to refresh";
    private String releaseHint = "Release to refresh immediately";
    private String refreshCompleteHint = "Refresh complete";

    /**
     * First time to layout?
     */
    private boolean firstLayout = true;
    /**
     * Current top of the content view
     */
    int contentOffsetTop;
    /**
     * A single Animation instance is reused for every animated return; animateToTop resets it
     * before each start.
     */
    private Animation offsetAnimation = new PullBackAnimation(this);

    /**
     * Posted by refreshComplete and removed in onDetachedFromWindow, so no delayed return stays
     * queued after detach.
     */
    private Runnable refreshRunnable = new RefreshRunnable(this);

    /**
     * Start top of the offset animation
     */
    int animateStartTop;
    /**
     * Dock top
     */
    int targetTop;


    RefreshAnimationListener animationListener = new ResetAnimationListener(this);

    /**
     * Copy of the ACTION_DOWN event that serves as the origin of the total drag; it is recycled
     * and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private MotionEvent downEvent;
    private RefreshHeaderView headerView;
    private DecelerateInterpolator decelerateInterpolator;
    private OnRefreshListener refreshListener;
    /**
     * Minimum total drag, in pixels, before a move counts as a pull while the content is still at
     * rest.
     */
    private int touchSlop;


    /**
     * Header height in pixels; the header's bottom passing this value makes a release start a
     * refresh.
     */
    private int headerHeight;

    /**
     * Max distance of the content to be dragged
     */
    private int maxDragDistance;
    /**
     * Holds the offset applied by the last move; the value set on ACTION_DOWN is overwritten
     * before it is read.
     */
    private float dragDistance;
    private float downY;
    private float lastY;

    /**
     * Current REFRESH_ value; ResetAnimationListener also writes it.
     */
    int refreshState;

    /**
     * First child that is not the header, found by ensureContentView; it is null until then.
     */
    View contentView;

    public PullToRefreshLayout(Context context)
    {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs)
    {

        super(context, attrs);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();


        // The header is added here, inside the constructor, so children declared in XML are added
        // after it.
        headerView = new RefreshHeaderView(context, attrs);
        headerView.setId(pullLayoutId);

        headerView.setBackgroundColor(Color.WHITE);
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerView.getLayoutHeight()));
        addView(headerView);
        setBackgroundColor(Color.WHITE);
        headerHeight = headerView.getLayoutHeight();

        // Example: at density 2, the header is 160 px tall, so at most 640 px of finger travel
        // counts toward the pull.
        maxDragDistance = headerHeight * 4;
        refreshState = REFRESH_NORMAL;


        decelerateInterpolator = new DecelerateInterpolator(2.0f);
        accelerateInterpolator = new AccelerateInterpolator(5.0f);
        // ensureContentView later replaces this with the content's top plus the top padding.
        targetTop = 0;
    }

    /**
     * 添加 滑动 HeaderView的时候内容滑动效果
     *
     * @param offsetY 偏移量
     */
    private void moveContent(int offsetY)
    {

        // Moves by a relative offset but never above top 0. With top 20 and offsetY -30, the
        // content moves by -20 and lands at 0.
        int top = contentView.getTop();
        if (top + offsetY <= 0)
        {
            setPullViewOffsetTop(-top);
        }
        else
        {
            setPullViewOffsetTop(offsetY);
        }

    }


    /**
     * Animate the content top from start to end
     */
    final void animateToTop(int start, int end, RefreshAnimationListener listener)
    {
        // PullBackAnimation reads these fields on every frame, so they must be set before the
        // animation starts.
        animateStartTop = start;
        targetTop = end;
        // The reset lets the same instance restart whether its previous run finished or not.
        offsetAnimation.reset();
        offsetAnimation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        offsetAnimation.setInterpolator(decelerateInterpolator);
        contentView.startAnimation(offsetAnimation);
    }

    private void updateHint(boolean withinTop, boolean reachLimitHeight)
    {

        // The text changes only on a state transition, so repeated moves with the same outcome do
        // not reset it. While refreshing, the spinner is forced visible and the state stays as it
        // is. When neither flag is set, only the spinner is hidden.
        if (refreshState != REFRESH_REFRESHING)
        {
            headerView.setLoadingVisible(false);
            if (withinTop)
            {
                if (refreshState != REFRESH_NORMAL)
                {
                    refreshState = REFRESH_NORMAL;
                    headerView.setHintText(pullDownHint);
                }

            }
            else if (reachLimitHeight)
            {
                if (refreshState != REFRESH_INTERRUPT)
                {
                    refreshState = REFRESH_INTERRUPT;
                    headerView.setHintText(releaseHint);
                }
            }

        }
        else
        {
            headerView.setLoadingVisible(true);
        }


    }

    public void setPullDownText(@ArrayRes int id)
    {
        // The array must hold exactly three strings, in the order pull-down, release, complete;
        // any other length leaves all hints unchanged.
        String[] translate = getResources().getStringArray(id);
        if (translate.length == 3)
        {
            pullDownHint = translate[0];
            releaseHint = translate[1];
            refreshCompleteHint = translate[2];
        }

    }

    final void setPullViewOffsetTop(int offset)
    {
        // offset is a delta, not an absolute top. Both views shift by it, and contentOffsetTop
        // then records where the content ended up.
        contentView.offsetTopAndBottom(offset);
        if (headerView != null) headerView.offsetTopAndBottom(offset);
        contentOffsetTop = contentView.getTop();
    }

    /**
     * Complete refresh
     */
    public void refreshComplete()
    {
        // Stops any running pull-back so the content holds still while the complete hint shows;
        // 500 ms later RefreshRunnable animates it back to top 0.
        contentView.clearAnimation();
        refreshState = REFRESH_COMPLETE;
        headerView.setLoadingVisible(false);
        headerView.setHintVisible(true);
        headerView.setHintText(refreshCompleteHint);
        postDelayed(refreshRunnable, 500);
    }

    public boolean canChildScrollUp()
    {
        // Below API 14 the check is done by hand. A list counts as scrolled when its first visible
        // item is past position 0 or its first child's top is above the top padding; any other
        // view uses scrollY.
        if (Build.VERSION.SDK_INT < 14)
        {
            if (contentView instanceof AbsListView)
            {
                AbsListView absListView = (AbsListView) contentView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            }
            else
            {
                return contentView.getScrollY() > 0;
            }
        }
        else
        {
            // Direction -1 asks whether the content can still scroll toward its top.
            return ViewCompat.canScrollVertically(contentView, -1);
        }
    }

    public void ensureContentView()
    {
        // The content view is chosen once, as the first child that is not the header; later calls
        // reuse it.
        if (contentView == null && getChildCount() > 0)
        {
            for (int i = 0; i < getChildCount(); ++i)
            {
                View child = getChildAt(i);
                if (!child.equals(headerView))
                {
                    contentView = child;
                    break;
                }
            }

            // Example: with 24 px top padding and an unpulled content top of 0, targetTop becomes
            // 24.
            targetTop = contentView.getTop() + getPaddingTop();
        }

        // This runs on every call: in the NORMAL state, with the content pulled less than one
        // header height, the header shows the pull-down hint without the spinner.
        if (contentView.getTop() < headerHeight && refreshState == REFRESH_NORMAL)
        {
            headerView.setLoadingVisible(false);
            headerView.setHintVisible(true);
            headerView.setHintText(pullDownHint);
        }

        // After this, onLayout repositions the header only when the layout has changed, so a
        // relayout does not snap a pulled header back.
        firstLayout = false;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        ensureContentView();
        boolean isIntercept = false;
        // A pull is considered only when the content cannot scroll further up and no refresh is
        // running; otherwise the child keeps the gesture. A true result from onTouchEvent means a
        // drag past the slop, and the layout then takes over the gesture.
        if (!canChildScrollUp() && refreshState != REFRESH_REFRESHING)
        {
            //The content is scrolled to top and not refreshing
            isIntercept = onTouchEvent(ev);
        }
        return isIntercept ? isIntercept : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int contentWidth = getMeasuredWidth();
        int contentHeight = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++)
        {
            View childView = getChildAt(i);
            if (childView.equals(headerView))
            {
                // The header sits just above the top edge, from minus its height to 0, so it stays
                // hidden until the content is pulled down.
                int headerTop = 0 - headerView.getLayoutHeight();
                int headerLeft = getPaddingLeft();
                int headerRight = contentWidth + headerLeft;
                if (changed || firstLayout)
                {
                    childView.layout(headerLeft, headerTop, headerRight, 0);
                }
            }
            else
            {
                int left = getPaddingLeft();
                // Uses contentOffsetTop, which already includes the top padding, so a relayout
                // keeps the pulled position.
                int top = contentOffsetTop > 0 ? contentOffsetTop : getPaddingTop();
                // Content width and height are the measured size minus padding, so the content
                // keeps its full size and is only shifted by its top.
                int right = contentWidth - getPaddingLeft() - getPaddingRight() + left;
                int bottom = contentHeight- getPaddingTop() - getPaddingBottom() + top;
                childView.layout(left,top,right ,bottom );
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
        {
            View childView = getChildAt(i);
            // Each child, the header included, gets the layout's own measure specs; the header's
            // height on screen is set in onLayout.
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handle = false;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                // The total pull is measured from the down event and counts as 0 when no down
                // event was recorded.
                float totalDeltaY = downEvent == null ? 0 : currentY - downEvent.getY();
                float deltaY = currentY - lastY;
                if (totalDeltaY > maxDragDistance)
                {
                    totalDeltaY = maxDragDistance;
                }
                // A move counts as a pull once the total passes the touch slop, or at any point
                // while the content is already below its rest position.
                if (totalDeltaY > touchSlop || contentOffsetTop > 0)
                {
                    //The actual drag offset
                    float realDeltaY;
                    // Resistance grows with the pull. With a 640 px limit, a 320 px pull gives 1 -
                    // 0.5^10, about 1.0, and a 576 px pull gives 1 - 0.9^10, about 0.65.
                    float currentRadio = 1.0f - accelerateInterpolator.getInterpolation(totalDeltaY / maxDragDistance);
                    if (deltaY >= 0)
                    {
                        //drag down
                        //decrease the drag distance
                        realDeltaY = currentRadio * deltaY * 0.5f;
                    }
                    else
                    {
                        // Upward moves use the same ratio but are not halved. Example: a 10 px
                        // move at ratio 0.65 gives 3 px down (3.25 truncated) or -6 px up (-6.5
                        // truncated toward zero).
                        realDeltaY = currentRadio * deltaY;
                    }
                    //Keep the header right above the content
                    int posY = contentView.getTop() - headerView.getBottom();
                    // Makes the header's bottom match the content's top before both move by the
                    // same offset.
                    headerView.offsetTopAndBottom(posY);
                    dragDistance = realDeltaY;
                    //Move the content and the header by the drag offset
                    moveContent((int) dragDistance);
                    // Once the content is pulled further than one header height, the header's
                    // bottom passes headerHeight and the state becomes release-ready.
                    if (headerView.getBottom() > headerHeight)
                    {
                        updateHint(false, true);
                    }
                    else
                    {
                        updateHint(true, false);
                    }
                    handle = true;
                }
                else
                {
                    // Below the slop with nothing pulled, the event is not claimed and the hint
                    // falls back to pull-down.
                    handle = false;
                    updateHint(true, false);
                }
                invalidate();
                // lastY updates on every move, claimed or not, so each delta is measured from the
                // previous event.
                lastY = currentY;
                break;
            case MotionEvent.ACTION_DOWN:
                // The event is copied with obtain because the framework can recycle the passed
                // event after dispatch.
                downEvent = MotionEvent.obtain(event);
                downY = event.getY();
                lastY = downY;
                dragDistance = contentOffsetTop;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing while release-ready starts a refresh and releasing in NORMAL springs
                // back. In REFRESHING or COMPLETE, a release only recycles the down event.
                if (refreshState == REFRESH_INTERRUPT)
                {
                    // Any pull beyond one header height is animated back to exactly the header
                    // height, so the header stays fully visible while refreshing.
                    if (contentOffsetTop > headerHeight)
                    {
                        animateToTop(contentOffsetTop, headerHeight, null);
                    }
                    headerView.setLoadingVisible(true);
                    headerView.setHintVisible(false);
                    // Without a listener, the spinner still shows but the state stays
                    // release-ready.
                    if (refreshListener != null && refreshState != REFRESH_REFRESHING)
                    {
                        //the next refresh will be omitted
                        refreshState = REFRESH_REFRESHING;
                        refreshListener.onRefresh();
                    }
                }
                else if (refreshState == REFRESH_NORMAL)
                {
                    if (contentOffsetTop > 0)
                    {
                        // Springs back to the top padding, where the content rests.
                        animateToTop(contentOffsetTop, getPaddingTop(), null);
                    }
                    headerView.setLoadingVisible(false);
                    headerView.setHintVisible(true);
                    updateHint(true,false);
                }

                if (downEvent != null)
                {
                    downEvent.recycle();
                    downEvent = null;
                }
                break;
        }
        return handle;
    }

    @Override
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(color);
        // headerView is null until the constructor creates it.
        if (headerView != null)
        {
            headerView.setBackgroundColor(color);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and with null no refresh is started.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener)
    {
        this.refreshListener = refreshListener;
    }
}
