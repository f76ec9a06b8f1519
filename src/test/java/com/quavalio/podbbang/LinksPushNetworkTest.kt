/*
 * Drives the app from its launcher with Robolectric against the backend server that Backend.start
 * brings up. Each test sends a link, or the intent a notification tap carries, to PreTaskActivity,
 * takes the intent the launcher started next, and starts MainActivity with it. It then polls the
 * main looper until the expected screen, playback, selected tab or backend record appears. The
 * @Before method makes the active network a validated Wi-Fi one and binds PBPlayerService. Every
 * activity built through start is recorded in started, and @After destroys them newest first.
 * Backend state is read by reflection on BackendServer's running instance.
 */
package com.quavalio.podbbang

import backend.BackendServer
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.app.Activity
import android.app.NotificationManager
import app.notifications.NotificationApi
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.firebase.provider.FirebaseInitProvider
import com.quavalio.podbbang.module.fcm.PbFirebaseMessagingService
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.screen.main.OfflineFragment
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.audiobook.AudiobookFragment
import com.quavalio.podbbang.screen.channel.ChannelFragment
import com.quavalio.podbbang.screen.magazine.MagazineFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import playback.PlaybackController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * From the launcher: a link reaches MainActivity.handleIntent, which opens the host's screen; a push's tap
 * does the same and marks it read; the start migrates old push settings; connectivity switches the
 * offline page.
 */
@RunWith(RobolectricTestRunner::class)
class LinksPushNetworkTest {

    @Before
    fun onlineOnWifi() {
        Backend.start()
        // The app's FirebaseInitProvider, which the system runs before any activity.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.quavalio.podbbang.firebaseinitprovider")
        // The capabilities carry INTERNET and VALIDATED plus the Wi-Fi transport, so the active
        // network reads as online. connectivityChangeSwitchesOfflinePage saves these same
        // capabilities and puts them back to restore the connection.
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The real service is created and its onBind binder is handed to the shadow application. A
        // bindService for PBPlayerService's component then receives this binder, as the system
        // would deliver it.
        val service = Robolectric.buildService(PBPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PBPlayerService::class.java), service.onBind(Intent(app, PBPlayerService::class.java)))
    }

    /**
     * Controllers in the order they were built. Launcher and MainActivity alternate in it, so
     * reversing the list destroys each MainActivity before the launcher that started it.
     */
    private val started = ArrayList<ActivityController<*>>()

    /**
     * The controller is recorded before setup runs, so close still tears it down if setup throws.
     */
    private fun <A : Activity> start(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    /** The launcher finishes and MainActivity goes, as on a phone, so no activity outlives its test. */
    @After
    fun close() {
        started.reversed().forEach { it.pause().stop().destroy() }
    }

    /** The link goes to the launcher as a browser would send it; the launcher hands it to MainActivity. */
    private fun open(link: String): MainActivity {
        // An ACTION_VIEW intent whose data is the parsed link, as a browser sends it.
        val launcher = start(PreTaskActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // nextStartedActivity is the intent the launcher started. The assertion checks that the
        // link came through as that intent's data unchanged.
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(Uri.parse(link), next.data)
        return start(MainActivity::class.java, next)
    }

    /**
     * Polls for up to 5000 ms of real time. Each round idles the main looper, returns the first
     * non-null result of what, and otherwise sleeps 50 ms. It returns null on timeout, so callers
     * assert on null or apply !!. A Boolean wrapped in takeIf { it } turns false into null, which
     * keeps the poll going until the value becomes true.
     */
    private fun <T> waitFor(what: () -> T?): T? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * Depth first, each fragment before its children, descending into every child fragment
     * manager. Screens nested inside tab fragments are found this way.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    private inline fun <reified F : Fragment> MainActivity.shown(): F? = all(supportFragmentManager).filterIsInstance<F>().firstOrNull()

    /** A field of the running backend replacement (its state). */
    private fun backend(field: String): Any? = BackendServer::class.java.getDeclaredField(field).apply { isAccessible = true }
        .get(BackendServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null))

    /** The open is logged with the link's uuid and a User-Agent naming the app's version (the manifest's). */
    @Test
    fun linkOpenIsReportedWithItsUuid() {
        open("podbbang://podcast?channel=101&uuid=u-63")
        // The lambda below searches this same list object on each poll.
        val events = backend("events") as List<*>
        val event = waitFor { events.firstOrNull { it.toString().contains("app_open") && it.toString().contains("u-63") } }
        // If nothing matched, event is null and its toString is "null", so the assertion fails
        // instead of throwing.
        assertTrue(event.toString().contains("PodbbangApp/7.23.0"))
    }

    @Test
    fun podcastLinkOpensChannel() {
        val main = open("podbbang://podcast?channel=101")
        assertTrue(waitFor { main.shown<ChannelFragment>() } != null)
    }

    @Test
    fun episodeLinkPlaysEpisode() {
        Backend.login("listener@mail.example", "listen-1001")
        MyInfoManager.getInstance().setValue("ISLOGIN", "true")
        open("podbbang://podcast?channel=101&episode=5001")
        // getCurrentEpisodeId stays null until playback has taken the episode, so the poll waits
        // for that.
        assertEquals("5001", waitFor { PlaybackController.getCurrentEpisodeId() })
    }

    @Test
    fun communityLinkSelectsCommunityTab() {
        val main = open("podbbang://community?path=/board")
        // takeIf turns any other selected tab into null, so polling goes on until community is
        // selected. On timeout, null differs from the id and the assertion fails.
        assertEquals(R.id.navigation_community, waitFor { main.findViewById<BottomCustomNavigation>(R.id.main_nav_view).selectedItemId.takeIf { it == R.id.navigation_community } })
    }

    @Test
    fun audiobookLinkOpensAudiobook() {
        val main = open("podbbang://audiobook?channel=301")
        assertTrue(waitFor { main.shown<AudiobookFragment>() } != null)
    }

    @Test
    fun magazineLinkOpensMagazineTab() {
        val main = open("podbbang://magazine?id=701")
        // The !! throws if no MagazineFragment shows up within 5 seconds.
        val magazine = waitFor { main.shown<MagazineFragment>() }!!
        // The magazine screen takes its id from the link's id parameter.
        assertEquals("701", magazine.magazineId)
        assertEquals(R.id.navigation_magazine, main.findViewById<BottomCustomNavigation>(R.id.main_nav_view).selectedItemId)
    }

    @Test
    fun browserLinkOpensInAppWebview() {
        // Uri.encode escapes the inner address's colon and slashes so they stay inside the url
        // parameter. The match below compares against the decoded address, so decoding is checked
        // too.
        val main = open("podbbang://browser?url=" + Uri.encode("https://web.example/page") + "&full_screen=true&direction=right")
        assertTrue(waitFor { all(main.supportFragmentManager).filterIsInstance<WebviewFragment>().firstOrNull { it.arguments?.getString("url") == "https://web.example/page" } } != null)
    }

    @Test
    fun outbrowserLinkStartsExternalBrowser() {
        val main = open("podbbang://outbrowser?url=" + Uri.encode("https://web.example/a"))
        val view = waitFor { shadowOf(main).nextStartedActivity }!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The external intent carries the decoded address, not the encoded one.
        assertEquals("https://web.example/a", view.dataString)
    }

    /** Waits out the launch delay (MainActivity handles its intent 500 ms after onCreate) and what follows. */
    private fun settle() {
        // A fixed 1500 ms with no exit condition, used where a test asserts that something did not
        // happen. It covers the 500 ms handling delay with room to spare.
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** The launcher takes the music-pod switch from the server's configuration; its link opens the channel only while it is on. */
    @Test
    fun musicpodFollowsServerSwitch() {
        val main = open("podbbang://musicpod?id=101")   // the seed's configuration has it off
        settle()
        // With the switch off, nothing has opened even after settling.
        assertNull(main.shown<ChannelFragment>())

        (backend("seed") as JsonObject).getAsJsonObject("configurations").addProperty("musicpod", true)
        // A fresh launch reads the configuration again, so it picks up the switch turned on in the
        // seed just above.
        val enabled = open("podbbang://musicpod?id=101")
        assertTrue(waitFor { enabled.shown<ChannelFragment>() } != null)
    }

    @Test
    fun malformedOrUnknownLinkDoesNothing() {
        // Three cases: a podcast link with an episode but no channel, an unknown host, and an
        // opaque URI that has neither host nor query.
        for (link in listOf("podbbang://podcast?episode=5001", "podbbang://nowhere?channel=101", "podbbang:opaque")) {
            val main = open(link)
            settle()
            // The link serves as the assertion message, naming the case that failed.
            assertNull(link, main.shown<ChannelFragment>())
            assertNull(link, shadowOf(main).nextStartedActivity)
            assertTrue(link, !main.isFinishing)
        }
    }

    /** The push's notification opens the launcher, which routes its link and marks the notification read. */
    @Test
    fun pushTapOpensLinkAndMarksRead() {
        // The backend session plus the stored member number and login flag make the app treat
        // member 1001 as signed in.
        Backend.login("listener@mail.example", "listen-1001")
        MyInfoManager.getInstance().setValue("MEMBERUNIQUENUMBER", "1001")
        MyInfoManager.getInstance().setValue("ISLOGIN", "true")
        val service = Robolectric.buildService(PbFirebaseMessagingService::class.java).create().get()
        // A data message naming the link and notification id n1 that a tap should open and mark
        // read.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.example").setData(mapOf(
            "title" to "New episode", "body" to "Out now", "link" to "podbbang://podcast?channel=101", "notificationId" to "n1")).build())
        val app = RuntimeEnvironment.getApplication()
        // single() fails unless exactly one notification was posted. The saved intent of its
        // content PendingIntent is what a tap would send.
        val tap = shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single().contentIntent).savedIntent

        val launcher = start(PreTaskActivity::class.java, tap)
        val main = start(MainActivity::class.java, shadowOf(launcher).nextStartedActivity)
        assertTrue(waitFor { main.shown<ChannelFragment>() } != null)
        val api = ApiClient.api(NotificationApi::class.java)
        // n1 must already be among the first ten results, because first throws rather than
        // returning null. isRead.takeIf { it } keeps polling until the server reports it read.
        assertEquals(true, waitFor { api.fetchNotifications(0, 10, null).blockingGet().data.first { it.id == "n1" }.isRead.takeIf { it } })
    }

    /** On the main screen: a lost network shows the offline page and disables the tabs; its return clears both. */
    @Test
    fun connectivityChangeSwitchesOfflinePage() {
        // An unknown host reaches MainActivity through the launcher without opening any screen.
        val main = open("podbbang://nowhere")
        settle()
        assertNull(main.shown<OfflineFragment>())
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The current capabilities are kept so the connection can be restored later.
        val network = connectivity.activeNetwork!!
        val validated = connectivity.getNetworkCapabilities(network)
        // Empty capabilities: no INTERNET and no VALIDATED.
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance())
        // Every registered callback is told the network was lost, as the system would tell it.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        // Five seconds of looper time let any delayed posts run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        val tabs = main.findViewById<BottomCustomNavigation>(R.id.main_nav_view).menu
        assertTrue(main.shown<OfflineFragment>() != null)
        assertTrue((0 until tabs.size()).none { tabs.getItem(it).isEnabled })

        // The saved capabilities come back before onAvailable, so the app finds the network
        // validated again.
        shadowOf(connectivity).setNetworkCapabilities(network, validated)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.shown<OfflineFragment>())
        assertTrue((0 until tabs.size()).all { tabs.getItem(it).isEnabled })
    }

    /** From the start: the launcher's token refresh runs the one-time migration of the old push switch. */
    @Test
    fun launcherMigratesOldPushSetting() {
        // Member 1002 signs in, and the old switch is stored as "false" for the migration to find.
        Backend.login("reader@mail.example", "read-1002")
        PrefsManager.getInstance().putString2("setting_subscribe_alert_switch", "false")
        // Only the launcher is started. Its token refresh has to run the migration by itself.
        start(PreTaskActivity::class.java, Intent(Intent.ACTION_MAIN))
        // contains(...).takeIf { !it } is null while the key exists and false once it is removed,
        // so the poll ends when the migration has cleared the old key.
        assertEquals(false, waitFor { PrefsManager.getInstance().contains("setting_subscribe_alert_switch").takeIf { !it } })
        // The old switch's false value has reached the server as useChannel.
        assertEquals(false, ApiClient.pushApi.fetchPushSetting().blockingGet().useChannel)
    }
}
