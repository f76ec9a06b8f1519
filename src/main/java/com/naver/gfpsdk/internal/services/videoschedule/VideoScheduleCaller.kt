package com.naver.gfpsdk.internal.services.videoschedule

import ad.mediation.ApiEndpoints
import app.http.HttpMethod
import android.net.Uri
import app.task.CancellationToken
import app.task.RequestHolder
import app.tasks.CompletionSource
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.VideoAdScheduleParam
import com.naver.gfpsdk.internal.InternalGfpSdk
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
        CompletionSource<HttpRequestProperties>().apply {
            setResult(
                HttpRequestProperties.Builder()
                    .uri(
                        Uri.parse(ApiEndpoints.getBaseUrl()).buildUpon()
                            .appendPath("vschedule")
                            .appendQueryParameter("schId", param.adScheduleId)
                            .appendQueryParameter("policy", param.adSchedulePolicy)
                            .appendQueryParameter("duration", param.duration.toString())
                            .appendQueryParameter("channelType", param.channelType)
                            .build()
                    )
                    .method(HttpMethod.GET)
                    .headers("User-Agent" to InternalGfpSdk.userProperties.userAgent, "Accept" to "application/json")
                    .build()
            )
        }

    class Factory(private val param: VideoAdScheduleParam) : Request.Factory {
        override fun create(cancellationToken: CancellationToken?): Request = VideoScheduleRequest(param, cancellationToken)
    }
}
