/*
 * Publishes one fetched episode through a BehaviorSubject and builds the paged episode list stream
 * for the latest-episodes screen. loadEpisode subscribes to the repository call, delivers results
 * on the main thread, and adds the subscription to the inherited disposables. getEpisodeFlow takes
 * each page from EpisodePager, wraps every EpisodeEntity as an EpisodeListItem.Item and appends a
 * single FooterItem.
 */
package app.latest

import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import androidx.paging.map
import app.download2.EpisodeRepository
import app.episode3.EpisodeListItem
import app.episode3.EpisodePager
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.BehaviorSubject
import log.AppLog
import retrofit2.HttpException

class LatestEpisodeViewModel(
    private val episodeRepository: EpisodeRepository = EpisodeRepository(),
    private val pagingRepository: EpisodePager = EpisodePager()
) : BaseViewModel() {

    /**
     * Holds the latest episode and replays it to new subscribers; it stays empty until a non-null
     * result arrives, and errors are only logged, so the subject never completes or errors.
     */
    val episodeSubject: BehaviorSubject<EpisodeEntity> = BehaviorSubject.create()

    fun loadEpisode(castId: String, episodeId: String) {
        disposables += episodeRepository.getEpisode(castId, episodeId, false, true)
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { episodeEntity ->
                    episodeEntity?.let {
                        AppLog.logDebug("getEpisode() postValue")
                        // A null result is only logged and leaves the previously emitted episode
                        // in place.
                        episodeSubject.onNext(it)
                    } ?: AppLog.logDebug("getEpisode() API result null")
                },
                { e ->
                    AppLog.logDebug("getEpisode() error: ${e.message}")
                    // HTTP failures also log the status code; no retry is made and no state
                    // changes.
                    if (e is HttpException) {
                        AppLog.logDebug("getEpisode() errorCode: ${e.code()}")
                    }
                }
            )
    }

    fun getEpisodeFlow(): Flowable<PagingData<EpisodeListItem>> =
        pagingRepository.pagingData()
            .map { pagingData ->
                pagingData
                    .map<EpisodeEntity, EpisodeListItem> { episodeEntity ->
                        EpisodeListItem.Item(episodeEntity)
                    }
            }
            .map {
                // The footer is added after the last item of the end-of-data page, so it shows up
                // once paging has loaded everything.
                it.insertFooterItem(
                    item = EpisodeListItem.FooterItem
                )
            }
}
