package notification

import log.AppLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The main screen's live notification connection: opened when the main screen starts and at login,
 * closed at logout and when the screen goes. The code names no socket server, so the address comes
 * from the `app.notification.socket` setting; without it nothing is opened.
 */
class NotificationSocket {
    private var socket: WebSocket? = null

    fun connect() {
        if (socket != null) return
        val url = System.getProperty("app.notification.socket")?.takeIf { it.isNotEmpty() } ?: return
        socket = OkHttpClient().newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                AppLog.logDebug("[socket] $text")
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
                if (socket === webSocket) socket = null
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                AppLog.logWarning("[socket] ${t.message}")
                if (socket === webSocket) socket = null
            }
        })
    }

    fun disconnect() {
        socket?.close(1000, null)
        socket = null
    }
}
