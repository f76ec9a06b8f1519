package ads.video

import com.naver.ads.video.VideoAdError

/** Hears the errors of a video ad's loading or playback. */
fun interface AdErrorListener {
    fun onAdError(adError: VideoAdError)
}
