/*
 * Loads thumbnail banners for the "RANK" request and caches the whole list. It then pushes one
 * randomly chosen banner to subscribers on the main thread. Later callers can draw another random
 * banner from the cache.
 */
package viewmodel

import app.advertise.BannerRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner

class BannerViewModel(
    private val advertiseRepository: BannerRepository = BannerRepository(),
) : BaseViewModel() {

    private val banners = mutableListOf<ThumbNailBanner>()
    /**
     * A PublishSubject does not replay, so views must subscribe before loadBanners delivers or
     * they miss the banner.
     */
    private val bannerSubject: PublishSubject<ThumbNailBanner> = PublishSubject.create()

    fun loadBanners() {
        disposables.add(
            advertiseRepository.getThumbNailBanners("RANK")
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { loadedBanners ->
                        banners.clear()
                        banners.addAll(loadedBanners)
                        // An empty result still clears the cache but emits nothing, since random()
                        // throws on an empty list.
                        if (loadedBanners.isNotEmpty()) {
                            val randomBanner = loadedBanners.random()
                            bannerSubject.onNext(randomBanner)
                        }
                    },
                    { error ->
                        error.printStackTrace()
                    }
                )
        )
    }

    fun getBannerStream(): PublishSubject<ThumbNailBanner> = bannerSubject

    fun getFirstBanner(): ThumbNailBanner? {
        return if (banners.isNotEmpty()) {
            banners.random()
        } else {
            null
        }
    }
}
