package ad.controller

import android.content.Context
import android.widget.FrameLayout

/**
 * A view laid over a video ad to control it.
 */
abstract class AdControllerView(context: Context) : FrameLayout(context) {

    /** Makes the view an app lays over its native video ads. */
    fun interface AdOverlayViewFactory {
        fun create(context: Context): AdControllerView
    }
}
