/*
 * Drives login under Robolectric, with a fresh backend and a reset PrefsManager for each test, and
 * MainScreen closed afterwards. The SNS test clicks the login fragment's button, checks the stored
 * login flag, token and type, and waits for the fragment to go. The terms test clicks the email
 * text and waits for the webview to load ApiUrls.termsUrl. The status-code test reads
 * AppUtils.userStatusCode while logged out and for each of three members in turn.
 */
package app.login

import android.os.Looper
import api.ApiUrls
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import app.util2.AppUtils
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.login.MainScreen
import com.quavalio.podbbang.screen.webview.WebviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging in with an SNS account from the login screen, its terms link (email: EmailLoginFragmentTest), and the age / real-name codes. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @After
    fun close() = MainScreen.close()

    private val me = MyInfoManager.getInstance()

    @Before
    fun setUp() {
        Backend.start()
        // PrefsManager keeps the first test application's preferences; each test has a new application.
        PrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Drains the main looper and checks up to 400 times, 10 ms apart (about four seconds of real
     * time). It throws AssertionError when the condition never holds.
     */
    private fun await(condition: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun loginByEmail(email: String, password: String, id: String) {
        LoginViewModel().loginWithEmail(email, password)
        // Waiting on the member number, not only isLoggedIn, makes a switch from one signed-in
        // member to the next wait for the new member's data.
        await { me.isLoggedIn && me.getValue("MEMBERUNIQUENUMBER") == id }
    }

    @Test
    fun theKakaoButtonLogsInThroughTheStandInAndStoresTheThreeValues() {
        val main = MainScreen.start()
        main.openLogin2()
        MainScreen.idle()
        MainScreen.shown<LoginFragment>(main)!!.binding.iconKakao.performClick()
        // The Kakao stand-in's account is joined to member 1001 in the seed.
        await { me.isLoggedIn && me.getValue("MEMBERUNIQUENUMBER") == "1001" }
        assertEquals("true", me.getValue("ISLOGIN"))
        assertTrue(PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", "")!!.isNotEmpty())
        assertEquals("kakao", PrefsManager.getInstance().getString("KEY_LOGIN_TYPE", ""))
        // Success must also dismiss the login fragment; the test passes only once main no longer
        // shows it.
        await { MainScreen.shown<LoginFragment>(main) == null }
    }

    @Test
    fun theTermsLinkLoadsTheTermsPage() {
        val main = MainScreen.start()
        main.openLogin2()
        MainScreen.idle()
        MainScreen.shown<LoginFragment>(main)!!.binding.emailText.performClick()
        // takeIf skips the moments when the fragment is attached but its view, and so its webView,
        // does not exist yet.
        await { MainScreen.shown<WebviewFragment>(main)?.takeIf { it.view != null }?.let { shadowOf(it.webView).lastLoadedUrl } == ApiUrls.termsUrl() }
    }

    @Test
    fun userStatusCodeFollowsLoginCertificationAndAge() {
        // Logging out first makes the starting code independent of any session left in
        // MyInfoManager.
        me.logout()
        assertEquals(2018061512, AppUtils.getInstance().userStatusCode)
        loginByEmail("reader@mail.example", "read-1002", "1002")
        assertEquals(2018061513, AppUtils.getInstance().userStatusCode)
        loginByEmail("teen@mail.example", "teen-1003", "1003")
        assertEquals(2018061514, AppUtils.getInstance().userStatusCode)
        loginByEmail("listener@mail.example", "listen-1001", "1001")
        assertEquals(2018061515, AppUtils.getInstance().userStatusCode)
        me.logout()
        assertEquals(2018061512, AppUtils.getInstance().userStatusCode)
    }
}
