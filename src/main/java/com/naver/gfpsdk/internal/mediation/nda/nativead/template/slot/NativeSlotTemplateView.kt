package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import ad.click.ClickHandler
import ad.mediation.AdOptions
import ad.mediation.ThemeMode
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.AdRenderCallback
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.NativeSlotsView
import com.naver.gfpsdk.internal.mediation.nda.NdaOptionsResolver
import com.naver.gfpsdk.internal.mediation.nda.SlotTemplate

/**
 * The view of one slot template (`assets_container` of the template's layout). It is measured at
 * its slot's size and lays its children out scaled from the template's base width; binding a slot
 * ad sets the ad's size case and hands the template's clickable views to the ad's renderer.
 */
internal abstract class NativeSlotTemplateView<T : NativeSlotTemplateView.SlotAspectRatioCase> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The size case of a template for one ad: its slot size in dp. */
    interface SlotAspectRatioCase {
        val widthInDp: Float
        val heightInDp: Float

        /** Width over height. */
        val aspectRatio: Float
            get() = widthInDp / heightInDp

        fun getHeightPx(context: Context): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightInDp, context.resources.displayMetrics).toInt()
    }

    private var aspectRatioCase: T? = null

    fun getAspectRatioCase(): T? = aspectRatioCase

    /** The width the template's dp sizes are given for: the case's slot width unless overridden. */
    open val baseWidthInDp: Float
        get() = aspectRatioCase?.widthInDp ?: measuredWidthInDp

    val baseWidthInPixels: Float
        get() = dpToPxFloat(baseWidthInDp)

    val measuredWidthInDp: Float
        get() = measuredWidth / resources.displayMetrics.density

    val View.visibleWidth: Int
        @JvmName("visibleWidthOf") get() = if (visibility == View.GONE) 0 else measuredWidth

    fun dpToPxFloat(dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    fun dpToPxInt(dp: Float): Int = dpToPxFloat(dp).toInt()

    fun getColorCompat(resId: Int): Int = ContextCompat.getColor(context, resId)

    /** The text view's text while it is shown, else null. */
    fun TextView.getVisibleText(): String? = if (visibility == View.VISIBLE) text?.toString() else null

    /** Places the view at its measured size with its top left at (left, top). */
    @JvmName("layoutViewAt")
    fun layoutAt(view: View, left: Int, top: Int) = view.layoutAt(left, top)

    fun View.setPosition(left: Int, top: Int) = layoutAt(left, top)

    fun View.layoutAt(left: Int, top: Int) {
        if (visibility != View.GONE) layout(left, top, left + measuredWidth, top + measuredHeight)
    }

    abstract fun measureAllChildrenWithRatio(width: Int, height: Int)

    abstract fun createClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: SlotTemplate,
        isDarkTheme: Boolean,
        isClickable: Boolean,
    ): Map<String, View>

    abstract fun getCustomDescription(): CharSequence?

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
        measureAllChildrenWithRatio(width, height)
    }

    /**
     * Sets the ad's size case (from the slots view this view sits in) and binds the ad's
     * assets; returns the views a click on which goes to the ad's link.
     */
    @Suppress("UNCHECKED_CAST")
    fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        slot: SlotTemplate,
        nativeAdOptions: AdOptions,
        visibleMediaSize: Float,
    ): Map<String, View> {
        val container: ViewGroup =
            generateSequence(parent) { it.parent }.filterIsInstance<NativeSlotsView>().firstOrNull() ?: nativeAdView
        aspectRatioCase = slot.getSlotAspectRatioCase(container) as T?
        val clickableViews = createClickableViews(
            nativeAdView,
            slot,
            NdaOptionsResolver.resolveNativeTheme(nativeAdOptions) == ThemeMode.DARK,
            visibleMediaSize > 0f,
        )
        contentDescription = getCustomDescription()
        requestLayout()
        return clickableViews
    }

    /** Binds the slot ad and renders it into the native ad view as a normal native ad. */
    fun bindAndRenderView(
        adView: GfpNativeAdView,
        nativeAdOptions: AdOptions,
        callback: AdRenderCallback.AdEventListener,
        slot: SlotTemplate,
        clickHandler: ClickHandler,
    ) {
        val ad = NativeNormalAd.createFromTemplate(slot, nativeAdOptions).apply {
            setAdEventListener(callback)
            setErrorListener(callback)
        }
        ad.render(
            adView.context,
            NativeNormalAdRenderingOptions(
                clickHandler = clickHandler,
                clickableViews = bindAndGetClickableViews(adView, slot, nativeAdOptions, 1f),
                adView = adView,
                nativeAdOptions = nativeAdOptions,
            ),
        )
    }
}
