/*
 * Turns a podcast's paged episodes into list rows with header and footer rows. Each episode is
 * wrapped as an item, then three separator passes run in order: a top bar, a live row placed after
 * that bar, and a footer. The podcast field must be set before pages arrive, because every pass
 * reads it when separators are computed.
 */
package episodelist

import androidx.paging.PagingData
import androidx.paging.insertSeparators
import androidx.paging.map
import base.BaseViewModel
import com.quavalio.podbbang.components.cast.data.Podcast
import io.reactivex.rxjava3.core.Flowable
import app.episodelist.EpisodePagingRepository
import app.episodelist.ItemType
import app.episodelist.ListItem

class EpisodeListTabViewModel constructor(private val repository: EpisodePagingRepository = EpisodePagingRepository()) :
    BaseViewModel() {

    var podcast: Podcast? = null

    val episodeCount: Int get() = repository.getLoadedCount()

    fun getEpisodeFlow(castId: String, sort: String): Flowable<PagingData<ListItem>> =
        repository.pagingData(castId, sort)
            .map { pagingData ->
                pagingData.map { ListItem.Item(it) }
            }
            .map { pagingData ->
                pagingData.insertSeparators { before: ListItem?, _: ListItem? ->
                    val headerPodcast = podcast
                    // A null before marks the start of the list, and requiring a loaded count
                    // keeps the top bar off an empty list.
                    if (before == null && headerPodcast != null && episodeCount > 0) {
                        ListItem.ChannelTopBar(headerPodcast)
                    } else {
                        null
                    }
                }
            }
            .map { pagingData ->
                pagingData.insertSeparators { before: ListItem?, _: ListItem? ->
                    val headerPodcast = podcast
                    if (headerPodcast?.live != null) {
                        // This depends on the previous pass having inserted the top bar, so the
                        // live row lands directly beneath it.
                        if (before?.type == ItemType.CHANNEL_TOP_BAR) {
                            ListItem.ChannelLive(headerPodcast)
                        } else if (episodeCount <= 0 && before == null) {
                            ListItem.ChannelLive(headerPodcast)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
            }
            .map { pagingData ->
                pagingData.insertSeparators { before: ListItem?, after: ListItem? ->
                    if (after == null && before != null && before.type != ItemType.CHANNEL_LIVE) {
                        // The footer goes only after a non-empty list and is skipped when the live
                        // row is last, for example a live channel with zero episodes.
                        ListItem.FooterItem
                    } else {
                        null
                    }
                }
            }
}
