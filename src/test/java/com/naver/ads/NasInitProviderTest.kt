package com.naver.ads

import ad.mediation.AdSdk
import android.app.Activity
import android.content.Context
import android.os.Looper
import app.diagnostics.NasInitializer
import app.diagnostics.NeloReporter
import app.diagnostics.SdkCore
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.quavalio.podbbang.module.network.Backend
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicBoolean

/** The ad platform and the mediation SDK start with the app through their init providers. */
@RunWith(RobolectricTestRunner::class)
class NasInitProviderTest {

    @After
    fun tearDown() {
        System.clearProperty("app.ads.base")
    }

    @Test
    fun appStartInitialisesTheSdkAndItFollowsActivities() {
        // The platform starts once per process, but this JVM runs one application per test and earlier tests'
        // app starts (Backend.start) already started it: undo that, so this test's start is the first.
        listOf(SdkCore::class.java to "isInitialized", NeloReporter::class.java to "initialized", NasInitializer::class.java to "initialized")
            .forEach { (c, f) -> (c.getDeclaredField(f).apply { isAccessible = true }.get(null) as AtomicBoolean).set(false) }
        (NeloReporter::class.java.getDeclaredField("observers").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        listOf("isStarted", "isInitialized", "isInitializing").forEach {
            InternalGfpSdk::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("app.diagnostics.NasFlags").getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
        // The mediation SDK's init request goes to the ad server through this setting.
        System.setProperty("app.ads.base", Backend.start() + "/")
        val app = RuntimeEnvironment.getApplication()
        // Robolectric creates the manifest's providers on first use rather than at process start:
        // reaching the authority makes it create this one from the manifest entry.
        app.contentResolver.acquireContentProviderClient("com.quavalio.podbbang.nasinitprovider")!!.close()
        assertSame(app, SdkCore.getApplicationContext())
        // The mediation SDK's initializer, named in the provider's meta-data, was created and started.
        assertTrue(NasInitializer.neloReportOptions.isNotEmpty())
        app.contentResolver.acquireContentProviderClient("com.quavalio.podbbang.gfpinitprovider")!!.close()

        // The initializer's start already asked the ad server for the SDK's config; a request now is
        // answered when that run ends.
        var result: AdSdk.InitializationResult? = null
        AdSdk.initializeWithListener(app) { result = it }
        val deadline = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(result?.getMessage(), result!!.isSuccess())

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
