/*
 * Bundles one resolved ad, its linear creative, the chosen media file and that file's index into a
 * creative that reports the media file's bitrate and size and a media info record built from those
 * four values. The tracker is created from the linear creative during construction and is checked
 * to be non-null. Parcelling writes the ad, the creative, the media file and the index in that
 * order, and CREATOR reads them back in the same order to rebuild an equal object.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.raw.MediaFile
import ads.vast.ResolvedAdMediaInfo
import util.Preconditions

class LinearCreative internal constructor(
    val ad: ResolvedAd,
    private val suggestedCreative: ResolvedLinear,
    private val mediaFile: MediaFile,
    private val creativeIndex: Int,
) : AdResolver.BaseCreative<ResolvedLinear>(ad) {
    /**
     * If createTracker returns null, the checkNotNull call rejects construction with the given
     * message, so every instance holds a tracker.
     */
    override val tracker: Tracker = Preconditions.checkNotNull(
        createTracker(suggestedCreative),
        "Tracker of Linear creative is required."
    )
    override val linearBitrate: Int = mediaFile.bitrate
    override val linearWidth: Int = mediaFile.width
    override val linearHeight: Int = mediaFile.height
    /**
     * Non-linear dimensions are always 0 here, and only this class can change them.
     */
    override var nonLinearWidth: Int = 0
        private set
    override var nonLinearHeight: Int = 0
        private set

    val duration: Long = suggestedCreative.duration
    val skipOffset: Long = suggestedCreative.skipOffset
    override val mediaFileInfo: ResolvedAdMediaInfo = ResolvedAdMediaInfo(
        mediaFile.uri,
        mediaFile.bitrate,
        mediaFile.width,
        mediaFile.height,
        mediaFile.type,
        mediaFile.delivery,
        creativeIndex,
    )

    override fun isLinear(): Boolean = true

    override fun getLinearCreative(): ResolvedLinear = suggestedCreative

    override fun describeContents(): Int = 0

    /**
     * Only the four constructor values are written; the tracker, sizes and media info are rebuilt
     * from them when the object is read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(ad, flags)
        out.writeParcelable(suggestedCreative, flags)
        out.writeParcelable(mediaFile, flags)
        out.writeInt(creativeIndex)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LinearCreative> {
            override fun createFromParcel(parcel: Parcel): LinearCreative {
                // Reads must follow the write order exactly, and each !! throws if a parcelable
                // comes back null.
                return LinearCreative(
                    parcel.readParcelable(LinearCreative::class.java.classLoader)!!,
                    parcel.readParcelable(LinearCreative::class.java.classLoader)!!,
                    parcel.readParcelable(LinearCreative::class.java.classLoader)!!,
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<LinearCreative?> {
                return arrayOfNulls(size)
            }
        }
    }
}
