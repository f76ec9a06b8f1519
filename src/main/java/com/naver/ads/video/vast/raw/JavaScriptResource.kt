package com.naver.ads.video.vast.raw

import android.os.Parcelable

/** A VAST <JavaScriptResource>: the script's URL, its API framework and whether a browser is optional. */
interface JavaScriptResource : Parcelable {
    val apiFramework: String
    val browserOptional: Boolean?
    val uri: String?
}
