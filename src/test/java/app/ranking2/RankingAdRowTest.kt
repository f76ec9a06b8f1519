package app.ranking2

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.paging.PagingData
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 70: the ranking list's ad row hands its NAM-bound native ad to the mediation SDK, whose error
 * callback ends in the row's ad listener as a no-ad error.
 */
@RunWith(RobolectricTestRunner::class)
class RankingAdRowTest {

    @Test
    fun adRowLoadEndsInTheSdksErrorCallback() {
        // Also sets the ad server (app.ads.base) and starts the SDK's init providers, as at app start.
        Backend.start()
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val adapter = RankingAdapter()
        adapter.submitData(owner.lifecycle, PagingData.from(listOf<RankingItem>(RankingItem.Advertise(null))))
        shadowOf(Looper.getMainLooper()).idle()
        val holder = adapter.onCreateViewHolder(FrameLayout(owner), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)

        // The row's own listener ignores every event; the test listens in its place for the answer,
        // which the SSP delivers on the main thread.
        var failed: SSPErrorCode? = null
        holder.itemView.findViewById<AdPopcornSSPNativeAd>(R.id.id_native_ad_mediation_layout)
            .setNativeAdEventCallbackListener(object : INativeAdEventCallbackListener {
                override fun onNativeAdLoadSuccess() {}
                override fun onNativeAdLoadFailed(errorCode: SSPErrorCode) { failed = errorCode }
                override fun onImpression() {}
                override fun onClicked() {}
                override fun onAdHidden() {}
            })
        val deadline = System.currentTimeMillis() + 10_000
        while (failed == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(SSPErrorCode.NO_AD, failed!!.errorCode)
        // The SDK's message, not the SSP's own no-ad answer: no provider's adapter is in the build yet
        // (NdaProviderConfiguration is pending), so the SDK ends before its ad call. Once it is in, the
        // ad call's empty answer ends in "Ads is empty." — RankingAdRowAdCallTest in src/pending/test.
        assertEquals("There is no adapter available.", failed!!.errorMessage)
    }
}
