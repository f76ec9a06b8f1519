/*
 * Relays a provider's initialization result to an optional listener. Completion reports success.
 * An error becomes a message naming the provider and the error text, which is sent to the listener
 * and logged.
 */
package app.ads

import app.logging.AdsLog
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderType

open class ProviderInitCallback(
    private val initializationListener: ProviderConfiguration.InitializationListener?,
    private val provider: ProviderType
) : CompletionListener {
    override fun onComplete() {
        initializationListener?.onInitializationSucceeded()
    }

    override fun onError(error: Throwable) {
        val errorMessage = "Failed to initialize ${provider.name}: ${error.message}"
        initializationListener?.onInitializationFailed(errorMessage)
        AdsLog.error(provider.name, errorMessage)
    }
}
