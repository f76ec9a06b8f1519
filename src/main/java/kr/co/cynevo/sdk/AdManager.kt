/*
 * Lets the host app drive an ad playback service and show a companion ad view by exchanging
 * broadcasts with it. Commands such as play/pause, skip and release go out through sendAction as
 * broadcasts limited to this package. The receiver turns incoming service events into the playing,
 * serviceReleased, userClosedCompanion and companionReloadUrl state. reloadCompanion reads that
 * state, plus the bound service's skip flag, to decide whether to load the stored URL into the
 * companion view. The receiver is registered during construction, and both releaseService and the
 * stop-request broadcast unbind serviceConnection.
 */
package kr.co.cynevo.sdk

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import util.BroadcastUtil
import util.LinkOpener
import com.quavalio.podbbang.core.util.log.Logger

class AdManager(private val context: Context) {
    /**
     * Public flag changed only by the receiver: true on each time-update broadcast, false on pause
     * or service-destroyed.
     */
    var playing: Boolean = false
    private var companionAdView: AdView? = null
    private var diloService: DiloService? = null
    private var userClosedCompanion = false
    /**
     * Set true on disconnect or the service-destroyed broadcast and false again on connect; while
     * true, reloadCompanion refuses to load.
     */
    private var serviceReleased = false

    private var serviceIntent: Intent
    private val broadcaster: BroadcastUtil
    private val requestQueue: RequestQueue

    private val maxRetries: Int = 10
    private val timeoutMs: Long = 3000

    /**
     * Last URL received with a set-companion or internal-reload broadcast; it is cleared on stop
     * requests and in releaseService, and reloadCompanion returns false while it is null.
     */
    private var companionReloadUrl: String? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {

            Logger.log("AdManager.onServiceConnected()")
            serviceReleased = false

            // The cast assumes the service returns its own LocalBinder; any other binder type
            // throws ClassCastException here.
            val binderThis = serviceBinder as DiloService.LocalBinder
            diloService = binderThis.service
            // Right after connecting, the service gets this manager's context and receiver.
            diloService!!.setContext(context, receiver, null, null)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceReleased = true
            Logger.log("AdManager.onServiceDisconnected()")
        }
    }

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an action are ignored.
            val action = intent.action ?: return
            when (action) {
                "kr.co.cynevo.sdk.ACTION_SET_COMPANION_URL" ->
                    companionReloadUrl = intent.getStringExtra("kr.co.cynevo.sdk.EXTRA_COMPANION_RELOAD_URL")
                "kr.co.cynevo.sdk.ACTION_RESET_USER_CLOSED_COMPANION"->
                    userClosedCompanion = false
                "kr.co.cynevo.sdk.ACTION_INTERNAL_RELOAD_COMPANION"->
                    companionReloadUrl = intent.getStringExtra("kr.co.cynevo.sdk.EXTRA_COMPANION_RELOAD_URL")
                "kr.co.cynevo.sdk.ACTION_DILO_SERVICE_STOP_REQ" -> {
                    companionReloadUrl = null

                    // unbindService throws IllegalArgumentException when the connection is not
                    // bound, so that is swallowed and stopService still runs.
                    try {
                        context.unbindService(serviceConnection)
                        Logger.log("AdManager.DiloService.DiloServiceListener.serviceReleased() :: unbindService()")
                    } catch (ex: IllegalArgumentException) {}

                    context.stopService(Intent(context, DiloService::class.java))
                    Logger.log("AdManager.DiloService.DiloServiceListener.serviceReleased() :: stopService()")
                }
                "kr.co.cynevo.sdk.ACTION_ON_SVC_DESTROYED" -> {
                    playing = false
                    serviceReleased = true
                }
                "kr.co.cynevo.sdk.ACTION_ON_PAUSE" ->
                    playing = false
                "kr.co.cynevo.sdk.ACTION_ON_TIME_UPDATE" ->
                    playing = true
            }
        }
    }

    init {
        broadcaster = BroadcastUtil(context)
        requestQueue = Volley.newRequestQueue(context)

        Logger.log("AdManager.AdManager() :: context : $context")
        LinkOpener.initialize(context)

        serviceIntent = Intent(context, DiloService::class.java)

        // MEMO: Pending Intent가 없을 경우에만 리시버를 등록.
        val duo = PendingIntent.getBroadcast(
            context, 0,
            Intent(context, AdReceiver::class.java),
            LinkOpener.flags(PendingIntent.FLAG_NO_CREATE)
        )
        // The flags are built from FLAG_NO_CREATE, under which getBroadcast returns null instead
        // of creating a PendingIntent, so the receiver is registered only when no matching
        // AdReceiver PendingIntent exists.
        if (duo == null) {
            val filter = IntentFilter()
            filter.addAction("kr.co.cynevo.sdk.ACTION_SET_COMPANION_URL")
            filter.addAction("kr.co.cynevo.sdk.ACTION_RESET_USER_CLOSED_COMPANION")
            filter.addAction("kr.co.cynevo.sdk.ACTION_INTERNAL_RELOAD_COMPANION")
            filter.addAction("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_STOP_REQ")
            filter.addAction("kr.co.cynevo.sdk.ACTION_ON_SVC_DESTROYED")
            filter.addAction("kr.co.cynevo.sdk.ACTION_ON_PAUSE")
            filter.addAction("kr.co.cynevo.sdk.ACTION_ON_TIME_UPDATE")
            // From Android 13 a runtime receiver needs an export flag; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps from reaching it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }
    }

    /**
     * Hides both views, sends the companion-closed action through the broadcaster, and sets
     * userClosedCompanion so later reloadCompanion calls return false until a reset broadcast
     * clears it.
     */
    private fun hideCompanion(companionLayout: ViewGroup, companionAdView: AdView, adManager: AdManager, view: View) {
        companionLayout.visibility = View.INVISIBLE
        companionAdView.visibility = View.INVISIBLE
        adManager.broadcaster.sendBroadcast("kr.co.cynevo.sdk.ACTION_ON_COMPANION_CLOSED")
        adManager.userClosedCompanion = true
    }

    private fun sendAction(action: String) {
        // setPackage limits delivery to receivers inside this app's own package.
        val intent = Intent(action).setPackage(context.packageName)
        context.sendBroadcast(intent)
    }

    fun playOrPause() {
        LinkOpener.ensureInitialized()
        sendAction("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_PLAY_OR_PAUSE")
    }

    fun release() {
        LinkOpener.ensureInitialized()
        sendAction("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_RELEASE_REQ")
    }

    fun reloadCompanion(adView: AdView, compLayout: ViewGroup?): Boolean {
        companionAdView = adView

        LinkOpener.ensureInitialized()

        // Tapping the companion layout hides the companion; with a null layout no listener is
        // attached.
        run {
            compLayout?.setOnClickListener { v ->
                hideCompanion(compLayout, adView, this, v)
            }
        }

        if ( companionAdView == null ) {
            Logger.log("AdManager.reloadCompanion() :: companionAdView is null")
            return false
        }

        // Checks run in order: released service, skipped ad, user-closed companion; the first that
        // holds logs, sends a message through the broadcaster and returns false.
        if ( serviceReleased ) {
            Logger.log("AdManager.reloadCompanion() :: Service released, Ignoring...")
            broadcaster.sendMessage("컴패니언 리로드 무시됨, 서비스가 이미 종료되었습니다")
            return false
        }

        if ( diloService?.isSkipped() == true ) {
            Logger.log("AdManager.reloadCompanion() :: User skipped Ad, Ignoring...")
            broadcaster.sendMessage("컴패니언 리로드 무시됨, 사용자가 광고를 건너뛰었습니다")
            return false
        }

        if ( userClosedCompanion ) {
            Logger.log("AdManager.reloadCompanion() :: User closed Companion, Ignoring...")
            broadcaster.sendMessage("컴패니언 리로드 무시됨, 사용자가 컴패니언을 닫았습니다")
            return false
        }

        if ( companionAdView?.visibility != View.VISIBLE )
            Logger.log("AdManager.reloadCompanion() :: companionAdView size : ${companionAdView?.width} x ${companionAdView?.height} (w h)")

        // A null compLayout is passed through unchanged as the close button.
        companionAdView?.closeButton = compLayout
        // The return inside let exits reloadCompanion. For example, after a set-companion
        // broadcast carrying a URL, with the service live, the ad not skipped and the companion
        // not closed, the view loads that URL and the call returns true.
        companionReloadUrl?.let { url ->
            companionAdView?.loadUrl(url)
            return true
        }

        return false
    }

    fun skip() {
        LinkOpener.ensureInitialized()
        sendAction("kr.co.cynevo.sdk.ACTION_DILO_SERVICE_SKIP")
    }

    /**
     * Does the same teardown as the stop-request broadcast, but stops the service through the
     * stored serviceIntent.
     */
    fun releaseService() {
        LinkOpener.ensureInitialized()

        companionReloadUrl = null
        try {
            context.unbindService(serviceConnection)
        } catch (ex: IllegalArgumentException) {}
        context.stopService(serviceIntent)
    }
}
