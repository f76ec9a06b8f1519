/*
 * Helpers for the FAN adapters. They pull the placement id and bid payload out of the request map,
 * map FAN errors to a fill result, read test mode from the SDK's registered FAN options, and turn
 * an ad-choice placement index into Android Gravity flags. Each function is stateless and reads
 * only its arguments or the global SDK properties.
 */
package com.naver.gfpsdk.provider

import android.view.Gravity
import com.facebook.ads.AdError
import ad.mediation.FillResult as EventTrackingStatType
import com.naver.gfpsdk.GfpSdk
import com.naver.gfpsdk.internal.util.Validate

object FanUtils {
    internal const val BID_PAYLOAD_KEY = "bid_payload"
    internal const val APP_ID_KEY = "APP_ID"
    internal const val PLACEMENT_ID_KEY = "PLACEMENT_ID"
    const val PLATFORM_PLACEMENT_ID = "platform_placement_id"

    fun getBidPayload(sdkRequestInfo: Map<String, String>): String {
        // A missing key and a blank value both fail requireNotNull and throw
        // IllegalArgumentException with "Blank BidPayload".
        return requireNotNull(sdkRequestInfo[BID_PAYLOAD_KEY]?.takeIf { it.isNotBlank() }) { "Blank BidPayload" }
    }

    fun getPlacementId(sdkRequestInfo: Map<String, String>): String {
        // A non-blank platform_placement_id such as "abc" is used as is. Otherwise APP_ID "123"
        // and PLACEMENT_ID "456" become "123_456", each part first passing
        // Validate.checkStringNotBlank.
        return sdkRequestInfo[PLATFORM_PLACEMENT_ID].takeIf {
            !it.isNullOrBlank()

        } ?: run {
            Validate.checkStringNotBlank(sdkRequestInfo[APP_ID_KEY]) + "_" + Validate.checkStringNotBlank(
                sdkRequestInfo[PLACEMENT_ID_KEY]
            )
        }
    }

    fun getStatType(error: AdError?): EventTrackingStatType {
        // A null error has a null code, which never equals NO_FILL_ERROR_CODE, so it maps to
        // ERROR.
        return if ((error?.errorCode) == AdError.NO_FILL_ERROR_CODE) {
            EventTrackingStatType.NO_FILL
        } else {
            EventTrackingStatType.ERROR
        }
    }

    fun isTestMode(): Boolean {
        // Returns false when no FAN options are registered or the registered options are not
        // FanProviderOptions.
        return (GfpSdk.getSdkProperties().findProviderOptions(ProviderType.FAN) as? FanProviderOptions)?.isTestMode
                ?: false
    }

    /**
     * Converts an ad choice placement to a gravity value.
     * 0: top left, 1: top right, 2: bottom right, 3: bottom left; any other value maps to top right.
     */
    fun convertAdChoicePlacementToGravity(adChoicePlacement: Int): Int {
        return when (adChoicePlacement) {
            0 -> Gravity.TOP or Gravity.LEFT
            1 -> Gravity.TOP or Gravity.RIGHT
            2 -> Gravity.BOTTOM or Gravity.RIGHT
            3 -> Gravity.BOTTOM or Gravity.LEFT
            else -> Gravity.TOP or Gravity.RIGHT
        }
    }
}
