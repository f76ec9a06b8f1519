package com.naver.ads.internal.video

import ads.vast.ResolvedAdMediaInfo
import ads.video.MediaFileComparators
import ads.video.VastConfig
import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.MediaFile
import com.naver.gfpsdk.video.internal.vast.model.Delivery

/** Turns a parsed ad into the SelectedAd the renderer plays: its first linear and one media file. */
internal object AdResolver {

    /** A linear creative that carries the <MediaFile>s of its <Linear>. */
    interface LinearWithMediaFiles : ResolvedLinear {
        val mediaFiles: List<MediaFile>
    }

    /**
     * Takes the first linear creative with a media file of a type in config.mimeTypes and picks the
     * file that comes first under MediaFileComparators.createMediaFileComparator(config). An ad
     * without such a creative is returned unchanged (it is then not played).
     */
    fun resolve(ad: ResolvedAd, config: VastConfig): ResolvedAd {
        val types = config.mimeTypes.map { it.value }
        val comparator = MediaFileComparators.createMediaFileComparator(config)
        for (linear in ad.creatives.filterIsInstance<LinearWithMediaFiles>()) {
            val mediaFile = linear.mediaFiles
                .filter { file -> types.any { it.equals(file.type, true) } }
                .minWithOrNull(comparator) ?: continue
            return SelectedLinearAd(ad, linear, mediaFile, config.maxBitrateKbps)
        }
        return ad
    }

    /** ad with linear chosen to play from mediaFile; the ResolvedAd members are ad's. */
    class SelectedLinearAd(
        val ad: ResolvedAd,
        val linear: ResolvedLinear,
        val mediaFile: MediaFile,
        private val maxBitrateKbps: Int,
    ) : SelectedAd {
        override val creatives: List<ResolvedCreative> get() = ad.creatives
        override val errorUrlTemplates: List<String> get() = ad.errorUrlTemplates
        override val extensions: List<Extension> get() = ad.extensions
        override val adChoiceUrl: String? get() = ad.adChoiceUrl
        override val linearWidth: Int get() = mediaFile.width
        override val linearHeight: Int get() = mediaFile.height
        override val mediaFileInfo: ResolvedAdMediaInfo
            get() = ResolvedAdMediaInfo(
                mediaFile.uri, mediaFile.bitrate, mediaFile.width, mediaFile.height,
                mediaFile.type, mediaFile.delivery, maxBitrateKbps,
            )

        override fun isLinear(): Boolean = true

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(ad, flags)
            out.writeParcelable(linear, flags)
            out.writeString(mediaFile.uri)
            out.writeString(mediaFile.delivery?.name)
            out.writeString(mediaFile.type)
            out.writeInt(mediaFile.width)
            out.writeInt(mediaFile.height)
            out.writeInt(mediaFile.bitrate)
            out.writeInt(maxBitrateKbps)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SelectedLinearAd> {
                override fun createFromParcel(parcel: Parcel): SelectedLinearAd {
                    val loader = SelectedLinearAd::class.java.classLoader
                    // Reads follow the write order of writeToParcel.
                    val ad = parcel.readParcelable<ResolvedAd>(loader)!!
                    val linear = parcel.readParcelable<ResolvedLinear>(loader)!!
                    val mediaFile = MediaFile(
                        parcel.readString()!!,
                        parcel.readString()?.let { Delivery.valueOf(it) },
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                    )
                    return SelectedLinearAd(ad, linear, mediaFile, parcel.readInt())
                }

                override fun newArray(size: Int): Array<SelectedLinearAd?> = arrayOfNulls(size)
            }
        }
    }
}
