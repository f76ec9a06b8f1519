/*
 * Base for a mediated native ad that exposes its assets through NativeAssetProvider and drives
 * view tracking through the tracker from getTracker. trackView and untrackView wrap the tracker
 * calls and keep a weak reference to the tracked ad view. They report each step, and any
 * exception, to Callback. Friendly obstruction views registered before tracking are held weakly,
 * handed to the tracker as a set, and dropped by untrackView. Many optional assets default to
 * null, and text assets are wrapped in DefaultLabelOption.
 */
package com.naver.gfpsdk.mediation

import android.view.View
import android.view.ViewGroup
import ad.mediation.AdErrorCode
import ad.mediation.AdMuteInfo
import ad.mediation.AdOptions
import ad.mediation.ButtonStyle
import ad.mediation.BackgroundColorProvider
import ad.mediation.AdChoicesData
import ad.mediation.SizedDrawable
import ad.mediation.MediaDataProvider
import app.ads.AdNetwork
import app.logging.AdsLog
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.DefaultLabelOption
import java.lang.ref.WeakReference

internal abstract class NativeNormalApi(
    val nativeAdOptions: AdOptions,
    val callback: Callback,
) : NativeAssetProvider {

    /**
     * Weak, so this object does not keep the ad view alive. trackedAdView returns null once the
     * view is collected.
     */
    private var trackedAdViewRef: WeakReference<GfpNativeAdView>? = null
    /**
     * Weak references, so registration keeps no view alive. Entries stay until untrackView, even
     * after their views are collected.
     */
    private val friendlyObstructionViewRefs = arrayListOf<WeakReference<View>>()

    abstract val mediaData: MediaDataProvider

    open val adChoicesData: AdChoicesData? get() = null

    open fun isCustomAdChoicesEnabled(): Boolean = false

    override fun getAdStyleOption(): BackgroundColorProvider? = null

    open fun muteAd(feedback: AdMuteInfo) = Unit

    /**
     * Each WithOption getter wraps the plain text in a DefaultLabelOption, and gives null when the
     * text is null.
     */
    override fun getTitleWithOption(): ButtonStyle? = getTitle().toButtonStyle()

    override fun getBodyWithOption(): ButtonStyle? = getBody().toButtonStyle()

    override fun getSocialContextWithOption(): ButtonStyle? = getSocialContext().toButtonStyle()

    override fun getCallToActionWithOption(): ButtonStyle? = getCallToAction().toButtonStyle()

    override fun getAdvertiserNameWithOption(): ButtonStyle? = getAdvertiserName().toButtonStyle()

    override fun getExtraTextWithOption(key: String): ButtonStyle? = null

    private fun String?.toButtonStyle(): ButtonStyle? = this?.let { DefaultLabelOption(it) }

    override fun getExtraImage(key: String): SizedDrawable? = null

    override fun getExtraText(key: String): String? = null

    override fun getNotice(): String? = null

    override fun getNoticeWithOption(): ButtonStyle? = null

    internal val trackedAdView: GfpNativeAdView?
        get() = trackedAdViewRef?.get()

    /**
     * Delegates to the tracker, so it returns whatever class the subclass tracker declares.
     */
    fun getInnerAdViewClass(): Class<out View> = this.getTracker().getInnerAdViewClass()

    abstract fun getTracker(): NativeNormalAdTracker<out ViewGroup>
    abstract fun getRenderType(): AdNetwork

    abstract fun getIconAltText(): String?
    abstract fun getMediaAltText(): String?

    fun trackView(gfpNativeAdView: GfpNativeAdView, clickableViews: Map<String, View>) {
        try {
            // A view that is already tracked only triggers a warning. The reference is replaced
            // and tracking goes on.
            if (this.trackedAdView != null) {
                AdsLog.w(LOG_TAG, "A 'GfpNativeAdView' already exists that has been tracked.")
            }

            trackedAdViewRef = WeakReference(gfpNativeAdView)
            // onStartTrackingView fires before the tracker runs, so it is called even when
            // tracking then fails. onTrackViewSuccess follows only a tracker call that returned
            // normally.
            callback.onStartTrackingView()

            getTracker().trackView(
                gfpNativeAdView,
                clickableViews,
                collectFriendlyObstructionViews()
            )
            callback.onTrackViewSuccess(gfpNativeAdView)
        } catch (e: Exception) {
            // Any Exception, including the tracker's reflection errors, becomes a
            // NATIVE_RENDERING_ERROR reported through onApiError instead of being thrown.
            callback.onApiError(
                GfpError.createWithStat(
                    AdErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_NATIVE_AD",
                    e.message
                )
            )
        }
    }

    fun untrackView(gfpNativeAdView: GfpNativeAdView, removeInnerAdView: Boolean) {
        try {
            // A mismatch is only logged. The given view is still untracked.
            if (this.trackedAdView != gfpNativeAdView) {
                AdsLog.w(
                    LOG_TAG,
                    "Attempt to 'untrackView' with a different View than previously tracked."
                )
            }

            // Cleared before the tracker call, so the reference is dropped even if untracking
            // throws.
            trackedAdViewRef = null
            getTracker().untrackView(gfpNativeAdView, removeInnerAdView)
            callback.onUntrackView()
        } catch (e: Exception) {
            callback.onApiError(
                GfpError.createWithStat(
                    AdErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_UNTRACK",
                    e.message
                )
            )
        }
        // Runs after the try block, so registered obstruction views are dropped on success and on
        // failure alike.
        friendlyObstructionViewRefs.clear()
    }

    fun registerFriendlyObstructionView(view: View) {
        friendlyObstructionViewRefs.add(WeakReference(view))
    }

    private fun collectFriendlyObstructionViews(): Set<View> {
        val views = LinkedHashSet<View>()
        // Collected views are skipped. The LinkedHashSet keeps registration order and keeps a view
        // registered twice only once.
        friendlyObstructionViewRefs.forEach { views.add(it.get() ?: return@forEach) }
        return views
    }

    abstract val isAdInvalidated: Boolean

    interface Callback {
        fun onPrepared(nativeNormalApi: NativeNormalApi)
        fun onApiError(error: GfpError)
        fun onStartTrackingView()
        fun onTrackViewSuccess(adView: View)
        fun onUntrackView()
    }

    companion object {
        private val LOG_TAG = NativeNormalApi::class.java.simpleName
    }
}
