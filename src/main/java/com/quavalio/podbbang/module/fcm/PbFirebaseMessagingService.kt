/*
 * Receives Firebase Cloud Messaging pushes and new tokens. Some data messages go on to display:
 * those with a non-empty title, a key other than the two filtered ones, and a logged-in user. Such
 * a message has its notification id reported and is handed to NotificationHelper for display. It
 * is then kept as the last shown payload and recorded as an analytics event. A new token is saved
 * in preferences and then synced through PushRepository.
 */
package com.quavalio.podbbang.module.fcm

import app.prefs.MyInfoManager
import app.analytics2.AnalyticsLogger
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import log.AppLog
import app.prefs2.PrefsManager
import app.push.PushRepository
import app.util2.runSafely

class PbFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Companion storage is shared by every instance of the service; it holds the data of the
         * most recent message passed to NotificationHelper and is exposed read-only through
         * lastData.
         */
        private var _lastData: Map<String, String> = emptyMap()

        /**
         * Payload key of the notification id; NotificationHelper also uses it as the query
         * parameter name added to the link.
         */
        val notificationIdKey = "notificationId"
        val lastData: Map<String, String>
            get() = _lastData
    }

    /**
     * Lazy because applicationContext is not ready while the service's fields are first
     * initialised.
     */
    private val helper by lazy { NotificationHelper(applicationContext) }
    private val repository: PushRepository = PushRepository()
    private val repo: AnalyticsLogger = AnalyticsLogger()

    /**
     * 푸시알림 수신
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        runSafely {
            AppLog.logDebug("[FCM] onMessageReceived remoteMessage.from: ${remoteMessage.from}")
            if (remoteMessage.data != null) {
                remoteMessage.data["title"]?.also { title ->
                    if (title.isNotEmpty()) {
                        remoteMessage.data["key"].also { key ->
                            if (!key.isNullOrEmpty()) {
                                // key 값이 "CAST_UPDATE_EPISODE" 또는 "EVENT" 인 메시지는 알림을 표시하지 않음
                                if (key == "CAST_UPDATE_EPISODE" || key == "EVENT") return@runSafely
                            }
                        }
                        AppLog.logDebug("[FCM] onMessageReceived remoteMessage.data  : ${remoteMessage.data}")

                        // A logged-out user gets no notification, and the message is neither
                        // stored nor logged to analytics.
                        if (MyInfoManager.getInstance().isLoggedIn == false) {
                            return@also
                        }

                        remoteMessage.data[notificationIdKey]?.also { id ->
                            if (id.isNotEmpty()) {
                                AppLog.logDebug("[FCM] notificationId : $id")
                                repo.logNotificationReceive(id)
                            }
                        }

                        val data = NotificationHelper.NotificationData(
                            remoteMessage.data[notificationIdKey],
                            remoteMessage.data["title"]!!,
                            remoteMessage.data["body"],
                            remoteMessage.data["image"],
                            remoteMessage.data["link"]
                        )
                        helper.sendNotification(data)
                        // Set right after handing the data over; with an image the notification
                        // itself may appear later.
                        _lastData = remoteMessage.data
                        logNotificationEvent(_lastData, "notification_foreground_1")
                    }
                }

            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        runSafely {
            AppLog.logDebug("[FCM] Refreshed token: $token")
            // An empty token is neither stored nor synced.
            if (!token.isNullOrEmpty()) {
                PrefsManager.getInstance().putString2("FCMTOKEN", token)
                repository.syncFcmToken()
            }
        }
    }

    private fun logNotificationEvent(data: Map<String, String>, eventName: String) {
        AppLog.logDebug("[FCM] PbFirebaseMessagingService logNotificationEvent data $data")
        val instance = FirebaseAnalytics.getInstance(this)
        // Only utm keys present in the payload are copied, renamed without the prefix; for example
        // {utm_source=a} gives a bundle holding just source=a.
        val bundle = Bundle().apply {
            data["utm_source"]?.also { putString("source", it) }
            data["utm_campaign"]?.also { putString("campaign", it) }
            data["utm_medium"]?.also { putString("medium", it) }
        }
        AppLog.logDebug("[FCM] PbFirebaseMessagingService analytics eventName $eventName bundle $bundle")
        instance.logEvent(eventName, bundle)
    }

}
