/*
 * Describes an active-view impression rule: the fraction of the ad that must be visible, how long
 * it must stay visible, and a label. Values can travel through a Parcel and come either from the
 * presets or from a waterfall item.
 */
package com.naver.gfpsdk.internal

import android.os.Parcel
import android.os.Parcelable

data class ActiveViewImpressionType(
    val visibleRatio: Double,
    val visibleTimeMillis: Long,
    val desc: String
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order is the Parcel format: double, then long, then string.
        out.writeDouble(visibleRatio)
        out.writeLong(visibleTimeMillis)
        out.writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<ActiveViewImpressionType> {
                override fun createFromParcel(parcel: Parcel): ActiveViewImpressionType {
                    // Reads back in write order; a null label becomes an empty string.
                    return ActiveViewImpressionType(
                        parcel.readDouble(),
                        parcel.readLong(),
                        parcel.readString().orEmpty()
                    )
                }

                override fun newArray(size: Int): Array<ActiveViewImpressionType?> {
                    return arrayOfNulls(size)
                }
            }

        @JvmField
        val HALF_RATIO_1S = ActiveViewImpressionType(0.5, 1000, "50%+1s")
        val HALF_RATIO_2S = ActiveViewImpressionType(0.5, 2000, "50%+2s")
        val FULL_RATIO = ActiveViewImpressionType(1.0, 0, "100%+0s")

        // Missing item or negative values fall back to HALF_RATIO_1S; the ratio is a percentage capped at 100.
        fun fromWaterfall(waterfallItem: WaterfallItem?): ActiveViewImpressionType {
            val item = waterfallItem ?: return HALF_RATIO_1S

            if (item.ratio < 0 || item.ms < 0) return HALF_RATIO_1S

            val ratio = item.ratio.coerceAtMost(100.0)
            // Percent becomes a fraction. A ratio of 150 is capped to 100 and gives 1.0; a ratio
            // of 50 gives 0.5.
            val impressionType = (ratio / 100.0)
            return ActiveViewImpressionType(impressionType, item.ms, "From Waterfall")
        }
    }
}
