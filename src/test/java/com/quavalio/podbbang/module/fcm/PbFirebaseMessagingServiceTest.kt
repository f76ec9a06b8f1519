/*
 * Drives the Firebase messaging service directly under Robolectric. Each test signs a member in
 * against the local backend, sets the member number and login flag in MyInfoManager, then calls
 * onMessageReceived or onNewToken by hand. Posted notifications are read back from the shadowed
 * NotificationManager, and the saved intent inside a notification's pending intent shows where a
 * tap would lead. The token test polls the backend until the token arrives.
 */
package com.quavalio.podbbang.module.fcm

import android.app.NotificationManager
import app.prefs.MyInfoManager
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.provider.FirebaseInitProvider
import com.quavalio.podbbang.PreTaskActivity
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push to a member shows a notification opening the launcher with its link; none when logged out; a new token reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class PbFirebaseMessagingServiceTest {

    /**
     * Login happens even for the logged-out case, so only the ISLOGIN flag separates the two push
     * tests; member number 1002 is also the key the token test reads back from the backend.
     */
    private fun service(loggedIn: Boolean): PbFirebaseMessagingService {
        Backend.login("reader@mail.example", "read-1002")
        MyInfoManager.getInstance().setValue("MEMBERUNIQUENUMBER", "1002")
        MyInfoManager.getInstance().setValue("ISLOGIN", loggedIn.toString())
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.quavalio.podbbang.firebaseinitprovider")
        // create() runs the service's onCreate; the tests then call its callbacks directly instead
        // of going through Firebase delivery.
        return Robolectric.buildService(PbFirebaseMessagingService::class.java).create().get()
    }

    /**
     * The first test expects the notificationId n7 from this data map to come back appended to the
     * link as a query parameter.
     */
    private fun push() = RemoteMessage.Builder("sender@fcm.example").setData(mapOf(
        "title" to "New episode", "body" to "Out now", "link" to "https://app.example/podcast?channel=102", "notificationId" to "n7"
    )).build()

    private fun posted() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun pushOpensLauncherWithLinkAndId() {
        service(true).onMessageReceived(push())
        // single() fails if zero or several notifications were posted; savedIntent is the Intent
        // the PendingIntent wraps.
        val tap = shadowOf(posted().single().contentIntent).savedIntent
        assertEquals(PreTaskActivity::class.java.name, tap.component!!.className)
        // The link already carries a query, so the id is joined with & after channel=102.
        assertEquals("https://app.example/podcast?channel=102&notificationId=n7", tap.dataString)
    }

    @Test
    fun loggedOutGetsNoNotification() {
        service(false).onMessageReceived(push())
        assertTrue(posted().isEmpty())
    }

    @Test
    fun newTokenIsSentToBackend() {
        service(true).onNewToken("token-7")
        // The loop gives the upload up to 5 s to reach the backend, checking every 20 ms; if the
        // token never arrives, the final assert reports the last value read.
        val end = System.currentTimeMillis() + 5000
        while (BackendServer.pushToken("1002") != "token-7" && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals("token-7", BackendServer.pushToken("1002"))
    }
}
