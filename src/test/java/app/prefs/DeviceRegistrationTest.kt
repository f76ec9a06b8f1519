package app.prefs

import app.configuration.ConfigurationRepository
import authorize.AuthorizeRepository
import com.quavalio.podbbang.module.network.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 72: the device id is registered for the signed-in member, the app id and the remote configuration are read. */
@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {

    @Test
    fun deviceIdAppIdAndConfigurationComeFromTheBackend() {
        Backend.login("reader@mail.example", "read-1002")
        // an installed build has a version name (the configuration asks for its version); the test manifest has none
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        val registered = DeviceRepository().registerDeviceId().blockingGet()
        assertEquals("1002", registered.member.id)
        assertTrue(registered.member.authCode.isNotEmpty())
        assertTrue(AuthorizeRepository().fetchAppId().blockingFirst().atAppId.isNotEmpty())
        assertFalse(ConfigurationRepository().loadConfigurations().blockingGet().isForceUpdate)
    }
}
