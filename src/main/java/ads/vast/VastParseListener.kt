package ads.vast

import android.net.Uri
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension

/**
 * Hears the outcome of a VAST parse; the fetch steps are optional.
 */
interface VastParseListener {
    fun onParsedResolvedVast(resolvedVast: ResolvedVast)

    fun onFailedToParse(error: VideoAdLoadError, extensions: List<Extension>)

    fun onFetching(uri: Uri, depth: Int, wrapperAd: Any?) {}

    fun onFetched(uri: Uri, depth: Int, fetchTime: Long) {}

    fun onParsedRawVast(vast: Any, uri: Uri?, depth: Int) {}
}
