/*
 * Screens call loadPage and deleteHistory, and their results come back through the two
 * PublishSubjects rather than as return values. fetchEpisode instead hands its Single to the
 * caller. Subscriptions made here go into the base class's disposables. PublishSubject keeps no
 * value, so an observer sees only what is emitted after it subscribes.
 */
package viewmodel

import app.history.HistoryRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.history.data.HistoryPaging
import com.quavalio.podbbang.module.network.NetworkModule
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

/** The listening history list of My list: pages by offset and sort, deleting entries, an entry's episode. */
class HistoryViewModel(
    private val repository: HistoryRepository = HistoryRepository()
) : BaseViewModel() {

    private val paging: PublishSubject<HistoryPaging> = PublishSubject.create()
    private val refresh: PublishSubject<Boolean> = PublishSubject.create()

    fun observePaging(): Observable<HistoryPaging> = paging

    /** Emits after entries were deleted, so the list reloads from its first page. */
    fun observeRefresh(): Observable<Boolean> = refresh

    fun loadPage(offset: Int, sort: String) {
        disposables.add(repository.fetchHistoryPage(sort, offset)
            .observeOn(Schedulers.mainThread())
            .subscribe({ paging.onNext(it) }, { it.printStackTrace(); paging.onNext(HistoryPaging(emptyList(), offset, null)) }))
    }

    fun deleteHistory(episodeIds: List<String>) {
        disposables.add(repository.deleteEpisodes(episodeIds)
            .observeOn(Schedulers.mainThread())
            .subscribe({ refresh.onNext(true) }, { it.printStackTrace() }))
    }

    /**
     * Not added to disposables: the caller subscribes and disposes. The request runs on io and the
     * result arrives on the main thread.
     */
    fun fetchEpisode(channelId: String, episodeId: String): Single<EpisodeEntity> {
        return NetworkModule.getEpisodeApi().getEpisode(channelId, episodeId, null, null, null, null)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
    }
}
