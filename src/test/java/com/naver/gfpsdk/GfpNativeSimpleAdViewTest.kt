/*
 * Inflates the rank list's native-ad item and takes its GfpNativeSimpleAdView through the
 * generated NativeAdBinding, once for each view needed. The first test applies a StyleRecord and
 * measures at an exact 400 by 120 to see the background and badge container held at 300 while the
 * view keeps its full width, and checks the child order. The second hands one NativeSimpleAd to
 * two views in turn and records the tracker's calls to see tracking move from the first view to
 * the second.
 */
package com.naver.gfpsdk

import ad.mediation.AdConfig
import ad.mediation.MediaDataProvider
import ad.mediation.NativeSimpleAd
import ad.mediation.SizedDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import app.databinding.NativeAdBinding
import com.naver.gfpsdk.internal.StyleRecord
import com.naver.gfpsdk.mediation.NativeSimpleAdTracker
import com.naver.gfpsdk.mediation.NativeSimpleApi
import com.quavalio.podbbang.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The native-simple ad view of the native-ad list item. */
@RunWith(RobolectricTestRunner::class)
class GfpNativeSimpleAdViewTest {

    private fun inflateAdView(): GfpNativeSimpleAdView {
        val context = RuntimeEnvironment.getApplication()
        val item = LayoutInflater.from(context).inflate(R.layout.holder_rank_ad_item2, null)
        // The binding is made on the mediation layout inside the item, not on the item's root
        // view.
        return NativeAdBinding.bind(item.findViewById(R.id.id_native_ad_mediation_layout)).gfpAdView
    }

    @Test
    fun listItemAdViewTakesItsStyleAndCapsTheBackgroundAtMaxWidth() {
        val adView = inflateAdView()
        adView.applyStyle(StyleRecord("#ffffff", null, 1f, 4, 0, 0, 0, 0, "#000000", 0.5f,
            0, 2, 4, 0, 300, 0))
        // Both specs are EXACTLY, so the view itself must measure 400 wide; the 300 results can
        // only come from the children's cap.
        adView.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY))

        assertEquals(400, adView.measuredWidth)
        // The background sits beneath the media and is held to the style's max width.
        val background = adView.getChildAt(0) as GfpNativeSimpleAdView.MaxWidthFrameLayout
        assertEquals(300, background.measuredWidth)
        assertEquals(300, adView.badgeContainer.measuredWidth)
        // As the last child, the additional container is drawn over the other children in the
        // default drawing order.
        assertSame(adView.additionalContainer, adView.getChildAt(adView.childCount - 1))
    }

    @Test
    fun anAdTrackedByAnotherViewMovesToTheNewView() {
        val tracked = mutableListOf<String>()
        val callback = object : NativeSimpleApi.Callback {
            override fun onPrepared(nativeSimpleApi: NativeSimpleApi) {}
            override fun onStartTrackingView() {}
            override fun onUntrackView() {}
            override fun onTrackViewSuccess(view: View) {}
            // Any API error fails the test at once by throwing from the callback.
            override fun onApiError(error: GfpError) = throw AssertionError(error.errorMessage)
        }
        val api = object : NativeSimpleApi(AdConfig.Builder().build(), callback) {
            override fun getMediaData(): MediaDataProvider? = null
            override fun isAdInvalidated() = false
            override fun getMediaAltText() = "media"
            override fun getImage(): SizedDrawable? = null
            override fun getTracker() = object : NativeSimpleAdTracker(nativeSimpleAdOptions) {
                override fun trackView(gfpNativeSimpleAdView: GfpNativeSimpleAdView, friendlyObstructionViews: Set<View>) {
                    tracked += "track"
                }
                override fun untrackView(gfpNativeSimpleAdView: GfpNativeSimpleAdView) {
                    tracked += "untrack"
                }
            }
        }
        val ad = object : NativeSimpleAd() {
            override fun getApi() = api
            override fun getImage(): SizedDrawable? = null
        }
        val first = inflateAdView()
        val second = inflateAdView()

        first.setNativeSimpleAd(ad)
        // The same ad given to a second view is untracked from the first before being tracked by
        // the second, which yields the order track, untrack, track.
        second.setNativeSimpleAd(ad)

        assertEquals(listOf("track", "untrack", "track"), tracked)
        assertNull(first.api)
        assertSame(second, api.trackedAdView)
        // The media view's content description comes from the api's getMediaAltText.
        assertEquals("media", second.mediaView.contentDescription)
    }
}
