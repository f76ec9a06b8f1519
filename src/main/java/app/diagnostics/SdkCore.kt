package app.diagnostics

import android.app.Activity
import android.content.Context
import app.config.ConfigKeyLoader
import app.settings.ApplicationInfo2
import app.settings.DeviceInfo
import app.info.AdvertisingInfo
import app.task.RequestHolder
import app.task.TaskCompletionSource
import app.task.TaskUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ## Purpose:
 * This object serves as the central core for the SDK, managing initialization, configuration,
 * and various device-related settings. It is responsible for setting up the SDK with the given
 * context, handling configuration fetches, and providing access to device properties.
 *
 * ## Key Steps:
 * - Initialize the SDK context and configuration with the provided application context.
 * - Fetch and handle configuration settings using `FileUtil`.
 * - Manage the SDK's internal properties, such as settings, configuration, and device properties.
 * - Provide access to the application context, current activity, and SDK-related identifiers.
 *
 * ## Also:
 * - The object ensures the SDK is only initialized once using the `isInitialized` flag.
 * - It supports fetching and updating of SDK configuration through the `fetchConfig` method.
 * - Device properties are rebuilt from the application context on each `getDeviceProperties` call.
 */

object SdkCore {

    /**
     * The flag is set before any init work runs, so repeat or concurrent init calls return at
     * once, even while the first is still running. If that work throws, the flag stays true and
     * init is not retried.
     */
    private val isInitialized = AtomicBoolean(false)

    private var config: AdvertisingInfo = FileUtil.loader.defaultConfig()
    private lateinit var applicationContext: Context // set on initialization

    private var settings: ApplicationInfo2 = ApplicationPropertiesImpl()
    private var deviceProperties: DeviceInfo = DevicePropertiesImpl()

    @JvmStatic
    fun getApplicationContext(): Context? =
        if (this::applicationContext.isInitialized) applicationContext else null

    @JvmStatic
    fun getCurrentActivity(): Activity? = NeloReporter.getActivityCallbacks()?.getCurrentActivity()

    fun reset() {
        NeloReporter.closeObservers()
    }
    @JvmStatic
    fun init(ctx: Context) {

        // only the first call does the work, and all of it runs strictly in sequence
        if (isInitialized.compareAndSet(false, true)) {
            // hydrate data from the context before fetching the config
            applicationContext = ctx
            settings = ApplicationPropertiesImpl.create(applicationContext)
            ConfigKeyLoader.load(ctx)
            // isInitialized is already true and applicationContext is set here, so this takes the
            // loading path. The returned task is not awaited.
            fetchConfig()
            NasFlags.initialize(ctx)

            NeloReporter.init(applicationContext)
            // This must follow NasFlags.initialize and NeloReporter.init, because it reads the
            // user id flag and NeloReporter's shared config.
            NasInitializer.init(
                context = applicationContext,
                userId = NasFlags.userId.value,
                eventHub = NeloReporter.getSharedConfig(),
            )
        }
    }

    fun fetchConfig(): RequestHolder<AdvertisingInfo> {
        if (isInitialized.get()) {
            return TaskUtils.onComplete(FileUtil.loader.load(applicationContext), ::onConfigFetched)
        } else {
            val completionSource: TaskCompletionSource<AdvertisingInfo> = TaskCompletionSource()
            completionSource.setResult(FileUtil.loader.defaultConfig())
            return completionSource.task
        }
    }

    /**
     * Applies the configuration fetched by [fetchConfig] to the state of this object when the
     * fetch succeeded with a result.
     */
    private fun onConfigFetched(holder: RequestHolder<AdvertisingInfo>) {
        if (holder.isSuccessful()) {
            // A successful but null result keeps the previous config, which starts as the loader
            // default.
            holder.result?.let { this.config = it }
        }
    }

    fun getSettings(): ApplicationInfo2 = settings

    fun getConfig(): AdvertisingInfo = config

    /**
     * After init, every call builds a fresh instance and reruns the root check and all lookups.
     * Before init, the no-argument default is returned.
     */
    fun getDeviceProperties(): DeviceInfo {
        getApplicationContext()?.let { ctx ->
            deviceProperties = DevicePropertiesImpl.create(ctx)
            return deviceProperties
        }
        return deviceProperties
    }

    /**
     * Calling this before init throws UninitializedPropertyAccessException, because
     * applicationContext is lateinit and read directly.
     */
    fun getSdkIdentifier(): String = NasInitializer.getUserAgent(applicationContext)
}
