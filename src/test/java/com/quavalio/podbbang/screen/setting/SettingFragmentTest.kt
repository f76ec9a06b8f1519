/*
 * Settings tests built on MainHost. openSettings reaches SettingFragment through the resumed
 * MainFragment and returns it once it has resumed. The switch test first reads each stored value,
 * then flips four rows and expects the prefs, DarkModeManager and the server's push setting to
 * hold the inverse. Leaving the screen recreates the activity in the chosen night mode, and a
 * freshly opened SettingFragment must show the flipped switches. The cache test expects the
 * confirm dialog to delete cached files and relaunch through PreTaskActivity.
 */
package com.quavalio.podbbang.screen.setting

import androidx.appcompat.app.AppCompatDelegate
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.util2.DarkModeManager
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.PreTaskActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.main.MainFragment
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings opened on the current tab (the side menu's gear, MainFragment.openSetting); its switches are stored and read back, the cache clear restarts. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    /**
     * Picks the resumed SettingFragment, since earlier instances can still be in the fragment
     * lists.
     */
    private fun openSettings(main: MainActivity): SettingFragment {
        MainHost.find<MainFragment>(main).first { it.isResumed }.openSetting()
        await { MainHost.find<SettingFragment>(main).any { it.isResumed } }
        return MainHost.find<SettingFragment>(main).first { it.isResumed }
    }

    @Test
    fun sideMenuGearOpensSettings() {
        // The test passes once await returns; a timeout throws AssertionError.
        val main = MainHost.start()
        main.showSideMenu(object : SideMenuFragment.CloseListener { override fun onClosed() {} })
        await { MainHost.find<SideMenuFragment>(main).any { it.isResumed } }
        MainHost.find<SideMenuFragment>(main).first().binding.actionLayout3.performClick()
        await { MainHost.find<SettingFragment>(main).any { it.isResumed } }
    }

    @Test
    fun switchesAreStoredAndReadBack() {
        // Signing in is needed to read and write the comment push setting on the server.
        MainHost.signIn("listener@mail.example", "listen-1001")
        val main = MainHost.start()
        val prefs = PrefsManager.getInstance()
        // Every value is read before the clicks, so the checks hold whichever way the fixtures
        // start; if splash is true, it must read false afterwards.
        val splash = prefs.getBoolean("USE_SPLASH_RECOMMEND", true)
        val dark = DarkModeManager.isDarkModePreferred()
        // The mode is stored as the string "true" or "false"; a missing key counts as false.
        val data = prefs.getString(PrefKeys.lteDataMode, "false") == "true"
        val comment = ApiClient.pushApi.fetchPushSetting().blockingGet().useComment

        val first = openSettings(main)
        first.binding.eleventhLayout.performClick()   // splash recommendation
        first.binding.tenthLayout.performClick()      // dark mode
        first.binding.firstLayout.performClick()      // mobile data without asking
        first.binding.thirdLayout.performClick()      // comment push, on the server
        assertEquals(!splash, prefs.getBoolean("USE_SPLASH_RECOMMEND", true))
        assertEquals(!dark, DarkModeManager.isDarkModePreferred())
        assertEquals((!data).toString(), prefs.getString(PrefKeys.lteDataMode, "false"))
        // The comment switch is written to the server asynchronously, so this polls until the
        // server reports the inverse.
        await { ApiClient.pushApi.fetchPushSetting().blockingGet().useComment == !comment }

        // Leaving the screen applies the dark-mode choice; the screen opened again shows the stored switches.
        first.binding.secondLayout.performClick()
        // Waits until the fragment is removed from its manager.
        await { !first.isAdded }
        // A dark preference before the click means not dark after it, so MODE_NIGHT_NO is
        // expected, and MODE_NIGHT_YES otherwise.
        assertEquals(if (dark) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The mode change recreates the activity, so `main` is stale; the cast fails if the
        // current activity is not a MainActivity.
        val again = openSettings(PbApplication.instance.currentActivity as MainActivity)   // the activity recreated in the new mode
        // Maps a switch state to the drawable resource that shows it.
        fun switch(on: Boolean) = if (on) R.drawable.ic_switch_on else R.drawable.ic_switch_off
        // The splash switch is read back from sixthImage even though eleventhLayout was clicked;
        // the shadow tells which resource the drawable came from.
        assertEquals(switch(!splash), shadowOf(again.binding.sixthImage.drawable).createdFromResId)
        assertEquals(switch(!data), shadowOf(again.binding.firstImage.drawable).createdFromResId)
        // thirdImage is filled only after the server replies, so its drawable may still be null,
        // and `let` then yields null and keeps await polling.
        await { again.binding.thirdImage.drawable?.let { shadowOf(it).createdFromResId } == switch(!comment) }
    }

    @Test
    fun clearingTheCacheRestartsThroughTheLauncher() {
        val main = MainHost.start()
        // A file in the cache directory proves whether the clear really ran.
        val cached = java.io.File(main.cacheDir, "old.bin").apply { writeText("x") }
        openSettings(main).binding.fourthLayout.performClick()
        // The confirm dialog is added asynchronously, so it is awaited by its tag before it is
        // cast.
        await { main.supportFragmentManager.findFragmentByTag("TwoButtonDialog") != null }
        (main.supportFragmentManager.findFragmentByTag("TwoButtonDialog") as TwoButtonDialog).binding.descriptionText.performClick()
        // Confirming the clear finishes this activity.
        await { main.isFinishing }

        assertTrue(!cached.exists())
        // component!! fails if the restart intent names no explicit component.
        assertEquals(PreTaskActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
