package com.quavalio.podbbang.screen.login.bottomsheet

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 19: the email login sheet checks its fields, shows the backend's refusal, and logs in. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginFragmentTest {

    private fun await(condition: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun emptyFieldsAndAWrongPasswordAreRefusedThenTheMemberLogsIn() {
        Backend.start()
        // PrefsManager keeps the first test application's preferences; each test has a new application.
        PrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        MyInfoManager.getInstance().logout()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val activity = controller.setup().get()
        val sheet = EmailLoginFragment.create(null)
        sheet.show(activity.supportFragmentManager, "email")
        shadowOf(Looper.getMainLooper()).idle()
        val b = sheet.binding

        fun submit(email: String, password: String) {
            b.inputEdit.setText(email)
            b.secondInputEdit.setText(password)
            b.subtitleText.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        submit("", "")
        assertEquals(activity.getString(R.string.validation_input_null_id_pw), b.titleText.text.toString())
        submit("listener@mail.example", "")
        assertEquals(activity.getString(R.string.validation_input_null_pw), b.titleText.text.toString())
        submit("", "listen-1001")
        assertEquals(activity.getString(R.string.validation_input_null_id), b.titleText.text.toString())
        submit("listener", "listen-1001")
        assertEquals(activity.getString(R.string.validation_input_id_invalid_format), b.titleText.text.toString())

        submit("listener@mail.example", "wrong")
        await { b.titleText.text.toString() == "The email or password is not correct." }
        assertEquals(View.VISIBLE, b.titleText.visibility)
        assertFalse(MyInfoManager.getInstance().isLoggedIn)

        submit("listener@mail.example", "listen-1001")
        await { !sheet.isAdded }
        assertTrue(MyInfoManager.getInstance().isLoggedIn)
        assertEquals("1001", MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER"))
    }
}
