/*
 * A bare BaseActivity subclass hosts a ThemeFragment. Clicking the dark option and then confirm
 * stores the choice, which DarkModeManager reads back. A second activity built afterwards must
 * turn that stored choice into AppCompatDelegate's default night mode. The first activity is
 * destroyed before the second one is built.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import app.databinding.ThemeSettingBinding
import app.util2.DarkModeManager
import com.quavalio.podbbang.screen.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The theme screen stores the dark-mode choice, and the next activity (BaseActivity) applies it. */
@RunWith(RobolectricTestRunner::class)
class ThemeFragmentTest {
    /**
     * A concrete subclass is needed because Robolectric can only build a class it can instantiate.
     */
    class Host : BaseActivity<ThemeSettingBinding>()

    @Test
    fun darkChoiceIsStoredAndAppliedByTheNextActivity() {
        com.quavalio.podbbang.screen.webview.MainHost.prepare()
        val first = Robolectric.buildActivity(Host::class.java).setup()
        val host = first.get()
        // No stored choice: light mode is forced.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        val theme = ThemeFragment()
        var closed = false
        theme.setOnClosedListener(object : base.OnClosedListener { override fun onClosed() { closed = true } })
        /**
         * commitNow attaches the fragment synchronously, so its binding can be clicked on the next
         * line.
         */
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, theme).commitNow()
        theme.binding.darkLayout.performClick()
        theme.binding.confirmButton.performClick()
        /**
         * Idling lets the close listener run before closed is checked.
         */
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(closed)
        assertTrue(DarkModeManager.hasDarkModePreference())
        assertTrue(DarkModeManager.isDarkModePreferred())
        first.pause().stop().destroy()   // a live one would be recreated by AppCompat on the mode change
        /**
         * Setting up a fresh Host runs BaseActivity's setup again, which reads the stored
         * preference.
         */
        Robolectric.buildActivity(Host::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
