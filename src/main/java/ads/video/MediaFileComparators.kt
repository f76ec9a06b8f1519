/*
 * Builds comparators that order media files by bitrate against the configured maximum, with
 * ascending natural order breaking any tie.
 */
package ads.video

import com.naver.ads.video.vast.raw.MediaFile

internal object MediaFileComparators {
    val descending = reverseOrder<Int>()
    val ascending: Comparator<Int> = naturalOrder()

    fun forTargetBitrate(bitrate: Int) = TargetBitrateComparator(bitrate).then(ascending)

    fun createMediaFileComparator(optimizationOptions: VastConfig): Comparator<MediaFile> =
        MediaFileBitrateComparator(
            forTargetBitrate(optimizationOptions.maxBitrateKbps)
        )

    // Bitrates at or below the target compare as -1, so only higher bitrates are ordered by value
    private class TargetBitrateComparator(private val targetBitrate: Int) : Comparator<Int> {
        // With a target of 1000, 800 against 500 becomes -1 against -1, and the ascending tiebreak
        // puts 500 first; 1500 against 800 becomes 1500 against -1, so 800 comes first.
        override fun compare(o1: Int, o2: Int): Int {
            return compareValues(
                if (o1 <= targetBitrate) -1 else o1,
                if (o2 > targetBitrate) o2 else -1
            )
        }
    }

    /**
     * Adapts an Int comparator to media files by comparing only their bitrate fields.
     */
    private class MediaFileBitrateComparator(private val comparator: Comparator<Int>) :
        Comparator<MediaFile> {
        override fun compare(o1: MediaFile, o2: MediaFile): Int {
            return comparator.compare(o1.bitrate, o2.bitrate)
        }
    }
}
