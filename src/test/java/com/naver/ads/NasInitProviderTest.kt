package com.naver.ads

import android.app.Activity
import android.content.Context
import app.diagnostics.NeloReporter
import app.diagnostics.SdkCore
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 70: the ad platform starts with the app through its init provider. */
@RunWith(RobolectricTestRunner::class)
class NasInitProviderTest {

    @Test
    fun appStartInitialisesTheSdkAndItFollowsActivities() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates the manifest's providers on first use rather than at process start:
        // reaching the authority makes it create this one from the manifest entry.
        app.contentResolver.acquireContentProviderClient("com.quavalio.podbbang.nasinitprovider")!!.close()
        assertSame(app, SdkCore.getApplicationContext())

        // The platform's user id is kept in its flag preferences from the first start on.
        val userId = app.getSharedPreferences("com.naver.ads.flags", Context.MODE_PRIVATE)
            .getString("com.naver.ads.NAS_USER_ID", null)
        assertNotNull(userId)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, SdkCore.getCurrentActivity())
        assertTrue(NeloReporter.getSharedConfig().breadcrumbs.any {
            it.category == "activity.lifecycle" && it.data["state"] == "resumed"
        })
    }
}
