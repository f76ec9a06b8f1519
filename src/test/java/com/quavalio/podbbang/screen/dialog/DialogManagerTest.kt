/*
 * Each test builds a plain AppCompatActivity, calls a DialogManager method and idles the main
 * looper so the dialog's fragment transaction runs. It then looks the dialog up by tag, clicks its
 * button and idles again so the dismissal completes. The assertions pin which binding field
 * receives each argument: the title goes to footerText, the message to titleText and the right
 * label to descriptionText.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * DialogManager's two-button dialog shows its texts and runs the right button's callback once; the
 * login prompt's button outside the main activity only closes it.
 */
@RunWith(RobolectricTestRunner::class)
class DialogManagerTest {

    @Test
    fun twoButtonDialogShowsItsTextsAndRunsTheRightButton() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var clicked = 0
        // Arguments in order: title, message, left label, no left callback, right label and right
        // callback.
        DialogManager.showTwoButtonDialog(host, "Clear the cache?", "The app restarts.", "Later", null, "Clear",
            object : TwoButtonDialog.ClickCallback { override fun onClicked() { clicked++ } })
        // Without this idle the dialog is not yet added, the lookup returns null and the cast
        // throws.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = host.supportFragmentManager.findFragmentByTag("TwoButtonDialog") as TwoButtonDialog
        assertEquals("Clear the cache?", dialog.binding.footerText.text.toString())
        assertEquals("The app restarts.", dialog.binding.titleText.text.toString())
        assertEquals("Clear", dialog.binding.descriptionText.text.toString())
        dialog.binding.descriptionText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one increment shows the right button ran its callback once.
        assertEquals(1, clicked)
        // The dialog also dismisses itself after the click.
        assertTrue(host.supportFragmentManager.findFragmentByTag("TwoButtonDialog") == null)
    }

    @Test
    fun loginButtonOutsideTheMainActivityOnlyClosesThePrompt() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The host is not MainActivity, so the login button has nothing to open and only closes
        // the prompt.
        DialogManager.showLoginRequired(host)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = host.supportFragmentManager.findFragmentByTag("LoginAfterDialog") as TwoButtonDialog
        dialog.binding.descriptionText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(host.supportFragmentManager.findFragmentByTag("LoginAfterDialog") == null)
    }
}
