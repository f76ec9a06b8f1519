/*
 * Loads recommended casts for a cast and content type, keeps each result in an in-memory map and
 * emits it through a PublishSubject. Because a PublishSubject does not replay, observers must
 * subscribe before loadRecommendCast is called.
 */
package app.cast3

import rx.RxUtils
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cast.api.CastRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.cast.data.RecommendEntity
import log.AppLog
import retrofit2.HttpException

class RecommendCastViewModel(private val castRepository: CastRepository = CastRepository()) : BaseViewModel() {
    private val recommendCache = hashMapOf<String, List<RecommendEntity>>()

    val recommendSubject: PublishSubject<List<RecommendEntity>> = PublishSubject.create()

    fun loadRecommendCast(castId: Int, contentType: Int) {
        // The key joins both ids without a separator, so castId 12 with contentType 3 gives "123".
        val key = "$castId$contentType"

        // On a cache hit the list is emitted at once on the calling thread, and no request is
        // made.
        if (recommendCache.containsKey(key)) {
            recommendSubject.onNext(recommendCache[key]!!)
            return
        }

        // Results are observed on the main thread, so the cache write and the emission both happen
        // there.
        val disposable = castRepository.fetchRecommendations(castId, contentType, 1)
            .observeOn(Schedulers.mainThread())
            .subscribe({ list ->
                recommendCache[key] = list
                recommendSubject.onNext(list)
            }, {
                AppLog.logDebug("getRecommendCast() error: ${it.message}")
                if (it is HttpException) AppLog.logDebug("getRecommendCast errorCode: ${it.code()}")
            })

        RxUtils.addTo(disposables, disposable)
    }
}
