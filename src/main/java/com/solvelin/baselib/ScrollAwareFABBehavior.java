/*
 * CoordinatorLayout behavior that hides a FloatingActionButton when nested content scrolls down
 * and shows it again when the content scrolls up. The two overrides only forward to
 * handleStartNestedScroll and handleNestedScroll, which hold the logic.
 */
package com.solvelin.baselib;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

  /**
   * This two-argument constructor is the signature CoordinatorLayout calls when the behavior is
   * named in a layout's XML.
   */
  public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {}

  @Override public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
      FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
    return handleStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
        nestedScrollAxes);
  }

  @Override public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
      View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
        dyUnconsumed);
  }

  public boolean handleStartNestedScroll(CoordinatorLayout parent, FloatingActionButton child,
      View directTargetChild, View target, int nestedScrollAxes) {
    // Accepts the scroll when the axes are exactly vertical; otherwise the base behavior decides.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(parent,
        child, directTargetChild, target, nestedScrollAxes);
  }

  public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
      View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    // The base behavior runs first, then the hide or show decision follows.
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed,
        dyConsumed, dxUnconsumed, dyUnconsumed);
    // A disabled button is left as it is. Only consumed distance counts, so scrolling with
    // dyConsumed 0 changes nothing.
    if (child.isEnabled()) {
      if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
        // User scrolled down and the FAB is currently visible -> hide the FAB
        child.hide();
      } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
        // User scrolled up and the FAB is currently not visible -> show the FAB
        child.show();
      }
    }
  }
}
