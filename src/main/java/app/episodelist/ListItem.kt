/*
 * Sealed row model for the episode list: each subclass fixes its ItemType, which the adapter reads
 * to choose view types.
 */
package app.episodelist

import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity

sealed class ListItem(val type: ItemType) {

    /**
     * episode is a var so the adapter's updateEpisode can replace it in place.
     */
    data class Item(var episode: EpisodeEntity) : ListItem(ItemType.ITEM)

    data class ChannelTopBar(val podcast: Podcast) : ListItem(ItemType.CHANNEL_TOP_BAR)

    data class ChannelLive(val podcast: Podcast) : ListItem(ItemType.CHANNEL_LIVE)

    object FooterItem : ListItem(type = ItemType.FOOTER)
}
