/*
 * Holds the app's name, version name, package name and installer package name, all nullable, as an
 * ApplicationInfo2; the companion's create fills them from a Context through DisplayUtils lookups.
 */
package app.diagnostics

import android.content.Context
import app.settings.ApplicationInfo2
import app.util.DisplayUtils

data class ApplicationPropertiesImpl(

    override val name: String? = null,
    override val version: String? = null,
    override val packageName: String? = null,
    override val installerPackageName: String? = null
) : ApplicationInfo2 {

    companion object {

        /**
         * 创建 [ApplicationPropertiesImpl] 对象
         */
        fun create(context: Context): ApplicationPropertiesImpl {
            val name = DisplayUtils.getAppName(context)
            val packageInfo = DisplayUtils.getPackageInfo(context)
            // A null package info gives null for both version and package name, while name and
            // installer are still looked up on their own.
            val (version, packageName) = if (packageInfo == null) {
                null to null
            } else {
                packageInfo.versionName to packageInfo.packageName
            }
            val installerPackageName = DisplayUtils.getInstallerPackage(context)
            return ApplicationPropertiesImpl(
                name = name,
                version = version,
                packageName = packageName,
                installerPackageName = installerPackageName
            )
        }
    }
}
