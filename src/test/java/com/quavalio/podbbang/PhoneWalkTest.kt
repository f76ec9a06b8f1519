package com.quavalio.podbbang

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.prefs.MyInfoManager
import com.facebook.FacebookSdk
import com.google.android.material.tabs.TabLayout
import com.quavalio.podbbang.module.network.Backend
import com.quavalio.podbbang.screen.bottomplayer.BottomBarPlayer
import com.quavalio.podbbang.screen.channel.ChannelFragment
import com.quavalio.podbbang.screen.channel.episodelist.EpisodeMoreFragment
import com.quavalio.podbbang.screen.login.LoginFragment
import com.quavalio.podbbang.screen.login.bottomsheet.EmailLoginFragment
import com.quavalio.podbbang.screen.mylist.MyListFragment
import com.quavalio.podbbang.screen.mypage.MyInfoFragment
import com.quavalio.podbbang.screen.mypage.MyPageFragment
import com.quavalio.podbbang.screen.notification.NotificationFragment
import com.quavalio.podbbang.screen.rank.RankFragment
import com.quavalio.podbbang.screen.setting.SettingFragment
import com.quavalio.podbbang.screen.sidemenu.SideMenuFragment
import com.quavalio.podbbang.screen.webview.MainHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * On a phone of 360 by 740 dp, each way in within three touches of the start is followed by touch: sign-in, the
 * tabs, the ranking list, a channel and its episode sheet, the side menu with settings, notifications and the
 * profile, my list and my page. Each screen prints its controls' sizes and places and is drawn to target/walk-*.png;
 * the walk fails on a control that is 0 px, lies off the screen, or is covered where a touch lands on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest {
    private var started: ActivityController<MainActivity>? = null
    /** The activity on screen now: a change of theme, as the settings page applies, recreates it. */
    private val main get() = started!!.get()
    private val faults = ArrayList<String>()

    @After
    fun close() {
        started?.pause()?.stop()?.destroy()
        MyInfoManager.getInstance().logout()
        // The settings page, closed with the activity, set the app-wide night mode; later tests start with none chosen.
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }.set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    @Test
    fun eachScreenWithinThreeTouchesIsReachedAndShowsItsControls() {
        launch()
        look("start", main.window.decorView)

        touch(main.findViewById(R.id.navigation_my))
        val login = await<LoginFragment>()
        look("login", login.requireView())
        touch(login.binding.passwordLayout)
        val sheet = await<EmailLoginFragment>()
        look("email-login", sheet.dialog!!.window!!.decorView)
        sheet.binding.inputEdit.setText("listener@mail.example")
        sheet.binding.secondInputEdit.setText("listen-1001")
        touch(sheet.binding.subtitleText)
        waitFor("sign-in") { MyInfoManager.getInstance().isLoggedIn && !sheet.isAdded }

        touch(main.findViewById(R.id.navigation_ranking))
        val rank = await<RankFragment>()
        waitFor("ranked channels") { shownText(rank.requireView(), "Morning Briefing") != null }
        look("ranking", rank.requireView())
        touch(shownText(rank.requireView(), "Morning Briefing")!!)
        val channel = await<ChannelFragment>()
        waitFor("episode rows") { shownText(channel.requireView(), "Monday briefing") != null }
        look("channel", channel.requireView())
        touch(row(shownText(channel.requireView(), "Monday briefing")!!).findViewById(R.id.id_more))
        val more = await<EpisodeMoreFragment>()
        touch(more.binding.footerLayout)   // opens the sheet's share panel
        look("episode-more", more.dialog!!.window!!.decorView)
        touch(more.dialog!!.window!!.decorView.findViewById(com.google.android.material.R.id.touch_outside), top = true)
        waitFor("episode sheet closed") { !more.isAdded }
        touch(channel.requireView().findViewById(R.id.id_back))
        waitFor("channel closed") { !channel.isAdded }

        // Each page the side menu opens takes its place; closing it leaves the ranking tab, where the menu opens again.
        val side = sideMenu()
        waitFor("cash in side menu") { side.binding.countText.text.isNotBlank() }
        look("side-menu", side.requireView())
        touch(side.binding.tabLayout5)
        leave(look("notifications", await<NotificationFragment>()))
        touch(sideMenu().binding.followLayout)
        leave(look("profile", await<MyInfoFragment>()))

        touch(shownText(await<BottomBarPlayer>().requireView(), main.getString(R.string.my_list))!!)
        val myList = await<MyListFragment>()
        look("my-list", myList.dialog?.window?.decorView ?: myList.requireView())
        back()
        touch(main.findViewById(R.id.navigation_my))
        look("my-page", await<MyPageFragment>().requireView())
        assertEquals(R.id.navigation_my, main.binding.bottomNavigation.selectedItemId)

        // Last: leaving the settings page applies the theme, which recreates the activity.
        touch(sideMenu().binding.actionLayout3)
        look("settings", await<SettingFragment>())
        assertEquals(emptyList<String>(), faults.distinct())
    }

    /** The ranking tab's menu button opens the side menu (the tab is touched again: the activity may have been recreated). */
    private fun sideMenu(): SideMenuFragment {
        touch(main.findViewById(R.id.navigation_ranking))
        touch(await<RankFragment>().binding.banner)
        return await<SideMenuFragment>()
    }

    /** The launcher, online, followed to MainActivity with no member signed in. */
    private fun launch() {
        Backend.start()
        MainHost.prepare()
        MyInfoManager.getInstance().logout()
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("0")
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        val launcher = Robolectric.buildActivity(PreTaskActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        started = Robolectric.buildActivity(MainActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().visible()
        idle()
    }

    /** A finger's down and up on the middle of [view] (or near the top of its window), sent to the window it lies in. */
    private fun touch(view: View, top: Boolean = false) {
        val where = IntArray(2).also { view.getLocationInWindow(it) }
        val x = where[0] + view.width / 2f
        val y = if (top) where[1] + 10f else where[1] + view.height / 2f
        val root = view.rootView
        val hit = hit(root, x, y)
        if (view.width <= 0 || view.height <= 0 || hit == null || !(hit == view || isIn(hit, view) || isIn(view, hit)))
            fail("${name(view)} ${view.width}x${view.height} at $x,$y is not reached by a touch; it lands on ${hit?.let { name(it) }}")
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(now, now, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
    }

    /** The view a touch at [x],[y] of the window reaches: the topmost clickable one there, as the views hand touches on. */
    private fun hit(view: View, x: Float, y: Float): View? {
        if (view.visibility != View.VISIBLE) return null
        val box = Rect()
        if (!view.getGlobalVisibleRect(box) || !box.contains(x.toInt(), y.toInt())) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) hit(view.getChildAt(i), x, y)?.let { return it }
        return if (view.isClickable || view.isLongClickable) view else null
    }

    private fun isIn(view: View, outer: View): Boolean {
        var p = view.parent
        while (p is View) { if (p == outer) return true; p = p.parent }
        return false
    }

    /**
     * Prints the place and size of each control and text on [root]'s screen and draws the window. Fails on a control
     * or text that is 0 px (in a view that has no room inside a parent that has), that lies off the window (unless a
     * list, pager or scroll view holds it there), or that a touch on its middle does not reach (a sheet's whole-window
     * outside excepted).
     */
    private fun look(screen: String, root: View) {
        idle()
        val window = Rect(0, 0, root.rootView.width, root.rootView.height)
        val views = ArrayList<View>().also { shown(root, it) }
        for (v in views.filter { it.hasOnClickListeners() || (it is TextView && it.text.isNotBlank()) }) {
            val place = IntArray(2).also { v.getLocationInWindow(it) }
            val box = Rect(place[0], place[1], place[0] + v.width, place[1] + v.height)
            println("WALK[$screen] ${name(v)} ${v.width}x${v.height} at ${place[0]},${place[1]}" + ((v as? TextView)?.let { " '" + it.text.toString().take(20) + "'" } ?: ""))
            if (v.width <= 0 || v.height <= 0) {
                // Named by the outermost view that has no room, inside a parent that has.
                var empty = v
                while ((empty.parent as? View)?.let { it.width <= 0 || it.height <= 0 } == true) empty = empty.parent as View
                if (empty.parent is View) faults.add("$screen: ${name(v)} is 0 px in ${name(empty)} ${empty.width}x${empty.height}")
                continue
            }
            if (scrolled(v)) continue
            if (!window.contains(box)) faults.add("$screen: ${name(v)} at $box lies off the screen $window")
            else if (v.hasOnClickListeners() && !v.getGlobalVisibleRect(Rect())) faults.add("$screen: ${name(v)} is clipped away")
            else if (v.hasOnClickListeners() && box != window) {
                val hit = hit(root.rootView, box.exactCenterX(), box.exactCenterY())
                if (hit != null && hit != v && !isIn(hit, v) && !isIn(v, hit)) faults.add("$screen: ${name(v)} is covered by ${name(hit)}")
            }
        }
        draw(screen, root.rootView)
    }

    private fun <T : Fragment> look(screen: String, fragment: T): T = fragment.also { look(screen, it.requireView()) }

    /** Whether a list, pager or scroll view holds [view], so it may lie beyond the window until scrolled to. */
    private fun scrolled(view: View): Boolean {
        var p = view.parent
        while (p is View) {
            if (p is RecyclerView || p is ScrollView || p is NestedScrollView || p is HorizontalScrollView || p is ViewPager || p is TabLayout) return true
            p = p.parent
        }
        return false
    }

    private fun shown(view: View, out: MutableList<View>) {
        if (view.visibility != View.VISIBLE) return
        out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), out)
    }

    private fun shownText(root: View, text: String): View? =
        ArrayList<View>().also { shown(root, it) }.firstOrNull { it is TextView && it.text.toString() == text && it.getGlobalVisibleRect(Rect()) }

    /** The list row that holds [view]. */
    private fun row(view: View): View {
        var v = view
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun name(v: View): String =
        (if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null } else null) ?: v.javaClass.simpleName

    private fun draw(screen: String, root: View) {
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/walk-$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun back() {
        main.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** Back, until [screen] has closed. */
    private fun leave(screen: Fragment) {
        back()
        waitFor("${screen.javaClass.simpleName} to close") { !screen.isAdded }
    }

    private inline fun <reified T : Fragment> await(): T {
        waitFor(T::class.java.simpleName) { shownFragment<T>()?.view != null }
        return shownFragment<T>()!!
    }

    private inline fun <reified T : Fragment> shownFragment(): T? =
        MainHost.all(main.supportFragmentManager.fragments).filterIsInstance<T>().lastOrNull { it.isAdded && (it !is DialogFragment || it.dialog?.isShowing != false) }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (done()) return
            Thread.sleep(30)
        }
        fail("timed out waiting for $what; screens: " + MainHost.all(main.supportFragmentManager.fragments).map { it.javaClass.simpleName + (if (it.isAdded) "" else "(gone)") + (if (it.view == null) "(no view)" else "") })
    }

    private fun idle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) }
    }
}
