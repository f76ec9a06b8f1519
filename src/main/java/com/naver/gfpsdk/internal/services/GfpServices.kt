/*
 * Central place to build callers. Each method wraps its input in the matching Request factory and
 * passes it to a new caller, together with an optional cancellation token and tags. Every call
 * returns a fresh caller, which matters because a caller runs only once. Only getDefaultCaller is
 * public; the other methods are internal.
 */
package com.naver.gfpsdk.internal.services

import com.naver.gfpsdk.internal.services.adcall.AdCallCaller
import com.naver.gfpsdk.internal.services.adcall.AdCallRequest
import androidx.annotation.Keep
import com.naver.gfpsdk.internal.services.bugcatcher.BugCatcherCaller
import com.naver.gfpsdk.internal.services.bugcatcher.BugCatcherRequest
import ad.mediation.AdParam
import com.naver.gfpsdk.VideoAdScheduleParam
import app.task.CancellationToken
import network.request.DefaultRequest
import com.naver.gfpsdk.internal.bugcatcher.BugCatcherEvent
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.internal.services.initialization.InitializationCaller
import com.naver.gfpsdk.internal.services.initialization.InitializationRequest
import com.naver.gfpsdk.internal.services.videoschedule.VideoScheduleCaller
import com.naver.gfpsdk.internal.services.videoschedule.VideoScheduleRequest

@Keep
object GfpServices {
    /**
     * JvmOverloads gives Java callers versions that leave out the token or the tags; the defaults
     * are no token and an empty tag map.
     */
    @JvmStatic
    @JvmOverloads
    fun getDefaultCaller(
        httpRequestProperties: HttpRequestProperties,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = emptyMap<Any, Any>()
    ) =
        DefaultCaller(DefaultRequest.RequestFactory(httpRequestProperties), cancellationToken, tags)

    /**
     * The internal methods have JvmStatic but no JvmOverloads, so Java callers must pass every
     * argument.
     */
    @JvmStatic
    internal fun getInitializationCaller(
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = emptyMap<Any,Any>()
    ) =
        InitializationCaller(InitializationRequest.Factory(), cancellationToken, tags)

    @JvmStatic
    internal fun getAdCallCaller(
        adParam: AdParam,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = emptyMap<Any,Any>()
    ) =
        AdCallCaller(AdCallRequest.Factory(adParam), cancellationToken, tags)

    /**
     * The BugCatcherEvent goes to its own request factory, which builds the request body from that
     * event.
     */
    @JvmStatic
    internal fun getBugCatcherCaller(
        bugCatcherEvent: BugCatcherEvent,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = emptyMap<Any, Any>()
    ) =
        BugCatcherCaller(BugCatcherRequest.Factory(bugCatcherEvent), cancellationToken, tags)

    @JvmStatic
    internal fun getVideoScheduleCaller(
        videoAdScheduleParam: VideoAdScheduleParam,
        cancellationToken: CancellationToken? = null,
        tags: Map<Any, Any> = emptyMap<Any, Any>()
    ) =
        VideoScheduleCaller(VideoScheduleRequest.Factory(videoAdScheduleParam), cancellationToken, tags)
}
