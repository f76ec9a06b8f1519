/*
 * Checks that a share-link request with empty share data still gets a short link under the local
 * backend's /d/ path.
 */
package com.quavalio.podbbang.module.network

import app.share.ShareData
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Share links: ApiClient.pdService makes a short link on the backend. */
@RunWith(RobolectricTestRunner::class)
class DlinkApiTest {

    @Test
    fun shareLinkIsMade() {
        val base = Backend.start()
        val link = ApiClient.pdService.postDlink(ShareData(null)).blockingFirst().dlinkUrl
        assertTrue(link!!.startsWith("$base/d/"))
    }
}
