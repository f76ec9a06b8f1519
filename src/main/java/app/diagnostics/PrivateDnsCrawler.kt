package app.diagnostics

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import app.analytics.event.Callback
import app.analytics.event.Dispatcher
import app.analytics.event.LogEvent
import app.logging.AdsLog
import app.util.DisplayUtils
import util.Preconditions
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 系统 DNS 配置变化事件
 */
class PrivateDnsCrawler(context: Context) : Dispatcher, Closeable {

    // region 必要字段

    /**
     * 私有 DNS 是否激活
     */
    private var privateDnsActive = false
    /**
     * 私有 DNS 的服务主机名称
     */
    private var privateDnsServerName: String? = null
    /**
     * 网络管理器
     */
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * 应用程序全局的 [Context] 对象
     */
    private val appContext: Context
    /**
     * 事件总线
     */
    private var callback: Callback? = null

    // endregion

    // region Implements
    /**
     * 网络监听器
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            // The private DNS getters need API 28. On older releases no event is ever sent. An
            // event fires only when either value differs from the last seen state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                (privateDnsActive != linkProperties.isPrivateDnsActive ||
                        privateDnsServerName != linkProperties.privateDnsServerName)
            ) {
                onPrivateDnsChanged(
                    linkProperties.isPrivateDnsActive,
                    linkProperties.privateDnsServerName
                )
            }
        }
    }

    // endregion

    // region 事件发送

    /**
     * 通知系统 DNS 发生变化
     * @param active DNS 是否激活
     * @param name DNS 的服务名
     */
    private fun onPrivateDnsChanged(active: Boolean, name: String?) {
        val previousActive = privateDnsActive
        // Null server names are reported as "Unknown" but stored as null.
        val previousName = privateDnsServerName ?: "Unknown"
        val currentActive = active
        val currentName = name ?: "Unknown"

        val callback = this.callback
        if (callback != null) {
            val data = mapOf(
                "oldPrivateDnsActive" to previousActive,
                "newPrivateDnsActive" to currentActive,
                "oldPrivateDnsServerName" to previousName,
                "newPrivateDnsServerName" to currentName
            )
            val logEvent = LogEvent("system", "device.event", data)
            callback.process(logEvent)
        }

        // State is updated even with no callback, so the next event reports a change from the last
        // seen values.
        privateDnsActive = currentActive
        privateDnsServerName = name
    }

    // endregion

    // region DNS 配置

    /**
     * 获取当前的 DNS 配置
     *
     * @return [PrivateDnsProperties], 包含
     * - privateDnsActive 类型为 [Boolean], 表示 Private DNS 是否可用
     * - privateDnsServerName 类型为 [String?], 表示 Private DNS 的服务名
     */
    val privateDnsProperties: PrivateDnsProperties
        get() {
            // Returns a snapshot of the current values. Later changes do not affect it.
            return PrivateDnsProperties(privateDnsActive, privateDnsServerName)
        }

    /**
     * Private DNS 配置属性
     *
     * @property privateDnsActive 类型为 [Boolean], 表示 Private DNS 是否可用
     * @property privateDnsServerName 类型为 [String?], 表示 Private DNS 的服务名
     * @constructor 创建 [PrivateDnsProperties] 实例对象
     */
    data class PrivateDnsProperties(
        val privateDnsActive: Boolean,
        val privateDnsServerName: String?
    )

    // endregion

    override fun close() {
        /**
         * Unregisters only when this instance holds the shared flag, so a repeated close does not
         * unregister twice.
         */
        if (callback != null && registered.compareAndSet(true, false)) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
        callback = null
    }

    override fun dispatch(hub: Callback) {
        if (!registered.compareAndSet(false, true)) {
            return
        }

        // The callback is set before registering, so the first link-properties change already has
        // a target.
        callback = hub
        try {
            val connectivityManager = DisplayUtils.getConnectivityManager(appContext)
            this.connectivityManager = Preconditions.checkNotNull(connectivityManager)
            // A default request, so changes are reported for every network that matches it.
            val request = NetworkRequest.Builder().build()
            this.connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (exception: Exception) {
            AdsLog.logger.warn(LOG_TAG, "Failed to register PrivateDnsChangeEventCrawler.")
            // Clearing the flag lets a later dispatch try to register again.
            callback = null
            registered.set(false)
        }
    }

    // region 创建和初始化

    /**
     * 初始化
     *
     * @param context 应用程序 Context 对象
     */
    init {
        // Only the application context is kept, never the possibly shorter-lived context passed
        // in.
        this.appContext = context.applicationContext
    }

    // endregion

    companion object {

        /**
         * 本类的日志标签
         */
        private val LOG_TAG = PrivateDnsCrawler::class.java.simpleName

        /**
         * This flag lives in the companion, so all instances share it. Only one instance registers
         * at a time, and close on the registering instance clears it.
         */
        private val registered = AtomicBoolean(false)
    }
}
