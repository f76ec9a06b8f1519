package util

import android.view.View
import android.view.ViewGroup

/**
 * Detaching views from the hierarchy.
 */
object ViewUtils {

    /** Removes the view from its parent, if it has one. */
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /** Removes every child of the group. */
    @JvmStatic
    fun removeChildViews(viewGroup: ViewGroup?) {
        viewGroup?.removeAllViews()
    }
}
