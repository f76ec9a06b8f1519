/*
 * Holds one downloaded episode's display data; only selected is mutable, defaulting to false.
 */
package download.model

class DownloadEpisode(
    val episodeNo: String,
    val castTitle: String,
    val downloadDate: String,
    val episodeDate: String,
    val downloadState: String,
    val castNo: String,
    val episodeTitle: String,
    var selected: Boolean = false
)
