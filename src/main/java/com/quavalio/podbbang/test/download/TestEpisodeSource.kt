package com.quavalio.podbbang.test.download

import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.module.network.ApiClient

/** The episodes the download test screen queues: the newest of the signed-in member's subscribed channels. */
class TestEpisodeSource {
    class Item(val castid: String, val episodeid: String)

    val items = ArrayList<Item>()

    /** Waits for the list (the screen reads items right after); a failed request leaves it empty. */
    fun load(count: Int) {
        items.clear()
        runCatching { ApiClient.episodeApi.getMyEpisodes(0, count).subscribeOn(Schedulers.io()).blockingGet() }
            .getOrNull()?.data?.mapTo(items) { Item(it.channel?.id ?: "", it.id) }
    }
}
