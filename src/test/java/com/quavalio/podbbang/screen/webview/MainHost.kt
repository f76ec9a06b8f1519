/*
 * Readies Robolectric before MainActivity starts. prepare resets AppCompat's static night-mode
 * state, runs Firebase's init provider, fakes a validated Wi-Fi connection and makes
 * PBPlayerService bindable; start then builds the activity and drains the main looper. signIn
 * starts the backend and logs in through UserRepository, so it must come before start. await and
 * find are the polling and lookup tools that the screen tests share.
 */
package com.quavalio.podbbang.screen.webview

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.google.firebase.provider.FirebaseInitProvider
import app.user.UserRepository
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertTrue
import com.quavalio.podbbang.module.player.PBPlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Starts MainActivity as a phone would: online, Firebase up, the player service bindable. */
object MainHost {
    /**
     * setup takes the activity through create, start and resume; idling then runs the work they
     * posted.
     */
    fun start(): MainActivity {
        prepare()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    fun prepare() {
        // A new process: no night mode chosen and no activities of earlier tests left to recreate.
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }.set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates no content providers, so Firebase's is set up by hand under its
        // authority.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.quavalio.podbbang.firebaseinitprovider")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Internet, validated and Wi-Fi together make the active network look online to the app's
        // connectivity checks.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Binding to PBPlayerService then hands out the binder of the service instance created
        // here.
        val service = Robolectric.buildService(PBPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PBPlayerService::class.java), service.onBind(Intent(app, PBPlayerService::class.java)))
    }

    /** Signs in as the login screen does (token, then the member's information), so MyInfoManager counts it logged in. */
    fun signIn(email: String, password: String) {
        Backend.start()
        prepare()
        // blockingGet waits for each step; a false result fails the test before any activity
        // starts.
        assertTrue(UserRepository().signInEmail(email, password).blockingGet())
        assertTrue(UserRepository().getMyInformation(false, null) {}.blockingGet())
    }

    fun await(condition: () -> Boolean) {
        // Up to 500 polls with a 10 ms sleep each, about five seconds of sleep before the timeout;
        // an exception thrown by the condition ends the wait at once.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The fragments of a kind anywhere under the activity, parents first. */
    inline fun <reified T : Fragment> find(main: MainActivity): List<T> = all(main.supportFragmentManager.fragments).filterIsInstance<T>()

    /**
     * Depth-first: each fragment comes before its children; only fragments with a host are
     * descended into, since childFragmentManager throws on a fragment that is not attached.
     */
    fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + if (it.host != null) all(it.childFragmentManager.fragments) else emptyList() }
}
