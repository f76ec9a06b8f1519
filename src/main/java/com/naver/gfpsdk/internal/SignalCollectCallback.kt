/*
 * Relays one RTB provider's signal result back to ProviderRegistry.collectRtbSignals. On success
 * it stores the signals under the provider type's name, and on failure it only logs. In both cases
 * it counts the shared latch down once, so the waiting caller can continue.
 */
package com.naver.gfpsdk.internal

import app.logging.AdsLog
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import com.naver.gfpsdk.mediation.SignalListener
import com.naver.gfpsdk.internal.signals.SignalBundle
import java.util.concurrent.CountDownLatch

internal class SignalCollectCallback(
    private val latch: CountDownLatch,
    private val signalsBundle: SignalBundle,
    private val configuration: RtbProviderConfiguration,
) : SignalListener {
    override fun onFailure(error: String) {
        AdsLog.i(ProviderRegistry.getLogTag(), "Failed to get signals: $error")
        latch.countDown()
    }

    override fun onSuccess(signals: String) {
        signalsBundle.put(configuration.providerType.name, signals)
        latch.countDown()
    }
}
