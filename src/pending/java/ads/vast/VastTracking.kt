package ads.vast

import android.net.Uri
import ads.vast.model.FetchInfo
import ads.vast.model.RawVast

/**
 * The bodies of all three extensions are empty, so calling them has no effect and needs no guard.
 */
fun VastParseListener.trackStart(uri: Uri, adBreakIndex: Int, adTimeMillis: Long) {
    // Intentionally left blank
}

fun VastParseListener.trackProgress(uri: Uri, adBreakIndex: Int, progress: FetchInfo?) {
    // Intentionally left blank
}

fun VastParseListener.trackError(rawVast: RawVast, vastUri: Uri?, adBreakIndex: Int) {
    // Intentionally left blank
}
