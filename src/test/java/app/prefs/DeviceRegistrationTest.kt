/*
 * Signs member 1002 in, then checks three blocking backend answers. The registered device's member
 * has id 1002 and a non-empty auth code, the app id from AuthorizeRepository is non-empty, and the
 * configuration does not demand a forced update.
 */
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

/** The device id is registered for the signed-in member, the app id and the remote configuration are read. */
@RunWith(RobolectricTestRunner::class)
class DeviceRegistrationTest {

    @Test
    fun deviceIdAppIdAndConfigurationComeFromTheBackend() {
        Backend.login("reader@mail.example", "read-1002")
        val registered = DeviceRepository().registerDeviceId().blockingGet()
        assertEquals("1002", registered.member.id)
        assertTrue(registered.member.authCode.isNotEmpty())
        assertTrue(AuthorizeRepository().fetchAppId().blockingFirst().atAppId.isNotEmpty())
        assertFalse(ConfigurationRepository().loadConfigurations().blockingGet().isForceUpdate)
    }
}
