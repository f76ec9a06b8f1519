package com.quavalio.podbbang.screen.magazine

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * The notice list inside the magazine's scrolling tab: measures every row, so the list takes its
 * full height and the scroll view around it does the scrolling.
 */
class CustomExpandableListView(context: Context, attrs: AttributeSet?) : ExpandableListView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
