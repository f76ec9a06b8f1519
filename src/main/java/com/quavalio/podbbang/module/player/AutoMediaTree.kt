/*
 * Builds the car client's browse tree. Root items are fixed folders whose ids are the companion
 * constants. Each load method fetches from a repository or ApiClient as a Single, maps the
 * response to folders or playable items, and hands the list to send, which delivers it on the main
 * thread or sends null on error. Channel folders use channelPrefix ids, and playable items carry
 * the channel and episode ids in their extras. lastEpisodes is shared state: loadNewEpisodes and
 * loadChannelEpisodes overwrite it, and getQueueItems reads it, so the queue follows whichever of
 * those two lists loaded last.
 */
package com.quavalio.podbbang.module.player

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.download2.EpisodeRepository
import app.history.HistoryRepository
import app.rx.schedulers.Schedulers
import cast.api.CastRepository
import com.google.gson.Gson
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.ApiClient
import download.DownloadManager2
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.util.Calendar

/**
 * The media-browser tree a car client browses (PBPlayerService.onGetRoot/onLoadChildren): root
 * folders, channel lists and episode lists built from the app's repositories. Channels are
 * browsable under channelPrefix + channel id (or + "channelId/playlistId"); episodes are playable
 * with the channel and episode ids in their extras, which onPlayFromMediaId reads.
 */
class AutoMediaTree {

    /**
     * Action ids for the player's custom actions; the rewind and forward getters return the
     * companion constants, so either lookup yields the same string.
     */
    object Keys {
        fun getActionPrevSec() = rewindActionId
        fun getActionNextSec() = forwardActionId
        fun getActionPlay() = "podbbang.player.auto.action.play"
        fun getActionPause() = "podbbang.player.auto.action.pause"
        fun getActionClose() = "podbbang.player.auto.action.close"
        fun getActionSpeed() = "podbbang.player.auto.action.speed"
        fun getKeySpeed() = "speed"
    }

    private val castRepository = CastRepository()
    private val episodeRepository = EpisodeRepository()
    private val historyRepository = HistoryRepository()

    /** Episodes of the list loaded last; published as the session queue. */
    private var lastEpisodes: List<EpisodeEntity> = emptyList()

    /**
     * The nine root folders in display order, each with a companion-constant id and no icon.
     */
    fun getRootItems(context: Context): List<MediaBrowserCompat.MediaItem> = listOf(
        folder(recentId, "최근 재생", null),
        folder(subscriptionId, "구독", null),
        folder(popularId, "인기", null),
        folder(likedId, "좋아요", null),
        folder(playlistId, "재생목록", null),
        folder(newEpisodesId, "새 에피소드", null),
        folder(recommendedId, "추천", null),
        folder(myChannelsId, "내 채널", null),
        folder(downloadsId, "다운로드", null)
    )

    /** The episode the service saved as last played (saveCurrentEpisode). */
    fun getRecentItems(context: Context): List<MediaBrowserCompat.MediaItem> {
        // Returns an empty list when nothing has been saved under last_play_object; otherwise it
        // returns the single saved episode.
        val json = context.getSharedPreferences("lastPlayEpisode", Context.MODE_PRIVATE)
            .getString("last_play_object", null) ?: return emptyList()
        return listOf(episodeItem(Gson().fromJson(json, EpisodeEntity::class.java)))
    }

    /** One playable item whose media id makes onPlayFromMediaId ask for a login on the phone. */
    fun getLoginRequiredItems(context: Context): List<MediaBrowserCompat.MediaItem> =
        listOf(item("__NEED_LOGIN__", "휴대폰에서 로그인해주세요", null, null, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE, null))

    /** Downloaded episodes; the download record holds the channel id as its title and the episode title as its author. */
    fun getDownloadItems(context: Context): List<MediaBrowserCompat.MediaItem> =
        DownloadManager2.getInstance().downloadedItems.map {
            // A record with no cast gives an item with no subtitle and no icon.
            playable(it.episode.mediaId, it.episode.title, it.episode.author, it.cast?.title, it.cast?.image)
        }

    /**
     * Queue ids are the positions 0..n-1 in lastEpisodes; the queue stays empty until a
     * new-episode or channel list has loaded.
     */
    fun getQueueItems(): List<MediaSessionCompat.QueueItem> =
        lastEpisodes.mapIndexed { index, episode -> MediaSessionCompat.QueueItem(episodeItem(episode).description, index.toLong()) }

    fun loadSubscriptions(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // Only the first page of up to 50 subscriptions; each channel becomes a folder such as
        // "__CHANNEL__/123".
        send(result, castRepository.fetchSubscribes(0, 50)
            .map { response -> response.subscribes.map { folder(channelPrefix + it.magazine.id, it.magazine.title, it.magazine.image) } })
    }

    fun loadPopular(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // Top 20 of the daily ranking, with the request run on the io scheduler.
        send(result, ApiClient.castApi.fetchRanking("daily", 20, null, null)
            .subscribeOn(Schedulers.io())
            .map { paging -> paging.data.map { folder(channelPrefix + it.id, it.title, it.image) } })
    }

    /** Episodes from the listening history that the member liked (POST /episode/state). */
    fun loadLiked(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // Up to 50 history entries, newest first; entries without a channel or an episode are
        // dropped, so the !! uses below cannot fail.
        send(result, historyRepository.fetchHistoryPage("desc", 0, 50).flatMap { paging ->
            val histories = paging.data.filter { it.channel != null && it.episode != null }
            ApiClient.episodeApi.getEpisodeState(hashMapOf(
                "auth" to ApiClient.getAuthParams(),
                "episodeNos" to histories.map { it.episode!!.id },
                "isLikeCheck" to true
            )).map { state ->
                val liked = state.episodes.filter { it.isLike }.map { it.no }.toSet()
                // Keeps history order, e.g. histories e1, e2, e3 with liked set {e3, e1} give
                // items e1, e3.
                histories.filter { it.episode!!.id in liked }.map {
                    playable(it.episode!!.id, it.channel!!.id, it.episode.title, it.channel.title, it.channel.image)
                }
            }
        })
    }

    /** The playlists of the subscribed channels, each browsable as channelPrefix + "channelId/playlistId". */
    fun loadPlaylists(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // Fetches each subscribed channel's playlists one after another, so concatMapSingle keeps
        // channel order; a failing channel adds an empty list instead of failing the whole folder.
        // Ids look like "__CHANNEL__/12/7".
        send(result, castRepository.fetchSubscribes(0, 50).flatMap { response ->
            Observable.fromIterable(response.subscribes.map { it.magazine })
                .concatMapSingle { channel ->
                    castRepository.fetchPlayList(channel.id)
                        .map { list -> list.map { folder(channelPrefix + channel.id + "/" + it.id, it.name, channel.image) } }
                        .onErrorReturnItem(emptyList())
                }
                .toList()
                .map { it.flatten() }
        })
    }

    fun loadNewEpisodes(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // First 20 of the member's new episodes; episodeItems also replaces the queue.
        send(result, ApiClient.episodeApi.getMyEpisodes(0, 20)
            .subscribeOn(Schedulers.io())
            .map { paging -> episodeItems(paging.data) })
    }

    fun loadRecommended(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so the +1 sends March as 3.
        send(result, castRepository.fetchRecommendations(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1)
            .map { list -> list.map { folder(channelPrefix + it.castNo, it.title, it.image) } })
    }

    /** The channels the member has listened to, from the listening history. */
    fun loadMyChannels(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>) {
        // Channels in order of first appearance in the history, with duplicates removed by id.
        send(result, historyRepository.fetchHistoryPage("desc", 0, 50)
            .map { paging -> paging.data.mapNotNull { it.channel }.distinctBy { it.id }.map { folder(channelPrefix + it.id, it.title, it.image) } })
    }

    fun loadChannelEpisodes(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, parentId: String) {
        // "__CHANNEL__/12/7" gives key "12/7", channel "12" and playlist "7"; "__CHANNEL__/12" has
        // no slash, so substringAfter returns its "" default, the playlist becomes null and the
        // whole channel is fetched.
        val key = parentId.removePrefix(channelPrefix)
        val playlist = key.substringAfter('/', "")
        send(result, episodeRepository.fetchEpisodes(key.substringBefore('/'), null, null, playlist.ifEmpty { null })
            .map { paging -> episodeItems(paging.data) })
    }

    private fun episodeItems(episodes: List<EpisodeEntity>): List<MediaBrowserCompat.MediaItem> {
        // Side effect: this list becomes the session queue source.
        lastEpisodes = episodes
        return episodes.map { episodeItem(it) }
    }

    /**
     * Uses the episode image when the channel has none; the channel id may be null.
     */
    private fun episodeItem(episode: EpisodeEntity) =
        playable(episode.id, episode.channel?.id, episode.title, episode.channel?.title, episode.channel?.image ?: episode.image)

    private fun send(result: MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>>, items: Single<List<MediaBrowserCompat.MediaItem>>) {
        // Results are delivered on the main thread; any error sends null to the client.
        items.observeOn(Schedulers.mainThread())
            .subscribe({ result.sendResult(it) }, { result.sendResult(null) })
    }

    private fun folder(mediaId: String, title: String?, image: String?) =
        item(mediaId, title, null, image, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE, null)

    /**
     * The media id is the episode id, and the extras repeat it along with the channel id under the
     * service's keys.
     */
    private fun playable(episodeId: String, channelId: String?, title: String?, subtitle: String?, image: String?) =
        item(episodeId, title, subtitle, image, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE, Bundle().apply {
            putString(PBPlayerService.channelKey, channelId)
            putString(PBPlayerService.episodeKey, episodeId)
        })

    private fun item(mediaId: String, title: String?, subtitle: String?, image: String?, flags: Int, extras: Bundle?) =
        MediaBrowserCompat.MediaItem(
            MediaDescriptionCompat.Builder()
                .setMediaId(mediaId)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setIconUri(if (image.isNullOrEmpty()) null else Uri.parse(image))
                .setExtras(extras)
                .build(),
            flags
        )

    companion object {
        const val rootId = "__ROOT__"
        const val errorId = "__ERROR__"
        const val loginRequiredId = "__LOGIN_REQUIRED__"
        const val recentId = "__RECENT__"
        const val subscriptionId = "__SUBSCRIPTIONS__"
        const val popularId = "__POPULAR__"
        const val likedId = "__LIKED__"
        const val playlistId = "__PLAYLISTS__"
        const val newEpisodesId = "__NEW_EPISODES__"
        const val recommendedId = "__RECOMMENDED__"
        const val myChannelsId = "__MY_CHANNELS__"
        const val downloadsId = "__DOWNLOADS__"
        // Ends in a slash, so loadChannelEpisodes can strip it and split the rest on "/".
        const val channelPrefix = "__CHANNEL__/"
        const val rewindActionId = "podbbang.player.auto.action.prev_sec"
        const val forwardActionId = "podbbang.player.auto.action.next_sec"
        val keys = Keys
    }
}
