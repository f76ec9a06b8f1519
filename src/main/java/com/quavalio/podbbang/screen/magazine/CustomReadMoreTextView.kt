/*
 * Shows text cut to a maximum number of lines, with a colored read-more suffix, and switches
 * between the cut and full text on tap. Every setText schedules truncate after layout. Truncate
 * caches the full text in expandedText and the cut text in collapsedText. The state setter swaps
 * between these caches and notifies changeListener.
 */
package com.quavalio.podbbang.screen.magazine

import android.content.Context
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.quavalio.podbbang.R

class CustomReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): AppCompatTextView(context, attrs, defStyleAttr) {

    enum class State {
        EXPANDED,
        COLLAPSED
    }

    var changeListener: OnStateChangeListener? = null

    private var maxLines:Int = 4
    private var readMoreText: String = ""
    private var readMoreColor:Int = 0

    private var expandedText: CharSequence = ""
    private var collapsedText: CharSequence = ""

    var state: State = State.COLLAPSED
        /**
         * The setter passes a cached text to setText, which recognises it and so keeps both
         * caches.
         */
        private set(value) {
            field = value
            val textToSet = when (value) {
                State.COLLAPSED -> collapsedText
                State.EXPANDED -> expandedText
            }
            setText(textToSet)

            changeListener?.onStateChanged(value)
        }

    init {
        readMoreText = context.getString(R.string.read_more)
        readMoreColor = ContextCompat.getColor(context, R.color.read_more)
        // Resource defaults load first, so readAttributes can fall back to them when an attribute
        // is absent.
        readAttributes(context, attrs, defStyleAttr)
        setupClickListener()
    }

    private fun setupClickListener() {
        super.setOnClickListener {
            toggle()
        }
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val ar = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView, defStyleAttr, 0)
        // Indices 1, 2 and 0 of the styleable array supply maxLines, readMoreText and
        // readMoreColor. Each keeps its earlier value if unset.
        maxLines = ar.getInt(
            1, maxLines
        )
        readMoreText =
            ar.getString(2) ?: readMoreText
        readMoreColor =
            ar.getColor(
                0, readMoreColor
            )
        ar.recycle()
    }

    // Number of characters to drop from the end of the last visible line so that it fits together with the given suffix
    private fun measureTrimLength(line: Int, text: String): Int {
        val viewStartPos = if (line > 1) layout.getLineVisibleEnd(line - 2) + 1 else 0
        val viewEndPos = layout.getLineVisibleEnd(line - 1)

        val viewText = this.text.subSequence(viewStartPos, viewEndPos).toString()

        val bounds = Rect()
        paint.getTextBounds(viewText, 0, viewText.length, bounds)

        var trimLength = -1
        // Drops one more trailing character per pass until the remainder plus the suffix is no
        // wider than the view. A trimLength of 0 means the suffix already fits.
        while (true) {
            trimLength += 1
            val trimmedText = viewText.substring(0, viewText.length - trimLength)
            val viewMeasureText = trimmedText + text

            paint.getTextBounds(viewMeasureText, 0, viewMeasureText.length, bounds)
            if (bounds.width() <= width) break
        }

        return trimLength
    }

    private fun shouldSkipTruncation(): Boolean {
        // The collapsedText check stops truncate from running again on the text it just set, since
        // that setText posts another truncation.
        return visibility == View.INVISIBLE || lineCount <= maxLines || isExpanded || text == null || text == collapsedText
    }

    private fun truncate() {
        if (shouldSkipTruncation())
            return

        expandedText = text
        val trimLength = measureTrimLength(maxLines, readMoreText)
        // Cuts at the last visible character of line maxLines, minus trimLength. For example, a
        // visible end of 120 with trimLength 5 gives index 114, keeping characters 0 to 113.
        val index = layout.getLineVisibleEnd(maxLines - 1) - 1 - trimLength

        val txt = expandedText.subSequence(0, index).toString()

        val builder = SpannableStringBuilder()
        builder.append(txt)
        val span = ForegroundColorSpan(readMoreColor)
        val start = builder.length
        builder.append(readMoreText)
        builder.setSpan(
            span, start, builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        collapsedText = SpannedString(builder)
        setText(collapsedText)
    }

    fun collapse() {
        // An empty cache means the current text was never truncated, so there is nothing to switch
        // to.
        if (isCollapsed || collapsedText.isEmpty())
            return
        state = State.COLLAPSED
    }

    fun expand() {
        if (isExpanded || expandedText.isEmpty())
            return
        state = State.EXPANDED
    }

    val isCollapsed: Boolean
        get() = state == State.COLLAPSED

    val isExpanded: Boolean
        get() = state == State.EXPANDED

    fun toggle() {
        when(state) {
            State.COLLAPSED -> expand()
            State.EXPANDED -> collapse()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        throw UnsupportedOperationException("You can not use OnClickListener in ReadMoreTextView")
    }


    // setText가 호출되었을 때도 트런케이트가 적용되기 위함
    private class TruncateRunnable constructor(private val view: CustomReadMoreTextView): Runnable {
        override fun run() {
            view.truncate()
        }

    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Text set from outside clears both caches, so expand and collapse do nothing until
        // truncation runs again. Text coming from the state setter matches a cache and keeps them.
        if (text != collapsedText && text != expandedText) {
            expandedText = ""
            collapsedText = ""
        }
        // Layout이 구성되었는지
        if (this.isLaidOut && !this.isLayoutRequested) {
            post(TruncateRunnable(this))
        } else {
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so each one triggers only one
                    // truncation.
                    removeOnLayoutChangeListener(this)
                    post(TruncateRunnable(this@CustomReadMoreTextView))
                }
            })
        }
    }

    interface OnStateChangeListener {
        fun onStateChanged(state: State)
    }
}
