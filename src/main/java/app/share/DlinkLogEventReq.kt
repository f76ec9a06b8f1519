package app.share

import com.google.gson.annotations.SerializedName

/**
 * All four fields are nullable, so a partial event still builds. ts is in milliseconds, not
 * seconds.
 */
data class DlinkLogEventReq(
    /**
     * 순차적으로 발생하는 이벤트 URL값
     * share
     * open(app)
     * complete_order
     * redirect
     * */
    @SerializedName("event")
    val event: String?,

    /**
     *  ts	이벤트 발생시각(milliseconds unixtime)
     * */
    @SerializedName("ts")
    val ts: Long?,

    /**
     * user_agent	User-Agent
     * */
    @SerializedName("user_agent")
    val userAgent: String?,

    /**
     * uuid	Client unique id
     * */
    @SerializedName("uuid")
    val uuid: String?
)
