package com.naver.ads.video.vast.raw

import com.naver.ads.video.vast.ResolvedCompanion

/** A VAST <CompanionAds> element: which of its companions must be shown (its required attribute). */
interface CompanionAds {
    val required: ResolvedCompanion.RequiredType?
}
