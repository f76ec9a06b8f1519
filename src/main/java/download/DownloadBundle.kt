package download

import cast.Cast2
import app.realm.CachedEntry

/**
 * Holds a download's info together with its episode and cast.
 */
class DownloadBundle(
    val downloadInfo: DownloadItem,
    val episode: CachedEntry,
    val cast: Cast2?,
)
