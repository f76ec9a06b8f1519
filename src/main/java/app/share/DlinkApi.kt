/*
 * Retrofit POST endpoints where share data yields a Dlink and event requests yield a
 * DlinkLogEventRes.
 */
package app.share

import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface DlinkApi {
    @POST("/api/dlink")
    fun postDlink(@Body shareData: ShareData): Observable<Dlink>

    @POST("/api/log_event")
    fun postLogEvent(@Body dlinkLogEventReq: DlinkLogEventReq): Observable<DlinkLogEventRes>
}
