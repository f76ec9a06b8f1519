package com.naver.ads.video.vast.raw

import android.os.Parcelable
import com.naver.ads.internal.video.VastTypes.MediaType
import com.naver.gfpsdk.video.internal.vast.model.Delivery

/** A VAST <Mezzanine>: the raw, high-quality media file of a linear creative and what it is. */
interface Mezzanine : Parcelable {
    val delivery: Delivery
    val type: String
    val width: Int
    val height: Int
    val codec: String?
    val id: String?
    val fileSize: Int?
    val mediaType: MediaType
    val uri: String?
}
