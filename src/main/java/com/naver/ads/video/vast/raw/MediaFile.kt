package com.naver.ads.video.vast.raw

import com.naver.gfpsdk.video.internal.vast.model.Delivery

/** A VAST <MediaFile>: the media URL and what it is (type, delivery, size, bitrate in kbps). */
data class MediaFile(
    val uri: String,
    val delivery: Delivery?,
    val type: String,
    val width: Int,
    val height: Int,
    val bitrate: Int,
)
