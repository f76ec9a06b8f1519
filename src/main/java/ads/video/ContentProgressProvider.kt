package ads.video

/** Tells the progress of the content an ad playlist plays around. */
fun interface ContentProgressProvider {
    fun getContentProgress(): VideoProgressUpdate
}
