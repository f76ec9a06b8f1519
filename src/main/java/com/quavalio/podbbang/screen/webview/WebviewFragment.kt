/*
 * Shows a web page in a WebView and gives its JavaScript a bridge object through which the page
 * can close or reload the screen, show native dialogs, and fetch, buy or restore in-app products.
 * Bridge calls arrive in bridgeListener, which hands purchases to a billing connection made on
 * first use. Results go back to the page through sendJavaScript, which evaluates a call to a
 * window.podbbangApp function on the main thread. A purchase result is found by polling
 * PreparedSettings.pendingPurchaseResult. The value is set to "stay" before the store request, and
 * the poll ends when it turns to "" (cancelled, as the FAIL handler sets it) or to purchase data.
 */
package com.quavalio.podbbang.screen.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.billing.BillingManager
import app.billing.InAppPurchase
import com.quavalio.podbbang.screen.dialog.DialogManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import base.OnClosedListener
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.AppLog
import org.json.JSONObject
import settings.PreparedSettings

class WebviewFragment : Fragment() {

    /**
     * Set in onViewCreated; code that may run before the view exists checks isInitialized first,
     * as sendJavaScript does.
     */
    lateinit var webView: WebView

    /** While shown, the window resizes for the soft keyboard instead of panning. */
    var adjustForKeyboard = false

    private var onClosedListener: OnClosedListener? = null
    /**
     * Both this and onClosedListener are called from onDestroy, so each opener hears of the close
     * however the page ends.
     */
    private var purchaseListener: OnClosedListener? = null
    /**
     * Object exposed to page scripts under BRIDGE_NAME; its calls are routed to bridgeListener.
     */
    private val bridge = WebViewBridge()
    /**
     * Main-thread handler, so scripts sent from background coroutines such as sendPurchaseData are
     * evaluated on the UI thread, as WebView requires.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the billing status subscription; cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null until getBillingManager first runs; kept so the same connection is reused and ended in
     * onDestroy.
     */
    private var billing: InAppPurchase? = null
    /**
     * Last product the page asked to buy; retryPurchase does nothing while it is null, and a retry
     * from the error dialog buys this same product.
     */
    private var purchaseProductId: String? = null

    /**
     * Read from the arguments newInstance stores; requireArguments throws if the fragment was made
     * without them, and a missing key gives an empty URL.
     */
    private val url: String get() = requireArguments().getString(ARG_URL, "")
    /**
     * A tab root ignores the page's close request, so the tab never pops itself.
     */
    private val isTabRoot: Boolean get() = requireArguments().getBoolean(ARG_TAB_ROOT)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_webview, container, false)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.id_webview)
        // JavaScript, DOM storage and multiple windows are on so pages can use the bridge and open
        // popups, which reach WebViewChromeClientImpl.onCreateWindow.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }
        webView.webViewClient = WebviewUrlClient()
        webView.webChromeClient = WebViewChromeClientImpl()
        // The listener is set before the interface is added and the URL loaded, so the first page
        // can already call the bridge.
        bridge.setListener(bridgeListener)
        webView.addJavascriptInterface(bridge, BRIDGE_NAME)
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        if (adjustForKeyboard) activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /** The page is closed for good: whoever opened it hears of it. */
    override fun onDestroy() {
        super.onDestroy()
        // Clearing first stops the billing FAIL handler from showing a dialog for a fragment being
        // destroyed.
        disposables.clear()
        billing?.endConnection()
        onClosedListener?.onClosed()
        purchaseListener?.onClosed()
    }

    fun setOnClosedListener(listener: OnClosedListener?) {
        onClosedListener = listener
    }

    /** Told when the charge page opened for a paid episode closes. */
    fun setPurchaseListener(listener: OnClosedListener?, episodeTitle: String?) {
        purchaseListener = listener
    }

    /**
     * The store connection for the page's cash products, made on first use. A purchase the store
     * refuses ends unpaid: the page's wait ends with the cancel answer, and the user may try again.
     */
    fun getBillingManager(): BillingManager = billing ?: InAppPurchase(requireActivity()).also {
        // Stored before subscribing, so later calls return this instance and the status
        // subscription is added only once.
        billing = it
        // observeOn moves status handling to the main thread, because a FAIL status shows a
        // dialog.
        disposables.add(it.statusSubject.observeOn(AndroidSchedulers.mainThread()).subscribe { status ->
            if (status == BillingManager.PurchaseStatus.FAIL) {
                PreparedSettings.pendingPurchaseResult = ""
                DialogManager.showConfirmDialog(activity, getString(R.string.cannot_process_user_request), listener = ConfirmRetryListener(this))
            }
        })
    }

    /** Buys the product the page last asked for; the page hears the result through sendPurchaseData. */
    fun retryPurchase() {
        val productId = purchaseProductId ?: return
        // "stay" is set before the store request, so the poll started below keeps waiting instead
        // of finding an old or empty result.
        PreparedSettings.pendingPurchaseResult = "stay"
        (getBillingManager() as InAppPurchase).requestInAppPurchase(null, productId, getLoginUserId() ?: "")
        // Starts the poll with retry count 1 and result "stay"; sendPurchaseData describes how it
        // ends.
        sendPurchaseData(Ref.IntRef().apply { element = 1 }, Ref.ObjectRef<String?>().apply { element = "stay" })
    }

    fun scrollToTop() {
        webView.scrollTo(0, 0)
    }

    fun reload() {
        webView.reload()
    }

    fun currentUrl(): String? = webView.url

    /** The logged-in user's id, or null when nobody is logged in. */
    fun getLoginUserId(): String? = PbApplication.userId.ifEmpty { null }

    /** Calls the page's function with data (as a JS string) and type; safe from any thread. */
    fun sendJavaScript(function: String, data: String, type: Int = 0) {
        // quote turns data into a quoted, escaped JS string literal: function f, data {"a":1} and
        // type 1 give f("{\"a\":1}", 1).
        val script = "$function(${JSONObject.quote(data)}, $type)"
        // Posting keeps evaluateJavascript on the main thread; calls made before onViewCreated are
        // dropped rather than throwing on the lateinit field.
        mainHandler.post { if (this::webView.isInitialized) webView.evaluateJavascript(script, null) }
    }

    private val bridgeListener = object : WebViewBridge.Listener {
        override fun onClose() {
            if (!isTabRoot) parentFragmentManager.popBackStack()
        }

        override fun onFinish() {
            // Ends the whole hosting activity, not just this page.
            activity?.finish()
        }

        override fun onReload() {
            reload()
        }

        override fun onGetInAppProduct(productId: String?) {
            // A missing id is ignored: no store query and no fetch coroutine.
            if (productId.isNullOrEmpty()) return
            getBillingManager().queryProductDetails(productId)
            // The coroutine gets retry count 1 and an empty result holder, in the same ref form
            // that sendPurchaseData uses.
            GlobalScope.launch { inAppProductFetchCoroutine(Ref.IntRef().apply { element = 1 }, Ref.ObjectRef<String?>(), this@WebviewFragment) }
        }

        override fun onGetInAppProducts() {
            getBillingManager().startConnection2()
            GlobalScope.launch { inAppProductListFetchCoroutine(Ref.IntRef().apply { element = 1 }, Ref.ObjectRef<String?>(), this@WebviewFragment) }
        }

        override fun onPurchaseInAppProduct(productId: String?) {
            // The id is stored first because retryPurchase reads it.
            purchaseProductId = productId
            retryPurchase()
        }

        /** A paid episode bought with cash from a page: logged-in users only, after they confirm. */
        override fun onUseCash(castId: String?, episodeId: String?) {
            // Both ids are needed to name the episode; if either is missing, the call is ignored
            // without showing a dialog.
            if (castId.isNullOrEmpty() || episodeId.isNullOrEmpty()) return
            if (getLoginUserId() == null) {
                DialogManager.showLoginRequired(activity)
                return
            }
            DialogManager.showTwoButtonDialog(activity, null, getString(R.string.use_cash), getString(R.string.cancel),
                TwoButtonConfirmHandler(), getString(R.string.confirm), CashUseConfirmListener(castId, episodeId, this@WebviewFragment))
        }

        override fun onShowAlert(title: String?, message: String?) {
            DialogManager.showConfirmDialog(activity, message, title)
        }

        /** Two buttons show as a two-button dialog, more as a list of up to five; each runs its script in the page. */
        override fun onShowButtons(title: String?, message: String?, texts: List<String?>, scripts: List<String?>) {
            // Exactly two texts use the two-button dialog with scripts[0] and scripts[1]; any
            // other count, including zero or one, uses the multi-button dialog.
            if (texts.size == 2) {
                DialogManager.showTwoButtonDialog(activity, title, message,
                    texts[0], JavascriptDialogClickListenerE(scripts[0], this@WebviewFragment),
                    texts[1], JavascriptDialogClickListenerF(scripts[1], this@WebviewFragment))
            } else {
                // Padding with five nulls keeps indexes 0 to 4 valid: three texts give null t[3]
                // and t[4], and texts past the fifth are not shown.
                val t = texts + List(5) { null }
                val js = scripts + List(5) { null }
                DialogManager.showMultiButtonDialog(activity, title, message,
                    t[0], JavascriptDialogClickListenerD(js[0], this@WebviewFragment), null,
                    t[1], JavascriptDialogClickListenerG(js[1], this@WebviewFragment), null,
                    t[2], JavascriptDialogClickListenerH(js[2], this@WebviewFragment), null,
                    t[3], JavascriptDialogClickListenerI(js[3], this@WebviewFragment), null,
                    t[4], JavascriptDialogClickListenerJ(js[4], this@WebviewFragment), null)
            }
        }

        override fun onRestorePurchase(cash: String?) {
            // A null cash value is passed on as an empty string.
            GlobalScope.launch { restorePurchaseCoroutine(cash ?: "", this@WebviewFragment) }
        }
    }

    /** Opens the pages a page opens in a new window over this one; WebviewCloseWindowClient closes them. */
    inner class WebViewChromeClientImpl : WebChromeClient() {
        /**
         * Parent page's vertical scroll at the moment the last child window opened; kept on this
         * object, which each close client receives.
         */
        var scrollPosition = 0

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            scrollPosition = webView.scrollY
            // The child gets JavaScript but not the parent's DOM storage or multi-window settings,
            // and it has no bridge.
            val child = WebView(view.context)
            child.settings.javaScriptEnabled = true
            child.webViewClient = WebviewUrlClient()
            child.webChromeClient = WebviewCloseWindowClient(this@WebviewFragment, this)
            // The child is laid over the parent inside webView and fills it.
            webView.addView(child, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            (resultMsg.obj as WebView.WebViewTransport).webView = child
            resultMsg.sendToTarget()
            return true
        }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_USE_HEADER = "useHeader"
        private const val ARG_TAB_ROOT = "isTabRoot"
        private const val ARG_IN_VIEW_PAGER = "inViewPager"

        /** The name pages call the bridge by: the app's short name + "Js", as the magazine event page adds it. */
        private val BRIDGE_NAME = PbApplication::class.java.`package`!!.name.substringAfterLast('.') + "Js"

        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String, useHeader: Int = 1, isTabRoot: Boolean = false, inViewPager: Boolean = false): WebviewFragment =
            WebviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putInt(ARG_USE_HEADER, useHeader)
                    putBoolean(ARG_TAB_ROOT, isTabRoot)
                    putBoolean(ARG_IN_VIEW_PAGER, inViewPager)
                }
            }
    }

    private fun sendPurchaseData(retryCount: Ref.IntRef, purchaseResult: Ref.ObjectRef<String?>) {
        // Polls every 500 ms off the main thread while the result is "stay", then answers the page
        // once and ends the loop by setting the count to 0.
        GlobalScope.launch(Dispatchers.Default) {
            AppLog.logDebug(
                "싱크테스트" + "2 " + "GlobalScope.launch"
            )
            // Poll the stored purchase data while "stay" is returned, up to 99 retries
            while (retryCount.element in 1..99) {
                val result = purchaseResult.element
                // Null or empty means cancelled: the page gets an object of the form
                // {"error":{"message":...}}, sent with type 1.
                if (result == null || result.length == 0) {
                    retryCount.element = 0
                    AppLog.logDebug("[결제내역 없음]")
                    val purchaseInAppProduct = JSONObject()
                    val errorMessage = JSONObject()
                    errorMessage.put("message", "결제를 취소하였습니다.")
                    purchaseInAppProduct.put("error", errorMessage)

                    val pcData = purchaseInAppProduct.toString()
                    AppLog.logDebug("window.podbbangApp.onPurchaseInAppProduct = $purchaseInAppProduct")
                    AppLog.logInfo("window.podbbangApp.onPurchaseInAppProduct")
                    sendJavaScript("window.podbbangApp.onPurchaseInAppProduct", pcData, 1)
                } else if (result == "stay") {
                    // Takes the latest stored result for the next pass. Pass 1 reads "stay" and
                    // moves the count to 2. If the stored value never changes, the count reaches
                    // 100 after 99 passes, about 49.5 s, and the loop ends without calling the
                    // page.
                    purchaseResult.element = PreparedSettings.pendingPurchaseResult

                    AppLog.logDebug("[결제데이터 미확인] ${retryCount.element}[재시도수] : ${purchaseResult.element}")
                    retryCount.element++
                    delay(500)
                } else {
                    // Any other value is the purchase data. The stored value is reset so a later
                    // poll cannot reuse it, and the data goes to the page with type 0.
                    retryCount.element = 0
                    AppLog.logDebug("[결제데이터 확인]")
                    //초기화
                    PreparedSettings.pendingPurchaseResult = ""
                    val pcData = purchaseResult.element.toString()
                    sendJavaScript("window.podbbangApp.onPurchaseInAppProduct", pcData)
                }
            }
        }
    }
}
