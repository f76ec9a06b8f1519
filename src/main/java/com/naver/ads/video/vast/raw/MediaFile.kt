package com.naver.ads.video.vast.raw

import android.os.Parcelable
import com.naver.gfpsdk.video.internal.vast.model.Delivery
import kotlinx.parcelize.Parcelize

/** A VAST <MediaFile>: the media URL and what it is (type, delivery, size, bitrate in kbps). */
@Parcelize
data class MediaFile(
    val uri: String,
    val delivery: Delivery?,
    val type: String,
    val width: Int,
    val height: Int,
    val bitrate: Int,
) : Parcelable
