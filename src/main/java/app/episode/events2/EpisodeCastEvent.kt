/*
 * Event holding episode and cast ids, an optional label, and an owned flag that isEnabled returns.
 */
package app.episode.events2

class EpisodeCastEvent(private val episodeId: String, private val castId: String, private val label: String?, private val owned: Boolean) : CashEvent {

    fun getCastId(): String = this.castId

    fun getEpisodeId(): String = this.episodeId

    fun getLabel(): String? = this.label
    fun isEnabled(): Boolean = this.owned
}
