package com.naver.ads.video.vast.raw

import android.os.Parcelable

/** A VAST <StaticResource>: its creative (MIME) type and its URL. */
interface StaticResource : Parcelable {
    val creativeType: String
    val content: String?
}
