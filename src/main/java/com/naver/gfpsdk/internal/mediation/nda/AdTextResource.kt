package com.naver.gfpsdk.internal.mediation.nda

import ad.mediation.AdapterProvider
import ad.mediation.ButtonStyle
import com.naver.gfpsdk.internal.DefaultLabelOption
import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.internal.NativeAsset

/**
 * A text asset under its key, with its tracking link, the theme it is shown in and its raw style.
 */
internal data class AdTextResource(
    override val key: String,
    val text: String,
    val adRequest: NativeAsset.Link? = null,
    val theme: AdapterProvider? = null,
    val style: String? = null,
) : AdResource {
    fun toTagResource(): ButtonStyle = DefaultLabelOption(text)
}

/**
 * A loaded VAST document under its key, with the tracking link it is attributed to.
 */
internal data class VastResource(
    override val key: String,
    val vast: ResolvedVast,
    val adRequest: NativeAsset.Link? = null,
) : AdResource {
    val response: ResolvedVast
        get() = vast
}

/**
 * A plain property value of the ad's assets under its key.
 */
internal data class PropertyResource(
    override val key: String,
    val content: String,
) : AdResource
