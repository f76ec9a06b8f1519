package app.share

import com.quavalio.podbbang.module.network.ApiClient

import ek.j_2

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
    fun requestDlink(shareData: ShareData): j_2<Dlink> {
        return api.postDlink(shareData)
            .L(SchedulerProvider.io())
    }

    fun logDlinkEvent(dlinkLogEventReq: DlinkLogEventReq): j_2<DlinkLogEventRes> {
        return api.postLogEvent(dlinkLogEventReq)
            .L(SchedulerProvider.io())
    }
}
