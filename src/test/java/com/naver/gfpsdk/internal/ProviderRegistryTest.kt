package com.naver.gfpsdk.internal

import android.os.Looper
import com.naver.gfpsdk.mediation.ProviderConfiguration.InitializationStatus
import com.naver.gfpsdk.mediation.ProviderType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK's start builds the other networks' configurations by name and starts their SDKs. */
@RunWith(RobolectricTestRunner::class)
class ProviderRegistryTest {

    @Test
    fun networkProvidersStartWithTheSdk() {
        val app = RuntimeEnvironment.getApplication()
        val providers = ProviderRegistry.allProviders.associateBy { it.providerType }
        // A configuration the registry cannot build is dropped, and its adapters with it.
        assertTrue(providers.keys.containsAll(listOf(ProviderType.DFP, ProviderType.FAN, ProviderType.UNITY)))
        assertTrue(ProviderRegistry.bannerAdapterClasses.map { it.simpleName }
            .containsAll(listOf("DfpBannerAdapter", "FanBannerAdapter", "UnityBannerAdapter")))

        // What InternalGfpSdk does once its init run ends.
        ProviderRegistry.initializeProviders(app)
        val fan = providers.getValue(ProviderType.FAN)
        val deadline = System.currentTimeMillis() + 5_000
        while (fan.currentInitializationStatus != InitializationStatus.INITIALIZED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(InitializationStatus.INITIALIZED, fan.currentInitializationStatus)
        // Unity starts only with the init place id of the server's config, which names none here.
        assertEquals(InitializationStatus.NOT_INITIALIZE_YET, providers.getValue(ProviderType.UNITY).currentInitializationStatus)
        assertEquals(InitializationStatus.NOT_SUPPORT_INITIALIZATION, providers.getValue(ProviderType.DFP).currentInitializationStatus)
    }
}
