package app.settings

/** What the SDK reports about the app it runs in. */
interface ApplicationInfo2 {
    val name: String?
    val version: String?
    val packageName: String?
    val installerPackageName: String?
}
