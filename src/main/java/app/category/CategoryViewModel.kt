/*
 * Supplies a category screen with its category list and a paged list of casts, with both delivered
 * on the main thread. loadCategories pushes the fetched list into a PublishSubject. getCastFlow
 * first requests a thumbnail banner, using ThumbNailAdMapper as the fallback on error. It emits
 * the result to banners if it is a ThumbNailBanner, then builds the paging stream. In that stream
 * each cast becomes an Item, an Advertise row goes before the first item, and a FooterItem closes
 * the list.
 */
package app.category

import androidx.paging.PagingData
import androidx.paging.insertFooterItem
import androidx.paging.insertSeparators
import androidx.paging.map
import app.advertise.BannerRepository
import app.category.ui.CategoryListItem
import app.category.ui.CategoryPagingProvider
import app.rx.schedulers.Schedulers
import banner.ThumbNailAdMapper
import base.BaseViewModel
import cast.api.CastRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner
import com.quavalio.podbbang.components.cast.data.Category
import com.quavalio.podbbang.components.cast.data.CategoryCast
import io.reactivex.rxjava3.core.Flowable
import log.AppLog
import retrofit2.HttpException
import rx.RxUtils

class CategoryViewModel(
    private val castRepository: CastRepository = CastRepository(),
    private val pagingRepository: CategoryPagingProvider = CategoryPagingProvider(),
    private val adverRepository: BannerRepository = BannerRepository()
) : BaseViewModel() {

    /**
     * A PublishSubject does not replay, so an observer must subscribe before loadCategories emits
     * or it misses the list.
     */
    private val categoriesSubject = PublishSubject.create<List<Category>>()
    val categories: PublishSubject<List<Category>>
        get() = categoriesSubject

    private val bannerSubject = PublishSubject.create<ThumbNailBanner>()
    val banners: PublishSubject<ThumbNailBanner>
        get() = bannerSubject

    /**
     * Not cached: each read calls pagingRepository.getTotalCount().
     */
    val pageCount: Int
        get() = pagingRepository.getTotalCount()

    fun loadCategories() {

        // The subscription is added to the disposables inherited from BaseViewModel, so it is
        // tracked with this view model's other subscriptions.
        RxUtils.addTo(disposables, castRepository.fetchCategories(false)
            .observeOn(Schedulers.instance.mainThread())
            .subscribe({

                this.onCategoriesReceived(it)

            }, {

                this.onCategoriesError(it)

            }))

    }

    fun getCastFlow(categoryId: String, sort: String): Flowable<PagingData<CategoryListItem>> {
        // onErrorReturn turns a failed banner request into a value, so the cast list still loads.
        // flatMap then switches from that single banner value to the paging stream.
        return adverRepository.getThumbNailBanner("CATEGORY")
            .onErrorReturn(ThumbNailAdMapper)
            .toFlowable()
            .flatMap { advert: Any? -> onBannerCompletion(categoryId, sort, advert)  }
            .observeOn(Schedulers.instance.mainThread())
    }

    private fun onCategoriesReceived(categories: List<Category>) {
        storeCategories(categories)
    }

    private fun onCategoriesError(error: Throwable) {
        logCategoryError(error)
    }

    private fun onBannerCompletion(
        codeNum: String,
        sort: String,
        advert: Any?
    ): Flowable<PagingData<CategoryListItem>> {
        // A fallback value that is not a ThumbNailBanner is neither emitted nor turned into an ad
        // row.
        if (advert is ThumbNailBanner) {
            bannerSubject.onNext(advert)
        }
        return pagingRepository.loadCategoryPages(codeNum, sort)
            .map(this::createCastFlow)
            .map { flow -> createBannerFlow(advert, flow) }
            .map(this::startLoadMore)
    }

    /**
     * Runs after createBannerFlow and appends FooterItem at the end. For example, items [A, B]
     * become [Advertise, A, B, FooterItem].
     */
    private fun startLoadMore(flow: PagingData<CategoryListItem>): PagingData<CategoryListItem> {
        return flow.insertFooterItem(item = CategoryListItem.FooterItem)
    }

    private fun createBannerFlow(
        advert: Any?,
        flow: PagingData<CategoryListItem>
    ): PagingData<CategoryListItem> {
        // The banner goes in front of the first item only.
        return flow.insertSeparators { before: CategoryListItem?, after: CategoryListItem? ->
            if (before == null && after != null && advert is ThumbNailBanner) {
                // before being null marks the start of the list, and after must be non-null, so a
                // page with no items gets no banner.
                CategoryListItem.Advertise(advert)
            } else null
        }
    }

    private fun createCastFlow(flow: PagingData<CategoryCast>): PagingData<CategoryListItem> {
        return flow.map { result -> CategoryListItem.Item(result) }
    }

    private fun storeCategories(categories: List<Category>) {
        categoriesSubject.onNext(categories)
    }

    private fun logCategoryError(error: Throwable) {
        // Only the message is logged. For an HttpException the status code is logged as well, and
        // the error is not passed on to any subject.
        AppLog.instance.logDebug("getCategories() error: " + error.message)
        if (error is HttpException) {
            AppLog.instance.logDebug("getCategories errorCode: " + error.code())
        }
    }

}
