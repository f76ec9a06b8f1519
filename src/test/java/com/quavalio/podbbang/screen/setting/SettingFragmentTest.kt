package com.quavalio.podbbang.screen.setting

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.util2.DarkModeManager
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import android.os.Looper
import com.quavalio.podbbang.PreTaskActivity
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 25: the settings screen's local switches (splash recommendation, dark mode, mobile data) are stored and shown again. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    @Test
    fun localSwitchesAreStoredAndReadBack() {
        Backend.start()
        val prefs = PrefsManager.getInstance()
        val splash = prefs.getBoolean("USE_SPLASH_RECOMMEND", true)
        val dark = DarkModeManager.isDarkModePreferred()
        val data = prefs.getString(PrefKeys.lteDataMode, "false") == "true"

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val first = SettingFragment.create()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, first).commitNow()
        first.binding.eleventhLayout.performClick()   // splash recommendation
        first.binding.tenthLayout.performClick()      // dark mode
        first.binding.firstLayout.performClick()      // mobile data without asking
        assertEquals(!splash, prefs.getBoolean("USE_SPLASH_RECOMMEND", true))
        assertEquals(!dark, DarkModeManager.isDarkModePreferred())
        assertEquals((!data).toString(), prefs.getString(PrefKeys.lteDataMode, "false"))

        // Leaving the screen applies the dark-mode choice; a new screen shows the stored switches.
        host.supportFragmentManager.beginTransaction().remove(first).commitNow()
        assertEquals(if (dark) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val again = SettingFragment.create()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, again).commitNow()
        fun switch(on: Boolean) = if (on) R.drawable.ic_switch_on else R.drawable.ic_switch_off
        assertEquals(switch(!splash), shadowOf(again.binding.sixthImage.drawable).createdFromResId)
        assertEquals(switch(!data), shadowOf(again.binding.firstImage.drawable).createdFromResId)
    }

    @Test
    fun clearingTheCacheRestartsThroughTheLauncher() {
        Backend.start()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cached = java.io.File(host.cacheDir, "old.bin").apply { writeText("x") }
        val fragment = SettingFragment.create()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.binding.fourthLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = host.supportFragmentManager.findFragmentByTag("TwoButtonDialog") as TwoButtonDialog
        dialog.binding.descriptionText.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(!cached.exists())
        assertEquals(PreTaskActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(host.isFinishing)
    }
}
