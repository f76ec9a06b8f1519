/*
 * Runs the magazine flow against the local backend for two members. The listener buys issue 7102
 * of magazine 701 with cash, and that issue's episode then gains media. The reader's balance is
 * too low, and the same payment answers HTTP 400.
 */
package com.quavalio.podbbang.module.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Magazine: magazine, issues and episodes through ApiClient's MagazineApi; a paid issue opens once bought with cash. */
@RunWith(RobolectricTestRunner::class)
class MagazineApiTest {

    @Test
    fun paidIssueOpensAfterCashPayment() {
        Backend.login("listener@mail.example", "listen-1001")
        val api = ApiClient.getMagazineApi()
        assertEquals("Monthly Sound", api.getMagazine("701").blockingGet().title)
        val issues = api.getIssues("701", 0, 20, null, null, null, null, null).blockingGet().data
        assertEquals(listOf("October", "November"), issues.map { it.title })
        // Before payment the issue's single episode has no media, which is how a locked issue
        // shows in this API.
        assertNull(api.getEpisodes("701", "7102").blockingGet().data.single().media)
        assertEquals(true, api.createPayment("701", "7102", hashMapOf("productId" to "7102")).blockingGet().isPaid)
        assertNotNull(api.getEpisodes("701", "7102").blockingGet().data.single().media)
    }

    @Test
    fun paymentIsRefusedWhenCashIsShort() {
        Backend.login("reader@mail.example", "read-1002")
        // The refusal arrives as an HTTP 400 error rather than as a body with isPaid false, so the
        // call throws and the try catches it.
        val e = try { ApiClient.getMagazineApi().createPayment("701", "7102", hashMapOf("productId" to "7102")).blockingGet(); null } catch (e: HttpException) { e }
        assertEquals(400, e!!.code())
    }
}
