package anim

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** Shared animation curves. */
object Interpolators {
    /** Standard ease in and out. */
    val DEFAULT: Interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)

    /** Fade-out: starts slowly and speeds up. */
    val FADE: Interpolator = PathInterpolator(0.4f, 0f, 1f, 1f)
}
