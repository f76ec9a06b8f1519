/*
 * Serves the ranking screen. Categories are fetched and published through a subject. Ranking pages
 * from the paging repository are wrapped into list items, with an advertise slot and a footer
 * added. The banner for that slot comes from thumbNailBanner, which callers set, and the cursor
 * and total count are read straight from the repository.
 */
package viewmodel

import io.reactivex.rxjava3.kotlin.plusAssign
import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import androidx.paging.insertSeparators
import androidx.paging.map
import app.ranking2.RankingItem
import app.ranking2.RankingRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cast.api.CastRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner
import com.quavalio.podbbang.components.cast.data.Category
import com.quavalio.podbbang.components.ranking.data.RankEntity
import io.reactivex.rxjava3.core.Flowable
import log.AppLog
import retrofit2.HttpException

class RankingViewModel(
    private val castRepository: CastRepository = CastRepository(),
    private val pagingRepository: RankingRepository = RankingRepository(),
) : BaseViewModel() {

    private val categorySubject: PublishSubject<List<Category>> = PublishSubject.create()

    /**
     * Read each time the separator lambda runs as pages are transformed, so it should be set
     * before loading; a null value is passed into Advertise unchanged.
     */
    var thumbNailBanner: ThumbNailBanner? = null

    fun loadCategories() {
        val disposable = castRepository.fetchCategories(true)
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { categories ->
                    if (categories == null) {
                        // A null list is only logged, so subscribers get nothing; errors below are
                        // likewise only logged, with the HTTP status added when there is one.
                        AppLog.d("getCategories() get Category API result null")
                    } else {
                        categorySubject.onNext(categories)
                    }
                },
                { error ->
                    AppLog.d("getCategories() error: ${error.message}")
                    if (error is HttpException) {
                        AppLog.d("getCategories errorCode: ${error.code()}")
                    }
                }
            )
        disposables += disposable
    }

    /**
     * Steps run in order: entities become RankingItem.Item, one advertise item goes before the first
     * item, and a footer goes last. A page [r1, r2] becomes [Ad, r1, r2, Footer].
     */
    fun getRankingFlow(type: String, cursor: String?): Flowable<PagingData<RankingItem>> {
        return pagingRepository.loadRankings(type, cursor)
            .map { pagingData ->
                pagingData.map<RankEntity, RankingItem> { entity ->
                    RankingItem.Item(entity)
                }
            }
            .map { pagingData ->
                // Put an advertise item in front of the first ranking item.
                pagingData.insertSeparators<RankingItem, RankingItem> { before, after ->
                    if (before == null && after != null) {
                        RankingItem.Advertise(thumbNailBanner)
                    } else {
                        null
                    }
                }
            }
            .map { pagingData ->
                pagingData.insertFooterItem(item = RankingItem.FooterItem)
            }
    }

    fun getCategories(): PublishSubject<List<Category>> = categorySubject

    /**
     * Delegates to the repository, so the values follow whatever state it holds rather than
     * anything computed here.
     */
    fun getPagingKey(): String? = pagingRepository.getCursor()

    fun getPagingCount(): Int = pagingRepository.getTotalCount()
}
