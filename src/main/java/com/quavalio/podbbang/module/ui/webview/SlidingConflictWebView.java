/*
 * Lets a WebView inside a ViewPager scroll horizontally. A touch-down asks the nearest ViewPager
 * ancestor not to intercept. When the page reaches a horizontal edge, or the gesture ends,
 * interception is allowed again so the ViewPager can take the swipe.
 */
package com.quavalio.podbbang.module.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

public class SlidingConflictWebView extends WebView {

    private boolean parentDisallowed;

    public SlidingConflictWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) { }

    /**
     * Walks up the parent chain and returns the first ViewPager, or null when there is none.
     */
    private ViewParent findViewPagerParent() {
        ViewParent p = this.getParent();
        while (p != null) {
            if (p instanceof ViewPager) return p;
            p = p.getParent();
        }
        return null;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedX means the horizontal scroll hit the page edge, so the ViewPager may take over
        // the drag.
        if (clampedX && !parentDisallowed) {
            ViewParent vpp = findViewPagerParent();
            if (vpp != null) vpp.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent vp = findViewPagerParent();
                if (vp != null) vp.requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ViewParent vp = findViewPagerParent();
                if (vp != null) vp.requestDisallowInterceptTouchEvent(false);
                parentDisallowed = false;
                break;
        }
        // The WebView still handles every event itself, whatever was requested of the parent
        // above.
        return super.onTouchEvent(event);
    }
}
