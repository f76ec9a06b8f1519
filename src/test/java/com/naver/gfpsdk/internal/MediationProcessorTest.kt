package com.naver.gfpsdk.internal

import ad.mediation.AdErrorCode
import ad.mediation.AdParam
import android.os.Looper
import app.ads.AdAdapterListener
import app.ads.AdFormat
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter
import com.quavalio.podbbang.module.network.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An ad call goes to the ad server, whose ad of the empty render type ends in no-fill. */
@RunWith(RobolectricTestRunner::class)
class MediationProcessorTest {

    @After
    fun tearDown() {
        System.clearProperty("app.ads.base")
    }

    @Test
    fun nativeSimpleAdCallEndsInNoFill() {
        System.setProperty("app.ads.base", Backend.start() + "/")
        val app = RuntimeEnvironment.getApplication()
        // What the SDK's init provider sets first at app start (InternalGfpSdk.startSdk); the providers
        // themselves start once per test JVM, which NasInitProviderTest covers.
        InternalGfpSdk.applicationContext = app
        var failed: GfpError? = null
        var response: AdCallResponse? = null
        MediationProcessor<GfpNativeSimpleAdAdapter>(app, AdParam.AdParamBuilder().setAdUnitId("list_native").build())
            // No provider's adapter is in the build yet (ProviderRegistry's sets are empty); the ad of
            // the empty render type is answered before any adapter is made, so the base class stands in.
            .requestAd(AdFormat.BANNER, setOf(GfpNativeSimpleAdAdapter::class.java), 10_000,
                object : AdAdapterListener<GfpNativeSimpleAdAdapter> {
                    override fun requestLoad(adCallResponse: AdCallResponse) { response = adCallResponse }
                    override fun onAdapterLoaded(adapter: GfpNativeSimpleAdAdapter) {}
                    override fun onAdapterStarted() {}
                    override fun onAdapterError(error: GfpError) { failed = error }
                    override fun onAdapterLoadFailed(error: GfpError) { failed = error }
                })
        val deadline = System.currentTimeMillis() + 10_000
        while (failed == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(failed?.toString(), AdErrorCode.LOAD_NO_FILL_ERROR, failed?.errorType)
        assertEquals("EMPTY", response!!.ads.single().renderType)
    }
}
