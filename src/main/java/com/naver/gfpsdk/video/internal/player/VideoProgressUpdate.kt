/*
 * Carries one player progress snapshot in milliseconds plus a rounded seconds value; NOT_READY
 * marks that no progress is known yet.
 */
package com.naver.gfpsdk.video.internal.player

import androidx.annotation.Keep
import kotlin.math.roundToLong

@Keep
internal data class VideoProgressUpdate(
    val currentTimeMillis: Long,
    val bufferedTimeMillis: Long,
    val durationTimeMillis: Long
) {
    /**
     * Rounds to the nearest second with ties going up, so 1500 ms gives 2 and 1499 gives 1; zero
     * or negative gives -1.
     */
    val currentTimeSecond: Long =
        if (currentTimeMillis > 0L) {
            (currentTimeMillis.toDouble() / 1000L).roundToLong()
        } else {
            -1L
        }

    @Keep
    companion object {
        @JvmField
        val NOT_READY = VideoProgressUpdate(-1L, -1L, -1L)
    }
}
