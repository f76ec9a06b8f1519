/*
 * Runs the episode download flow as one singleton. enqueue checks for an existing record, stores
 * the request in pendingRequests, then branches: free episodes fetch a preroll ad first, paid
 * episodes ask the pay service for a converted URL, and anything else gets a not-paid dialog. Both
 * download paths resolve a redirect, save a waiting record, record episode and cast metadata,
 * start the fetch through DownloadManager2 and log stats. fetchListener receives that fetch's
 * callbacks to log start and finish, report the preroll ad, mark the record downloaded (unpacking
 * .tar.gz files first) and release the fetch. Errors and notices reach the user as dialogs posted
 * to the main thread.
 */
package app.download3

import app.analytics2.AnalyticsLogger
import app.advertise.PrerollRepository
import app.download.state.DownloadStateData
import app.download2.DownloadInfoStore
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import app.util2.CacheManager
import app.util2.NetworkStatus
import cash.CashRepository
import cast.api.CastManager
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.advertise.data.preroll.Preroll
import com.quavalio.podbbang.components.cash.data.EpisodePayDownload
import com.quavalio.podbbang.components.message.data.PrerollLog
import com.quavalio.podbbang.screen.dialog.DataNetworkDialog
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.tonyodev.fetch2.Download
import download.DownloadBundle
import download.DownloadItem
import download.DownloadManager2 as DownloadRecords
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import log.AppLog
import analytics.AnalyticsLogger as DownloadStatsLogger
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import com.tonyodev.fetch2core.FetchObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile

/**
 * The init block runs when the object is first touched, so any call such as enqueue has already
 * registered fetchListener before a download can start.
 */
object DownloadManager3 {

    /**
     * mediaUrl is mutable because both enqueue paths overwrite it with a resolved redirect target
     * before the record is saved.
     */
    data class RequestDownload(
        val episodeId: String,
        val episodeTitle: String,
        val mediaType: String,
        var mediaUrl: String,
        val isFree: Boolean,
        val isPaid: Boolean,
        val isAdult: Boolean,
        val payType: String,
        val castId: String,
        val castType: String,
        val castTitle: String,
        val castImage: String,
        val playTimeMs: Int,
        val lastPlayedAt: String,
        val playSeconds: Int,
        val publishedAt: String
    )

    /**
     * Created lazily on the first getFetchManagerInstance call, which init makes.
     */
    private val fetchManager: DownloadManager2 by lazy { DownloadManager2() }
    private val prerollRepository = PrerollRepository()
    private val payRepository = CashRepository()
    private val prerollLogger = AnalyticsLogger()
    private val downloadStats: DownloadStatsLogger by lazy { DownloadStatsLogger() }
    /**
     * A single slot. It is set when a free download with preroll media is enqueued and cleared by
     * any completed download, so a second free enqueue before completion replaces the first
     * preroll.
     */
    private var currentPreroll: Preroll? = null
    /**
     * Written by enqueue under the episode id. The callbacks look entries up by the unique key
     * mapped from the fetch id, so a request is found only when that key equals the episode id.
     */
    private val pendingRequests = HashMap<String, RequestDownload>()

    /**
     * isExist starts false and is set only by getDownloadState after checking storage.
     */
    data class DownloadState(val downloadInfo: DownloadItem?, var isExist: Boolean)

    private val fetchListener = object : DownloadManager2.DownloadCallback {
        override fun onStarted2(fetchId: Int) {
            val uniqueKey = DownloadRecords.getInstance().getUniqueKey(fetchId)

            // Downloads with no key, or ones not enqueued here, are not logged.
            if (uniqueKey.isNullOrEmpty() || !pendingRequests.containsKey(uniqueKey)) {
                return
            }

            val request = pendingRequests[uniqueKey] ?: return

            if (request.castId.isNotEmpty()) {
                prerollLogger.logDownloadStart(request.castId, uniqueKey)
            }
        }

        override fun onCompleted2(fetchId: Int) {
            val uniqueKey = DownloadRecords.getInstance().getUniqueKey(fetchId)
            // Read before removeFromFetch at the end, while the record still carries storePosition
            // and convertURL.
            val downloadInfo = DownloadRecords.getInstance().getDownloadItem(uniqueKey)

            if (!uniqueKey.isNullOrEmpty() && pendingRequests.containsKey(uniqueKey)) {
                val request = pendingRequests[uniqueKey]

                if (request != null && request.castId.isNotEmpty()) {
                    prerollLogger.logDownloadFinish(request.castId, uniqueKey)
                }
            }

            if (currentPreroll != null) {
                // The ad log is sent only when the finished download is the preroll's episode and
                // both the ad number and cast id are non-empty.
                if (currentPreroll!!.episodeId == uniqueKey) {
                    val number = currentPreroll?.ad?.no
                    if (!number.isNullOrEmpty() && number.length > 0) {
                        val castId = currentPreroll?.castId
                        if (!castId.isNullOrEmpty()) {
                            prerollLogger.sendAdCm(PrerollLog(number, currentPreroll!!.castId!!, currentPreroll?.episodeId, true, null, true, "APP"))
                        }
                    }
                }

                // The preroll is dropped after any completed download
                currentPreroll = null
            }

            if (downloadInfo != null) {
                if (downloadInfo.storePosition.endsWith(".tar.gz")) {
                    try {
                        val unzipDir = PbApplication.appContext.filesDir.toString() + "/" + downloadInfo.uniqueKey
                        val saveDir = downloadInfo.convertURL.substring(downloadInfo.convertURL.lastIndexOf("/") + 1)

                        AppUtils.getInstance()
                                .extractTarGz(downloadInfo.storePosition, unzipDir, object : Handler(Looper.getMainLooper()) {
                                    // Called on the main thread once the archive has been unpacked
                                    override fun handleMessage(msg: Message) {
                                        super.handleMessage(msg)

                                        // Removes filesDir/<uniqueKey>.tar.gz, the archive just
                                        // unpacked into unzipDir.
                                        DownloadManager3.getFetchManagerInstance().deleteFile(unzipDir + ".tar.gz")
                                        ArchiveExtractor().extract(unzipDir, saveDir)
                                        // saveDownloadInfo takes the key parsed as an Int, so a
                                        // non-numeric unique key throws here.
                                        DownloadRecords.getInstance().saveDownloadInfo(uniqueKey!!, uniqueKey.toInt(), null, null, null, null,  DownloadRecords.STATE_DOWNLOADED, AppUtils.getInstance().currentTimeSeconds)
                                    }
                                })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    DownloadRecords.getInstance().saveDownloadInfo(uniqueKey!!, uniqueKey.toInt(), null, null,  null, null,  DownloadRecords.STATE_DOWNLOADED, AppUtils.getInstance().currentTimeSeconds)
                }
            }

            // Runs at once, before the extraction handler fires, so the fetch entry is gone while
            // unpacking continues.
            getFetchManagerInstance().removeFromFetch(fetchId)
        }

        override fun onFailure(errorCode: Int?, episodeId: String?) {
            reportUnknownError(errorCode, episodeId)
        }
    }

    init {
        getFetchManagerInstance().setCallback(fetchListener)
    }

    fun addObserver(observer: FetchObserver<Download>) {
        getFetchManagerInstance().addObserver(observer)
    }

    fun removeObserver(observer: FetchObserver<Download>) {
        getFetchManagerInstance().removeObserver(observer)
    }

    private fun getFetchManagerInstance(): DownloadManager2 = fetchManager

    private fun ignoreError(throwable: Throwable) {

    }

    /**
     * Despite its name this only cancels the fetch for the given id or episode.
     */
    fun updateStatus(fetchId: Int?, episodeId: String?) {
        getFetchManagerInstance().cancelDownload(fetchId, episodeId)
    }



    val statusSubject = PublishSubject.create<DownloadStateData>()

    /**
     * Cancels first, then posts the dialog: subscribeOn the main-thread scheduler makes the dialog
     * code run there, and the emitted true is ignored.
     */
    private fun reportUnknownError(fetchId: Int?, episodeId: String?) {
        getFetchManagerInstance().cancelDownload(fetchId, episodeId)

        Single.just(true)
                .subscribeOn(Schedulers.instance.mainThread())
                .subscribe({ showUnknownErrorDialog(it) }, { ignoreUnknownErrorFailure(it) })
    }

    private fun showUnknownErrorDialog(showNotPaid: Boolean) {
        val components = PbApplication.instance

        // Uses whatever activity is current when the main thread gets to this call.
        DialogManager.showConfirmDialog(components.currentActivity, components.getString(R.string.download_unknown_error))
    }

    private fun ignoreUnknownErrorFailure(throwable: Throwable) {

    }

    private fun getDownloadList(): List<DownloadBundle> {
        return DownloadRecords.getInstance().downloadedItems
    }

    val statusSubjectProperty: PublishSubject<DownloadStateData>
        get() = statusSubject

    fun getDownloadListAsync(): Observable<List<DownloadBundle>> {
        // fromCallable defers the read until subscription. No scheduler is set, so it runs on the
        // subscriber's thread.
        return Observable.fromCallable { getDownloadList() }
    }

    private fun getPendingRequests(): HashMap<String, RequestDownload> {
        return pendingRequests
    }

    private fun reportNotPaid(episodeId: String) {
        // A null fetch id makes the cancel go by episode id alone.
        getFetchManagerInstance().cancelDownload(null, episodeId)

        Single.just(true)
                .subscribeOn(Schedulers.instance.mainThread())
                .subscribe({ showNotPaidDialog(it) }, { ignoreNotPaidFailure(it) })
    }

    private fun showNotPaidDialog(showNotPaid: Boolean) {
        val components = PbApplication.instance

        DialogManager.showConfirmDialog(components.currentActivity, components.getString(R.string.download_not_paid_error))
    }

    private fun ignoreNotPaidFailure(throwable: Throwable) {

    }

    private fun ignoreUnstableNetworkFailure(throwable: Throwable) {

    }

    private fun showUnstableNetworkDialog(showDialog: Boolean) {
        val components = PbApplication.instance

        // When the app is in the background the notice is dropped, not queued.
        if (components.isAppForegrounded) {
            DialogManager.showConfirmDialog(components.currentActivity, components.getString(R.string.dialog_not_stable_network_state))
        }
    }

    private fun showDataNetworkDialog(useDataNetworkAction: DataNetworkDialog.OnDataAgreeListener, showDialog: Boolean) {
        val components = PbApplication.instance

        // The dialog needs a fragment manager, so it is shown only when the current activity is an
        // AppCompatActivity. The listener receives the user's choice.
        if (components.isAppForegrounded) {
            (components.currentActivity as? AppCompatActivity)?.supportFragmentManager?.let {
                val dataNetworkDialog = DataNetworkDialog()

                dataNetworkDialog.listener = useDataNetworkAction
                dataNetworkDialog.show(it, dataNetworkDialog.tag)
            }
        }
    }

    private fun ignoreDataNetworkFailure(throwable: Throwable) {

    }

    /**
     * isExist turns true only for a record in STATE_DOWNLOADED whose media is still found. A
     * failed check, such as a storePosition with no "/" making substring throw, leaves it false.
     */
    private fun getDownloadState(episodeId: String): DownloadState {
        val downloadItem = DownloadRecords.getInstance().getDownloadItem(episodeId)
        val downloadState = DownloadState(downloadItem, false)

        if (downloadItem != null && downloadItem.downloadState == DownloadRecords.STATE_DOWNLOADED) {
            AppLog.instance.logDebug("storePosition: " + downloadItem.storePosition)

            try {
                if (File(downloadItem.storePosition).exists()) {
                    downloadState.isExist = true
                } else if (downloadItem.storePosition.startsWith("content://")) {
                    downloadState.isExist = DocumentFile.fromSingleUri(PbApplication.appContext, Uri.parse(downloadItem.storePosition))?.exists() ?: false
                } else {
                    // Unpacked archives are stored as a folder named after the unique key
                    val decodedFile = File(downloadItem.storePosition.substring(0, downloadItem.storePosition.lastIndexOf("/")) + "/" + downloadItem.uniqueKey)
                    downloadState.isExist = decodedFile.exists() && decodedFile.isDirectory
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return downloadState
    }

    fun getDownloadStateAsync(episodeId: String): Single<DownloadState> {
        return Single.fromCallable { getDownloadState(episodeId) }
                .subscribeOn(Schedulers.instance.io2())
    }

    /**
     * Synchronous, so the file checks run on the calling thread.
     */
    fun isDownloaded(episodeId: String): Boolean = getDownloadState(episodeId).isExist

    fun enqueue(request: RequestDownload) {
        val downloadInfo = DownloadRecords.getInstance().getDownloadItem(request.episodeId)

        // checkExistingDownload also cancels any earlier fetch and marks the episode queued
        // whenever it returns false.
        if (checkExistingDownload(downloadInfo, request.episodeId)) {
            reportAlreadyDownloaded()

            return
        }

        // Stored before branching so the start and finish callbacks can find the request.
        getPendingRequests()[request.episodeId] = request

        // isFree wins when both flags are set. With neither set, the not-paid dialog is shown.
        if (request.isFree) {
            fetchPrerollAndEnqueue(request)

            return
        }

        if (request.isPaid) {
            checkPayAndEnqueue(request)

            return
        }

        reportNotPaid(request.episodeId)
    }

    private fun reportAlreadyDownloaded() {
        Single.just(true)
                .subscribeOn(Schedulers.instance.mainThread())
                .subscribe({ showAlreadyDownloadedDialog(it) }, { ignoreError(it) })
    }

    private fun showAlreadyDownloadedDialog(showNotPaid: Boolean) {
        val components = PbApplication.instance

        DialogManager.showConfirmDialog(components.currentActivity, components.getString(R.string.download_already_downloaded))
    }

    private fun fetchPrerollAndEnqueue(request: RequestDownload) {
        // Results are observed on an io scheduler, which enqueueWithPreroll needs because
        // resolveRedirectUrl opens a network connection.
        val nPreroll = prerollRepository.fetchEpisodePreroll(request.episodeId, request.castId, "FREE", true, request.lastPlayedAt, request.playSeconds)
                .observeOn(io.reactivex.schedulers.Schedulers.io())

        nPreroll.subscribe({ enqueueAfterPreroll(request, it) }, { enqueueAfterPrerollError(request, it) })
    }

    private fun enqueueAfterPreroll(request: RequestDownload, preroll: Preroll) {
        enqueueWithPreroll(preroll, request)
    }

    /**
     * A failed ad lookup does not block the download. It goes ahead with no preroll.
     */
    private fun enqueueAfterPrerollError(request: RequestDownload, throwable: Throwable) {
        throwable.printStackTrace()

        enqueueWithPreroll(null, request)
    }

    private fun checkPayAndEnqueue(request: RequestDownload) {
        val nPay = payRepository.getEpisodePayDownload(request.episodeId)
                .observeOn(Schedulers.instance.io2())

        nPay.subscribe({ enqueueAfterPayCheck(request, it) }, { enqueueAfterPayError(request, it) })
    }

    private fun enqueueAfterPayCheck(request: RequestDownload, pay: EpisodePayDownload) {
        // A non-empty url starts the download. Otherwise error code 1 means not paid, and every
        // other result, including a missing error, is an unknown error.
        if (pay.url != null && !pay.url.isNullOrEmpty()) {
            enqueueConvertedMedia(request, pay.url)
        } else if (pay.error?.code == 1) {
            reportNotPaid(request.episodeId)
        } else {
            reportUnknownError(null, request.episodeId)
        }
    }

    private fun enqueueAfterPayError(request: RequestDownload, throwable: Throwable) {
        throwable.printStackTrace()

        reportUnknownError(null, request.episodeId)
    }

    /**
     * The record keeps request.mediaUrl as the source URL and the URL actually fetched as the
     * convert URL. These differ when the preroll supplies its own download media.
     */
    private fun enqueueWithPreroll(preroll: Preroll?, request: RequestDownload) {
        val redirectedUrl = resolveRedirectUrl(request.mediaUrl)

        if (!redirectedUrl.isNullOrEmpty()) {
            request.mediaUrl = redirectedUrl
        }

        var mediaUrl = request.mediaUrl

        if (preroll?.ad != null && !preroll.ad?.downloadMedia.isNullOrEmpty()) {
            currentPreroll = preroll
            mediaUrl = preroll.ad?.downloadMedia ?: ""

            AppLog.instance.logDebug("append preroll url: $mediaUrl")
        }

        val filePath = buildStorePath(request)

        // Saved with fetch id 0, STATE_WAIT and time -1 before the fetch starts.
        DownloadRecords.getInstance().saveDownloadInfo(request.episodeId, 0, DownloadRecords.TYPE_EPISODE, request.mediaUrl, mediaUrl, filePath, DownloadRecords.STATE_WAIT, -1)

        DownloadInfoStore.getInstance().recordDownloadInfoThisEpisode2(request.episodeId, request.episodeTitle, request.mediaType, request.payType, request.isAdult, request.castId, request.playTimeMs, request.publishedAt)
        CastManager.getInstance().recordCast(request.castId, request.castTitle, request.castImage, request.castType)

        AppLog.instance.logDebug("request.mediaUrl: ${request.mediaUrl}, convertUrl: $mediaUrl, storePath: $filePath")

        getFetchManagerInstance().startDownload(request.episodeId, mediaUrl, filePath)
        getDownloadStatsInstance().logDownload(request.episodeId, request.episodeTitle, request.castId, request.castTitle)
    }

    /**
     * lteDataMode is stored as the string "true" or "false", with "false" as the default. When it
     * is "true", any available network is allowed, otherwise the unstable-network notice is shown.
     * When it is not "true", hasActiveTransport decides, and a false result shows the data-network
     * dialog with the caller's listener. Returns false whenever a dialog is shown.
     */
    fun checkNetworkAllowed(useDataNetworkAction: DataNetworkDialog.OnDataAgreeListener): Boolean {
        if (PrefsManager.getInstance().getString(PrefKeys.lteDataMode, "false") == "true") {
            if (NetworkStatus.isNetworkAvailable()) {
                return true
            }

            Single.just(true)
                    .subscribeOn(Schedulers.instance.mainThread())
                    .subscribe({ showUnstableNetworkDialog(it) }, { ignoreUnstableNetworkFailure(it) })

            return false
        } else {
            if (NetworkStatus.hasActiveTransport()) {
                return true
            }

            Single.just(true)
                    .subscribeOn(Schedulers.instance.mainThread())
                    .subscribe({ showDataNetworkDialog(useDataNetworkAction, it) }, { ignoreDataNetworkFailure(it) })

            return false
        }
    }

    /**
     * The fetch target is fixed at filesDir/<episodeId>.tar.gz so onCompleted2 sees the suffix and
     * unpacks it. The redirect is resolved only for the record's source URL, while the fetch uses
     * the pay URL.
     */
    private fun enqueueConvertedMedia(request: RequestDownload, mediaUrl: String) {
        val redirectedUrl = resolveRedirectUrl(request.mediaUrl)

        if (!redirectedUrl.isNullOrEmpty()) {
            request.mediaUrl = redirectedUrl
        }

        val filePath = PbApplication.appContext.filesDir.toString() + "/" + request.episodeId + ".tar.gz"

        DownloadRecords.getInstance().saveDownloadInfo(request.episodeId, 0, DownloadRecords.TYPE_EPISODE, request.mediaUrl, mediaUrl, filePath, DownloadRecords.STATE_WAIT, -1)

        DownloadInfoStore.getInstance().recordDownloadInfoThisEpisode2(request.episodeId, request.episodeTitle, request.mediaType, request.payType, request.isAdult, request.castId, request.playTimeMs, request.publishedAt)

        CastManager.getInstance().recordCast(request.castId, request.castTitle, request.castImage, request.castType)

        getFetchManagerInstance().startDownload(request.episodeId, mediaUrl, filePath)
        getDownloadStatsInstance().logDownload(request.episodeId, request.episodeTitle, request.castId, request.castTitle)
    }

    // Media on other hosts is probed for a redirect target in the Location header
    private fun resolveRedirectUrl(mediaUrl: String): String? {
        if (!mediaUrl.contains("mediahost.example") && !mediaUrl.contains("podcastapp.example")) {
            // This opens an HTTP connection, so on Android it cannot be called on the main thread.
            // Malformed URLs and connection errors give null.
            try {
                val urlConnection = URL(mediaUrl).openConnection() as HttpURLConnection

                try {
                    // With this on, HttpURLConnection follows same-protocol redirects itself, so a
                    // Location header usually remains only on a redirect it did not follow, such
                    // as one switching between http and https.
                    urlConnection.instanceFollowRedirects = true
                    urlConnection.connect()

                    val redirectUrl = urlConnection.getHeaderField("Location")

                    if (!redirectUrl.isNullOrEmpty()) {
                        AppLog.instance.logDebug("redirectUrl url: $redirectUrl")

                        return redirectUrl
                    }
                } finally {
                    // Runs on the early return too, so the connection is closed in every case.
                    urlConnection.disconnect()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }

    /**
     * E.g. cast "Cast" and episode "Ep" of type "video" give "<filesDir>/Cast/Ep.mp4", after
     * CacheManager.sanitize is applied to each title. "pdf" gives .pdf and any other type gives
     * .mp3.
     */
    private fun buildStorePath(request: RequestDownload): String {
        val appRoot = PbApplication.instance
        val pathBuilder = StringBuilder()

        pathBuilder.append(CacheManager.sanitize(request.castTitle)).append("/").append(CacheManager.sanitize(request.episodeTitle))

        val extension: String

        if (request.mediaType == "video") {
            extension = ".mp4"
        } else if (request.mediaType == "pdf"){
            extension = ".pdf"
        } else {
            extension = ".mp3"
        }

        // Only the cast/episode part is capped at 90 characters, and the extension is added after
        // the cut. A 120-character part keeps its first 90.
        return StringBuilder(appRoot.filesDir.toString() + "/" + if (pathBuilder.length > 90) pathBuilder.substring(0, 90) else pathBuilder.toString()).append(extension).toString()
    }

    /**
     * Returns true only for a record in STATE_DOWNLOADED whose media still exists. With no record,
     * the episode is marked queued. Any other record has its fetch cancelled and is re-queued, so
     * an unfinished or missing download starts over.
     */
    private fun checkExistingDownload(downloadItem: DownloadItem?, episodeId: String): Boolean {
        if (downloadItem == null) {
            DownloadRecords.getInstance().markDownloadQueued(episodeId)

            return false
        }

        if (isDownloaded(episodeId) && downloadItem.downloadState == DownloadRecords.STATE_DOWNLOADED) {
            return true
        }
        getFetchManagerInstance().cancelDownload(downloadItem.downloadId, episodeId)
        DownloadRecords.getInstance().markDownloadQueued(episodeId)

        return false
    }

    private fun getDownloadStatsInstance(): DownloadStatsLogger = downloadStats
}
