package app.login

import android.os.Looper
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import app.ui.DeleteAccountViewModel
import app.util2.AppUtils
import com.kakao.sdk.user.UserApiClient
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 19 (log in with an SNS account; email: EmailLoginFragmentTest), the age / real-name codes (job 20), delete account and log out (job 22), through the view models. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val me = MyInfoManager.getInstance()

    @Before
    fun setUp() {
        Backend.start()
        // PrefsManager keeps the first test application's preferences; each test has a new application.
        PrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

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
        await { me.isLoggedIn && me.getValue("MEMBERUNIQUENUMBER") == id }
    }

    @Test
    fun snsLoginThroughTheKakaoStandInStoresTheThreeValues() {
        me.logout()
        assertFalse(me.isLoggedIn)
        // The Kakao stand-in's account, as LoginFragment.onKakaoLogin hands it on.
        var kakaoId: String? = null
        UserApiClient.instance.loginWithKakaoAccount(RuntimeEnvironment.getApplication()) { _, _ ->
            UserApiClient.instance.me { user, _ -> kakaoId = user!!.id.toString() }
        }
        await { kakaoId != null }
        LoginViewModel().loginWithSns("kakao", kakaoId!!)
        await { me.isLoggedIn && me.getValue("MEMBERUNIQUENUMBER") == "1001" }
        assertEquals("true", me.getValue("ISLOGIN"))
        assertTrue(PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", "")!!.isNotEmpty())
        assertEquals("kakao", PrefsManager.getInstance().getString("KEY_LOGIN_TYPE", ""))
    }

    @Test
    fun userStatusCodeFollowsLoginCertificationAndAge() {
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

    @Test
    fun deleteAccountWithdrawsTheMemberAndLogoutClosesTheGate() {
        loginByEmail("leaving@mail.example", "leave-1004", "1004")
        val vm = DeleteAccountViewModel()
        val status = vm.deleteAccountSubject.test()
        val deleted = vm.deleteSuccessSubject.test()
        vm.loadDeleteAccount()
        await { status.values().isNotEmpty() }
        assertTrue(status.values()[0].canWithdraw)
        vm.requestDeleteAccount()
        await { deleted.values().isNotEmpty() }
        // DeleteAccountFragment logs out when its success message is confirmed.
        me.logout()
        assertFalse(me.isLoggedIn)
        assertEquals("", PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", ""))
    }
}
