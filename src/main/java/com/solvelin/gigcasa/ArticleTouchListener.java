/*
 * Half a second after each press or release on the article web view, schedules a
 * ScrollButtonRunnable to show or hide the top button. Returning false lets the WebView still
 * handle the touch.
 */
package com.solvelin.gigcasa;

import android.view.MotionEvent;
import android.view.View;

class ArticleTouchListener implements View.OnTouchListener {
    final ArticleFragment fragment;

    ArticleTouchListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int action = motionEvent.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                fragment.webView.postDelayed(new ScrollButtonRunnable(this), 500);
                break;
            default:
                break;
        }

        return false;
    }
}
