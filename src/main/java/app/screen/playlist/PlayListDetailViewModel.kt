/*
 * Loads a single episode and provides a paged episode list for a playlist. loadEpisode subscribes
 * to the repository, switches to the main thread and pushes a non-null result into episodeSubject,
 * which callers reach through getEpisodeSubject; null results and errors are only logged.
 * getPlaylistFlow wraps each paged EpisodeEntity in ListItem.Item and appends one FooterItem.
 */
package app.screen.playlist

import io.reactivex.rxjava3.kotlin.plusAssign
import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import androidx.paging.map
import app.download2.EpisodeRepository
import app.episode2.EpisodePager
import app.episodelist.ListItem
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import io.reactivex.rxjava3.core.Flowable
import log.AppLog
import retrofit2.HttpException

class PlayListDetailViewModel(
    private val episodeRepository: EpisodeRepository = EpisodeRepository(),
    private val playlistEpisodesRepository: EpisodePager = EpisodePager()
) : BaseViewModel() {
    /**
     * A PublishSubject does not replay, so an observer that subscribes after onNext misses that
     * episode. Subscribe before calling loadEpisode.
     */
    private val episodeSubject: PublishSubject<EpisodeEntity> = PublishSubject.create()

    fun getPlaylistCount(): Int {
        return playlistEpisodesRepository.getCurrentTotalCount()
    }

    fun loadEpisode(castId: String, episodeId: String) {
        val disposable = episodeRepository.getEpisode(
                castId, episodeId, withPaging = false, withChannel = true
        )
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(this::onEpisodeResult, this::onEpisodeError)
        // Added to the inherited disposables collection instead of being dropped.
        disposables += disposable
    }

    private fun onEpisodeResult(episodeEntity: EpisodeEntity?) {
        // A null result emits nothing, so observers of episodeSubject receive no signal at all.
        if (episodeEntity == null) {
            AppLog.instance.logDebug("getEpisode() API result null")
        } else {
            AppLog.instance.logDebug("getEpisode() postValue")
            episodeSubject.onNext(episodeEntity)
        }
    }

    private fun onEpisodeError(it: Throwable) {
        AppLog.instance.logDebug("getEpisode() error: ${it.message}")
        // Only HTTP failures carry a status code to log. Errors are never forwarded to
        // episodeSubject, so the subject stays open for later loads.
        if (it is HttpException) {
            AppLog.instance.logDebug("getEpisode() errorCode: ${it.code()}")
        }
    }

    fun getEpisodeSubject() = episodeSubject

    /**
     * Each call builds a new paging flow. Both maps run on every PagingData emission, converting
     * the items first and then adding the footer.
     */
    fun getPlaylistFlow(castId: String, playlistId: String): Flowable<PagingData<ListItem>> {
        return playlistEpisodesRepository
            .createPagingFlow(castId, playlistId)
            .map(::applyEpisodeFlow)
            .map(::applyFlowFilter)
    }

    private fun applyEpisodeFlow(it: PagingData<EpisodeEntity>): PagingData<ListItem> =
        it.map { episodeEntity ->
            ListItem.Item(episodeEntity)
        }

    /**
     * Places one FooterItem at the end of the paged list, after every ListItem.Item.
     */
    private fun applyFlowFilter(it: PagingData<ListItem>) =
        it.insertFooterItem(item = ListItem.FooterItem)
}
