package com.naver.gfpsdk.internal

/**
 * A text label's style: its look in the light and in the dark theme.
 */
object LabelStyle {
    data class Style(val light: Look?, val dark: Look?)

    data class Look(
        val isBold: Boolean,
        val textColor: Int?,
        val highlightedBgColor: Int?,
        val bgColor: Int?,
        val borderColor: Int?,
        val labelSpans: List<Span>?,
    )

    /** A styled part of the label's text. */
    class Span
}
