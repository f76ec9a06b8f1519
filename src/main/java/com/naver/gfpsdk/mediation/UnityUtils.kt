/*
 * Reads Unity ids from request info and resolves test mode from the registered provider options.
 * It also forwards the child-directed flag to Unity metadata, but only when that flag changes.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import ad.mediation.AdSdk
import com.unity3d.ads.metadata.MetaData

internal object UnityUtils {
    // parameters
    internal const val GAME_ID_KEY = "GAME_ID"
    internal const val PLACEMENT_ID_KEY = "PLACEMENT_ID"
    internal const val CONSENT_META_KEY = "user.nonbehavioral"

    fun getGameId(sdkRequestInfo: Map<String, String>): String {
        // A missing key or a blank value such as "  " throws, so callers always receive a
        // non-blank id.
        return sdkRequestInfo[GAME_ID_KEY]?.takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("GameId is empty")
    }

    fun getPlacementId(sdkRequestInfo: Map<String, String>): String {
        // Behaves like getGameId: a null or blank placement id throws.
        return sdkRequestInfo[PLACEMENT_ID_KEY].takeIf { !it.isNullOrBlank() }
            ?: throw IllegalArgumentException("PlacementId is empty")
    }

    fun isTestMode(): Boolean {
            val options = AdSdk.getAnalytics().getProviderOptions(ProviderType.UNITY)
            return (options as? UnityProviderOptions)?.isTestMode ?: false
        }

    /**
     * The last tag pushed to Unity, starting as null. Because null equals an unset tag, an unset
     * tag is never written.
     */
    internal var lastTagForChildDirectedTreatment: Boolean? = null

    @JvmStatic
    @Synchronized
    fun setGlobalPrivacyPolicy(context: Context) {
        // For example, when tagForChild stays true across two calls, the second call returns here
        // without writing metadata.
        if (lastTagForChildDirectedTreatment == AdSdk.getUserProperties().tagForChild) return

        val consent = AdSdk.getUserProperties().tagForChild
        lastTagForChildDirectedTreatment = consent

        val metadata = MetaData(context)

        // Set the metadata
        metadata[CONSENT_META_KEY] = consent == true
        metadata.commit()
    }
}
