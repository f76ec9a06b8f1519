/*
 * Resolves NDA provider settings into per-ad options. Theme lookups use the ad's own setting
 * first, then the provider-wide theme, then light mode through getDefaultTheme. The object also
 * pushes the out-stream cache size into the shared player, stamps creative ids onto video QoE
 * tracking, and builds mute feedback entries from resources. It keeps no state of its own; shared
 * state lives in NdaProviderOptions.instance and AdPlayerHolder.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import com.naver.gfpsdk.internal.AdInfo
import com.naver.gfpsdk.mediation.NdaProviderOptions
import com.naver.gfpsdk.mediation.nda.R
import ad.mediation.AdMuteInfo
import ad.mediation.AdOptions
import ad.mediation.BannerAdOptions
import com.naver.gfpsdk.HostParam
import ad.mediation.AdConfig as NativeSimpleAdOptions
import ad.mediation.AdapterProvider
import ad.mediation.ThemeMode
import ads.playback.AdPlayer
import player.AdPlayerHolder
import app.ads.NativeVideoOptions

object NdaOptionsResolver {

    const val THEME_KEY = "theme"

    @JvmStatic
    fun applyOutStreamCacheSize() {
        // A missing provider instance yields -1, so caching is turned off whenever the size is
        // zero or below. The raw value is still handed to the holder, if one exists.
        val outStreamVideoCacheSizeMb = NdaProviderOptions.instance?.outStreamVideoCacheSizeMb ?: -1
        AdPlayer.setCacheEnabled(outStreamVideoCacheSizeMb > 0)
        AdPlayerHolder.getInstance()?.cacheSizeMb = outStreamVideoCacheSizeMb
    }

    @JvmStatic
    fun createBannerHostParams(bannerAdOptions: BannerAdOptions): HostParam {
        // Existing extras are returned as they are, with no theme added; a new param carrying the
        // default theme is built only when there are no extras.
        return bannerAdOptions.extras ?: HostParam.Builder()
            .addMetaParam(THEME_KEY, getDefaultTheme().adapter.getValue())
            .build()
    }

    @JvmStatic
    fun resolveBannerTheme(bannerAdOptions: BannerAdOptions): AdapterProvider {
        val themeValue = bannerAdOptions.extras?.metaParam
            ?.takeIf { it.containsKey(THEME_KEY) }
            ?.get(THEME_KEY)
        // A missing extras object, meta map or theme key leaves themeValue null; any value that
        // ThemeMode.fromValue cannot map falls back to the default theme.
        return ThemeMode.fromValue(themeValue) ?: getDefaultTheme()
    }

    @JvmStatic
    fun resolveNativeTheme(nativeAdOptions: AdOptions): AdapterProvider {
        return nativeAdOptions.theme ?: getDefaultTheme()
    }

    @JvmStatic
    fun resolveNativeSimpleTheme(nativeSimpleAdOptions: NativeSimpleAdOptions): AdapterProvider {
        return nativeSimpleAdOptions.adapterProvider ?: getDefaultTheme()
    }

    fun attachCreativeId(adInfo: AdInfo?, nativeAdOptions: AdOptions): NativeVideoOptions {
        // Changes the QoE tracking info in place and returns the same options object. Nothing
        // changes when there is no tracking info, and a null adInfo sets the creative id to null.
        return nativeAdOptions.videoOptions.also { options ->
            options.qoeTrackingInfo?.let { qoeTrackingInfo ->
                qoeTrackingInfo.creativeId = adInfo?.creativeId
            }
        }
    }

    // Pairs each feedback code with its description; extra entries on either side are dropped.
    @JvmStatic
    fun createMuteFeedbackOptions(
        context: Context,
        muteUrl: String
    ): List<AdMuteInfo> {
        val resources = context.resources
        val feedbackCodes = resources.getStringArray(R.array.gfp__ad__ad_mute_feedback_codes)
        val feedbackDescriptions = listOf(
            R.string.gfp__ad__ad_mute_feedback_desc_one,
            R.string.gfp__ad__ad_mute_feedback_desc_two,
            R.string.gfp__ad__ad_mute_feedback_desc_three,
            R.string.gfp__ad__ad_mute_feedback_desc_four,
            R.string.gfp__ad__ad_mute_feedback_desc_five,
            R.string.gfp__ad__ad_mute_feedback_desc_six,
        )
        return feedbackDescriptions
            .zip(feedbackCodes)
            .mapIndexed { position, (descResId, feedbackCode) ->
                AdMuteInfo(
                    muteUrl = muteUrl,
                    code = feedbackCode,
                    description = resources.getString(descResId),
                    index = position,
                )
            }
    }

    fun getDefaultTheme(): AdapterProvider {
        return NdaProviderOptions.instance?.theme ?: ThemeMode.LIGHT
    }
}
