/*
 * Receives the page's JavaScript calls, which WebView delivers off the main thread, and
 * re-dispatches each to the listener through a main-looper Handler. The listener is read when the
 * posted block runs, not when the page calls, so a listener swapped or cleared in between gets or
 * drops the call. JSON arguments of mediaList and snsLogin are parsed inside the posted block.
 * showButtons parses before posting, and certify neither posts nor uses the listener. Only methods
 * marked @JavascriptInterface are reachable from the page.
 */
package com.quavalio.podbbang.screen.webview

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.certify.CertifyBus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import com.quavalio.podbbang.components.user.data.Certify
import com.quavalio.podbbang.screen.login.data.UserSns
import com.quavalio.podbbang.screen.webview.data.Media

/**
 * The object a web page calls (added with WebView.addJavascriptInterface). Each call is handed to the
 * listener on the main thread; object arguments come from the page as JSON text.
 * The purchase calls are answered through the page's window.<app>App.on* callbacks.
 * The certification page's result (Certify JSON) goes to CertifyBus, where the certify screens wait for it.
 */
class WebViewBridge {

    /**
     * Every callback has an empty default, so a screen overrides only the calls its page makes.
     */
    interface Listener {
        fun onClose() {}
        fun onLogin() {}
        fun onLoginStateChanged(isLoggedIn: Boolean?) {}
        fun onShare(shareType: String?) {}
        fun onLogout() {}
        fun onReload() {}
        fun onMediaList(images: ArrayList<Media>?) {}
        fun onShowAlert(title: String?, message: String?) {}
        fun onOpenPlayer() {}
        fun onEnableChanged(enable: Boolean) {}
        fun onNightModeChanged(isNightMode: Boolean?) {}
        fun onOpenExternalApp(schemeUrl: String?, marketUrl: String?) {}
        fun onAction(actionName: String?) {}
        fun onOpenSettings() {}
        fun onShowImage(imageUrl: String?) {}
        fun onHtmlReceived(url: String?, html: String?) {}
        fun onResult(success: Boolean?) {}
        fun onShowLoading() {}
        fun onColorsChanged(background: String?, wordColor: String?) {}
        fun onToggle(enable: String?) {}
        fun onHideLoading() {}
        fun onSnsLogin(sns: UserSns?) {}
        fun onFinish() {}
        fun onBackPress() {}
        fun onValueReceived(value: String?) {}
        fun onPageReady() {}
        fun onOpenMyPage() {}
        fun onOpenMenu() {}
        fun onGetInAppProduct(productId: String?) {}
        fun onGetInAppProducts() {}
        fun onPurchaseInAppProduct(productId: String?) {}
        fun onRestorePurchase(cash: String?) {}
        fun onUseCash(castId: String?, episodeId: String?) {}
        fun onShowButtons(title: String?, message: String?, texts: List<String?>, scripts: List<String?>) {}
    }

    private var listener: Listener? = null
    /**
     * Bound to the main looper so listener callbacks can touch views.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Queues the call; nothing runs if no listener is set when the block executes.
     */
    private fun post(call: Listener.() -> Unit) {
        handler.post { listener?.call() }
    }

    @JavascriptInterface fun close() = post { onClose() }
    @JavascriptInterface fun login() = post { onLogin() }
    /**
     * The page's boolean goes into the nullable parameter, so onLoginStateChanged never receives
     * null from here.
     */
    @JavascriptInterface fun loginStateChanged(isLoggedIn: Boolean) = post { onLoginStateChanged(isLoggedIn) }
    @JavascriptInterface fun share(shareType: String?) = post { onShare(shareType) }
    @JavascriptInterface fun logout() = post { onLogout() }
    @JavascriptInterface fun reload() = post { onReload() }
    /**
     * A null json gives a null list; otherwise the text is parsed as a JSON array of Media on the
     * main thread.
     */
    @JavascriptInterface fun mediaList(json: String?) =
        post { onMediaList(json?.let { gson.fromJson<ArrayList<Media>>(it, object : TypeToken<ArrayList<Media>>() {}.type) }) }
    @JavascriptInterface fun showAlert(title: String?, message: String?) = post { onShowAlert(title, message) }
    @JavascriptInterface fun openPlayer() = post { onOpenPlayer() }
    @JavascriptInterface fun enableChanged(enable: Boolean) = post { onEnableChanged(enable) }
    @JavascriptInterface fun nightModeChanged(isNightMode: Boolean) = post { onNightModeChanged(isNightMode) }
    @JavascriptInterface fun openExternalApp(schemeUrl: String?, marketUrl: String?) = post { onOpenExternalApp(schemeUrl, marketUrl) }
    @JavascriptInterface fun action(actionName: String?) = post { onAction(actionName) }
    @JavascriptInterface fun openSettings() = post { onOpenSettings() }
    @JavascriptInterface fun showImage(imageUrl: String?) = post { onShowImage(imageUrl) }
    @JavascriptInterface fun htmlReceived(url: String?, html: String?) = post { onHtmlReceived(url, html) }
    @JavascriptInterface fun result(success: Boolean) = post { onResult(success) }
    @JavascriptInterface fun showLoading() = post { onShowLoading() }
    @JavascriptInterface fun colorsChanged(background: String?, wordColor: String?) = post { onColorsChanged(background, wordColor) }
    @JavascriptInterface fun toggle(enable: String?) = post { onToggle(enable) }
    @JavascriptInterface fun hideLoading() = post { onHideLoading() }
    /**
     * Parsed into a UserSns when the post runs; a null json gives onSnsLogin(null).
     */
    @JavascriptInterface fun snsLogin(json: String?) = post { onSnsLogin(json?.let { gson.fromJson(it, UserSns::class.java) }) }
    /**
     * Goes to CertifyBus directly on the calling thread, without the listener or the handler; a
     * null json sends nothing.
     */
    @JavascriptInterface fun certify(json: String?) { json?.let { CertifyBus.post(gson.fromJson(it, Certify::class.java)) } }
    @JavascriptInterface fun finish() = post { onFinish() }
    @JavascriptInterface fun backPress() = post { onBackPress() }
    @JavascriptInterface fun valueReceived(value: String?) = post { onValueReceived(value) }
    @JavascriptInterface fun pageReady() = post { onPageReady() }
    @JavascriptInterface fun openMyPage() = post { onOpenMyPage() }
    @JavascriptInterface fun openMenu() = post { onOpenMenu() }
    @JavascriptInterface fun getInAppProduct(productId: String?) = post { onGetInAppProduct(productId) }
    @JavascriptInterface fun getInAppProducts() = post { onGetInAppProducts() }
    @JavascriptInterface fun purchaseInAppProduct(productId: String?) = post { onPurchaseInAppProduct(productId) }
    @JavascriptInterface fun restorePurchase(cash: String?) = post { onRestorePurchase(cash) }
    @JavascriptInterface fun useCash(castId: String?, episodeId: String?) = post { onUseCash(castId, episodeId) }

    /** A dialog of up to five buttons; buttons is a JSON array of {"text", "script"}, the script run in the page on a tap. */
    @JavascriptInterface fun showButtons(title: String?, message: String?, buttons: String?) {
        // A null buttons argument counts as an empty array, giving two empty lists. A non-object
        // element makes getJSONObject throw here, before anything is posted.
        val array = JSONArray(buttons ?: "[]")
        // texts and scripts are built over the same indices, so entry i of each belongs to one
        // button, and a missing key gives an empty string. For
        // [{"text":"OK","script":"f()"},{"text":"No"}], texts is OK, No and scripts is f() and
        // empty.
        val texts = (0 until array.length()).map { array.getJSONObject(it).optString("text") }
        val scripts = (0 until array.length()).map { array.getJSONObject(it).optString("script") }
        post { onShowButtons(title, message, texts, scripts) }
    }
}
