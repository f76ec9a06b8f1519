/*
 * Loads a podcast channel's details, episodes, banner, notice and playlist through three
 * repositories and republishes each result on its own PublishSubject. Subscribe and like toggles
 * report their state through the subjects behind subscribeState and likeState. Each load method
 * subscribes at once, adds its Disposable to the inherited disposables and delivers on the main
 * thread; loadFirstEpisode instead returns an unsubscribed Single. Since PublishSubjects replay
 * nothing, observers must subscribe before calling a load method to see its result. Most failures
 * are only logged; noticeSubject alone receives onError.
 */
package app.cast.viewmodel

import io.reactivex.rxjava3.kotlin.plusAssign
import app.advertise.BannerRepository
import app.download2.EpisodeRepository
import app.rx.schedulers.Schedulers
import base.BaseViewModel
import cast.api.CastRepository
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.components.advertise.data.ImageBanner
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import io.reactivex.rxjava3.core.Single
import log.AppLog
import retrofit2.HttpException

class CastViewModel constructor(
    private val castRepository: CastRepository = CastRepository(),
    private val episodeRepository: EpisodeRepository = EpisodeRepository(),
    private val advertiseRepository: BannerRepository = BannerRepository()
) : BaseViewModel() {

    /**
     * Fed by both postCast and loadCast, so observers cannot tell a pushed Podcast from a fetched
     * one.
     */
    val castSubject = PublishSubject.create<Podcast>()
    val playListSubject = PublishSubject.create<List<PlayListItem>>()
    val episodeSubject = PublishSubject.create<EpisodeEntity>()
    val bannerSubject = PublishSubject.create<ImageBanner>()
    val noticeSubject = PublishSubject.create<Notice>()

    /**
     * Returns the private subject itself, not a read-only view, so callers can also push values
     * into it.
     */
    val subscribeState: PublishSubject<Boolean>
        get() = this.subscribeSubject

    val likeState: PublishSubject<Boolean>
        get() = this.likeSubject

    /**
     * Declared after the getters that return them, which is fine because getters run only when
     * read, after construction.
     */
    private val subscribeSubject = PublishSubject.create<Boolean>()
    private val likeSubject = PublishSubject.create<Boolean>()

    /**
     * Emits the caller's Podcast directly, with no network call.
     */
    fun postCast(data: Podcast) {
        castSubject.onNext(data)
    }

    /**
     * On success emits the requested isSubscribe value, not a state read back from the server. On
     * failure only the stack trace is printed and nothing is emitted.
     */
    fun toggleSubscription(castId: String, isSubscribe: Boolean) {
        if (isSubscribe) {
            disposables += castRepository.subscribeChannel(castId)
                    .observeOn(Schedulers.mainThread())
                    .subscribe(
                        { subscribeSubject.onNext(isSubscribe) },
                        { it.printStackTrace() })
        } else {
            disposables += castRepository.unsubscribeChannel(castId)
                    .observeOn(Schedulers.mainThread())
                    .subscribe(
                        { subscribeSubject.onNext(isSubscribe) },
                        { it.printStackTrace() }
                    )
        }
    }

    fun loadBanner(castId: String) {
        // Subscribes on io2 and asks for the "CAST_MIDDLE" banner; a null result emits nothing and
        // errors are only logged.
        disposables += advertiseRepository.getMultipleBanner(castId, "CAST_MIDDLE")
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response ->
                        response?.let {
                            bannerSubject.onNext(it)
                        }
                    },
                    { e ->
                        AppLog.logDebug("getAdvertise() error: ${e.message}")
                        e.printStackTrace()
                    }
                )
    }

    fun loadEpisode(castId: String, episodeId: String) {
        // No subscribeOn is applied here, so the work runs on whatever thread the repository's
        // Single uses.
        disposables += episodeRepository.getEpisode(castId, episodeId, false, withChannel = true)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response ->
                        response?.also {
                            AppLog.logDebug("getEpisode() postValue")
                            episodeSubject.onNext(it)
                        } ?: AppLog.logDebug("getEpisode() API result null")
                    },
                    { e ->
                        AppLog.logDebug("getEpisode() error: ${e.message}")
                        // For HTTP failures the status code is logged too; observers of
                        // episodeSubject get no signal on any failure.
                        if (e is HttpException) {
                            AppLog.logDebug("getEpisode() errorCode: ${e.code()}")
                        }
                    }
                )
    }

    /**
     * The Single is cold and not added to disposables, so the caller must subscribe and dispose
     * it.
     */
    fun loadFirstEpisode(castId: String): Single<EpisodeEntity> {
        return episodeRepository.getPodcastEpisodes(castId, 0, 1, "asc")
            .map { response: EpisodePaging ->
                when {
                    // Null or empty data becomes an onError with NullPointerException, so index 0
                    // below is only read when the list has at least one item.
                    response.data.isNullOrEmpty() -> throw NullPointerException("first episode null")
                    else -> {
                        response.data[0]
                    }
                }
            }
    }

    fun loadNotice(castId: String) {
        disposables += castRepository.fetchLatestNotice(castId, "notice")
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response: Notice? ->
                        response?.also {
                            // A null response turns into onError. After any onError the subject is
                            // terminated, so later loadNotice results never reach observers.
                            noticeSubject.onNext(it)
                        }
                            ?: noticeSubject.onError(NullPointerException("getNotice API result null"))
                    },
                    { e ->
                        noticeSubject.onError(e)
                    }
                )
    }

    fun loadPlayList(castId: String) {
        // A failure still emits an empty list before logging, so observers get a value on every
        // call.
        disposables += castRepository.fetchPlayList(castId)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response ->
                        playListSubject.onNext(response)
                    },
                    { e ->
                        playListSubject.onNext(listOf())
                        AppLog.logDebug("getPlayList() error: ${e.message}")
                        if (e is HttpException) {
                            AppLog.logDebug("getPlayList errorCode: ${e.code()}")
                        }
                    }
                )
    }

    /**
     * isCache is passed through unchanged; the fetch subscribes on io2. Failures are only logged,
     * so castSubject emits nothing for them.
     */
    fun loadCast(castId: String, isCache: Boolean) {
        disposables += castRepository.fetchPodcast(castId, isCache)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response ->
                        castSubject.onNext(response)
                    },
                    { e ->
                        AppLog.logDebug("onCreate() error: ${e.message}")
                        if (e is HttpException) {
                            AppLog.logDebug("onCreate errorCode: ${e.code()}")
                        }
                    }
                )
    }

    fun toggleLike(castId: String, like: Boolean) {
        // Emits the negation of the server's isLike: a response with isLike true sends false to
        // likeState.
        disposables += castRepository.likeCast(castId, like)
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response -> likeSubject.onNext(!response.isLike) },
                    { e -> e.printStackTrace() }
                )
    }
}
