/*
 * Resolves an ad's background color as a color int. It starts from the default style's color and
 * replaces it with the dark style's color when an adapter exists and is reported to be in dark
 * mode.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdapterProvider
import ad.mediation.BackgroundColorProvider
import ad.mediation.ClickableViewFinder
import android.content.Context
import android.graphics.Color
import com.naver.gfpsdk.internal.StyleSet

internal class BackgroundColorResolver(
    private val styleSource: AdapterProvider?,
    private val adMeta: StyleSet?
) : BackgroundColorProvider {

    @Suppress("SwallowedException")
    override fun getBackgroundColor(context: Context): Int? {
        // Color.parseColor throws on a malformed string. runCatching turns any such failure into
        // null, so one bad value discards both colors.
        return runCatching {
            var backgroundColor = adMeta?.defaultStyle?.bgColor?.let { bgColor ->
                Color.parseColor(bgColor)
            }

            val adapter = styleSource?.adapter
            if (adapter != null && ClickableViewFinder.isDarkMode(adapter, context)) {
                // If the dark style has no bgColor, the default style's color is kept.
                adMeta?.darkStyle?.bgColor?.let { bgColor ->
                    backgroundColor = Color.parseColor(bgColor)
                }
            }
            backgroundColor
        }.getOrNull()
    }
}
