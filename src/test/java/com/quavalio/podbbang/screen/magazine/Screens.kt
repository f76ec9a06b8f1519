package com.quavalio.podbbang.screen.magazine

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.prefs.MyInfoManager
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.player.PBPlayerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** MainActivity started online against the backend replacement, as the launcher opens it. */
object Screens {
    fun main(email: String? = null, password: String? = null, memberNo: String? = null): MainActivity {
        if (email != null) {
            // Signed in as the login screen leaves it: the token, ISLOGIN and the member's number.
            Backend.login(email, password!!)
            MyInfoManager.getInstance().setValue("ISLOGIN", "true")
            MyInfoManager.getInstance().setValue("MEMBERUNIQUENUMBER", memberNo)
        } else Backend.start()
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val service = Robolectric.buildService(PBPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PBPlayerService::class.java), service.onBind(Intent(app, PBPlayerService::class.java)))
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().visible()
        started = controller
        idle()
        return controller.get()
    }

    private var started: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /** Closes the activity the test started, so its subscriptions to app-wide events end with the test. */
    fun close() {
        started?.pause()?.stop()?.destroy()
        started = null
    }

    /** Runs the main looper until the backend's answers (on background threads) have come back. */
    fun idle(ms: Long = 1500) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // The clock moves on too, so the frames that lay out newly loaded lists run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first added fragment of the given type anywhere under the activity. */
    fun <T : Fragment> find(main: MainActivity, type: Class<T>): T? = find(main.supportFragmentManager, type)

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f) && f.isAdded) return type.cast(f)
            if (f.isAdded) find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }
}

/** The visible texts under a view. */
fun android.view.View.texts(): List<String> {
    val out = ArrayList<String>()
    fun walk(v: android.view.View) {
        if (v.visibility != android.view.View.VISIBLE) return
        if (v is android.widget.TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(this)
    return out
}
