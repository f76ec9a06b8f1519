/*
 * Test screen that plays a user-chosen number of episodes one after another through
 * PlaybackController and shows progress in the title as played / total. Clicking the subtitle view
 * disables it, reloads the list via PlayEpisodeLoader and starts a sequential Rx chain. In that
 * chain each episode is started and then held for ten seconds before the next. The episode list
 * and total live in the companion object, so every instance shares them and they outlive activity
 * recreation.
 */
package com.quavalio.podbbang.test.play

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.databinding.ProgressEditBinding
import app.download2.EpisodeRepository
import app.download3.DownloadStatusTracker
import rx.RxUtils
import app.util2.toEditable
import app.util2.toIntSafe
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseActivity
import log.AppLog
import playback.PlaybackController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import app.rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class TestPlayActivity : BaseActivity<ProgressEditBinding>() {
    private val episodeRepository = EpisodeRepository()
    private val lifecycleTracker = DownloadStatusTracker()
    /**
     * Holds the playback chain so it is disposed on completion, on error or in onDestroy.
     */
    private var disposable: Disposable? = null


    private fun subscribeStatus() {
        // distinctUntilChanged skips repeated equal values, and the empty handler ignores errors.
        RxUtils.addTo(
            disposables,
            PlaybackController.loginState.distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onPlayStateChanged(it)
                }, { })
        )
    }

    private fun onPlayStateChanged(b: Boolean) {

    }


    private fun onDownloadClick(activity: TestPlayActivity, view: View) {

        activity.binding.subtitleView.setEnabled(false)
        activity.loadEpisodeList()
        // Right after loading, both numbers equal the loaded size, for example 3 / 3;
        // startPlayback immediately rewrites it as 0 / 3.
        activity.binding.titleView.text = "${downloadEpisodes.size} / $episodeCount"
        AppLog.logDebug("listDownloadEpisode.size() = " + downloadEpisodes.size)
        activity.startPlayback(downloadEpisodes)
    }


    fun setupViews() {
        // The list is shared across instances, so the button is enabled here only when no episodes
        // remain from an earlier load.
        if (downloadEpisodes.size == 0) {
            binding.subtitleView.setEnabled(true)
        }
        binding.editText.setText("1".toEditable())
        binding.subtitleView.setOnClickListener(ViewClickListener { view: View ->
            onDownloadClick(this, view)
        })
    }

    fun loadEpisodeList() {
        val count = binding.editText.text.toString().toIntSafe()
        val loader = PlayEpisodeLoader()
        loader.loadEpisodes(count)

        // The total is the number the loader returned, which may differ from the count typed in.
        downloadEpisodes.clear()
        downloadEpisodes.addAll(loader.episodes)
        episodeCount = downloadEpisodes.size
    }

    fun startPlayback(listPlayEpisode: ArrayList<PlayEpisodeLoader.PlayEpisode>) {
        binding.titleView.text = "${episodeCount - listPlayEpisode.size} / $episodeCount"
        // Counts episodes already played as total minus remaining. With 5 loaded and 5 passed in
        // it starts at 0, and each emitted result adds one.
        var playedCount = episodeCount - listPlayEpisode.size
        // Iterating a copy keeps the chain independent of later clears of the shared list;
        // concatMap waits for each episode's observable to finish before starting the next.
        Observable.fromIterable(ArrayList(listPlayEpisode))
            .concatMap { it ->
                createPlayEpisode(episode = it)
            }
            .subscribeOn(Schedulers.io2())
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { playResult ->
                    AppLog.logDebug("test play .. $playResult")
                    playedCount++
                    binding.titleView.text = "$playedCount / $episodeCount"
                },
                { error ->
                    error.printStackTrace()
                    disposable?.dispose()
                },
                {
                    AppLog.logDebug("complete")
                    disposable?.dispose()
                }
            )
            .let {
                disposable = it
            }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_test_play)
        setupViews()
        subscribeStatus()
    }

    override fun onPause() {
        super.onPause()
        lifecycleTracker.unregister()
    }

    override fun onResume() {
        super.onResume()
        lifecycleTracker.register()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    private fun createPlayEpisode(episode: PlayEpisodeLoader.PlayEpisode): Observable<Boolean> {
        var castId: String? = episode.podcastId
        var episodeId: String? = episode.episodeId
        return Observable.just(true)
            .observeOn(Schedulers.mainThread())
            .flatMap({ shouldPlay: Boolean ->
                playEpisodeInternal(castId, episodeId, shouldPlay)
            })
            .delay(10L, TimeUnit.SECONDS)
            .doOnError({ error: Throwable ->
                onPlayError(error)
            })
            .onErrorReturnItem(false)
    }

    private fun playEpisodeInternal(
        castId: String?,
        episodeId: String?,
        shouldPlay: Boolean
    ): Observable<Boolean> {
        AppLog.logDebug("test playEpisode()")
        // A null podcast or episode ID fails the !! check inside flatMap, and createPlayEpisode
        // turns that into a false result.
        PlaybackController.playEpisode(
            castId = castId!!,
            episodeId = episodeId!!
        )
        return Observable.just(true)
    }

    private fun onPlayError(error: Throwable) {
        AppLog.logDebug("test play error: $error")
        error.printStackTrace()
    }

    companion object {
        private var episodeCount = 0
        private val downloadEpisodes = ArrayList<PlayEpisodeLoader.PlayEpisode>()
    }
}
