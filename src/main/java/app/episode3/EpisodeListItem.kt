/*
 * Row model for the episode list: either an episode row or the single footer row, each tagged with
 * its view type.
 */
package app.episode3

import com.quavalio.podbbang.components.episode.data.EpisodeEntity

sealed class EpisodeListItem(val type: ItemViewType) {
    data class Item(var episode: EpisodeEntity) : EpisodeListItem(ItemViewType.ITEM)
    object FooterItem : EpisodeListItem(ItemViewType.FOOTER)
}
