package app.diagnostics

import android.content.Context
import app.info.AdvertisingInfo
import app.task.AsyncTask
import app.task.RequestHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient

/**
 * Where the SDK's config, the device's advertising identity, comes from.
 */
internal object FileUtil {
    val loader = Loader

    object Loader {
        /** Before the identity is read: nothing known. */
        fun defaultConfig(): AdvertisingInfo = emptyAdvertisingInfo()

        /** Reads the advertising ID on a background thread; fails where Play services can't answer. */
        fun load(context: Context): RequestHolder<AdvertisingInfo> = AsyncTask.callInBackground {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
            AdvertisingInfo(info.id, info.isLimitAdTrackingEnabled, null)
        }
    }

    fun emptyAdvertisingInfo(): AdvertisingInfo = AdvertisingInfo(null, false, null)
}
