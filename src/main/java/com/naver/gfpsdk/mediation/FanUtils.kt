/*
 * Shared helpers for a mediation adapter built on com.facebook.ads. They push privacy settings
 * into AdSettings, map an ad-choices position code to a Gravity, read the bid payload and
 * placement id from the request info map, and turn an AdError into a FillResult. Only
 * setGlobalPrivacyPolicy keeps state: the last mixed-audience value it pushed, so that an
 * unchanged value is not set again.
 */
package com.naver.gfpsdk.mediation

import android.view.Gravity
import ad.mediation.AdSdk
import ad.mediation.FillResult
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings

import util.Preconditions

internal object FanUtils {

    /**
     * Null until the first setGlobalPrivacyPolicy call, so that first call always pushes the
     * value.
     */
    internal var lastMixedAudience: Boolean? = null

    @JvmStatic
    @Synchronized
    fun setGlobalPrivacyPolicy() {
        AdSettings.setDataProcessingOptions(
            arrayOf(LIMITED_DATA_USE),
            0,
            0
        )
        // A null tagForChild counts as false.
        val currentMixedAudience = AdSdk.getUserProperties().tagForChild == true
        if (lastMixedAudience != currentMixedAudience) {
            lastMixedAudience = currentMixedAudience
            AdSettings.setMixedAudience(currentMixedAudience)
        }
    }

    /**
     * Codes 0, 2 and 3 give top-left, bottom-left and bottom-right. Any other code, 1 included,
     * gives top-right.
     */
    fun convertAdChoicePlacementToGravity(position: Int) = when (position) {
        0 -> Gravity.TOP or Gravity.LEFT
        2 -> Gravity.BOTTOM or Gravity.LEFT
        3 -> Gravity.BOTTOM or Gravity.RIGHT
        else -> Gravity.TOP or Gravity.RIGHT
    }

    /**
     * Throws IllegalArgumentException when the key is missing or blank.
     */
    fun getBidPayload(sdkRequestInfo: Map<String, String>): String {
        return requireNotNull(sdkRequestInfo[BID_PAYLOAD_KEY]?.takeIf { !it.isBlank() }) {
            "Blank BidPayload"
        }
    }

    fun getPlacementId(sdkRequestInfo: Map<String, String>): String {
        sdkRequestInfo[PLATFORM_PLACEMENT_ID]?.takeIf { !it.isBlank() }?.run {
            return this
        }

        // Used when there is no non-blank platform placement id. It joins APP_ID and PLACEMENT_ID
        // with an underscore, so "A" and "B" give "A_B".
        return "${Preconditions.nonNull(sdkRequestInfo[APP_ID_KEY])}_${Preconditions.nonNull(sdkRequestInfo[PLACEMENT_ID_KEY])}"
    }

    /**
     * Only the no-fill error code maps to NO_FILL. A null error or any other code maps to ERROR.
     */
    fun getStatType(e: AdError?) = (e?.errorCode == AdError.NO_FILL_ERROR_CODE)
        .run { if (this) FillResult.NO_FILL else null }
        .let { it ?: FillResult.ERROR }

    /**
     * False when the options are absent or are not FanProviderOptions.
     */
    fun isTestMode() =
        (AdSdk.getAnalytics().getProviderOptions(ProviderType.FAN) as? FanProviderOptions)
            ?.isTestMode
            ?: false

    internal const val APP_ID_KEY = "APP_ID"
    internal const val BID_PAYLOAD_KEY = "bid_payload"
    internal const val PLACEMENT_ID_KEY = "PLACEMENT_ID"
    internal const val PLATFORM_PLACEMENT_ID = "platform_placement_id"
    private const val LIMITED_DATA_USE = "LDU"
}
