package com.quavalio.podbbang.screen

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.MyInfoManager
import app.user.UserRepository
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.module.player.PBPlayerService
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** MainActivity started as the launcher opens it, online, with the player service bound, against the backend replacement. */
object MainScreen {
    private var started: ActivityController<MainActivity>? = null

    /** Closes the started MainActivity, so its subscriptions to the app's static event streams end with the test. */
    fun close() {
        started?.pause()?.stop()?.destroy()
        started = null
    }

    fun start(email: String? = null, password: String? = null, memberNo: String? = null): MainActivity {
        Backend.start()
        // Activities of earlier tests stay in AppCompat's static list; the night mode the start applies would recreate them.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        if (email != null) {
            // Signed in through the app's own repository, as the email login screen does.
            UserRepository().signInEmail(email, password!!).blockingGet()
            // getMyInformation would store the member number, but it reaches Crashlytics (no FirebaseApp here).
            MyInfoManager.getInstance().setValue("MEMBERUNIQUENUMBER", memberNo!!)
        }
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
        started = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().visible()
        val main = started!!.get()
        idle()
        return main
    }

    /** Runs the main looper while background calls to the replacement finish, until [done] or 10 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(30)
        }
        fail("timed out waiting for $what; on screen: " + texts(null))
    }

    fun idle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
    }

    fun waitForText(main: MainActivity, text: String) = waitFor("'$text'") { texts(main).any { it.contains(text) } }

    /** The added fragment of [type] anywhere under the activity (null if none). */
    fun <T : Fragment> find(main: MainActivity, type: Class<T>): T? = find(main.supportFragmentManager, type)

    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f) && f.isAdded) return type.cast(f)
            if (f.isAdded) find(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }

    fun <T : Fragment> waitForFragment(main: MainActivity, type: Class<T>): T {
        waitFor(type.simpleName) { find(main, type)?.view != null }
        return find(main, type)!!
    }

    /**
     * The rows a list shows. The placeholder layouts stack every view of a screen, so a list inside a
     * pager can get no height; it is laid out here at a phone's size so its adapter binds rows.
     */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The first list with an adapter in [view]. */
    fun list(view: View): RecyclerView? {
        if (view is RecyclerView && view.adapter != null) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) list(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Waits until [fragment]'s list shows a row with [text]; returns that row. */
    fun waitForRow(fragment: Fragment, text: String): View {
        var row: View? = null
        waitFor("row '$text' in ${fragment.javaClass.simpleName}") {
            row = fragment.view?.let { list(it) }?.let { rows(it) }?.firstOrNull { r -> textsOf(r).any { it.contains(text) } }
            row != null
        }
        return row!!
    }

    fun textsOf(view: View): List<String> = ArrayList<String>().also { collect(view, it) }

    private var last: MainActivity? = null

    fun texts(main: MainActivity?): List<String> {
        if (main != null) last = main
        val out = ArrayList<String>()
        last?.let { collect(it.window.decorView, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }
}
