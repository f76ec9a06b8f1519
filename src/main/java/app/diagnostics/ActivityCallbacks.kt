/*
 * Nothing is observed until dispatch stores the callback and registers with the application. close
 * undoes both, after which log sends nothing because the callback is null. Each event carries the
 * activity's simple class name and a step label.
 */
package app.diagnostics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.analytics.event.Callback
import app.analytics.event.Dispatcher
import app.analytics.event.LogEvent
import java.io.Closeable
import java.lang.ref.WeakReference

/**
 * Follows the app's activities: keeps the resumed one, tells [ForegroundTracker] about starts and
 * stops, and leaves a breadcrumb for each lifecycle step.
 */
class ActivityCallbacks(val context: Application) : Dispatcher, Closeable,
    Application.ActivityLifecycleCallbacks {
    private var hub: Callback? = null
    /**
     * A weak reference, so holding the resumed activity does not keep it alive after it finishes;
     * getCurrentActivity then returns null.
     */
    private var currentActivity: WeakReference<Activity>? = null

    fun getCurrentActivity(): Activity? = currentActivity?.get()

    override fun dispatch(callback: Callback) {
        hub = callback
        context.registerActivityLifecycleCallbacks(this)
    }

    override fun close() {
        context.unregisterActivityLifecycleCallbacks(this)
        hub = null
    }

    /**
     * Does nothing while no callback is set.
     */
    private fun log(activity: Activity, state: String) {
        hub?.process(LogEvent("navigation", "activity.lifecycle", mapOf("screen" to activity.javaClass.simpleName, "state" to state)))
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = log(activity, "created")

    override fun onActivityStarted(activity: Activity) {
        ForegroundTracker.onActivityStarted(activity)
        log(activity, "started")
    }

    override fun onActivityResumed(activity: Activity) {
        // Replaced on every resume, so the most recently resumed activity wins.
        currentActivity = WeakReference(activity)
        log(activity, "resumed")
    }

    override fun onActivityPaused(activity: Activity) = log(activity, "paused")

    override fun onActivityStopped(activity: Activity) {
        ForegroundTracker.onActivityStopped(activity)
        log(activity, "stopped")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log(activity, "saveInstanceState")

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is the one last resumed, so a different resumed
        // activity stays.
        if (currentActivity?.get() === activity) currentActivity = null
        log(activity, "destroyed")
    }
}
