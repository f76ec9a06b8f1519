/*
 * Derives a combined visible state from counts of started activities and from screen on/off
 * events, and tells registered listeners when that state changes. onActivityStarted,
 * onActivityStopped and setScreenOn all lead into updateState. updateState stores screenOn &&
 * foreground in background and passes its negation to every listener, and isForeground returns
 * that stored value.
 */
package app.diagnostics

import android.app.Activity
import app.visibility.BackgroundStateObserver.BackgroundStateListener
import java.util.concurrent.CopyOnWriteArrayList

object ForegroundTracker {
    val callbacks = CopyOnWriteArrayList<BackgroundStateListener>()

    var activityCount = 0
    var foreground = false
    var background = false

    var screenOn = true
        private set

    val isForeground: Boolean
        get() = background

    fun onActivityStarted(activity: Activity) {
        activityCount++
        if (!foreground && activityCount == 1) {
            foreground = true
            updateState()
        }
    }

    fun onActivityStopped(activity: Activity) {
        if (activityCount > 0) {
            activityCount--
        }
        // A stop caused by a configuration change, such as rotation, leaves foreground set, so the
        // recreated activity does not flip the state.
        if (foreground && activityCount == 0 && !activity.isChangingConfigurations) {
            foreground = false
            updateState()
        }
    }

    fun setScreenOn(on: Boolean) {
        screenOn = on
        updateState()
    }

    fun addListener(callback: BackgroundStateListener) {
        callbacks.add(callback)
    }

    fun removeListener(callback: BackgroundStateListener) {
        callbacks.remove(callback)
    }

    fun updateState() {
        val state = screenOn && foreground
        if (state != background) {
            background = state
            notifyBackgroundState(!background)
        }
    }

    fun notifyBackgroundState(backgroundState: Boolean) {
        for (listener in callbacks) {
            listener.onBackgroundStateChanged(backgroundState)
        }
    }
}
