package app.ads

import android.content.Context
import android.graphics.Rect
import com.naver.gfpsdk.internal.Ad2
import util.DisplayUtils

/**
 * The slots layouts an ad style can ask for (its `slots.type`): how the slot ads are laid out
 * (the indicator: orientation, line and item spacing in dp, items per line), which ad lists are
 * valid for it and which ads of the list it shows.
 */
internal enum class AdStyleSlotsType(
    val indicator: Indicator,
    val validator: (List<Ad2>) -> Boolean,
    val adsSelector: (List<Ad2>) -> List<Ad2>,
) {
    /** One slot a page, paged sideways with a dot indicator under it. */
    SLIDE_HORIZONTAL_1(DimensionedIndicator(8f, 8f, 1, true), AlwaysTrueFilter, IdentityFilter),

    /** Slots side by side on one line. */
    SLIDE_HORIZONTAL_ONE_LINE(DotIndicatorStyle(Orientation.HORIZONTAL_LINE), AlwaysTrueFilter, IdentityFilter),

    /** A scrolling collection of slots. */
    COLLECTION_2(DotIndicatorStyle(Orientation.HORIZONTAL), AlwaysTrueFilter, IdentityFilter),

    /** One large slot over three small ones; needs four ads. */
    VERTICAL_1_PLUS_3(NumberedIndicator(Orientation.VERTICAL), MinFourItemsFilter, TakeFourItems),

    /** One large slot beside three small ones; needs four ads. */
    HORIZONTAL_1_PLUS_3(NumberedIndicator(Orientation.HORIZONTAL), SizeAtLeastFourFilter, TakeFirstFourItems);

    /** The NativeNormalAd name of the indicator. */
    val layout: Indicator
        get() = indicator

    fun getSlotSpacingPx(context: Context): Int = DisplayUtils.dpToPx(indicator.spacing, context)

    fun getItemSpacingPx(context: Context): Int = DisplayUtils.dpToPx(indicator.size, context)

    companion object {
        /** The slots type named by the ad style's slots type (the style id does not narrow it). */
        @JvmStatic
        fun find(type: String, adStyleId: String?): AdStyleSlotsType? =
            entries.firstOrNull { it.name.equals(type, ignoreCase = true) }

        /** The rich media padding when the ad options give none: no padding. */
        @JvmStatic
        fun defaultPadding(): Rect = Rect()
    }
}
