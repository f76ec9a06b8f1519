/*
 * An indicator with a fixed horizontal layout whose margin, size and spacing come from dimension
 * resources and are converted to whole pixels. The constructor's hidden argument is passed on as
 * withPadding, so it decides both getEnabled and the stripping of horizontal padding.
 */
package app.ads

import ad.mediation.Dimens
import android.content.Context

internal open class DimensionedIndicator(
    spacing: Float,
    indicatorHeightDp: Float,
    itemCount: Int,
    hidden: Boolean) : PaddedIndicator(spacing, indicatorHeightDp, itemCount, withPadding = hidden) {

    open fun getTopMargin(context: Context) = context.resources.getDimensionPixelSize(Dimens.gfp__ad__indicator_top_margin)

    open fun getIndicatorSize(context: Context) = context.resources.getDimensionPixelSize(Dimens.gfp__ad__indicator_size)

    open fun getIndicatorSpacing(context: Context) = context.resources.getDimensionPixelSize(Dimens.gfp__ad__space_between_indicator)
}
