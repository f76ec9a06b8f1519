/*
 * MainScreen.start opens MainActivity with no member logged in, and MainScreen.close in the @After
 * method destroys it after each test. The test selects the My tab, opens the email sheet from the
 * login screen and submits it through a local submit helper. It then reads each error from the
 * sheet's title text. Field checks show at once after idling, but the backend's refusal and the
 * login arrive later, so those steps use await.
 */
package com.quavalio.podbbang.screen.login.bottomsheet

import android.view.View
import app.prefs.MyInfoManager
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.login.MainScreen
import com.quavalio.podbbang.screen.login.MainScreen.await
import com.quavalio.podbbang.screen.login.MainScreen.idle
import com.quavalio.podbbang.screen.mypage.MyPageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The My tab asks a logged-out user to log in; the email sheet checks its fields, shows the backend's refusal, logs in, and the My tab opens. */
@RunWith(RobolectricTestRunner::class)
class EmailLoginFragmentTest {
    @After
    fun close() = MainScreen.close()


    @Test
    fun myTabAsksForLoginAndTheEmailSheetLogsTheMemberIn() {
        val main = MainScreen.start()
        // Selecting My while logged out brings up LoginFragment and leaves the selection off My.
        main.binding.bottomNavigation.selectedItemId = R.id.navigation_my
        idle()
        val login = MainScreen.shown<LoginFragment>(main)
        assertNotNull(login)
        assertFalse(main.binding.bottomNavigation.selectedItemId == R.id.navigation_my)

        // Tapping the password row opens the email login sheet.
        login!!.binding.passwordLayout.performClick()
        idle()
        val sheet = MainScreen.shown<EmailLoginFragment>(main)!!
        val b = sheet.binding

        // Sets both fields, taps the submit view (subtitleText) and idles, so each field check's
        // message is already shown when the assertion runs.
        fun submit(email: String, password: String) {
            b.inputEdit.setText(email)
            b.secondInputEdit.setText(password)
            b.subtitleText.performClick()
            idle()
        }
        // Four field checks follow: both fields empty, password empty, email empty and an email
        // without a domain. Each one shows its own string resource.
        submit("", "")
        assertEquals(main.getString(R.string.validation_input_null_id_pw), b.titleText.text.toString())
        submit("listener@mail.example", "")
        assertEquals(main.getString(R.string.validation_input_null_pw), b.titleText.text.toString())
        submit("", "listen-1001")
        assertEquals(main.getString(R.string.validation_input_null_id), b.titleText.text.toString())
        submit("listener", "listen-1001")
        assertEquals(main.getString(R.string.validation_input_id_invalid_format), b.titleText.text.toString())

        // A well-formed email passes the field checks, so the backend's refusal text, which comes
        // back asynchronously, has to be awaited.
        submit("listener@mail.example", "wrong")
        await { b.titleText.text.toString() == "The email or password is not correct." }
        assertEquals(View.VISIBLE, b.titleText.visibility)
        assertFalse(MyInfoManager.getInstance().isLoggedIn)

        submit("listener@mail.example", "listen-1001")
        // Success both removes the sheet and marks the member logged in; awaiting both avoids
        // checking halfway through.
        await { !sheet.isAdded && MyInfoManager.getInstance().isLoggedIn }
        // The member number stored after login is the one the backend returned for this account.
        assertEquals("1001", MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER"))

        // Once logged in, the same selection now stays on My and MyPageFragment opens.
        main.binding.bottomNavigation.selectedItemId = R.id.navigation_my
        idle()
        assertEquals(R.id.navigation_my, main.binding.bottomNavigation.selectedItemId)
        await { MainScreen.shown<MyPageFragment>(main) != null }
    }
}
