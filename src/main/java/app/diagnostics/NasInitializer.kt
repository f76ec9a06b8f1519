/*
 * Finds Initializer classes named in the NasInitProvider manifest metadata, builds and creates
 * each one, and then exposes values gathered from them. init is guarded by an atomic flag. It
 * reads the provider's metadata, loads the matching classes into observerClasses, and constructs
 * each one through its no-arg constructor, keeping the instances in observers. getUserAgent and
 * neloReportOptions read observers, so they reflect initializers only after init has run.
 */
package app.diagnostics

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import app.analytics.event.Callback
import app.logging.Initializer
import app.logging.NeloReportOptions
import com.naver.ads.NasInitProvider
import app.lifecycle.LifecycleEvent as FragmentLifecycleState
import java.util.concurrent.atomic.AtomicBoolean
import vh.ClassLoaders
import vh.DefaultUserAgentFactory
import vh.UserAgentFactory

object NasInitializer {
    private val initialized = AtomicBoolean(false)
    private val observerClasses = mutableSetOf<Class<out Initializer>>()

    private val observers = mutableSetOf<Initializer>()
    var userAgentFactory: UserAgentFactory = DefaultUserAgentFactory()

    private var userAgent: String? = null

    @JvmStatic
    fun getUserAgent(context: Context): String {
        val factoryUsed = userAgentFactory
        // The last initializer with a non-default factory wins; otherwise the stored factory is used.
        val anyPublicFactory: UserAgentFactory = observers.lastOrNull {
            it.userAgentFactory !is DefaultUserAgentFactory
        }?.userAgentFactory ?: factoryUsed
        // When an initializer's factory differs from the stored one, the user agent is rebuilt and
        // both the cached string and userAgentFactory are replaced. For example, a stored default
        // plus an initializer factory F yields F's agent, and later calls return the cached
        // string.
        return when {
            anyPublicFactory != factoryUsed -> anyPublicFactory.create(context).also {
                this.userAgent = it
                userAgentFactory = anyPublicFactory
            }
            else -> this.userAgent ?: anyPublicFactory.create(context).also {
                this.userAgent = it
            }
        }
    }

    @JvmStatic
    val neloReportOptions: List<NeloReportOptions>
        get() = observers.mapNotNull { it.neloReportOptions }.toList()

    @JvmStatic
    fun init(context: Context, userId: String, eventHub: Callback) {
        // Only the first call proceeds. The flag is set before loading, so later calls return at
        // once even if the first call threw.
        if (!initialized.compareAndSet(false, true)) return

        try {
            val key = ComponentName(context.packageName, NasInitProvider::class.java.name)
            val providerInfo = context.packageManager.getProviderInfo(key, PackageManager.GET_META_DATA)
            loadInitializers(providerInfo.metaData)
            initializeAll(context, userId, eventHub)
        } catch (e: PackageManager.NameNotFoundException) {
            throw IllegalStateException(e)
        }
    }

    private fun loadInitializers(metaData: Bundle?) {
        // With no metadata no classes are loaded, and initializeAll then creates nothing.
        if (metaData == null) return

        try {
            // Entries marked as initializers carry the class name in their key.
            val metadataKeys = metaData.keySet().filter { key ->
                "com.naver.ads.nasinitializer".equals(metaData.getString(key, null), ignoreCase = true)
            }

            // Null results from loadSubclass are dropped, while a ClassNotFoundException aborts
            // init as an IllegalStateException.
            val parsedClasses = metadataKeys.mapNotNull {
                ClassLoaders.loadSubclass(it, Initializer::class.java)
            }
            observerClasses.addAll(parsedClasses)
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException(e)
        }
    }

    private fun initializeAll(context: Context, expectedUserId: String, expectedEventHub: Callback) {
        for (observerClass in observerClasses) {
            try {
                // create runs before add, so a failing instance is never stored. Instances created
                // earlier stay in observers, and any Throwable is rethrown as
                // IllegalStateException.
                observerClass.getDeclaredConstructor().newInstance().apply {
                    create(context, expectedUserId, expectedEventHub, InitCallbacks())
                    observers.add(this)
                }
            } catch (e: Throwable) {
                throw IllegalStateException(e)
            }
        }
    }

    /**
     * Forwards extras to NasFlags and ignored lifecycle states to NeloReporter's fragment
     * callbacks, skipping the latter when those callbacks are null.
     */
    class InitCallbacks : Initializer.Callbacks {
        override fun onExtrasReceived(extras: Bundle) {
            NasFlags.addExtras(extras)
        }

        override fun setIgnoredLifecycleStates(ignoreFragmentLifecycleStates: Set<FragmentLifecycleState>) {
            NeloReporter.getFragmentCallbacks()?.setIgnoreFragmentLifecycleStates(ignoreFragmentLifecycleStates)
        }
    }
}
