package com.quavalio.podbbang

import app.banner.cache.ParamModel
import app.realm2.RealmManager
import app.util2.DarkModeManager
import com.quavalio.podbbang.components.banner.data.Banner
import com.quavalio.podbbang.screen.MainScreen
import com.quavalio.podbbang.screen.banner.bottomsheet.BottomBannerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launch shows the backend's app popup bottom banner, once per process. */
@RunWith(RobolectricTestRunner::class)
class LaunchBannerTest {
    @After
    fun close() = MainScreen.close()

    @Test
    fun launchShowsPopupBottomBannerOnce() {
        DarkModeManager.setDarkModeOverride(false)   // as a fresh process starts (an earlier test's launch may have shown it)
        // As on a fresh install: no stored "hide for its period" record of the banner (the Realm stand-in keeps the process's).
        RealmManager.defaultRealm.executeTransaction { it.where(ParamModel::class.java).equalTo("name", "b1").findAll().deleteAllFromRealm() }
        val main = MainScreen.start()
        val sheet = MainScreen.waitForFragment(main, BottomBannerFragment::class.java)
        assertEquals("b1", sheet.requireArguments().getParcelable<Banner>("OBJECT_BANNER")!!.no)

        MainScreen.close()
        val again = MainScreen.start()
        MainScreen.idle()
        assertNull(MainScreen.find(again, BottomBannerFragment::class.java))
    }
}
