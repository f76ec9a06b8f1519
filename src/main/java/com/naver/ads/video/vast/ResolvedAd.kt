package com.naver.ads.video.vast

import android.os.Parcelable
import com.naver.ads.video.vast.raw.Extension

/**
 * One ad of a resolved VAST (an InLine with the trackers of its wrappers merged in).
 */
interface ResolvedAd : Parcelable {
    val creatives: List<ResolvedCreative>
    val errorUrlTemplates: List<String>
    val extensions: List<Extension>
    val adChoiceUrl: String?
}
