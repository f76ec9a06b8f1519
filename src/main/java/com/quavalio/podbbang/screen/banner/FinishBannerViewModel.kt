/*
 * Fetches the image banners for the "APP_END" slot and republishes them as one FinishBanner pair.
 * subscribeAppEnd starts the fetch, delivers the result on the main thread, and adds the
 * subscription to the inherited disposables.
 */
package com.quavalio.podbbang.screen.banner

import app.advertise.BannerRepository
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.advertise.data.ImageBanner
import app.rx.schedulers.Schedulers

class FinishBannerViewModel(
    private val advertiseRepository: BannerRepository = BannerRepository()
) : BaseViewModel() {
    data class FinishBanner(
        val imageBanner: ImageBanner?,
        val defaultImageBanner: ImageBanner?
    )

    /**
     * A PublishSubject keeps no value, so only observers subscribed before the fetch emits receive
     * the banner pair.
     */
    val finishSubject: PublishSubject<FinishBanner> = PublishSubject.create()

    fun subscribeAppEnd() {
        var disposable = advertiseRepository.getImageBanners("APP_END")
            .observeOn(Schedulers.mainThread())
            .subscribe({
                finishSubject.onNext(FinishBanner(it.first, it.second))
            }, {
                it.printStackTrace()
            })

        disposables.add(disposable)
    }
}
