/*
 * Share sheet tests. openSheet opens channel 101's page if none is resumed, taps its share tab and
 * returns the resumed ShareFragment. Each test taps one target and reads the result from the
 * clipboard or from the next started activity. Backend.start gives the base URL that short links
 * must begin with. Stopping BackendServer after the sheet opens forces the fallback to the content
 * URL, and the referral test reads BackendServer's private fields by reflection to see the links
 * it received.
 */
package com.quavalio.podbbang.screen.share

import android.content.ClipboardManager
import android.net.Uri
import api.ApiUrls
import app.referral.ReferralStore
import backend.BackendServer
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.screen.channel.ChannelFragment
import com.quavalio.podbbang.screen.webview.MainHost
import com.quavalio.podbbang.screen.webview.MainHost.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A channel page's share button opens the share sheet; each target gets the backend's short link. */
@RunWith(RobolectricTestRunner::class)
class ShareFragmentTest {
    private fun openSheet(main: MainActivity): ShareFragment {
        // An already open channel page is reused, so repeated calls in one test only reopen the
        // sheet.
        if (MainHost.find<ChannelFragment>(main).none { it.isResumed }) main.openChannelFragment3("101", null)
        await { MainHost.find<ChannelFragment>(main).any { it.isResumed } }
        MainHost.find<ChannelFragment>(main).first { it.isResumed }.binding.sixthTabLayout.performClick()
        await { MainHost.find<ShareFragment>(main).any { it.isResumed } }
        return MainHost.find<ShareFragment>(main).first { it.isResumed }
    }

    /**
     * Null while the clipboard is empty, which lets await poll on it.
     */
    private fun clip(main: MainActivity) = (main.getSystemService(ClipboardManager::class.java)).primaryClip?.getItemAt(0)?.text?.toString()

    private fun nextView(main: MainActivity): Uri {
        var uri: Uri? = null
        // Robolectric's nextStartedActivity removes the intent it returns, so every poll consumes
        // one, and started intents without data are dropped too.
        await { uri = shadowOf(main).nextStartedActivity?.data; uri != null }
        return uri!!
    }

    @Test
    fun eachTargetGetsTheShortLink() {
        val base = Backend.start()
        val main = MainHost.start()
        openSheet(main).binding.headerLayout.performClick()   // link: copied
        // A short link is the backend base followed by "/d/".
        await { clip(main)?.startsWith("$base/d/") == true }
        assertEquals("링크 복사", ShadowToast.getTextOfLatestToast())

        openSheet(main).binding.bottomLayout.performClick()   // twitter
        // The tweet text must begin with the encoded backend base, so it carries the short link.
        assertTrue(nextView(main).toString().startsWith("http://twitter.com/intent/tweet?text=" + Uri.encode(base)))
        openSheet(main).binding.contentLayout.performClick()  // facebook
        assertTrue(nextView(main).toString().startsWith("https://www.facebook.com/sharer/sharer.php?u="))
        openSheet(main).binding.tabLayout.performClick()      // kakao: no KakaoTalk here, the web sharer
        val kakao = nextView(main)
        assertEquals("sharer.kakao.com", kakao.host)
        // The Kakao web sharer gets the short link in its "link" parameter.
        assertTrue(kakao.getQueryParameter("link")!!.startsWith("$base/d/"))
    }

    @Test
    fun withoutShortLinkTheContentUrlIsShared() {
        Backend.start()
        val main = MainHost.start()
        val sheet = openSheet(main)
        // Stopping the server after the sheet opened makes the short-link request fail at tap
        // time.
        BackendServer.stop()
        sheet.binding.headerLayout.performClick()
        await { clip(main) != null }
        // The fallback fills castShareUrlFormat with the channel id 101.
        assertEquals(String.format(ApiUrls.castShareUrlFormat(), "101"), clip(main))
    }

    /** Signed in: the member's own code is fetched once, kept, and sent in the link with the target's prefix. */
    @Test
    fun memberLinkCarriesTheReferralCode() {
        MainHost.signIn("listener@mail.example", "listen-1001")
        val main = MainHost.start()
        openSheet(main).binding.bottomLayout.performClick()   // twitter
        // Waiting for the share intent makes sure the code fetch and link request are done before
        // they are checked.
        nextView(main)
        assertEquals("REF1001", ReferralStore.getMyReferralCode())
        // The static field "running" holds the live server instance, and its "shareLinks" map
        // holds the links it received.
        val server = BackendServer::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null)
        val sent = BackendServer::class.java.getDeclaredField("shareLinks").apply { isAccessible = true }.get(server) as Map<*, *>
        // "T-" is the prefix that marks the Twitter target in the sent link.
        assertTrue(sent.values.any { it.toString().contains("&ucode=T-REF1001") })
    }
}
