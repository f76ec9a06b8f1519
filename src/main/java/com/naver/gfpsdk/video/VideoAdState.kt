/*
 * Lists the lifecycle states of a video ad and groups them through static predicates.
 * isPlayableState also counts PREPARING, while isInPlaybackState starts at PREPARED, so a
 * preparing ad is playable but not yet in playback.
 */
package com.naver.gfpsdk.video

import androidx.annotation.Keep

import java.util.EnumSet

@Keep
enum class VideoAdState {
    ERROR,
    IDLE,
    INITIALIZED,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    EXPLICIT_PAUSE,
    STOPPED,
    COMPLETED,
    END;

    @Keep
    companion object {
        @JvmStatic
        fun isPlayableState(state: VideoAdState): Boolean {
            // Builds a new EnumSet on every call, so the predicate is a plain membership test with
            // no shared state.
            return EnumSet.of(PREPARING, PREPARED, PLAYING, PAUSED, EXPLICIT_PAUSE).contains(state)
        }

        @JvmStatic
        fun isInPlaybackState(state: VideoAdState): Boolean {
            return EnumSet.of(PREPARED, PLAYING, PAUSED, EXPLICIT_PAUSE).contains(state)
        }

        @JvmStatic
        fun isPlayingState(state: VideoAdState): Boolean {
            return PLAYING == state
        }

        @JvmStatic
        fun isPausedState(state: VideoAdState): Boolean {
            return PAUSED == state || EXPLICIT_PAUSE == state
        }

        @JvmStatic
        fun isFinishedState(state: VideoAdState): Boolean {
            return EnumSet.of(STOPPED, COMPLETED, END).contains(state)
        }
    }
}
