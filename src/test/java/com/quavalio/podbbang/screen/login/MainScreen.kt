package com.quavalio.podbbang.screen.login

import android.os.Looper
import androidx.fragment.app.Fragment
import app.prefs.MyInfoManager
import com.facebook.FacebookSdk
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.screen.webview.MainHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** MainActivity started as MainHost prepares it (online, Firebase, player service), with the Facebook SDK up and no member logged in. */
object MainScreen {
    private var started: ActivityController<MainActivity>? = null

    fun start(): MainActivity {
        Backend.start()
        MainHost.prepare()
        val app = RuntimeEnvironment.getApplication()
        // FacebookInitProvider starts the Facebook SDK with the app's id on a device; Robolectric creates no providers.
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        FacebookSdk.sdkInitialize(app)
        // Each test starts logged out, as a fresh install does (the member store and the event stream outlive a test).
        MyInfoManager.getInstance().logout()
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return started!!.get()
    }

    /** Closes the started MainActivity, so its subscriptions to the app's static event streams end with the test. */
    fun close() {
        started?.pause()?.stop()?.destroy()
        started = null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun await(condition: () -> Boolean) = MainHost.await(condition)

    /** The last added fragment of type T, looked for in MainActivity and in its fragments' children (the tabs). */
    inline fun <reified T : Fragment> shown(main: MainActivity): T? = MainHost.all(main.supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull { it.isAdded }

    /** Waits until a fragment of type T is on screen with its view, and returns it. */
    inline fun <reified T : Fragment> awaitShown(main: MainActivity): T {
        await { shown<T>(main)?.view != null }
        return shown<T>(main)!!
    }
}
