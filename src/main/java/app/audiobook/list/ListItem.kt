/*
 * Models the three kinds of rows in the episode list, each carrying the ViewType the adapter uses
 * to pick its holder.
 */
package app.audiobook.list

import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.episode.data.EpisodeEntity

sealed class ListItem(val viewType: ViewType) {
    object Footer : ListItem(ViewType.FOOTER)
    data class Item(var episode: EpisodeEntity) : ListItem(ViewType.ITEM)
    data class AudioBookTopBar(var audioBook: AudioBook) : ListItem(ViewType.AUDIOBOOK_TOP_BAR)
}
