package com.quavalio.podbbang.test.play

import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.module.network.ApiClient

/** The episodes the play test screen plays in turn: the newest of the signed-in member's subscribed channels. */
class PlayEpisodeLoader {
    class PlayEpisode(val podcastId: String, val episodeId: String)

    val episodes = ArrayList<PlayEpisode>()

    /** Waits for the list (the screen reads episodes right after); a failed request leaves it empty. */
    fun loadEpisodes(count: Int) {
        episodes.clear()
        runCatching { ApiClient.episodeApi.getMyEpisodes(0, count).subscribeOn(Schedulers.io()).blockingGet() }
            .getOrNull()?.data?.mapTo(episodes) { PlayEpisode(it.channel?.id ?: "", it.id) }
    }
}
