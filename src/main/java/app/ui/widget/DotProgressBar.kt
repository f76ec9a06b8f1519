/*
 * Draws a row of dots that grow and shrink one after another as a looping progress indicator.
 * Builder.build copies its settings into a new view, converting radius and margin from dp to
 * pixels, and then calls setupDots. setupDots adds the dots inside a centred LinearLayout, gives
 * each dot its own scale animator and builds dotAnimator to start those animators in turn.
 * startPulse and stopPulse start and cancel dotAnimator, and setVisibility and the window attach
 * callbacks call them. A view made with the constructor alone has no dots and no dotAnimator, so
 * these calls do nothing.
 */
package app.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.quavalio.podbbang.R

class DotProgressBar(context: Context) : FrameLayout(context) {
    private var scaleAnimator: ValueAnimator? = null
    private var dotAnimator: ValueAnimator? = null
    private var dotCount = 3
    private var dotMargin: Int
    private var dotRadius: Int
    private var duration = 1000L
    private var maxScale = 1.0f
    private var minScale = 0.5f
    /**
     * Assigned only in setupDots; reading it before then throws.
     */
    private lateinit var dotProgressBar: LinearLayout
    @DrawableRes
    private var dotDrawable = R.drawable.ic_progress_dot
    private val animators = mutableListOf<Animator>()
    /**
     * Index of the dot started most recently, so that each dot starts once per tick value and not
     * on every frame. -1 means no dot has started yet.
     */
    private var lastIndex = -1
    /**
     * Set on detach if dotAnimator was running, so the pulse resumes when the view is reattached.
     */
    private var resumeOnAttach = false

    init {
        // Converts the default dp sizes to pixels. Builder.build overwrites both values with its
        // own converted ones.
        dotMargin = toPx(4.0f, context)
        dotRadius = toPx(8.0f, context)
    }


    /**
     * Unless scaleAnimator is set, builds a new animator for this dot that scales it from minScale
     * to maxScale and back. Each half lasts duration / dotCount: with the defaults that is 1000 /
     * 3 = 333 ms up and 333 ms down, so dot 0 has finished before dotAnimator reaches index 0
     * again at 1000 ms.
     */
    private fun createScaleAnimator(dot: View): Animator {
        scaleAnimator?.let { return it }
        return ValueAnimator.ofFloat(minScale, maxScale).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                dot.scaleX = value
                dot.scaleY = value
            }
            duration = this@DotProgressBar.duration / dotCount
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
        }
    }

    private fun setupDots() {
        // Turned off here and on the inner layout so dots scaled above 1.0 can draw outside their
        // bounds without being cut off.
        clipChildren = false
        clipToPadding = false

        dotProgressBar = LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                .apply {
                    gravity = Gravity.CENTER
                }
            clipChildren = false
            clipToPadding = false
        }
        addView(dotProgressBar)

        animators.clear()
        for (i in 0 until dotCount) {
            val dot = View(context).apply {
                // Each dot is a square twice the radius wide, with the margin on every side. At
                // density 3.0 the defaults give a 48 px dot with 12 px margins.
                layoutParams = LayoutParams(dotRadius * 2, dotRadius * 2).apply {
                    setMargins(dotMargin, dotMargin, dotMargin, dotMargin)
                }
                // Dots rest at minScale until their animator runs.
                scaleX = minScale
                scaleY = minScale
                setBackgroundResource(dotDrawable)
            }
            dotProgressBar.addView(dot)
            val animator = createScaleAnimator(dot)
            animators.add(animator)
        }

        dotAnimator?.cancel()
        // Steps from 0 to dotCount over duration, with the int value truncated. With 3 dots and
        // 1000 ms it reads 0 for the first third, then 1, then 2, and reaches 3 only at the very
        // end of the cycle.
        dotAnimator = ValueAnimator.ofInt(0, dotCount).apply {
            // Each tick starts the pulse of the dot at that index
            addUpdateListener {
                // The value dotCount has no dot, so it is skipped. The lastIndex check keeps a dot
                // from restarting on every frame of the same tick.
                if (animatedValue != dotCount && animatedValue != lastIndex) {
                    animators[animatedValue as Int].start()
                }
                lastIndex = animatedValue as Int
            }
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = this@DotProgressBar.duration
            interpolator = LinearInterpolator()
        }
    }

    fun startPulse() {
        // Resetting lastIndex lets dot 0 start even if the previous run stopped while lastIndex
        // was 0.
        lastIndex = -1
        dotAnimator?.start()
    }

    fun stopPulse() {
        dotAnimator?.cancel()
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            startPulse()
        } else {
            stopPulse()
        }
        super.setVisibility(visibility)
    }

    override fun onDetachedFromWindow() {
        // Read before stopPulse, because isStarted is false once the animator is cancelled.
        resumeOnAttach = dotAnimator?.isStarted == true
        stopPulse()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) startPulse()
    }


    /**
     * Collects settings and applies them in build. Radius and margin are given in dp.
     */
    class Builder {
        private var duration = 1000L
        private var maxScale = 1.0f
        private var minScale = 0.5f
        private var dotCount = 3
        private var dotRadius = 8
        private var dotMargin = 4
        @DrawableRes
        private var dotDrawable: Int = R.drawable.ic_progress_dot
        private var dotAnimator: ValueAnimator? = null

        fun build(context: Context): DotProgressBar {
            val view = DotProgressBar(context)
            view.maxScale = maxScale
            view.minScale = minScale
            view.dotCount = dotCount
            view.duration = duration
            // Converted with this context's density, since the init block only converted the
            // default values.
            view.dotMargin = toPx(dotMargin.toFloat(), context)
            view.dotRadius = toPx(dotRadius.toFloat(), context)
            view.dotAnimator = dotAnimator
            view.dotDrawable = dotDrawable
            // Must run after the fields are set, because it reads the count, sizes, scales and
            // duration to create the dots and animators.
            view.setupDots()
            return view
        }

        fun setDuration(duration: Long): Builder {
            this.duration = duration
            return this
        }

        fun setMargin(margin: Int): Builder {
            this.dotMargin = margin
            return this
        }

        fun setMaxScale(scale: Float): Builder {
            this.maxScale = scale
            return this
        }

        fun setMinScale(scale: Float): Builder {
            this.minScale = scale
            return this
        }

        fun setCount(count: Int): Builder {
            this.dotCount = count
            return this
        }

        fun setRadius(radius: Int): Builder {
            this.dotRadius = radius
            return this
        }
    }

    companion object Density {
        // Converts a dp value to pixels for the given context
        @Px
        fun toPx(value: Float, context: Context): Int {
            // Multiplies by densityDpi / 160 and truncates the result. At 480 dpi, 8 dp gives 8 ×
            // 3 = 24 px.
            return (value * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
        }
    }
}
