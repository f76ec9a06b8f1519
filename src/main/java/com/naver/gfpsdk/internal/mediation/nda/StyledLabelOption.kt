/*
 * Carries a label's text and its light and dark styles, flattening them into per-theme fields at
 * construction. Each dark field falls back to its light value when the dark style or that
 * attribute is missing. Each light field is null, or false for boldness, when the light style is
 * missing. The getters that take a context ask ClickableViewFinder.isDarkMode whether the theme's
 * adapter is dark and return the matching field.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.internal.LabelStyle
import ad.mediation.ButtonStyle
import ad.mediation.ClickableViewFinder
import ad.mediation.ThemeMode

data class StyledLabelOption(
    @JvmField val text: String,
    val theme: ThemeMode,
    val style: LabelStyle.Style
) : ButtonStyle {
    /**
     * Example: with no dark style, isBoldInDarkTheme takes whatever isBold resolved to, and a
     * missing light style makes that value false.
     */
    @JvmField val isBold: Boolean = style.light?.isBold ?: false
    val isBoldInDarkTheme: Boolean = style.dark?.isBold ?: isBold
    val textColor: Int? = style.light?.textColor
    val textColorInDarkTheme: Int? = style.dark?.textColor ?: textColor
    @JvmField val highlightedBgColor = style.light?.highlightedBgColor
    val highlightedBgColorInDarkTheme = style.dark?.highlightedBgColor ?: highlightedBgColor
    val bgColor: Int? = style.light?.bgColor
    val bgColorInDarkTheme: Int? = style.dark?.bgColor ?: bgColor
    val borderColor: Int? = style.light?.borderColor
    val borderColorInDarkTheme: Int? = style.dark?.borderColor ?: borderColor
    val labelSpans: List<LabelStyle.Span>? = style.light?.labelSpans
    val labelSpansInDarkTheme: List<LabelStyle.Span>? = style.dark?.labelSpans ?: labelSpans

    /**
     * These ButtonStyle overrides return only the light values; callers that need the dark
     * variants must use the overloads that take a context.
     */
    override fun getText(): String = text

    override fun isBold(): Boolean = isBold

    override fun getHighlightedBgColor(): Int? = highlightedBgColor

    fun isBold(context: Context): Boolean? {
        return if (ClickableViewFinder.isDarkMode(theme.adapter, context)) {
            isBoldInDarkTheme
        } else {
            isBold
        }
    }

    override fun getTextColor(context: Context): Int? {
        return if (ClickableViewFinder.isDarkMode(theme.adapter, context)) {
            textColorInDarkTheme
        } else {
            textColor
        }
    }

    fun getHighlightedBgColor(context: Context): Int? {
        return if (ClickableViewFinder.isDarkMode(theme.adapter, context)) {
            highlightedBgColorInDarkTheme
        } else {
            highlightedBgColor
        }
    }

    override fun getBgColor(context: Context): Int? {
        return if (ClickableViewFinder.isDarkMode(theme.adapter, context)) {
            bgColorInDarkTheme
        } else {
            bgColor
        }
    }

    override fun getBorderColor(context: Context): Int? {
        return if (ClickableViewFinder.isDarkMode(theme.adapter, context)) {
            borderColorInDarkTheme
        } else {
            borderColor
        }
    }

    fun getLabelSpans(context: Context): List<LabelStyle.Span>? {
        return if (ClickableViewFinder.isDarkMode(theme.adapter, context)) {
            labelSpansInDarkTheme
        } else {
            labelSpans
        }
    }
}
