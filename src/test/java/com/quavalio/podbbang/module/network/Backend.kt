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
        // FirebaseInitProvider starts FirebaseApp on a device; Robolectric creates no manifest providers.
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "com.quavalio.podbbang.firebaseinitprovider")
        return BackendServer.start()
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
