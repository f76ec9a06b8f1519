/*
 * Holds the resolved-ad classes the VAST parser builds. LinearWithFiles is parcelled by the
 * Parcelize plugin. AdWithCreatives writes its own parcel, and its CREATOR reads the fields back
 * in exactly the order writeToParcel writes them, so the two must change together. Extensions
 * travel as two parallel string lists, and position info travels behind a presence flag.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.MediaFile
import kotlinx.parcelize.Parcelize

/** The resolved ads the VAST parser builds. */
internal object DefaultResolvedAd {

    /** An InLine's <Linear> as a creative of its resolved ad. */
    @Parcelize
    class LinearWithFiles(
        override val duration: Long,
        override val skipOffset: Long,
        override val mediaFiles: List<MediaFile>,
        override val icons: List<Icon>,
    ) : AdResolver.LinearWithMediaFiles

    /** An InLine's creatives with the trackers of the wrappers that led to it merged in. */
    class AdWithCreatives(
        override val creatives: List<ResolvedCreative>,
        override val errorUrlTemplates: List<String>,
        override val extensions: List<Extension>,
        val impressions: List<String>,
    ) : ResolvedAd {
        /**
         * This can be set only through updateAdChoiceUrl, from outside or while unparcelling.
         */
        override var adChoiceUrl: String? = null
            private set
        /**
         * This is null until updatePositionInfo is called; a parcel records whether it was set.
         */
        var positionInfo: AdPositionInfo? = null
            private set

        fun updatePositionInfo(positionInfo: AdPositionInfo) {
            this.positionInfo = positionInfo
        }

        fun updateAdChoiceUrl(adChoiceUrl: String?) {
            this.adChoiceUrl = adChoiceUrl
        }

        override fun describeContents(): Int = 0

        /**
         * Order: creatives, error URLs, extension types, extension contents, impressions,
         * adChoiceUrl, the position flag and then, if present, position, total and timeout.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeList(creatives)
            out.writeStringList(errorUrlTemplates)
            // A null type or content is written as an empty string, so the two lists keep the same
            // length and stay aligned by index.
            out.writeStringList(extensions.map { it.type ?: "" })
            out.writeStringList(extensions.map { it.content ?: "" })
            out.writeStringList(impressions)
            out.writeString(adChoiceUrl)
            // 1 means the three position values follow; 0 means nothing follows.
            out.writeInt(if (positionInfo != null) 1 else 0)
            positionInfo?.let {
                out.writeInt(it.position)
                out.writeInt(it.total)
                out.writeLong(it.timeoutMillis)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AdWithCreatives> {
                override fun createFromParcel(parcel: Parcel): AdWithCreatives {
                    val creatives = mutableListOf<ResolvedCreative>()
                    // The readList overload that takes a class loader is deprecated on newer
                    // platforms, hence the suppression.
                    @Suppress("DEPRECATION")
                    parcel.readList(creatives, AdWithCreatives::class.java.classLoader)
                    // A null list read from the parcel becomes empty rather than null.
                    val errors = parcel.createStringArrayList().orEmpty()
                    val types = parcel.createStringArrayList().orEmpty()
                    val contents = parcel.createStringArrayList().orEmpty()
                    // Empty strings turn back into null. An extension whose type or content really
                    // was an empty string therefore also comes back as null.
                    val extensions = types.zip(contents) { t, c -> Extension(t.ifEmpty { null }, c.ifEmpty { null }) }
                    // The fourth string list is the impressions, read in the same position they
                    // were written.
                    return AdWithCreatives(creatives, errors, extensions, parcel.createStringArrayList().orEmpty()).apply {
                        updateAdChoiceUrl(parcel.readString())
                        // Only a flag of 1 is followed by the position values; any other flag
                        // leaves positionInfo null.
                        if (parcel.readInt() == 1) {
                            updatePositionInfo(AdPositionInfo(parcel.readInt(), parcel.readInt(), parcel.readLong()))
                        }
                    }
                }

                override fun newArray(size: Int): Array<AdWithCreatives?> = arrayOfNulls(size)
            }
        }
    }
}
