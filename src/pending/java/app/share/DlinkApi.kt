package app.share

import ek.j_2
import go.a_2
import go.o_2

interface DlinkApi {
    @o_2("/api/dlink")
    fun postDlink(@a_2 shareData: ShareData): j_2<Dlink>

    /**
     * Logs one step of the share flow; DlinkLogEventReq.event lists the step names.
     */
    @o_2("/api/log_event")
    fun postLogEvent(@a_2 dlinkLogEventReq: DlinkLogEventReq): j_2<DlinkLogEventRes>
}
