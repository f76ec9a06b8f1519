/*
 * Loads a podcast and pages through its episodes in both directions around a chosen episode,
 * publishing results through subjects on the main thread. loadAroundEpisode fetches the pages
 * before and after the episode together, stores both cursors and emits the merged list.
 * loadNextPage and loadPrevPage then read those cursors and move each one forward as pages arrive.
 * All page loads emit on the same episodePagingSubject. Only next-page and previous-page failures
 * reach pageErrorSubject, while podcast and around-episode failures are just printed.
 */
package app.episode

import app.download2.EpisodeRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cast.api.CastRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import com.quavalio.podbbang.components.episode.data.Paging
import io.reactivex.rxjava3.core.Single

/**
 * Manages episode paging and data loading.
 */
class EpisodePagingViewModel(
    private val castRepository: CastRepository = CastRepository(),
    private val episodeRepository: EpisodeRepository = EpisodeRepository()
) : BaseViewModel() {

    val podcastSubject: PublishSubject<Podcast> = PublishSubject.create()
    val episodePagingSubject: PublishSubject<EpisodePaging> = PublishSubject.create()
    val pageErrorSubject: PublishSubject<Throwable> = PublishSubject.create()

    /**
     * Both cursors stay null until loadAroundEpisode succeeds, and a null cursor makes the
     * matching page load return without a request.
     */
    var prevCursor: String? = null
        private set
    var nextCursor: String? = null
        private set

    fun loadPodcast(castId: String) {
        disposables.add(
            castRepository.fetchPodcast(castId, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(::storePodcast, ::printPodcastError)
        )
    }

    private fun storePodcast(podcast: Podcast) {
        podcastSubject.onNext(podcast)
    }

    private fun printPodcastError(e: Throwable) {
        e.printStackTrace()
    }

    fun loadAroundEpisode(castId: String, episode: EpisodeEntity, order: String?) {
        // The episode id goes in the first cursor slot, the one loadPrevPage fills with
        // prevCursor, to ask for earlier episodes. The next request puts the id in the slot
        // loadNextPage uses. Only the earlier request asks for a summary, and that summary is the
        // one kept in the merged result.
        val prevEpisodeObservable = episodeRepository.fetchEpisodes(
            castId, episode.id, null, order, withSummary = true
        )
        val nextEpisodeObservable = episodeRepository.fetchEpisodes(
            castId, null, episode.id, order
        )

        // The combining lambda receives both pages, so the cursors are set from a matched pair of
        // results on the main thread, just before the merged list is emitted.
        val subscription = Single.zip(prevEpisodeObservable, nextEpisodeObservable) { prevPaging, nextPaging ->
            CombinedResult(prevPaging, nextPaging)
        }
            .observeOn(Schedulers.mainThread())
            .doOnSuccess { updateCursors(it.prev, it.next) }
            .map { mergeAroundEpisode(episode, it) }
            .subscribe(::storeEpisodePaging, ::printEpisodeError)

        disposables.add(subscription)
    }

    private fun updateCursors(prevPaging: EpisodePaging, nextPaging: EpisodePaging) {
        prevCursor = prevPaging.paging?.prev
        nextCursor = nextPaging.paging?.next
    }

    /**
     * Example: a previous page [A, B] and a next page [D] around C give [A, B, C, D]. The result
     * carries the previous page's summary and a Paging that joins its prev cursor with the next
     * page's next cursor.
     */
    private fun mergeAroundEpisode(currentEpisode: EpisodeEntity, result: CombinedResult): EpisodePaging {
        val dataList = ArrayList<EpisodeEntity>()
        dataList.addAll(result.prev.data)
        dataList.add(currentEpisode)
        dataList.addAll(result.next.data)

        return EpisodePaging(
            data = dataList,
            summary = result.prev.summary,
            paging = Paging(result.prev.paging?.prev, result.next.paging?.next)
        )
    }

    private fun storeEpisodePaging(paging: EpisodePaging) {
        episodePagingSubject.onNext(paging)
    }

    private fun printEpisodeError(e: Throwable) {
        e.printStackTrace()
    }

    fun loadNextPage(castId: String, order: String?) {
        if (nextCursor == null) return

        val subscription = episodeRepository.fetchEpisodes(
            castId, null, nextCursor, order
        )
            .observeOn(Schedulers.mainThread())
            .subscribe(::storeNextPage, ::printNextPageError)

        disposables.add(subscription)
    }

    private fun storeNextPage(paging: EpisodePaging) {
        // Only the forward cursor advances here; a page with no paging, or with a null next, ends
        // forward loading.
        nextCursor = paging.paging?.next
        episodePagingSubject.onNext(paging)
    }

    private fun printNextPageError(e: Throwable) {
        e.printStackTrace()
        pageErrorSubject.onNext(e)
    }

    fun loadPrevPage(castId: String, order: String?) {
        if (prevCursor == null) return

        val subscription = episodeRepository.fetchEpisodes(
            castId, prevCursor, null, order
        )
            .observeOn(Schedulers.mainThread())
            .subscribe(::storePrevPage, ::printPrevPageError)

        disposables.add(subscription)
    }

    private fun storePrevPage(paging: EpisodePaging) {
        // Mirrors storeNextPage for the backward direction and leaves nextCursor untouched.
        prevCursor = paging.paging?.prev
        episodePagingSubject.onNext(paging)
    }

    private fun printPrevPageError(e: Throwable) {
        e.printStackTrace()
        pageErrorSubject.onNext(e)
    }

    /**
     * Pairs the two pages from the zip so that the cursor update and the merge read the same
     * results.
     */
    data class CombinedResult(
        val prev: EpisodePaging,
        val next: EpisodePaging
    )
}
