package app.share

import com.quavalio.podbbang.module.network.ApiClient

import io.reactivex.rxjava3.core.Observable

import app.rx.schedulers.Schedulers

class DlinkRepository {
    /**
     * Bound once per repository, so ApiClient.pdService must already implement DlinkApi.
     */
    private val api: DlinkApi = ApiClient.pdService

    /**
     * Both requests apply subscribeOn(Schedulers.io()) before returning, so callers receive them
     * already set up.
     */
    fun requestDlink(shareData: ShareData): Observable<Dlink> {
        return api.postDlink(shareData)
            .subscribeOn(Schedulers.io())
    }

    fun logDlinkEvent(dlinkLogEventReq: DlinkLogEventReq): Observable<DlinkLogEventRes> {
        return api.postLogEvent(dlinkLogEventReq)
            .subscribeOn(Schedulers.io())
    }
}
