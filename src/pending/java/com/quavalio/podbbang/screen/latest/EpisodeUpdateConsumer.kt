/*
 * Puts each received episode into the fragment's adapter. A null entity or a missing adapter is
 * skipped, but the handler, its callback and its fragment must be non-null.
 */
package com.quavalio.podbbang.screen.latest

import com.quavalio.podbbang.components.episode.data.EpisodeEntity

internal class EpisodeUpdateConsumer(private val handler: BuyStateHandler?) : io.reactivex.functions.Consumer<EpisodeEntity?> {
    override fun accept(episodeEntity: EpisodeEntity?) {
        val adapter = handler!!.callback!!.episodeFragment!!.adapter
        if (episodeEntity != null && adapter != null) {
            adapter.updateItem(episodeEntity)
        }
    }
}
