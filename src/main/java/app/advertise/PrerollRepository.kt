/*
 * Requests preroll ads for an episode or a cast through PrerollApi on the io scheduler. It then
 * writes the ids it requested onto the returned Preroll object before emitting it.
 */
package app.advertise

import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.module.network.ApiClient
import io.reactivex.Single
import log.AppLog
import io.reactivex.schedulers.Schedulers

class PrerollRepository {

    private val prerollApi = ApiClient.prerollApi

    fun fetchEpisodePreroll(
        episodeId: String,
        castId: String,
        payType: String,
        isDownload: Boolean,
        lastPlayedAt: String,
        playSeconds: Int
    ): Single<Preroll> {
        val episodeInput = HashMap<String, Any>().apply {
            put("no", episodeId)
            put("castNo", castId)
            put("payType", payType)
            put("isDownload", isDownload)
            put("lastPlayedAt", lastPlayedAt)
            put("playSeconds", playSeconds)
        }
        AppLog.logWithTag("lastPlayedAt#", "episode $episodeInput")

        // The episode fields are nested under an "episode" key, giving a body like {"episode":
        // {"no": ..., "castNo": ..., ...}}.
        val localParams = HashMap<String, Any>().apply {
            put("episode", episodeInput)
        }
        return prerollApi.fetchPreroll(localParams)
            .map {
                applyEpisodeInfo(castId, episodeId, it)
            }
            .subscribeOn(Schedulers.io())
    }

    fun fetchCastPreroll(castId: String): Single<Preroll> {
        val castInfo = HashMap<String, Any>().apply {
            put("no", castId)
        }
        val params = HashMap<String, Any>().apply {
            put("cast", castInfo)
        }
        // The cast request goes to the live endpoint with the body {"cast": {"no": castId}}. Only
        // castId is stamped, because the request carries no episode.
        return prerollApi.fetchLivePreroll(params)
            .map {
                applyCastInfo(castId, it)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Mutates and returns the same Preroll instance rather than a copy, so the id fields set here
     * are what subscribers see.
     */
    private fun applyEpisodeInfo(castId: String, episodeId: String, preroll: Preroll): Preroll {
        preroll.castId = castId
        preroll.episodeId = episodeId
        return preroll
    }

    private fun applyCastInfo(castId: String, preroll: Preroll): Preroll {
        preroll.castId = castId
        return preroll
    }
}
