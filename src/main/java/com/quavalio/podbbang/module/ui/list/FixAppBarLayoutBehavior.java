/*
 * Extends the stock AppBarLayout behavior so an app bar stops flinging at the moment the user
 * touches it again, and so a non-touch nested scroll (a fling) is ended once the bar reaches fully
 * expanded or fully collapsed. The in-progress fling is reached through the private scroller field
 * by reflection. Each nested-scroll override lets the superclass move the bar first, then checks
 * the resulting offset against the edges.
 */
package com.quavalio.podbbang.module.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixAppBarLayoutBehavior extends com.google.android.material.appbar.AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Object getPrivateField(Object objectContainingField, String fieldName) {
        Object fieldValue = null;
        try {
            // The field is looked up three superclasses above the runtime class (HeaderBehavior),
            // so the lookup only works while the field is declared exactly there. Any failure is
            // printed and yields null.
            Field field = objectContainingField.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            fieldValue = (Object) field.get(objectContainingField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldValue;
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        //当滚动惯性未消耗完时，重点击触摸时先停止所有滚动
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On ACTION_DOWN, any running fling animation is aborted so the new touch takes over
            // the bar at once. If reflection returns null, the fling keeps running and only the
            // superclass handling applies.
            Object mScroller = getPrivateField(this, "scroller");
            if (mScroller != null && mScroller instanceof OverScroller) {
                ((OverScroller) mScroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // dyUnconsumed is the scroll distance the target could not use, which is what pushes
        // against an edge after the superclass has moved the bar.
        this.updateLayerOnEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Here dy is the full pre-scroll distance, checked after the superclass has already
        // consumed what it can.
        this.updateLayerOnEdge(dy, child, target, type);
    }

    private void updateLayerOnEdge(/* 上 +/ 下 -*/int dy, AppBarLayout abl, View target, int type) {
        // Only flings are cut short; touch drags are never stopped here.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // The offset is 0 when fully expanded and -getTotalScrollRange() when fully collapsed.
            // With a range of 300, an offset of -300 and dy = 20 (scrolling up) meets the second
            // test; an offset of 0 and dy = -15 meets the first.
            int top = getTopAndBottomOffset();
            if ((dy < 0 && top == 0) || (dy > 0 && top == -abl.getTotalScrollRange())) {
                // Ending the non-touch nested scroll on the target stops further fling deltas from
                // being dispatched against an edge the bar cannot move past.
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }


}
