/*
 * Feeds an inline VAST string to a parser built with pre-optimization options, stores whichever
 * listener callback fires, and pumps the main looper until one arrives or ten seconds pass. It
 * then checks the single resolved ad: linear, its media file's URL, the duration in milliseconds
 * and the companion's required type.
 */
package com.naver.ads.internal.video

import ads.vast.VastParseListener
import ads.vast.VastParseOptions
import ads.vast.VastParser
import android.os.Looper
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.SelectedAd
import com.naver.ads.video.vast.raw.Extension
import com.naver.gfpsdk.video.internal.vast.VastRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The VAST parser of the NDA video ads: an InLine's <Linear> becomes the ad's linear creative to play, its
 * <CompanionAds> the ad's companion creatives. */
@RunWith(RobolectricTestRunner::class)
class VastParserTest {

    @Test
    fun inLineAdCarriesItsLinearCreative() {
        // Creative c1 holds the linear with one progressive mp4 and a five-second skip offset;
        // creative c2 holds one companion with required="any", read back below as
        // RequiredType.ANY.
        val xml = """<VAST version="4.0"><Ad id="1"><InLine><AdSystem>t</AdSystem><AdTitle>t</AdTitle>
            <Impression>https://t.example/imp</Impression><Creatives><Creative id="c1"><Linear skipoffset="00:00:05">
            <Duration>00:00:15</Duration><MediaFiles>
            <MediaFile delivery="progressive" type="video/mp4" width="640" height="360" bitrate="500">https://t.example/a.mp4</MediaFile>
            </MediaFiles></Linear></Creative><Creative id="c2"><CompanionAds required="any"><Companion width="300" height="250">
            <StaticResource creativeType="image/png">https://t.example/c.png</StaticResource></Companion></CompanionAds></Creative>
            </Creatives></InLine></Ad></VAST>"""
        var vast: ResolvedVast? = null
        var error: VideoAdLoadError? = null
        VastParser.create(VastParser.PreOptimizationOptions()).parse(VastRequest.Source.XmlSource(xml),
            object : VastParseOptions {
                // One redirect, a five-second timeout and a single ad; an InLine needs no
                // redirect.
                override val maxRedirects = 1
                override val loadTimeoutMillis = 5_000L
                override val allowMultipleAds = false
                override val adChoiceRequirement = 0
                override val defaultAdChoiceUrl: String? = null
            },
            object : VastParseListener {
                override fun onParsedResolvedVast(resolvedVast: ResolvedVast) { vast = resolvedVast }
                override fun onFailedToParse(e: VideoAdLoadError, extensions: List<Extension>) { error = e }
            })
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends on success, failure or the deadline, idling the main looper each round so
        // callbacks posted there can run.
        while (vast == null && error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A parse error becomes the failure message; after a timeout both values are null.
        assertNotNull(error?.toString(), vast)
        val ad = vast!!.resolvedAds.single() as SelectedAd
        assertEquals(true, ad.isLinear())
        assertEquals("https://t.example/a.mp4", ad.mediaFileInfo?.mediaUrl)
        // The duration 00:00:15 becomes 15 × 1000 = 15,000 ms.
        assertEquals(15_000L, ad.creatives.filterIsInstance<ResolvedLinear>().single().duration)
        assertEquals(ResolvedCompanion.RequiredType.ANY, ad.creatives.filterIsInstance<ResolvedCompanion>().single().required)
    }
}
