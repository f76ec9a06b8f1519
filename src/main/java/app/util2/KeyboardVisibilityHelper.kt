/*
 * Detects the soft keyboard showing and hiding by comparing the decor view's visible display frame
 * across global layouts. addKeyboardListener builds a layout listener and registers it.
 * removeKeyboardListener unregisters the listener stored by the latest add, so the two calls
 * should pair up on the same activity. A shrink in visible height reports shown, and growth
 * reports hidden.
 */
package app.util2

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

// 유틸
class KeyboardVisibilityHelper {

    /**
     * Holds only the listener from the most recent addKeyboardListener call.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun addKeyboardListener(activity: Activity, listener: KeyboardVisibilityListener) {
        val rootView = activity.window.decorView
        val navigationBarHeight = getNavigationBarHeight(activity)
        layoutListener = KeyboardLayoutListener(rootView, navigationBarHeight, listener)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun getNavigationBarHeight(activity: Activity): Int {
        // The navigation bar height counts only when the system config says the bar is shown.
        // Otherwise, or when either resource is missing or unreadable, 0 is used.
        val resourceId = activity.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return if (resourceId > 0 && activity.resources.getBoolean(resourceId)) {
            val navigationBarHeightId = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (navigationBarHeightId > 0) {
                try {
                    activity.resources.getDimensionPixelSize(navigationBarHeightId)
                } catch (e: Exception) {
                    0
                }
            } else {
                0
            }
        } else {
            0
        }
    }

    fun removeKeyboardListener(activity: Activity) {
        val rootView = activity.window.decorView
        if (layoutListener != null) {
            rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    private class KeyboardLayoutListener(
        private val view: View,
        private val navigationBarHeight: Int,
        private val listener: KeyboardVisibilityListener
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        private val visibleFrame = Rect()
        private var previousHeight = 0

        override fun onGlobalLayout() {
            view.getWindowVisibleDisplayFrame(visibleFrame)
            val visibleHeight = visibleFrame.height()

            // The first layout only records a baseline height. Equal heights fire nothing.
            if (previousHeight != 0) {
                if (previousHeight > visibleHeight) {
                    // Example: a view height of 2400, frame bottom of 1500 and navigation bar of
                    // 120 give a keyboardHeight of 780.
                    val keyboardHeight = view.height - visibleFrame.bottom - navigationBarHeight
                    listener.onKeyboardShown(keyboardHeight)
                } else if (previousHeight < visibleHeight) {
                    listener.onKeyboardHidden()
                }
            }

            previousHeight = visibleHeight
        }
    }

    interface KeyboardVisibilityListener {
        fun onKeyboardShown(keyboardHeight: Int)
        fun onKeyboardHidden()
    }
}
