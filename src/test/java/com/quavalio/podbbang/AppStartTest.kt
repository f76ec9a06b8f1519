package com.quavalio.podbbang

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import api.ApiUrls
import com.facebook.internal.FacebookInitProvider
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import backend.BackendServer
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.screen.banner.FinishAppBannerDialog
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.main.OfflineFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavalio.podbbang.screen.rank.RankFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import com.quavalio.podbbang.module.player.PBPlayerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start: the launcher opens MainActivity with the six tabs, against the backend
 * replacement. Prints the texts on screen and writes the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherOpensMainActivityWithSixTabs() {
        val main = start()
        assertEquals(6, main.findViewById<ViewPager2>(R.id.id_main_view_pager).adapter!!.itemCount)

        val root = main.window.decorView
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        println("On screen: " + texts.joinToString(" | "))
        // The six tabs' labels, and the home tab's page asked of the backend (its web host).
        assertTrue(texts.containsAll(listOf("홈", "랭킹", "매거진", "오디오북", "커뮤니티", "MY")))
        assertEquals(ApiUrls.homeUrl(), shadowOf(tabRoot<WebviewFragment>(main, 0).webView).lastLoadedUrl)
        snapshot(main, "target/start.png")
    }

    /** Each bottom tab shows its own screen; My asks a logged-out user to log in and stays put. */
    @Test
    fun bottomNavigationSwitchesTabs() {
        val main = start()
        val pager = main.findViewById<ViewPager2>(R.id.id_main_view_pager)
        val webTabs = mapOf(0 to ApiUrls.homeUrl(), 2 to ApiUrls.magazineUrl(), 3 to ApiUrls.audiobookUrl(), 4 to ApiUrls.communityUrl())
        val items = listOf(R.id.navigation_home, R.id.navigation_ranking, R.id.navigation_magazine,
            R.id.navigation_audiobook, R.id.navigation_community)
        for ((index, item) in items.withIndex().reversed()) {
            main.findViewById<View>(item).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(index, pager.currentItem)
            if (index == 1) {
                // The ranking tab lists the backend's hourly chart, its top channel first.
                val ranked = ArrayList<String>()
                collectTexts(tabRoot<RankFragment>(main, 1).requireView(), ranked)
                assertTrue(ranked.contains("Morning Briefing"))
                snapshot(main, "target/ranking.png")
            }
            else assertEquals(webTabs[index], shadowOf(tabRoot<WebviewFragment>(main, index).webView).lastLoadedUrl)
        }
        main.findViewById<View>(R.id.navigation_my).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.theme_frame) is LoginFragment)
    }

    /** At start a signed-in member's token is refreshed, then the device's push token is registered. */
    @Test
    fun startRegistersPushTokenOfSignedInMember() {
        Backend.login("listener@mail.example", "listen-1001")
        MyInfoManager.getInstance().setValue("ISLOGIN", "true")   // as the earlier sign-in left it
        PrefsManager.getInstance().putString2("FCMTOKEN", "device-token-1")
        try {
            start()
            for (i in 0 until 50) {
                if (BackendServer.pushToken("1001") != null) break
                Thread.sleep(100)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals("device-token-1", BackendServer.pushToken("1001"))
        } finally {
            MyInfoManager.getInstance().setValue("ISLOGIN", "false")   // its cache outlives the test's application
        }
    }

    /** The tab badges follow the backend's menu config: a member with unread notifications gets My's dot only. */
    @Test
    fun badgesFollowMenuConfig() {
        Backend.login("listener@mail.example", "listen-1001")
        val nav = start().findViewById<BottomNavigationView>(R.id.main_nav_view)
        assertTrue(nav.getBadge(R.id.navigation_my)!!.isVisible)
        assertFalse(nav.getBadge(R.id.navigation_home)!!.isVisible)
    }

    /** Started offline, the offline page (its two choices named) covers the tabs and the bottom navigation is greyed out. */
    @Test
    fun offlineStartGreysTheTabs() {
        val main = start(online = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val offline = main.supportFragmentManager.findFragmentById(R.id.offline_frame) as OfflineFragment
        assertEquals(main.getString(R.string.offline_title), offline.binding.titleText.text.toString())
        assertEquals(main.getString(R.string.offline_subtitle), offline.binding.subtitleText.text.toString())
        val menu = main.findViewById<BottomNavigationView>(R.id.main_nav_view).menu
        for (i in 0 until menu.size()) assertFalse(menu.getItem(i).isEnabled)
    }

    /** Back on the home tab's root asks before leaving; the dialog's confirm button closes the app. */
    @Test
    fun backAsksBeforeLeaving() {
        val main = start()
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<FinishAppBannerDialog>().single()
        assertFalse(main.isFinishing)
        dialog.requireView().findViewById<View>(R.id.id_confirm).performClick()
        assertTrue(main.isFinishing)
    }

    /** The launcher against the backend replacement, followed to MainActivity, shown on screen. */
    private fun start(online: Boolean = true): MainActivity {
        Backend.start()
        if (online) online()
        playerServiceBinds()
        // The system creates the manifest's providers at process start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        val launcher = Robolectric.buildActivity(PreTaskActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(launcher.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** The root screen of tab [index] (the pager names its pages f0..f5). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> tabRoot(main: MainActivity, index: Int): T =
        (main.supportFragmentManager.findFragmentByTag("f$index") as MainFragment)
            .childFragmentManager.findFragmentById(R.id.main_tab_frame) as T

    /** A validated internet connection, as on a phone that is online. */
    private fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** bindService reaches the real PBPlayerService, as the system would hand its binder back. */
    private fun playerServiceBinds() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PBPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PBPlayerService::class.java), service.onBind(Intent(app, PBPlayerService::class.java)))
    }

    private fun snapshot(main: MainActivity, path: String) {
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
