package app.utils

import android.content.Context
import android.content.pm.ApplicationInfo

object ContextUtils {
    /** This app's ApplicationInfo with the given PackageManager flags. */
    @JvmStatic
    fun getApplicationInfo(context: Context, flags: Int): ApplicationInfo =
        context.packageManager.getApplicationInfo(context.packageName, flags)
}
