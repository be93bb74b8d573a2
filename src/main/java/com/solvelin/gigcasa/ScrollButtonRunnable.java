/*
 * Shows the top button once the web view is scrolled past a third of its content height and hides
 * it otherwise. For example, with a content height of 3000, a scrollY of 1001 shows the button.
 */
package com.solvelin.gigcasa;

import android.view.View;

class ScrollButtonRunnable implements Runnable {
    final ArticleTouchListener touchListener;

    ScrollButtonRunnable(ArticleTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        if (touchListener.fragment.webView.getScrollY() > (touchListener.fragment.webView.getContentHeight() / 3))
            touchListener.fragment.topButton.setVisibility(View.VISIBLE);
        else
            touchListener.fragment.topButton.setVisibility(View.INVISIBLE);
    }
}
