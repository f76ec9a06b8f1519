package com.quavalio.podbbang.module.network

import android.preference.PreferenceManager
import app.prefs2.PrefsManager
import app.realm2.RealmManager
import download.DownloadItem
import backend.BackendServer
import org.robolectric.RuntimeEnvironment
import java.util.HashMap

/** Starts the backend replacement (sets app.api.base) and signs in the way UserRepository stores the token. */
object Backend {
    private var application: Any? = null

    fun start(): String {
        // PrefsManager keeps the instance of the first test's application; each test starts with its own.
        PrefsManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Each test (its own application) starts from the seed's data.
        if (application !== RuntimeEnvironment.getApplication()) {
            application = RuntimeEnvironment.getApplication()
            BackendServer.stop()
            // The download records (the Realm stand-in keeps them for the process) start empty, as on a fresh install.
            RealmManager.defaultRealm.executeTransaction { it.where(DownloadItem::class.java).findAll().deleteAllFromRealm() }
        }
        // On a device the runtime's default handler ends the app; without one, Crashlytics (which chains to it)
        // calls System.exit and ends the whole test JVM. Here an uncaught exception is printed instead.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("UNCAUGHT in ${t.name}"); e.printStackTrace() }
        }
        // FirebaseInitProvider starts FirebaseApp on a device; Robolectric creates no manifest providers.
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "com.quavalio.podbbang.firebaseinitprovider")
        val base = BackendServer.start()
        // The ad server is the backend replacement too, and the ad SDK's init providers start with the process
        // on a device (the ranking list's ad row loads through the SDK).
        System.setProperty("app.ads.base", "$base/")
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.acquireContentProviderClient("com.quavalio.podbbang.nasinitprovider")?.close()
        app.contentResolver.acquireContentProviderClient("com.quavalio.podbbang.gfpinitprovider")?.close()
        return base
    }

    fun login(email: String, password: String) {
        start()
        val body = HashMap<String, String>()
        body["email"] = email
        body["password"] = password
        val token = NetworkModule.getPcService().signInEmail(body).blockingGet().token
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putString("KEY_LOGIN_TOKEN", token).commit()
    }
}
