package com.naver.ads.internal.video

import ads.vast.ResolvedAdMediaInfo
import ads.video.MediaFileComparators
import ads.video.VastConfig
import android.os.Parcel
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedNonLinear
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.raw.MediaFile

/** Turns a parsed ad into the SelectedAd the renderer plays: its first linear and one media file. */
object AdResolver {

    /** A linear creative that carries the <MediaFile>s of its <Linear>. */
    interface LinearWithMediaFiles : ResolvedLinear {
        val mediaFiles: List<MediaFile>
    }

    /**
     * Takes the first linear creative with a media file of a type in config.mimeTypes and picks the
     * file that comes first under MediaFileComparators.createMediaFileComparator(config); else its
     * first non-linear creative. An ad without either is returned unchanged (it is then not played).
     */
    fun resolve(ad: ResolvedAd, config: VastConfig): ResolvedAd {
        val types = config.mimeTypes.map { it.value }
        val comparator = MediaFileComparators.createMediaFileComparator(config)
        for ((index, linear) in ad.creatives.withIndex()) {
            if (linear !is LinearWithMediaFiles) continue
            val mediaFile = linear.mediaFiles
                .filter { file -> types.any { it.equals(file.type, true) } }
                .minWithOrNull(comparator) ?: continue
            return LinearCreative(ad, linear, mediaFile, index)
        }
        ad.creatives.filterIsInstance<ResolvedNonLinear>().firstOrNull()?.let { return NonLinearCreative(ad, it) }
        return ad
    }

    /**
     * ad with one of its creatives chosen to play (LinearCreative, NonLinearCreative); the
     * ResolvedAd members are ad's.
     */
    abstract class BaseCreative<T : ResolvedCreative>(ad: ResolvedAd) : SelectedAd, ResolvedAd by ad {
        abstract val tracker: Tracker
        abstract val linearBitrate: Int
        abstract val nonLinearWidth: Int
        abstract val nonLinearHeight: Int

        override val mediaFileInfo: ResolvedAdMediaInfo? get() = null

        open fun getLinearCreative(): ResolvedLinear? = null

        protected fun createTracker(creative: T): Tracker? = Tracker(creative)

        abstract override fun describeContents(): Int

        abstract override fun writeToParcel(out: Parcel, flags: Int)
    }
}

/** The tracking of one creative of an ad that plays. */
class Tracker(val creative: ResolvedCreative)
