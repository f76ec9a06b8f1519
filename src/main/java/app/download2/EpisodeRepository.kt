/*
 * Wraps EpisodeApi calls so that each one subscribes on the io scheduler and takes its query
 * values from simple flags and from PBPlayerService's current playlist type. fetchEpisodes chooses
 * among the channel, category and playlist listing routes. getEpisode checks its ids and then
 * builds the with list, while getEpisodeState and likeEpisode send POST bodies that carry
 * ApiClient.getAuthParams(). Each returned Single makes no request until it is subscribed, but
 * getEpisode's argument checks throw at call time.
 */
package app.download2

import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import com.quavalio.podbbang.components.episode.data.EpisodeState
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.exception.PBWrongArguementException
import com.quavalio.podbbang.module.player.PBPlayerService
import io.reactivex.rxjava3.core.Single
import app.rx.schedulers.Schedulers

class EpisodeRepository {
    /**
     * This is taken once from ApiClient when the repository is built, so every method uses that
     * one client.
     */
    private val api: EpisodeApi = ApiClient.episodeApi
    fun fetchEpisodes(
        castId: String,
        prev: String?,
        next: String?,
        playlistId: String?,
        limit: Int = 20,
        sort: String = "pubdate:desc",
        withSummary: Boolean = false
    ): Single<EpisodePaging> {
        // "image" is always appended first, so the comma check before "summary" always passes:
        // withSummary true gives "image,summary" and false gives "image".
        val with: String = StringBuilder().apply {
            append("image")
            if (withSummary) {
                if (length > 0) append(",")
                append("summary")
            }
        }.toString()

        // A null or empty playlistId selects the plain channel listing, and every branch here
        // sends playable as 1.
        return if (playlistId.isNullOrEmpty()) {
            api.getChannelEpisodes(castId, prev, next, 1, limit, sort, with)
                .subscribeOn(Schedulers.io())
        } else {
            // This reads global player state rather than the playlistId argument, so the route
            // chosen depends on what the player last streamed.
            if (PBPlayerService.castPlaylistType == "PLAYLIST_CATEGORY") {
                // The category request takes PBPlayerService.categoryNo as its number and sends no
                // sort.
                api.getCategoryEpisodes(castId, PBPlayerService.categoryNo, prev, next, 1, limit, with).subscribeOn(Schedulers.io())
            } else {
                api.getPlaylistEpisodesPage(castId, playlistId, prev, next, 1, limit, sort, with)
                    .subscribeOn(Schedulers.io())
            }
        }
    }

    /** 개별 에피소드 상세 조회 */
    fun getEpisode(
        castId: String,
        episodeId: String,
        withPaging: Boolean,
        withChannel: Boolean,
        withImage: Boolean = false,
        playlistId: String? = null
    ): Single<EpisodeEntity> {
        // These checks throw directly instead of returning Single.error, so a caller must catch
        // them around the call itself, not in onError.
        if (castId.isEmpty() || episodeId.isEmpty()) {
            throw PBWrongArguementException("getEpisode")
        }

        // The id "0" is rejected just like an empty one.
        if (episodeId == "0" || castId == "0") {
            throw PBWrongArguementException("getEpisode")
        }

        // playable stays null, and so is left out of the request, unless paging is requested, in
        // which case it becomes 1.
        var playable: Int? = null

        // For example, withPaging plus withImage gives "paging,image", and withChannel alone gives
        // "channel".
        val with = StringBuilder().apply {
            if (withPaging) {
                append("paging")
                playable = 1
            }
            if (withChannel) {
                if (length > 0) append(",")
                append("channel")
            }
            if (withImage) {
                if (length > 0) append(",")
                append("image")
            }
        }.let {
            // When no flag is set the builder is empty and with becomes null, so the parameter is
            // omitted rather than sent empty.
            if (it.isEmpty()) null
            else it.toString()
        }

        // category_no is sent only for a "PLAYLIST_CATEGORY" stream, and categoryNo must then
        // hold a decimal integer, since toInt() throws otherwise.
        return api.getEpisode(
            castId,
            episodeId,
            with,
            playlistId,
            playable,
            if (PBPlayerService.castPlaylistType == "PLAYLIST_CATEGORY") PBPlayerService.categoryNo.toInt() else null
        ).subscribeOn(Schedulers.io())
    }

    /** 채널의 에피소드(목록) 조회 */
    fun getPodcastEpisodes(
        castId: String,
        offset: Int,
        limit: Int = 20,
        sort: String = "desc"
    ): Single<EpisodePaging> {
        // Passing null for with sends no with parameter, and sort defaults to "desc" here rather
        // than to the "pubdate:desc" used by fetchEpisodes.
        return api.getPodcastEpisodes(castId, offset, limit, sort, null)
            .subscribeOn(Schedulers.io())
    }

    /** 에피소드 상태정보 조회 */
    fun getEpisodeState(episodeId: String, isLikeCheck: Boolean): Single<EpisodeState> {
        // The single id goes out as a one-element episodeNos array, and map keeps the first
        // returned state; an empty episodes list makes that index throw, and the throw reaches the
        // subscriber as the Single's error.
        return api.getEpisodeState(
            hashMapOf(
                "auth" to ApiClient.getAuthParams(),
                "episodeNos" to arrayOf(episodeId),
                "isLikeCheck" to isLikeCheck
            )
        )
            .subscribeOn(Schedulers.io())
            .map { it.episodes[0] }
    }

    /** 에피소드 좋아요 */
    fun likeEpisode(episodeId: String, isLike: Boolean): Single<ErrorResponse> {
        // Unlike getEpisodeState, the id is sent as a lone episodeNo value, and isLike carries the
        // like state being requested.
        return api.likeEpisode(
            hashMapOf(
                "auth" to ApiClient.getAuthParams(),
                "episodeNo" to episodeId,
                "isLike" to isLike
            )
        )
            .subscribeOn(Schedulers.io())
    }

    companion object
}
