package com.naver.gfpsdk.internal.services.videoschedule

import app.task.CancellationToken
import app.task.RequestHolder
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.VideoAdScheduleParam
import com.naver.gfpsdk.internal.services.BaseCaller
import com.naver.gfpsdk.internal.services.Request
import org.json.JSONObject

/**
 * Asks the ad server for the ad breaks of a video's ad schedule; the body is the server's JSON.
 */
internal class VideoScheduleCaller(
    requestFactory: VideoScheduleRequest.Factory,
    cancellationToken: CancellationToken?,
    tags: Map<Any, Any>
) : BaseCaller<JSONObject>(requestFactory, cancellationToken, tags) {

    override fun unmarshalResponseBody(body: String): JSONObject = JSONObject(body)
}

/**
 * GET <ad server>/vschedule with the schedule id, policy, duration and channel type.
 */
internal class VideoScheduleRequest(private val param: VideoAdScheduleParam, cancellationToken: CancellationToken?) : Request {

    override fun getRawRequestProperties(): RequestHolder<HttpRequestProperties> =
        Request.jsonGet("vschedule", "schId" to param.adScheduleId, "policy" to param.adSchedulePolicy, "duration" to param.duration.toString(), "channelType" to param.channelType)

    class Factory(private val param: VideoAdScheduleParam) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request = VideoScheduleRequest(param, cancellationToken)
    }
}
