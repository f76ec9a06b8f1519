/*
 * Callbacks for tapping or long-pressing an episode; the entity may be null.
 */
package app.episode.events

import com.quavalio.podbbang.components.episode.data.EpisodeEntity

interface EpisodeListener {

    fun onEpisodeSelected(episodeEntity: EpisodeEntity?)

    fun onEpisodeLongPressed(episodeEntity: EpisodeEntity?)
}
