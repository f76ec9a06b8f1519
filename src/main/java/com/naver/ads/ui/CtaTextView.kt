/*
 * Shows call-to-action text over an optional semi-transparent background, replacing the first
 * %%GT_IMG%% token in the text with an arrow drawn by RatingSpan. The arrow drawable and margins
 * are read in init. Any setText that arrives before init finishes shows the raw text and is
 * repeated later through a posted runnable.
 */
package com.naver.ads.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.widget.TextView
import span.RatingSpan
import app.util.DisplayUtils
import app.logging.R
import java.util.regex.Pattern

open class CtaTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NasTextView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Matches the literal ten-character token %%GT_IMG%%.
         */
        private val GT_IMG_PATTERN = Pattern.compile("\\%\\%GT_IMG\\%\\%")
    }

    private val showBackground: Boolean
    private val arrowDrawableRes: Int
    private val arrowMarginLeft: Float
    private val arrowMarginRight: Float

    /**
     * Stays false while the superclass constructor runs, and TextView can already call setText
     * with XML text during that time.
     */
    private var initialized = false
    private var pendingRunnable: Runnable? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CtaTextView)
        showBackground = typedArray.getBoolean(R.styleable.CtaTextView_naver__ads__show_background, true)
        arrowDrawableRes = typedArray.getResourceId(R.styleable.CtaTextView_naver__ads__arrow_drawable, R.drawable.naver__ads__cta_arrow)
        arrowMarginLeft = typedArray.getDimension(R.styleable.CtaTextView_naver__ads__arrow_marginLeft, DisplayUtils.dpToPixelsAsFloat(context, 0f))
        arrowMarginRight = typedArray.getDimension(R.styleable.CtaTextView_naver__ads__arrow_marginRight, DisplayUtils.dpToPixelsAsFloat(context, 4f))
        typedArray.recycle()

        applyBackground(showBackground)
        // clear the default minimum size
        minWidth = 0
        minHeight = 0

        initialized = true
    }

    fun applyBackground(hasBackground: Boolean) {
        // True gives a semi-transparent black fill; false removes any background.
        background = if (hasBackground) {
            PaintDrawable(Color.parseColor("#66000000"))
        } else {
            null
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        if (!initialized) {
            super.setText(text, type)
            // The raw text shows at once. The posted call repeats setText once the arrow fields
            // hold their XML values.
            pendingRunnable = Runnable { setText(text, type) }
            post(pendingRunnable)
            return
        }

        // A later direct call cancels any pending deferred call, so the older text cannot
        // overwrite the newer one.
        removeCallbacks(pendingRunnable)
        pendingRunnable = null
        if (text == null) {
            super.setText(null, type)
            return
        }

        // replace the GT_IMG token with an arrow span
        var processed: CharSequence? = null
        var matcher = GT_IMG_PATTERN.matcher(text)
        // Only the first match gets a span. For "Install %%GT_IMG%%" the span covers indices 8 to
        // 18, and the token characters stay in the text underneath it.
        if (matcher.find()) {
            processed = SpannableString(text)
            val token = matcher.group()
            val span = RatingSpan(context, arrowDrawableRes, marginLeft = arrowMarginLeft, marginRight = arrowMarginRight)
            processed.setSpan(span, matcher.start(), matcher.start() + token.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        super.setText(processed ?: text, type)
    }
}
