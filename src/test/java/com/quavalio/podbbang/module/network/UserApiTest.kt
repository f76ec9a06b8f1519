/*
 * Calls NetworkModule.getPcService() directly. After a sign-in it reads the member, the cash and
 * the menu config; without one it checks how refused sign-ins surface. A refused call arrives as
 * retrofit's HttpException, and its JSON error body is parsed with ApiClient.gson into ErrorApi to
 * reach the message text.
 */
package com.quavalio.podbbang.module.network

import com.quavalio.podbbang.module.network.data.ErrorApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.util.HashMap

/** Email login and the member through NetworkModule's UserApi. */
@RunWith(RobolectricTestRunner::class)
class UserApiTest {

    @Test
    fun emailLoginThenMeAndCash() {
        Backend.login("reader@mail.example", "read-1002")
        val api = NetworkModule.getPcService()
        assertEquals("Reader", api.getUser().blockingGet().nickname)
        // getCash takes a filter string; with expires_at_today, 20 is expected for this member.
        assertEquals(20, api.getCash("expires_at_today").blockingGet().amount)
        // mypage is nullable, hence the !!, and its badge is expected to be off.
        assertEquals(false, api.getMenuConfig().blockingGet().mypage!!.badge)
    }

    @Test
    fun wrongPasswordIsRefusedWithTheMessageLoginViewModelReads() {
        Backend.start()
        val body = hashMapOf("email" to "listener@mail.example", "password" to "wrong")
        val e = try {
            // blockingGet rethrows the HttpException. The trailing null makes the try branch an
            // expression, so e stays null if the sign-in succeeded, and the !! below then fails
            // the test.
            NetworkModule.getPcService().signInEmail(HashMap(body)).blockingGet(); null
        } catch (e: HttpException) { e }
        assertEquals(400, e!!.code())
        // The error body is read once as a string, mapped onto ErrorApi, and its error may be
        // null.
        val message = ApiClient.gson.fromJson(e.response()!!.errorBody()!!.string(), ErrorApi::class.java).error?.message
        assertTrue(message!!.contains("not correct"))
    }

    @Test
    fun snsSignInAcceptsOnlyThatProvidersMember() {
        Backend.start()
        val api = NetworkModule.getPcService()
        // A kakao sign-in with authId 1 is accepted, and the member comes back with that
        // loginType.
        assertEquals("kakao", api.signInSns("kakao", HashMap(mapOf("authId" to "1"))).blockingGet().loginType)
        // runCatching keeps the exception instead of throwing it: naver with an unknown authId
        // must be refused, and the cast below fails unless an HttpException came back.
        val refused = runCatching { api.checkSnsLogin("naver", HashMap(mapOf("authId" to "999"))).blockingGet() }.exceptionOrNull()
        assertEquals(400, (refused as HttpException).code())
    }
}
