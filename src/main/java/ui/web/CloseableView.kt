/*
 * Wraps one content view in an inflated layout that also holds a close button, and tapping the
 * button notifies the current CloseListener, if any. setContent removes any previous child before
 * adding the new one at full size. The close button's rect can be computed for given bounds to
 * check that it fits inside them.
 */
package ui.web

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.ad.webview.R

/**
 * 광고 close view
 */
class CloseableView(context: Context) : FrameLayout(context) {
    @JvmField
    val contentContainer: FrameLayout = View.inflate(context, R.layout.naver__ads__mraid_closeable_view, this).findViewById(R.id.content_container)
    @JvmField
    val closeButton: ImageView = findViewById(R.id.close_button)

    @JvmField
    var closeListener: CloseListener? = null

    init {
        closeButton.setOnClickListener {
            closeListener?.onClose()
        }
    }

    /**
     * Places a rect of the button's layout width and height inside bounds by its layout gravity;
     * e.g. top|right in 0,0,100,100 with a 50x50 button gives 50,0,100,50.
     */
    fun computeCloseRect(bounds: Rect): Rect {
        val rect = Rect()
        val layoutParams = closeButton.layoutParams as FrameLayout.LayoutParams

        Gravity.apply(layoutParams.gravity, layoutParams.width, layoutParams.height, bounds, rect)

        return  rect
    }

    fun clearContent() {
        contentContainer.removeAllViews()
    }

    fun setContent(view: View) {
        clearContent()
        contentContainer.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    fun setCloseListener(closeableListener: CloseListener?) {
        closeListener = closeableListener
    }

    fun isCloseButtonWithin(bounds: Rect): Boolean {
        return bounds.contains(computeCloseRect(bounds))
    }

    interface CloseListener {
        fun onClose()
    }
}
