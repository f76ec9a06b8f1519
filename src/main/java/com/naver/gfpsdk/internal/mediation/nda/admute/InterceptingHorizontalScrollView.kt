/*
 * A HorizontalScrollView that, while its content can scroll, stops ancestors from intercepting a
 * gesture from touch-down until touch-up or cancel, so horizontal drags stay with this view. When
 * nothing can scroll it never intercepts and leaves its ancestors free to handle touches. Both
 * child measure overrides give the child its available width, which is the parent width minus
 * padding, margins and used width and floored at 0, in UNSPECIFIED mode. The child can therefore
 * be wider than the viewport and be scrolled. Heights follow the standard getChildMeasureSpec
 * rules.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import kotlin.math.max

internal class InterceptingHorizontalScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Checks both directions, so this is false only when the content fits entirely.
     */
    private fun canScrollAnyDirection(): Boolean {
        return canScrollHorizontally(1) || canScrollHorizontally(-1)
    }

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        val lp: ViewGroup.LayoutParams = child.layoutParams

        val horizontalPadding = paddingLeft + paddingRight

        // The size is only a hint under UNSPECIFIED. For example, a 400px parent with 16px padding
        // on each side passes 368.
        child.measure(
            MeasureSpec.makeMeasureSpec(
                max(
                    0,
                    MeasureSpec.getSize(parentWidthMeasureSpec) - horizontalPadding
                ),
                MeasureSpec.UNSPECIFIED
            ),
            getChildMeasureSpec(
                parentHeightMeasureSpec,
                paddingTop + paddingBottom,
                lp.height
            )
        )
    }

    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        val lp = child.layoutParams as MarginLayoutParams

        // Horizontal margins and widthUsed are removed from the hint as well. The max(0, …) keeps
        // the size from going negative.
        val horizontalUsed = paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed

        child.measure(
            MeasureSpec.makeMeasureSpec(
                max(0, MeasureSpec.getSize(parentWidthMeasureSpec) - horizontalUsed),
                MeasureSpec.UNSPECIFIED
            ),
            getChildMeasureSpec(
                parentHeightMeasureSpec,
                paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin + heightUsed,
                lp.height
            )
        )
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Without a parent there is nobody to block, so the default behavior applies.
        val parent = parent ?: return super.onInterceptTouchEvent(event)

        // 스크롤 가능한 상태가 아니면 가로채지 않음
        if (!canScrollAnyDirection()) {
            // No disallow request is made here, so ancestors may intercept as usual.
            return false
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 부모 사용 안하도록 가로채도록 설정
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // 터치 중지시 부모에서 처리하도록 복귀
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // The disallow flag only affects ancestors. Whether this view itself intercepts is still
        // decided by HorizontalScrollView.
        return super.onInterceptTouchEvent(event)
    }
}
