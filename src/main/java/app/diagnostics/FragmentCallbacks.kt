/*
 * Fragment events reach the callback only through activities. dispatch registers an activity
 * listener with the application, and that listener attaches one shared fragment listener to each
 * FragmentActivity's fragment manager when the activity is created, then detaches it when the
 * activity is destroyed. Each fragment step is sent as a navigation event with the fragment's
 * simple class name and the step's name. close stops new activities from being hooked and clears
 * the callback, which silences logging for fragments that are still hooked.
 */
package app.diagnostics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.analytics.event.Callback
import app.analytics.event.Dispatcher
import app.analytics.event.LogEvent
import app.lifecycle.LifecycleEvent
import java.io.Closeable

/**
 * Leaves a breadcrumb for each fragment lifecycle step of the app's activities, except the steps
 * an initializer asked to ignore.
 */
class FragmentCallbacks(private val context: Application) : Dispatcher, Closeable {
    private var hub: Callback? = null

    /**
     * Volatile, so a set assigned on one thread is seen by lifecycle callbacks on the main thread.
     * The reference is replaced, not edited.
     */
    @Volatile
    private var ignored: Set<LifecycleEvent> = emptySet()

    fun setIgnoreFragmentLifecycleStates(states: Set<LifecycleEvent>) {
        ignored = states
    }

    private fun log(fragment: Fragment, event: LifecycleEvent) {
        // An event in the set is dropped before the callback is checked. For example, ignoring
        // RESUMED and PAUSED leaves the other nine fragment steps logged.
        if (event in ignored) return
        hub?.process(LogEvent("navigation", "fragment.lifecycle", mapOf("screen" to fragment.javaClass.simpleName, "state" to event.name)))
    }

    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) = log(f, LifecycleEvent.ATTACHED)
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) = log(f, LifecycleEvent.CREATED)
        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) = log(f, LifecycleEvent.SAVE_INSTANCE_STATE)
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) = log(f, LifecycleEvent.VIEW_CREATED)
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) = log(f, LifecycleEvent.STARTED)
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = log(f, LifecycleEvent.RESUMED)
        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) = log(f, LifecycleEvent.PAUSED)
        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) = log(f, LifecycleEvent.STOPPED)
        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) = log(f, LifecycleEvent.VIEW_DESTROYED)
        override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) = log(f, LifecycleEvent.DESTROYED)
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) = log(f, LifecycleEvent.DETACHED)
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        // Passing true also reports fragments nested inside other fragments. Activities that are
        // not a FragmentActivity are skipped.
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }
        // Unregisters the same listener object it registered, so the manager can find and remove
        // it.
        override fun onActivityDestroyed(activity: Activity) {
            (activity as? FragmentActivity)?.supportFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    override fun dispatch(callback: Callback) {
        hub = callback
        // Only activities created after this call get the fragment listener; ones already running
        // are not hooked.
        context.registerActivityLifecycleCallbacks(activityCallbacks)
    }

    override fun close() {
        context.unregisterActivityLifecycleCallbacks(activityCallbacks)
        hub = null
    }
}
