/*
 * Turns Fetch download updates into DownloadStateData events on two RxJava subjects, one for
 * progress and one for status, keyed by the episode id carried in the download tag. onChanged gets
 * updates only between register and unregister, which add and remove this tracker on
 * DownloadManager3. requestDownload checks the episode and network permission, emits a pending
 * status, and then builds and enqueues a request with DownloadManager3. Both subjects are
 * PublishSubjects, so a subscriber sees only events emitted after it subscribes.
 */
package app.download3

import io.reactivex.rxjava3.subjects.PublishSubject

import io.reactivex.rxjava3.core.Single

import io.reactivex.rxjava3.core.Observable

import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.dialog.DataNetworkDialog
import com.tonyodev.fetch2.Download
import log.AppLog
import playback.PlaybackController
import com.tonyodev.fetch2.Status
import app.rx.schedulers.Schedulers
import app.download.state.DownloadStateData
import com.tonyodev.fetch2core.FetchObserver
import com.tonyodev.fetch2core.Reason

class DownloadStatusTracker : FetchObserver<Download> {

    val progressSubject = PublishSubject.create<DownloadStateData>()
    val statusSubject = PublishSubject.create<DownloadStateData>()

    /**
     * Maps Fetch status to a code: COMPLETED 1, QUEUED, ADDED and DOWNLOADING 3, CANCELLED 0; any
     * other status emits nothing.
     */
    private fun publishStatus(download: Download) {
        when (download.status) {
            Status.COMPLETED -> {
                // Completion goes to both subjects at 100, so progress and status listeners both
                // see the end state.
                progressSubject.onNext(DownloadStateData(download.tag!!, download.id, 1, 100))
                statusSubject.onNext(DownloadStateData(download.tag!!, download.id, 1, 100))
            }
            Status.QUEUED -> {
                AppLog.instance.logDebug("Status.QUEUED ${download.tag}")
                statusSubject.onNext(DownloadStateData(download.tag!!, download.id, 3, 0))
            }

            Status.ADDED -> {
                statusSubject.onNext(DownloadStateData(download.tag!!, download.id, 3, 0))
            }

            // Only progress updates are sent for DOWNLOADING; the status subject is left alone
            // while bytes arrive.
            Status.DOWNLOADING -> {
                progressSubject.onNext(DownloadStateData(download.tag!!, download.id, 3, download.progress))
            }

            Status.CANCELLED -> {
                statusSubject.onNext(DownloadStateData(download.tag!!, download.id, 0, 0))
            }

            else -> {}
        }
    }

    fun register() {
        DownloadManager3.addObserver(this)
    }

    fun unregister() {
        DownloadManager3.removeObserver(this)
    }

    override fun onChanged(data: Download, reason: Reason) {
        // Untagged updates are dropped, which also keeps the tag!! calls below from failing.
        if (data.tag.isNullOrEmpty()) return
        // FAILED is handled here with code 2, ahead of the other mappings.
        if (data.status == Status.FAILED) {
            statusSubject.onNext(DownloadStateData(data.tag!!, data.id, 2, 0))
        } else {
            publishStatus(data)
        }
    }

    /**
     * Playback is stopped first. Returns false when validation fails or the network is refused,
     * and true once the request is enqueued.
     */
    fun requestDownload(episode: EpisodeEntity): Observable<Boolean> {
        PlaybackController.stopPlayback()

        AppLog.instance.logDebug("requestDownloadWithFileName + ")

        val errorReq = Observable.just(false)
        val errorInfo = DownloadStateData(episode.id, -1, 2, 0)
        val channel = episode.channel
        if (channel == null || channel.title.isNullOrEmpty() || channel.image.isNullOrEmpty())
            // Emits a failure with download id -1 and code 2, then returns false; let only orders
            // the two steps.
            return statusSubject.onNext(errorInfo).let { errorReq }

        val media = episode.media
        if (media == null || media.type.isNullOrEmpty() || media.url.isNullOrEmpty())
            return statusSubject.onNext(errorInfo).let { errorReq }

        // If the user agrees in the data-network dialog, the whole request runs again on the io2
        // scheduler, and its result and errors are discarded.
        val listener = object : DataNetworkDialog.OnDataAgreeListener {
            override fun onAgreed() {
                Single.fromCallable { requestDownload(episode) }
                    .subscribeOn(Schedulers.io2()).observeOn(Schedulers.io2())
                    .subscribe({}, {})
            }
        }

        // A refused network returns false without any status event, unlike the checks above.
        if (!DownloadManager3.checkNetworkAllowed(listener)) {
            return errorReq
        }

        // Marks the episode pending with id -1, because the Fetch id is not known yet.
        statusSubject.onNext(DownloadStateData(episode.id, -1, 3, 0))


        // Missing pay info becomes an empty payType.
        val remainsForFree = episode.pay?.remainsForFree ?: ""
        if (episode.channel!!.type.isNullOrEmpty()) {
            // Default cast type when none is set
            episode.channel!!.type = "P"
        }

        // Type "J" uses the playlist id and any other type uses the channel id; a null on either
        // path gives "".
        val playlistId = try {
            if (episode.channel!!.type == "J") episode.playlist?.id ?: ""
            else episode.channel?.id ?: ""
        } catch (e: Exception) {
            episode.channel?.id ?: ""
        }

        // playTimeMs scales seconds to milliseconds, so 90 seconds becomes 90000.
        val requestDownload = DownloadManager3.RequestDownload(
            episodeId = episode.id,
            episodeTitle = episode.title,
            mediaType = episode.media!!.type,
            mediaUrl = episode.media!!.url,
            isFree = episode.isFree,
            isPaid = episode.isPaid,
            isAdult = episode.isAdultOnly,
            payType = remainsForFree,
            castId = playlistId,
            castType = episode.channel!!.type!!,
            castTitle = episode.channel!!.title!!,
            castImage = episode.channel!!.image!!,
            playTimeMs = episode.media!!.playSeconds * 1000,
            lastPlayedAt = episode.media?.lastPlayedAt ?: "",
            playSeconds = episode.media?.playSeconds ?: 1,
            publishedAt = episode.publishedAt
        )

        DownloadManager3.enqueue(requestDownload)

        return Observable.just(true)
    }

    /**
     * Passes only the episode id as the key, so DownloadManager3 must find the download from it.
     */
    fun deleteDownload(episodeId: String) {
        DownloadManager3.updateStatus(null, episodeId)
    }
}
