/*
 * Exercises the cash service against the local backend for two members: the listener, whose
 * balance covers a 100-cash episode, and the reader, whose balance does not.
 */
package com.quavalio.podbbang.module.network

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cash purchase of a paid episode: cash is deducted, and refused when the balance is short. */
@RunWith(RobolectricTestRunner::class)
class CashServiceTest {

    /**
     * Each request carries the signed-in auth params, the episode number and a fixed price of 100,
     * the amount the first test expects to be deducted.
     */
    private fun body(episode: String): HashMap<String, Any> =
        hashMapOf("auth" to ApiClient.getAuthParams(), "episodeNo" to episode, "episodeCash" to 100)

    @Test
    fun purchaseDeductsCashAndUnlocksDownload() {
        Backend.login("listener@mail.example", "listen-1001")
        val cash = ApiClient.cashService
        val before = cash.getEpisodeCashInfo(body("5004")).blockingGet().memberCash
        // Code 0 means the purchase went through; the balance is then read again, so a balance of
        // 1000 before would read 900 after.
        assertEquals(0, cash.purchaseEpisode(body("5004")).blockingGet().code)
        assertEquals(before - 100, cash.getEpisodeCashInfo(body("5004")).blockingGet().memberCash)
        assertEquals(0, cash.getEpisodePayDownload(body("5004")).blockingGet().error!!.code)
    }

    @Test
    fun purchaseIsRefusedWhenCashIsShort() {
        Backend.login("reader@mail.example", "read-1002")
        val refused = ApiClient.cashService.purchaseEpisode(body("5102")).blockingGet()
        // Code 2 is the refusal; the reader still holds 20 cash afterwards, less than the 100
        // asked.
        assertEquals(2, refused.code)
        assertEquals(20, NetworkModule.getPcService().getCash(null).blockingGet().amount)
    }
}
