package ads.video

import kotlin.math.roundToLong

/**
 * The current time relative to the start of the entire video content.
 *
 * @param currentTimeMillis The current time in the video in milliseconds, or -1 if unknown.
 * @param bufferedTimeMillis The current buffer time in the video in milliseconds, or -1 if
 * unknown.
 * @param durationTimeMillis The total time of the video content in milliseconds, or -1 if unknown.
 */
data class VideoProgressUpdate(
    val currentTimeMillis: Long,
    val bufferedTimeMillis: Long,
    val durationTimeMillis: Long
) {
    /**
     * UNSET has all three fields at -1. currentTimeSeconds rounds to the nearest second, so 1499
     * ms gives 1 and 1500 ms gives 2. Any value of 0 or below gives -1, so position 0 also reads
     * as unknown.
     */
    companion object {
        /**
         * A value indicating that the current content position is unknown.
         */
        val UNSET: VideoProgressUpdate = VideoProgressUpdate(-1, -1, -1)
    }

    /**
     * Gets the current time in the video content that is currently being played or -1 if the time is
     * unknown.
     *
     * @return The current time in the video in seconds or -1 if unknown.
     */
    val currentTimeSeconds: Long = if (currentTimeMillis <= 0) -1 else ((currentTimeMillis.toDouble() / 1000).roundToLong())
}
