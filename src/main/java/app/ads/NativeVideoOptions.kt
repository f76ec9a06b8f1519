/*
 * Holds video playback settings for native ads: an autoplay behavior provider, back-buffer length,
 * an optional overlay view factory, a bitrate cap and optional QoE tracking info. Autoplay is
 * modeled as a provider interface, and the sealed AutoPlayBehavior hierarchy implements it by
 * returning itself, so a fixed behavior can be passed wherever a provider is expected.
 * Hand-written equals, hashCode and toString give value semantics over all five properties.
 */
package app.ads

import ad.controller.AdControllerView
import com.naver.gfpsdk.mediation.QoeTrackingInfo

/**
 * The defaults are: always autoplay with suspend/restore when the user leaves the app, no back
 * buffer, no overlay, an 800 kbps cap and no QoE info.
 */
class NativeVideoOptions(
    val autoPlayBehaviorProvider: AutoPlayBehaviorProvider = AutoPlayBehavior.AlwaysBehavior(),
    val backBufferDurationMillis: Int = 0,
    val adOverlayViewFactory: AdControllerView.AdOverlayViewFactory? = null,
    val maxBitrateKbps: Int = 800,
    val qoeTrackingInfo: QoeTrackingInfo? = null,
) {
    /**
     * This is a single-method interface, so a lambda that returns a behavior can serve as a
     * provider.
     */
    fun interface AutoPlayBehaviorProvider {
        fun behavior(): AutoPlayBehavior
    }

    class AutoPlayBehaviorStub : AutoPlayBehaviorProvider {

        override fun behavior(): AutoPlayBehavior {
            throw NullPointerException()
        }

        fun addMarker(marker: Marker) {
            throw NullPointerException()
        }

        fun removeMarker(marker: Marker) {
            throw NullPointerException()
        }

        /** A renderer whose playback follows the stub's behaviour. */
        interface Marker {
            fun onBehaviorExternalUpdated(old: AutoPlayBehavior, new: AutoPlayBehavior)
        }
    }

    enum class LeftApplicationBehavior {
        USE_PAUSE_RESUME,
        USE_SUSPEND_RESTORE,
    }

    sealed interface AutoPlayBehavior : AutoPlayBehaviorProvider {

        // A behavior provides itself.
        override fun behavior(): AutoPlayBehavior = this

        /**
         * Behaviors of this kind also state how playback reacts when the user leaves the
         * application.
         */
        interface LeftApplicationAware : AutoPlayBehavior {
            val leftApplicationBehavior: LeftApplicationBehavior
        }
        object NeverBehavior : AutoPlayBehavior
        /**
         * This is a data class, so two instances with the same leftApplicationBehavior are equal,
         * which lets default NativeVideoOptions instances compare equal.
         */
        data class AlwaysBehavior(
            override val leftApplicationBehavior: LeftApplicationBehavior = LeftApplicationBehavior.USE_SUSPEND_RESTORE,
        ) : LeftApplicationAware {
            override fun toString(): String {
                return "Always(leftApplicationBehavior=$leftApplicationBehavior)"
            }
        }
    }

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NativeVideoOptions) return false

        if (autoPlayBehaviorProvider != other.autoPlayBehaviorProvider) return false
        if (backBufferDurationMillis != other.backBufferDurationMillis) return false
        if (adOverlayViewFactory != other.adOverlayViewFactory) return false
        if (maxBitrateKbps != other.maxBitrateKbps) return false
        if (qoeTrackingInfo != other.qoeTrackingInfo) return false

        return true
    }

    /**
     * Combines the fields that equals checks, in the same order, using multiplier 31 and 0 for
     * null, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = autoPlayBehaviorProvider.hashCode()
        result = 31 * result + backBufferDurationMillis
        result = 31 * result + (adOverlayViewFactory?.hashCode() ?: 0)
        result = 31 * result + maxBitrateKbps
        result = 31 * result + (qoeTrackingInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GfpNativeVideoOptions(" +
            "autoPlayBehaviorProvider=$autoPlayBehaviorProvider, " +
            "backBufferDurationMillis=$backBufferDurationMillis, " +
            "adOverlayViewFactory=$adOverlayViewFactory, " +
            "maxBitrateKbps=$maxBitrateKbps, " +
            "qoeTrackingInfo=$qoeTrackingInfo)"
    }
}
