package com.quavalio.podbbang.components.episode

import app.rx.schedulers.Schedulers
import cash.CashRepository

/**
 * The buy dialog activity's episode price and purchase calls, done through CashRepository. Results
 * reach the callback on the main thread as the maps that screen reads.
 */
object EpisodeManager {
    interface EpisodeCallback {
        fun onResult(result: Any)
        fun onFailure()
    }

    @JvmStatic fun getInstance(): EpisodeManager = this

    private val cashRepository = CashRepository()

    /** "error" (the server's code: 0 or 2 = price and balance known), "price", "mymoney", "message". */
    fun loadBuyData(episodeId: String, callback: EpisodeCallback) {
        cashRepository.getEpisodeCashInfo(episodeId).observeOn(Schedulers.mainThread()).subscribe({
            callback.onResult(hashMapOf("error" to it.error?.code, "price" to it.episodeCash, "mymoney" to it.memberCash, "message" to it.error?.message))
        }, { callback.onFailure() })
    }

    /** "error" (0 = bought) and "message". */
    fun buyEpisode(episodeId: String, price: String, callback: EpisodeCallback) {
        cashRepository.purchaseEpisode(episodeId, price.toInt()).observeOn(Schedulers.mainThread()).subscribe({
            callback.onResult(hashMapOf("error" to it.code, "message" to it.message))
        }, { callback.onFailure() })
    }
}
