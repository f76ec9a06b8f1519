/*
 * Declares the contract a renderer drives one media item at a time: load the item with its pod
 * info, then play, pause, seek or stop it. Mute, progress and end state are asked of the playback
 * as a whole. Listeners added through addListener get per-item callbacks until removeListener, and
 * release ends the playback.
 */
package ads.playback

import ads.vast.ResolvedAdMediaInfo
import ads.video.VideoProgressUpdate
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.vast.ResolvedAdPodInfo

/** Plays the media of the ads a renderer schedules and reports what happens to it. */
interface AdPlayback {
    fun addListener(listener: AdPlaybackListener)
    fun removeListener(listener: AdPlaybackListener)
    fun load(adMediaInfo: ResolvedAdMediaInfo, adPodInfo: ResolvedAdPodInfo)
    fun pauseAd(adMediaInfo: ResolvedAdMediaInfo)
    fun playAd(adMediaInfo: ResolvedAdMediaInfo)
    fun stopAd(adMediaInfo: ResolvedAdMediaInfo)
    fun isMuted(): Boolean
    fun seekTo(adMediaInfo: ResolvedAdMediaInfo, seekTimeMs: Long)
    fun mute(mute: Boolean)
    fun isEnded(): Boolean
    fun getAdProgress(): VideoProgressUpdate
    fun release()

    /**
     * Every callback names the media item it concerns, so one listener can follow several loaded
     * items.
     */
    interface AdPlaybackListener {
        fun onPlay(adMediaInfo: ResolvedAdMediaInfo)
        fun onResume(adMediaInfo: ResolvedAdMediaInfo)
        fun onPause(adMediaInfo: ResolvedAdMediaInfo)
        fun onEnded(adMediaInfo: ResolvedAdMediaInfo)
        fun onBuffering(adMediaInfo: ResolvedAdMediaInfo)
        fun onPrepared(adMediaInfo: ResolvedAdMediaInfo)
        fun onMuteChanged(adMediaInfo: ResolvedAdMediaInfo, mute: Boolean)
        fun onError(adMediaInfo: ResolvedAdMediaInfo, error: VideoAdPlayError)
    }
}
