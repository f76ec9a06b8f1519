/*
 * Pairs a download record with the episode it belongs to.
 */
package app.download

import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import download.DownloadItem

data class DownloadEntity(


    val downloadInfo : DownloadItem,
    val episode : EpisodeEntity

)
