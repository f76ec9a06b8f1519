/*
 * Test screen that downloads a chosen number of sample episodes. The start button loads that many
 * items from TestEpisodeSource, looks each one up in EpisodeRepository and hands it to
 * DownloadStatusTracker. The tracker's status and progress streams then update a "done / total"
 * label and a progress bar. The queue and total sit in the companion object, so every instance of
 * the activity shares them. Lookups run one at a time, and a failed lookup is reported as a status
 * event instead of stopping the rest.
 */
package com.quavalio.podbbang.test.download

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.core.Single

import io.reactivex.rxjava3.core.Observable

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseActivity

import app.databinding.DownloadProgressBinding
import app.download3.DownloadStatusTracker
import app.download.state.DownloadStateData
import base.ViewClickListener
import log.AppLog
import app.download2.EpisodeRepository
import rx.RxUtils
import app.rx.schedulers.Schedulers
import app.util2.toEditable
import app.util2.toIntSafe

import kotlin.jvm.internal.Ref

class TestDownloadActivity(): BaseActivity<DownloadProgressBinding>() {
    private val episodeRepository = EpisodeRepository()
    private val downloadViewModel = DownloadStatusTracker()
    private var disposable: Disposable? = null

    companion object {
        /**
         * Looks up one episode and requests its download; the cast to Any lets successes and the
         * Unit returned on error share one type.
         */
        private fun loadEpisodeForChannel(activity: TestDownloadActivity, item: TestEpisodeSource.Item): Single<*> {
            val castid = item.castid
            val episodeid = item.episodeid
            return activity.episodeRepository.getEpisode(
                castid, item.episodeid,
                false,
                true ).map { entity: EpisodeEntity ->
                activity.downloadViewModel.requestDownload(entity)
            }
            .cast(Any::class.java)
            .onErrorReturn { e -> onEpisodeLookupError(castid, episodeid, activity, e); Unit }
        }

        private fun onEpisodeLookupError(
            channelId: String?,
            epsodeId: String?,
            activity: TestDownloadActivity,
            e: Throwable
        ) {
            AppLog.logDebug("there is no channel - channelId = $channelId" + " , " +
                    "epsodeId = $epsodeId")
            // Pushes a status for the missing episode into the tracker's subject, so the screen's
            // status handler sees it like any other event; episodeId must not be null here.
            activity.downloadViewModel.statusSubject.onNext(
                DownloadStateData(epsodeId!!, -1, 2, 0))
        }

        /**
         * Number of items loaded by the last start; with downloadQueue it gives the label, so a
         * total of 5 with 3 left shows 2 / 5.
         */
        private var totalDownloadCount = 0;
        private fun logQueuedItem(n: Ref.IntRef, item: Any?) {
            // Post-increment, so the first item logs as index 0.
            AppLog.logDebug("insert index" + n.element++ + " into download queue .. "
                    + item)
        }

        private fun onQueueError(activity: TestDownloadActivity, e: Throwable) {
            e.printStackTrace()
            // Ends the download chain on its first error.
            activity.disposable?.dispose()
        }

        private fun onQueueComplete(activity: TestDownloadActivity) {
            AppLog.logDebug( "complete")
            activity.disposable?.dispose()
        }

        private fun onDownloadStateChanged(activity: TestDownloadActivity, data: DownloadStateData) {
            // States 1 and 2 end an item: its first match is removed from the queue, and break
            // stops the loop before the iterator can fail on the changed list.
            if (data.state == 1
                    || data.state == 2) {
                for (item in downloadQueue) {
                    if (item.episodeid == data.episodeId) {
                        downloadQueue.remove(item)
                        break
                    }
                }
                activity.binding.currentDownload.setText((totalDownloadCount - downloadQueue.size) .toString() + " / " + totalDownloadCount)
            }
            AppLog.logDebug( "downloadViewModel:" + data)
        }

        private fun updateProgress(activity: TestDownloadActivity, data: DownloadStateData) {
            activity.binding.progressBar.setProgress(data.progress)
            // Progress is shown against a fixed maximum of 100.
            activity.binding.progressBar.setMax(100)
        }


        /**
         * Items not yet finished; emptied by onDownloadStateChanged and refilled by
         * loadDownloadQueue.
         */
        private val downloadQueue = ArrayList<TestEpisodeSource.Item>()
        private fun onStartButtonClick(activity: TestDownloadActivity, v: View) {
            // Disabled so a second tap cannot start a second chain while this one runs.
            activity.binding.downloadStart.setEnabled(false)
            activity.loadDownloadQueue()
            activity.binding.currentDownload.setText(downloadQueue.size.toString() + " / " + totalDownloadCount)
            AppLog.logDebug("listDownloadEpisode.size() = " + downloadQueue.size)
            activity.startDownloads(downloadQueue)
        }
    }

    fun startDownloads(listDownloadEpisode: ArrayList<TestEpisodeSource.Item>) {
        // Right after loading, the queue size equals the total, so this shows 0 / total.
        binding.currentDownload.setText((totalDownloadCount - listDownloadEpisode.size).toString() + " / " + totalDownloadCount)
        val n = Ref.IntRef()
        // Works on a copy because onDownloadStateChanged removes items from downloadQueue while
        // fromIterable may still be walking the list.
        val newList = ArrayList<TestEpisodeSource.Item>()
        newList.addAll(listDownloadEpisode)
        disposable =
                Observable.fromIterable(newList)
                        .concatMapSingle { loadEpisodeForChannel(this, it) }
                        .subscribeOn(Schedulers.io2()).observeOn(Schedulers.mainThread())
                        .subscribe({ logQueuedItem(n, it) }, { e -> onQueueError(this, e) }, { onQueueComplete(this) })
    }

    fun initViews() {
        // The button is enabled only when no queue is left; because the queue is shared, a queue
        // left by an earlier instance also keeps it unchanged.
        if (downloadQueue.size == 0) {
            binding.downloadStart.setEnabled(true)
        }
        binding.countInput.setText("1".toEditable())
        binding.downloadStart.setOnClickListener(ViewClickListener { onStartButtonClick(
            this,
            it
        ) })
    }

    fun loadDownloadQueue() {
        val count = binding.countInput.text.toString().toIntSafe()
        val testEpisodeSource = TestEpisodeSource()
        testEpisodeSource.load(count)
        downloadQueue.clear()
        downloadQueue.addAll(testEpisodeSource.items)
        // The total is the number of items actually loaded, which may differ from the typed count.
        totalDownloadCount = downloadQueue.size
    }

    private fun subscribeToDownloads() {
        // Status and progress handlers update views, so they observe on the main thread; the empty
        // error handlers drop stream errors.
        RxUtils.addDisposable(disposables, downloadViewModel.statusSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDownloadStateChanged(this, it) }) { })
        RxUtils.addDisposable(disposables, downloadViewModel.progressSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ updateProgress(this, it) }) { })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is set before initViews and subscribeToDownloads, which both use it.
        val binding = DataBindingUtil.setContentView<DownloadProgressBinding>(
                this, R.layout.activity_test_download)
        this.binding = binding
        initViews()
        subscribeToDownloads()
    }

    override fun onPause() {
        super.onPause()
        // The tracker is registered only between onResume and onPause, so the two calls stay
        // paired.
        downloadViewModel.unregister()
    }

    override fun onResume() {
        super.onResume()
        downloadViewModel.register()
    }

    override fun onDestroy() {
        // Disposing the download chain before super stops its callbacks from reaching the
        // destroyed screen.
        disposable?.dispose()
        super.onDestroy()
    }


}
