package ads.video

/** Something playing a video ad, asked for its progress. */
interface AdController {
    val adProgress: VideoProgressUpdate
}
