package app.share

import com.quavalio.podbbang.module.network.ApiClient

import io.reactivex.rxjava3.core.Observable

import app.rx.schedulers.SchedulerProvider

class DlinkRepository {
    /**
     * Bound once per repository, so ApiClient.pdService must already implement DlinkApi.
     */
    private val api: DlinkApi = ApiClient.pdService

    /**
     * Both requests apply L with SchedulerProvider.io() before returning, so callers receive them
     * already set up.
     */
    fun requestDlink(shareData: ShareData): Observable<Dlink> {
        return api.postDlink(shareData)
            .subscribeOn(SchedulerProvider.io())
    }

    fun logDlinkEvent(dlinkLogEventReq: DlinkLogEventReq): Observable<DlinkLogEventRes> {
        return api.postLogEvent(dlinkLogEventReq)
            .subscribeOn(SchedulerProvider.io())
    }
}
