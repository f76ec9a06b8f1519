/*
 * An abstract WebViewClient that serves the page's first mraid.js request from a stream supplied
 * by the subclass, and passes navigation, error, page-finished and render-process-gone events to a
 * WebViewClientListener. The mraidLoaded flag links the two parts: interception sets it after a
 * successful serve, which stops further interception, and onPageFinished passes it to the
 * listener. When no listener is set, URL overriding and render-process-gone fall back to the
 * default WebViewClient behaviour, while errors and page-finished events are dropped.
 */
package com.naver.gfpsdk.provider.internal.banner

import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.naver.gfpsdk.internal.GfpLogger
import java.io.IOException
import java.io.InputStream
import java.util.Locale

abstract class BaseWebViewClient : WebViewClient() {

    @JvmSynthetic
    internal var listener: WebViewClientListener? = null
    /**
     * This becomes true once mraid.js has been served, and stays false if opening the stream
     * failed.
     */
    internal var mraidLoaded = false

    @Throws(IOException::class)
    protected abstract fun getMraidJsInputStream(): InputStream

    /**
     * Both overloads use createWebResourceResponse; a null result lets the WebView load the
     * request normally.
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return createWebResourceResponse(request?.url?.toString())
            ?: super.shouldInterceptRequest(view, request)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return createWebResourceResponse(url)
            ?: super.shouldInterceptRequest(view, url)
    }

    /**
     * Without a listener, the default WebViewClient decision applies.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        return listener?.shouldOverrideUrlLoading(url) ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        return if (listener != null) {
            listener!!.shouldOverrideUrlLoading(request.url.toString())
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Both error overloads are reduced to the same listener call with a code, a description and a
     * URL string.
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        listener?.onReceivedError(
            error.errorCode,
            error.description.toString(),
            request.url.toString()
        )
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        listener?.onReceivedError(errorCode, description, failingUrl)
    }

    override fun onPageFinished(view: WebView?, url: String) {
        listener?.onPageFinished(url, mraidLoaded)
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // If no listener is set, the default WebViewClient handling applies.
        return listener?.onRenderProcessGone() ?: super.onRenderProcessGone(view, detail)
    }

    private fun matchesInjectionUrl(url: String?): Boolean {
        return runCatching {
            val targetUrl = Uri.parse(url?.lowercase(Locale.US))
            targetUrl.lastPathSegment == MRAID_JS
        }.getOrDefault(false)
    }

    @JvmSynthetic
    internal fun createWebResourceResponse(url: String?): WebResourceResponse? {
        // Only the first matching request is served. If opening the stream fails, a warning is
        // logged, null is returned so the WebView fetches the URL itself, and mraidLoaded stays
        // false so the next matching request is tried again.
        return if (!mraidLoaded && matchesInjectionUrl(url)) {
            runCatching {
                val inputStream = getMraidJsInputStream()
                WebResourceResponse("text/javascript", "UTF-8", inputStream)
            }.onFailure {
                GfpLogger.w(LOG_TAG, "Can't open '$MRAID_JS' file")
            }.getOrNull().also {
                mraidLoaded = it != null
            }
        } else {
            null
        }
    }

    /**
     * 웹뷰 콜백 Listener
     */
    interface WebViewClientListener {

        /**
         * 웹뷰의 페이지 로딩이 완료될시 콜백됩니다.
         *
         * @param url        원격지 호출 URL
         * @param mraidReady MRAID 정상 적용 여부
         */
        fun onPageFinished(url: String, mraidReady: Boolean)

        /**
         * 웹뷰가 에러를 수신하면 콜백됩니다.
         *
         * @param errorCode   错误码
         * @param description 错误描述
         * @param failingUrl  原始URL
         */
        fun onReceivedError(errorCode: Int, description: String, failingUrl: String)

        /**
         * 웹뷰내에서 URL을 변경하려할때(새로운 페이지를 로딩하려할때) 콜백됩니다.
         * 반드시 리턴값을 포함해야 합니다
         *
         * @param url 원격지 호출 URL
         * @return boolean
         */
        fun shouldOverrideUrlLoading(url: String): Boolean

        /**
         * 웹뷰의 렌더 프로세스가 종료되면 콜백됩니다.
         *
         * @return 렌더 프로세스 종료를 처리했으면 true
         */
        fun onRenderProcessGone(): Boolean
    }

    /**
     * WebViewClient 생성자
     */
    fun interface Factory {
        /**
         * WebViewClient 생성
         *
         * @return WebViewClient
         */
        fun create(): WebViewClient
    }

    companion object {
        private const val MRAID_JS = "mraid.js"
        private val LOG_TAG = BaseWebViewClient::class.java.simpleName
    }
}
