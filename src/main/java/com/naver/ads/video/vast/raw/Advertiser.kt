package com.naver.ads.video.vast.raw

import android.os.Parcelable

/** A VAST <Advertiser> element: the advertiser's id attribute and name. */
interface Advertiser : Parcelable {
    val id: String?
    val name: String?
}
