/*
 * Builds Firebase Analytics events for downloads, live and on-demand plays, and a web view. Each
 * public method fills a Bundle with string parameters, adds the stored member number as userNo
 * where the event has one, and hands it to the private logEvent. logEvent wraps the Firebase call
 * in a Completable run through the io2 scheduler. A debug line is written only after the Firebase
 * call returns without throwing, and a thrown error is only printed.
 */
package analytics

import io.reactivex.rxjava3.core.Completable

import android.os.Bundle
import app.prefs.MyInfoManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.quavalio.podbbang.PbApplication
import app.rx.schedulers.Schedulers
import log.AppLog

class AnalyticsLogger {
    // sends the event to Firebase off the main thread, then writes a debug log
    private fun logEvent(eventName: String, logs: Bundle) {
        // The Disposable returned by subscribe is not stored, and observeOn sends the success or
        // error callback through the same io2 scheduler.
        Completable.fromAction { logFirebaseEvent(eventName, logs) }
            .subscribeOn(Schedulers.io2())
            .observeOn(Schedulers.io2())
            .subscribe({ logDebugEvent(eventName, logs) }) { e -> handleError(e) }
    }

    private fun logFirebaseEvent(eventName: String, logs: Bundle) {
        // The FirebaseAnalytics instance is looked up from the application context on each event
        // rather than held in a field.
        FirebaseAnalytics.getInstance(PbApplication.context)
            .logEvent(eventName, logs)
    }

    private fun logDebugEvent(eventName: String, logs: Bundle) {
        AppLog.logDebug("Send $eventName -> $logs")
    }

    private fun handleError(e: Throwable) {
        e.printStackTrace()
    }

    fun logDownload(episodeId: String, episodeTitle: String, castId: String, castTitle: String) {
        val logs = Bundle()
        logs.putString("episodeNo", episodeId) // 에피소드 id
        logs.putString("episodeTitle", episodeTitle) // 에피소드 title
        logs.putString("castNo", castId) // 캐스트 id
        logs.putString("castTitle", castTitle) // 캐스트 title
        // userNo is read from MyInfoManager under MEMBERUNIQUENUMBER each time this is called, so
        // it holds whatever value is stored when the event is logged.
        logs.putString(
            "userNo",
            MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        ) // 사용자 id
        logEvent("download", logs)
    }

    fun logStreamingLivePlay(castId: String, castTitle: String) {
        val logs = Bundle()
        logs.putString("castNo", castId) // 캐스트 id
        logs.putString("castTitle", castTitle) // 캐스트 title
        logs.putString(
            "userNo",
            MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        ) // 사용자 id
        logEvent("streaming_live_play", logs)
    }

    /**
     * Titles and type may be null here, and Bundle.putString stores a null value under its key.
     * play is fixed to download, which sets these events apart from logStreamingPlay: that method
     * sends the same keys with streaming.
     */
    fun logDownloadPlay(episodeId: String, episodeTitle: String?, castId: String, castTitle: String?, episodeType: String?) {
        val logs = Bundle()
        logs.putString("episodeNo", episodeId) // 에피소드 id
        logs.putString("episodeTitle", episodeTitle) // 에피소드 title
        logs.putString("castNo", castId) // 캐스트 id
        logs.putString("castTitle", castTitle) // 캐스트 title
        logs.putString(
            "userNo",
            MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        ) // 사용자 id
        logs.putString("play", "download")
        // The type match is exact and case-sensitive: PAY, ticket and cash become pay, ticket and
        // cash, and anything else, including a null type, becomes free. For example, PAY gives
        // pay, but Pay gives free.
        if (episodeType != null) {
            when (episodeType) {
                "PAY" -> logs.putString("type", "pay")
                "ticket" -> logs.putString("type", "ticket")
                "cash" -> logs.putString("type", "cash")
                else -> logs.putString("type", "free")
            }
        } else {
            logs.putString("type", "free")
        }
        logEvent("download_play", logs)
    }

    fun logStreamingPlay(episodeId: String, episodeTitle: String?, castId: String, castTitle: String?, episodeType: String?) {
        val logs = Bundle()
        logs.putString("episodeNo", episodeId) // 에피소드 id
        logs.putString("episodeTitle", episodeTitle) // 에피소드 title
        logs.putString("castNo", castId) // 캐스트 id
        logs.putString("castTitle", castTitle) // 캐스트 title
        logs.putString(
            "userNo",
            MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        ) // 사용자 id
        logs.putString("play", "streaming")
        // The mapping is the same as in logDownloadPlay; for example, cash gives cash, but CASH
        // gives free.
        if (episodeType != null) {
            when (episodeType) {
                "PAY" -> logs.putString("type", "pay")
                "ticket" -> logs.putString("type", "ticket")
                "cash" -> logs.putString("type", "cash")
                else -> logs.putString("type", "free")
            }
        } else {
            logs.putString("type", "free")
        }
        logEvent("streaming_play", logs)
    }

    /**
     * Only the os parameter is sent, fixed to android, with no user or content ids.
     */
    fun logWebviewEvent() {
        val logs = Bundle()
        logs.putString("os", "android")
        logEvent("event_webview", logs)
    }
}
