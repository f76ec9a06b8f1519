package com.quavalio.podbbang.module.network

import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ad slots: through ApiClient's ad server services the answer is "no ad", so playback goes on without a pre-roll. */
@RunWith(RobolectricTestRunner::class)
class AdServerApiTest {

    @Test
    fun adServerAnswersNoAd() {
        Backend.start()
        val params = hashMapOf<String, Any>("position" to "PLAYER", "castNo" to "101")
        assertNull(ApiClient.prerollApi.fetchPreroll(params).blockingGet().ad)
        assertTrue(ApiClient.bannerApi.fetchImageBanners(params).blockingGet().banners.isEmpty())
    }
}
