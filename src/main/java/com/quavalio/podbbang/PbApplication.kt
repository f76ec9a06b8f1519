package com.quavalio.podbbang

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * The application every class reaches through `PbApplication.instance` (Java: `getInstance()`): the app context,
 * the activity in front, whether the app is in the foreground, and the logged-in user's id and nickname.
 * The manifest names its subclass PbApplicationKo.
 */
open class PbApplication : Application(), Application.ActivityLifecycleCallbacks {

    /** The activity last resumed, cleared when it is destroyed. */
    var currentActivity: Activity? = null
        private set

    private var startedActivities = 0

    val isAppForegrounded: Boolean
        get() = startedActivities > 0

    /** The music-pod feature flag: its links and page are ignored while it is off. */
    var musicPodEnabled = false

    fun isMusicPodEnabled(): Boolean = musicPodEnabled

    /** The extra side-menu row's feature flag: the row stays hidden while it is off. */
    var extraMenuEnabled = false

    fun isExtraMenuEnabled(): Boolean = extraMenuEnabled

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }

    companion object {
        @JvmStatic
        lateinit var instance: PbApplication
            private set

        @JvmStatic
        val appContext: PbApplication
            get() = instance

        @JvmStatic
        val context: Context
            get() = instance

        @JvmStatic
        var userId: String = ""

        @JvmStatic
        var userNickName: String = ""
    }
}
