package com.quavalio.podbbang.screen.setting

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.util2.DarkModeManager
import com.quavalio.podbbang.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val first = SettingFragment.create()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, first).commitNow()

        first.binding.eleventhLayout.performClick()   // splash recommendation: on by default, now off
        first.binding.tenthLayout.performClick()      // dark mode
        first.binding.firstLayout.performClick()      // mobile data without asking
        val prefs = PrefsManager.getInstance()
        assertFalse(prefs.getBoolean("USE_SPLASH_RECOMMEND", true))
        assertTrue(DarkModeManager.isDarkModePreferred())
        assertEquals("true", prefs.getString(PrefKeys.lteDataMode, "false"))

        // Leaving the screen applies the dark-mode choice; a new screen shows the stored switches.
        host.supportFragmentManager.beginTransaction().remove(first).commitNow()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val again = SettingFragment.create()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, again).commitNow()
        assertEquals(R.drawable.ic_switch_off, shadowOf(again.binding.sixthImage.drawable).createdFromResId)
        assertEquals(R.drawable.ic_switch_on, shadowOf(again.binding.firstImage.drawable).createdFromResId)
    }
}
