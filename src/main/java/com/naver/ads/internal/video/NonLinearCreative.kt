/*
 * Wraps a resolved ad and one resolved non-linear creative as a parcelable creative for the
 * resolver's base class. The non-linear size comes from the creative, with a missing width or
 * height becoming 0, while the linear size and bitrate stay 0. The tracker is built from the
 * creative during construction. Parceling stores only the ad and the creative, so the Creator
 * rebuilds the object and the derived fields are computed again.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedNonLinear
import util.requireNotNullValue

class NonLinearCreative(
    val ad: ResolvedAd,
    val suggestedCreative: ResolvedNonLinear,
) : AdResolver.BaseCreative<ResolvedNonLinear>(ad) {

    override fun isLinear(): Boolean = false

    override val nonLinearWidth: Int = suggestedCreative.width ?: 0
    override val nonLinearHeight: Int = suggestedCreative.height ?: 0

    override var linearWidth: Int = 0
    override var linearHeight: Int = 0
    override var linearBitrate: Int = 0

    override val tracker: Tracker = createTracker(suggestedCreative)
        .requireNotNullValue("Tracker of Non Linear creative is required.")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeParcelable(ad, flags)
            writeParcelable(suggestedCreative, flags)
        }
    }

    class Creator : Parcelable.Creator<NonLinearCreative> {
        override fun createFromParcel(parcel: Parcel): NonLinearCreative {
            // The read order must match writeToParcel (ad first, then creative), and `!!` throws
            // NullPointerException if either reads back null.
            val ad = parcel.readParcelable<ResolvedAd>(
                NonLinearCreative::class.java.classLoader
            )!!
            val creative = parcel.readParcelable<ResolvedNonLinear>(
                NonLinearCreative::class.java.classLoader
            )!!
            return NonLinearCreative(ad, creative)
        }

        override fun newArray(size: Int): Array<NonLinearCreative?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NonLinearCreative> = Creator()
    }
}
