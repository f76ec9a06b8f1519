package com.quavalio.podbbang.screen.mainplayer

import app.advertise.BannerRepository
import app.magazine3.MagazineRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.Disposable
import com.quavalio.podbbang.components.advertise.data.ImageBanner
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import log.AppLog

/**
 * Player screen state. Banner, magazine and issue come from the repositories; position, speed and
 * seconds are pushed in by the caller through the publish methods.
 */
class PlayerViewModel(
    private val advertiseRepository: BannerRepository = BannerRepository(),
    private val magazineRepository: MagazineRepository = MagazineRepository()
) : BaseViewModel() {

    /**
     * Either banner may be null; both are kept so the consumer can choose.
     */
    data class PlayerBanner(
        val imageBanner: ImageBanner?,
        val defaultImageBanner: ImageBanner?
    )

    val bannerSubject: PublishSubject<PlayerBanner> = PublishSubject.create()

    val positionSubject: PublishSubject<Int> = PublishSubject.create()

    val secondsSubject: PublishSubject<Int> = PublishSubject.create()

    val speedSubject: PublishSubject<Float> = PublishSubject.create()

    var currentIssue: MagazineIssue? = null

    var currentMagazine: Magazine? = null

    val issueSubject: PublishSubject<MagazineIssue> = PublishSubject.create()

    fun loadMagazine(magazineId: String) {
        disposables.add(
            magazineRepository.fetchMagazine(magazineId)
                .observeOn(Schedulers.mainThread())
                .subscribe(::onMagazineLoaded, ::onMagazineError)
        )
    }

    private fun onMagazineLoaded(magazine: Magazine) {
        // Only stored; unlike onIssueLoaded, nothing is passed to a subject.
        currentMagazine = magazine
    }

    /**
     * Failures are only printed, so currentMagazine keeps its previous value.
     */
    private fun onMagazineError(e: Throwable) {
        e.printStackTrace()
    }

    fun loadIssue(magazineId: String, issueId: String) {
        disposables.add(
            magazineRepository.fetchIssue(magazineId, issueId, false, false, true)
                .observeOn(Schedulers.mainThread())
                .subscribe(::onIssueLoaded, ::onIssueError)
        )
    }

    private fun onIssueLoaded(issue: MagazineIssue) {
        currentIssue = issue
        issueSubject.onNext(issue)
    }

    /**
     * Failures are only printed, so currentIssue keeps its previous value.
     */
    private fun onIssueError(e: Throwable) {
        e.printStackTrace()
    }

    fun publishPosition(position: Int) {
        positionSubject.onNext(position)
    }

    fun publishSpeed(speed: Float) {
        speedSubject.onNext(speed)
    }

    fun publishSeconds(seconds: Int) {
        // Logs at warning level on every call.
        AppLog.logWarning("seconds "+seconds)
        secondsSubject.onNext(seconds)
    }

    /**
     * Requests banners of type "EPISODE" for castId.
     */
    fun loadBanners(castId: String) {
        // The banner repository is on RxJava 2; its subscription is disposed with the others.
        disposables.add(Disposable.fromAction(
            advertiseRepository.getImageBanners("EPISODE", castId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(::onBannersLoaded, ::onBannersError)::dispose)
        )
    }

    /**
     * first becomes imageBanner and second becomes defaultImageBanner.
     */
    private fun onBannersLoaded(banners: Pair<ImageBanner?, ImageBanner?>) {
        bannerSubject.onNext(PlayerBanner(banners.first, banners.second))
    }

    private fun onBannersError(e: Throwable) {
        e.printStackTrace()
    }
}
