/*
 * Wraps one API request as a single-use caller. At construction, the Request from the factory
 * supplies deferred HttpRequestProperties, which are turned into an HttpRequest holder carrying
 * the tags and the cancellation token. The request then runs once: execute blocks, while enqueue
 * reports through RequestCompletionHandler and RawResponseCallback to a Caller.Callback. Both
 * paths share the executed flag and callerState, and subclasses supply unmarshalResponseBody.
 */
package com.naver.gfpsdk.internal.services

import androidx.annotation.Keep
import app.task.CancellationToken
import app.task.AsyncTask
import app.task.RequestHolder
import app.http.HttpRequest
import app.http.execute
import com.naver.ads.network.raw.HttpRequestProperties
import app.http.HttpResponse
import com.naver.gfpsdk.internal.util.Validate
import app.task.OnCompleteListener as DeferredCallback
import app.task.Continuation as DeferredContinuation
import java.util.concurrent.Executor
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

@Keep
abstract class BaseCaller<TBody>(
    requestFactory: Request.Factory,
    internal val cancellationToken: CancellationToken?,
    private val tags: Map<Any, Any>
) : Caller<TBody> {
    /**
     * Set by getAndSet in enqueue and execute, so only the first of those calls proceeds and any
     * later one throws, even when calls race across threads.
     */
    internal val executed: AtomicBoolean
    /**
     * Holds a CALLER_STATE constant: init moves it from 0 to 2 when a token is given, a start with
     * an uncancelled token sets 1, and finishing a run sets 3.
     */
    internal var callerState: Int
    private val request: Request
    /**
     * Built once in init and used by both enqueue and execute; it yields the HttpRequest only
     * after the Request's properties have resolved.
     */
    private val rawRequest: RequestHolder<HttpRequest>
    override fun getRawRequest(): RequestHolder<HttpRequest> {
        return rawRequest
    }

    /**
     * Subclass hook that turns the body text into TBody; exceptions it throws become
     * UnmarshallException on the enqueue path but propagate directly from execute.
     */
    abstract fun unmarshalResponseBody(body: String): TBody
    protected fun getRequest(): Request {
        return request
    }

    /**
     * Pairs the unmarshalled body with the raw response; the body first passes
     * Validate.checkNotNull with an unmarshalling message.
     */
    internal fun convertToResponse(rawResponse: HttpResponse): Response<TBody> {
        val responseBody = Validate.checkNotNull(
            unmarshalResponseBody(rawResponse.getBodyAsString()),
            "Failed to unmarshall response body."
        )
        return Response(responseBody, rawResponse)
    }

    override fun enqueue(callback: Caller.Callback<TBody>) {
        if (executed.getAndSet(true)) {
            throw IllegalStateException(EXCEPTION_ALREADY_EXECUTED)
        }
        if (cancellationToken != null && !cancellationToken.isCancellationRequested) {
            callerState = CALLER_STATE_CANCELLABLE
        }
        // The listener runs on whichever thread completes rawRequest, because this executor calls
        // the Runnable directly.
        getRawRequest().addOnCompleteListener(Executor(Runnable::run), RequestCompletionHandler(callback))
    }

    override fun execute(): Response<TBody> {
        // This method blocks twice, first awaiting rawRequest and then running the request, so the
        // calling thread is checked against the main thread first.
        Validate.checkNotMainThread()
        if (executed.getAndSet(true)) {
            throw IllegalStateException(EXCEPTION_ALREADY_EXECUTED)
        }
        if (cancellationToken != null && !cancellationToken!!.isCancellationRequested) {
            callerState = CALLER_STATE_CANCELLABLE
        }
        val request: HttpRequest =
            Validate.checkNotNull(AsyncTask.await(getRawRequest()), "HttpRequest is null.")
        val rawResponse: HttpResponse = request.execute()
        // No status check happens here, so a response with any status code is unmarshalled and
        // returned; enqueue instead fails unsuccessful responses with HttpStatusException.
        callerState = CALLER_STATE_EXECUTED
        return convertToResponse(rawResponse)
    }

    override fun isCancellationRequested(): Boolean {
        return if (cancellationToken == null) false else cancellationToken!!.isCancellationRequested
    }

    override fun isExecuted(): Boolean {
        return executed.get()
    }

    private inner class RequestCompletionHandler
    /**
     * Handles the success or failure process of a HttpRequest.
     *
     * @param callback a caller.Callback instance.
     */(private val callback: Caller.Callback<TBody>) :
        DeferredCallback<HttpRequest> {
        override fun onComplete(deferred: RequestHolder<HttpRequest>) {
            if (deferred.isSuccessful) {
                val request = deferred.result
                if (request != null) {
                    callback.onPreRequest(request)
                    // onPreRequest runs before the request executes; the network call then runs in
                    // the background, and its outcome goes to RawResponseCallback.
                    AsyncTask.callInBackground { request.execute() }.onComplete {
                        if (it.isSuccessful) RawResponseCallback().onResponse(request, it.result!!)
                        else RawResponseCallback().onFailure(request, it.exception!!)
                    }
                    return
                }
                callback.onFailure(this@BaseCaller, NullPointerException("HttpRequest is null."))
            } else if (deferred.isCanceled) {
                callerState = CALLER_STATE_EXECUTED
                callback.onFailure(
                    this@BaseCaller,
                    CancellationException("Cancelled this caller.")
                )
            } else {
                // Failures other than cancellation forward the holder's exception, or an
                // IllegalStateException when it has none.
                callerState = CALLER_STATE_EXECUTED
                callback.onFailure(
                    this@BaseCaller,
                    if (deferred.exception == null) IllegalStateException("Unknown Exception.") else deferred.exception
                )
            }
        }

        private inner class RawResponseCallback
        /**
         * Handles the success or failure process of a Response.
         */
        {
            fun onResponse(request: HttpRequest, response: HttpResponse) {
                callerState = CALLER_STATE_EXECUTED
                // An unsuccessful status skips unmarshalling and reports HttpStatusException with
                // the status code.
                if (!response.isSuccessful) {
                    callback.onFailure(
                        this@BaseCaller,
                        HttpStatusException(response.statusCode)
                    )
                    return
                }
                var exception: UnmarshallException? = null
                var castedResponse: Response<TBody>? = null
                try {
                    castedResponse = convertToResponse(response)
                } catch (e: Exception) {
                    exception = UnmarshallException(e)
                }
                if (exception != null) {
                    callback.onFailure(this@BaseCaller, exception)
                } else if (castedResponse != null) {
                    callback.onResponse(this@BaseCaller, castedResponse)
                } else {
                    callback.onFailure(
                        this@BaseCaller,
                        UnmarshallException(NullPointerException("Response is null."))
                    )
                }
            }

            fun onFailure(request: HttpRequest, exception: Exception) {
                callerState = CALLER_STATE_EXECUTED
                callback.onFailure(this@BaseCaller, exception)
            }
        }

    }

    /**
     * The states run 0 not started, 1 cancellable, 2 in progress and 3 executed; the message is
     * shared by both entry points.
     */
    companion object {
        private val EXCEPTION_ALREADY_EXECUTED = "Already executed."
        const val CALLER_STATE_NOT_STARTED = 0
        const val CALLER_STATE_CANCELLABLE = 1
        const val CALLER_STATE_IN_PROGRESS = 2
        const val CALLER_STATE_EXECUTED = 3
    }

    /**
     * Constructor
     *
     * @param requestFactory   must not be null
     * @param cancellationToken must be null or valid
     * @param tags             must not be null
     */
    init {
        callerState = CALLER_STATE_NOT_STARTED
        executed = AtomicBoolean(false)
        // callerState is 0 at this point, so a non-null token alone moves it to 2.
        if (cancellationToken != null && CALLER_STATE_EXECUTED != callerState) {
            callerState = CALLER_STATE_IN_PROGRESS
        }
        request = requestFactory.create(cancellationToken)
        // The continuation runs inline on the completing thread and builds the HttpRequest from
        // the resolved properties, the tags and the same cancellation token.
        rawRequest = request.getRawRequestProperties()
            .continueWith(Executor(Runnable::run), object : DeferredContinuation<HttpRequestProperties, HttpRequest> {
                override fun then(deferred: RequestHolder<HttpRequestProperties>): HttpRequest {
                    val properties: HttpRequestProperties = Validate.checkNotNull(
                        deferred.result,
                        "HttpRequestProperties is null."
                    )
                    return HttpRequest(properties, tags, cancellationToken)
                }
            })
    }
}
