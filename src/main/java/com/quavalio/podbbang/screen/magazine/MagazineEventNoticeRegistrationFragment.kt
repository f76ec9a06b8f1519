package com.quavalio.podbbang.screen.magazine

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.login.data.UserSns
import com.quavalio.podbbang.screen.magazine.data.MagazineCategoryData
import com.quavalio.podbbang.screen.webview.WebViewBridge
import com.quavalio.podbbang.screen.webview.data.Media
import app.databinding.WebViewBinding2
import log.AppLog
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import cf.MagazineViewModel
import app.util2.runSafely

/**
 * 매거진 이벤트 응모 화면
 */
class MagazineEventNoticeRegistrationFragment :
    BaseFragment<WebViewBinding2>(R.layout.magazine_event_notice_registration) {

    /**
     * Stays 0 when the stored USERID is empty or cannot be parsed by toInt.
     */
    private var userId: Int = 0
    /**
     * Set both by newInstance and from the "url" argument; an empty value is loaded as-is if
     * neither supplied one.
     */
    private var url: String = ""

    val closeAction: String = "close"

    private val bridge: WebViewBridge by lazy { createBridge() }
    private val viewModel: MagazineViewModel by lazy { createViewModel() }

    private fun logError(t: Throwable) {
        t.printStackTrace()
    }

    private fun initLayout() { }

    private fun createViewModel(): MagazineViewModel {
        return ViewModelProvider(this).get(MagazineViewModel::class.java)
    }

    private fun createBridge(): WebViewBridge {
        return WebViewBridge()
    }

    /**
     * toInt throws on a non-numeric value, so this is called only inside runSafely after an
     * emptiness check.
     */
    private fun loadUserId() {
        userId = MyInfoManager.getInstance().getValue("USERID").toInt()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipping the parse on an empty value avoids a toInt exception and leaves userId at 0.
        val test = MyInfoManager.getInstance().getValue("USERID")
        if (test.isNotEmpty()) {
            runSafely {
                loadUserId()
            }
        }

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            // Strips the " wv" token from the default user agent and appends the app's own tokens,
            // so the page sees a changed client identifier.
            userAgentString = "${userAgentString.replace(" wv", "")} V585 PODBBANG_APP"
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            loadWithOverviewMode = true
            textZoom = 100
            setSupportMultipleWindows(true)
            // Bypasses the cache so every load of the page goes to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            mediaPlaybackRequiresUserGesture = false
        }
        binding.webView.webViewClient = PodbbangWebViewClient()
        // The argument value takes priority; the field set in newInstance is used only when the
        // arguments hold no "url".
        url = arguments?.getString("url") ?: url
        binding.webView.loadUrl(url)

        initLayout()
        loadCategories()
        bridge.setListener(bridgeListener)
        binding.webView.addJavascriptInterface(bridge, "podbbangJs")
    }

    private inner class PodbbangWebViewClient : WebViewClient() {
        override fun onPageStarted(
            view: WebView?,
            url: String?,
            favicon: Bitmap?
        ) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        /**
         * Leaves the decision to the user: the positive button calls handler.proceed and the
         * cancel button calls handler.cancel.
         */
        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(requireContext().getString(R.string.webview_ssl_error_dialog_title))
            builder.setPositiveButton(requireContext().getString(R.string.webview_ssl_error_dialog_proceed)) { dialog: DialogInterface?, which: Int ->
                handler.proceed()
            }
            builder.setNegativeButton(requireContext().getString(R.string.cancel)) { dialog: DialogInterface?, which: Int ->
                handler.cancel()
            }
            builder.create().show()
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Every error is logged; the current page URL is logged as well for any code other
            // than -2.
            AppLog.instance.logWarning("onReceivedError errorCode: ${error.errorCode} errorMsg: ${error.description}")
            if (error.errorCode != -2) {
                AppLog.instance.logWarning("onReceivedError view.url ${view.url}")
                if (error.errorCode < -1) {
                    view.url?.let {
                        if (it.contains("inilitepay.inicis.com")) {
                        }
                    }
                }
            }
        }

        /**
         * Older platform versions call this String overload; both overloads use the same
         * handleDeepLink logic.
         */
        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            val uri = Uri.parse(url)
            return handleDeepLink(uri)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView, request: WebResourceRequest
        ): Boolean {
            val uri = request.url
            return handleDeepLink(uri)
        }

        private fun handleDeepLink(uri: Uri): Boolean {
            val host = uri.host
            val scheme = uri.scheme
            if (scheme != null && scheme.isNotEmpty() && scheme == "podbbang") {
                if (host != null && host.isNotEmpty() && host == this@MagazineEventNoticeRegistrationFragment.closeAction) {
                    processDeepLinkParams(uri)
                }
                return true
            }
            return false
        }

        private fun processDeepLinkParams(uri: Uri) {
            val clearParam = uri.getQueryParameter("clear")
            val refreshParam = uri.getQueryParameter("previous_reload")

            // Each parameter acts only when its value is exactly "true". Both can fire on one
            // link, with the back stack popped before the refresh result is posted.
            clearParam?.takeIf { it.isNotEmpty() && it == "true" }?.let {
                this@MagazineEventNoticeRegistrationFragment.goBack()
            }

            refreshParam?.takeIf { it.isNotEmpty() && it == "true" }?.let {
                this@MagazineEventNoticeRegistrationFragment.notifyRefresh()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AppLog.instance.logWarning("onPause()")
    }

    override fun onStart() {
        super.onStart()

        AppLog.instance.logWarning("onStart()")

    }

    /**
     * Only subscribes to the view model's category subject; the subscription goes into disposables
     * and errors are printed by logError.
     */
    private fun loadCategories() {
        disposables.add(viewModel.getCategorySubject().observeOn(Schedulers.mainThread())
            .subscribe(this::handleCategories, this::logError))
    }

    private fun handleCategories(data: MagazineCategoryData) {
    }

    /**
     * 이전 페이지로 돌아가기
     */
    fun goBack() {
        // Pops only when the parent fragment manager has back stack entries; otherwise nothing
        // happens.
        val manager = parentFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
        }
    }

    /**
     * 새로고침 시도
     */
    fun notifyRefresh() {
        AppLog.instance.logWarning("[매거진신청] result")
        // The result is set on the activity's fragment manager, so a listener must be registered
        // there under "requestKey" to receive the string "true" stored under "refresh".
        val fragmentManager = requireActivity().supportFragmentManager
        val bundle = bundleOf("refresh" to "true")
        fragmentManager.setFragmentResult("requestKey", bundle)
    }

    /**
     * Receives the calls the page makes through podbbangJs. Every callback except onBackPress has
     * an empty body, so those calls have no effect here.
     */
    private val bridgeListener = object : WebViewBridge.Listener {
        override fun onClose() {
        }

        override fun onLogin() {
        }

        override fun onLoginStateChanged(isLoggedIn: Boolean?) {
        }

        override fun onShare(shareType: String?) {
        }

        override fun onLogout() {
        }

        override fun onReload() {
        }

        override fun onMediaList(images: java.util.ArrayList<Media>?) {
        }

        override fun onShowAlert(title: String?, message: String?) {
        }

        override fun onOpenPlayer() {
        }

        override fun onEnableChanged(enable: Boolean) {
        }

        override fun onNightModeChanged(isNightMode: Boolean?) {
        }

        override fun onOpenExternalApp(schemeUrl: String?, marketUrl: String?) {
        }

        override fun onAction(actionName: String?) {
        }

        override fun onOpenSettings() {
        }

        override fun onShowImage(imageUrl: String?) {
        }

        override fun onHtmlReceived(url: String?, html: String?) {
        }

        override fun onResult(success: Boolean?) {
        }

        override fun onShowLoading() {
        }

        override fun onColorsChanged(background: String?, wordColor: String?) {
        }

        override fun onToggle(enable: String?) {
        }

        override fun onHideLoading() {
        }

        override fun onSnsLogin(sns: UserSns?) {
        }

        override fun onFinish() {
        }

        override fun onBackPress() {
            // Runs PB.appEvent('backPress') inside the loaded page, so the page itself decides how
            // to react to the back press.
            binding.webView.loadUrl("javascript:PB.appEvent('backPress');")

        }

        override fun onValueReceived(value: String?) {
        }

        override fun onPageReady() {
        }

        override fun onOpenMyPage() {
        }

        override fun onOpenMenu() {
        }

    }

    companion object {
        /**
         * Stores the URL both in the field and in the arguments bundle; onViewCreated reads the
         * bundle value first.
         */
        fun newInstance(
            url: String
        ): MagazineEventNoticeRegistrationFragment {
            return MagazineEventNoticeRegistrationFragment().apply {
                val args = Bundle()
                args.putString("url", url)
                this.url = url
                this.arguments = args
            }
        }
    }
}
