package com.quavalio.podbbang.module.ui.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A null context fails immediately here with NullPointerException.
 */
class SwipeDisabledViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {
    /**
     * Returning false from both methods means the pager never intercepts or handles drags, so
     * pages change only through code.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
