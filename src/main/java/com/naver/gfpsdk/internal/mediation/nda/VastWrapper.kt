/*
 * Turns the callback-based resource loader into a task. It builds one VAST request from the URL
 * under a fixed key and reads the result back by that same key.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import app.ads.LoadCallback
import app.ads.ResourceRequest
import app.ads.ResourceResponse
import app.task.RequestHolder
import app.task.TaskCompletionSource
import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import resource.VideoAdsRequestFactory

/** Loads the VAST document an ad's extra names by URL. */
internal object VastWrapper {
    /**
     * The request is tagged with this key and the response is read by it, so both uses must match.
     */
    private const val KEY = "image_vast"
    /**
     * Redirect limit passed to the video request factory.
     */
    private const val MAX_REDIRECT = 5

    /** The task fails when the document can't be loaded or resolved. */
    @JvmStatic
    fun load(context: Context, url: String): RequestHolder<ResolvedVast> {
        val taskSource = TaskCompletionSource<ResolvedVast>()
        val request = ResourceRequest(
            videoAdsRequests = listOf(
                VideoAdsRequestFactory(MAX_REDIRECT).buildRequest(VastRequestSource.UriSource(Uri.parse(url)), KEY),
            ),
        )
        ResourceRequest.load(request, object : LoadCallback {
            override fun onSuccess(request: ResourceRequest, response: ResourceResponse) {
                val vast = response.getVast(KEY)
                // A load that succeeds but has no VAST under the key still fails the task, with
                // the URL in the message.
                if (vast != null) taskSource.setResult(vast) else taskSource.setException(IllegalStateException("No VAST for $url"))
            }

            override fun onError(request: ResourceRequest, e: Exception) {
                taskSource.setException(e)
            }
        })
        // The task is returned at once and completes later, from the load callback.
        return taskSource.task
    }
}
