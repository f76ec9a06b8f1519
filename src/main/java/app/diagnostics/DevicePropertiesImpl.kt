package app.diagnostics

import android.content.Context
import android.location.Location
import android.os.Build
import app.network.NetworkType
import app.settings.DeviceInfo
import app.util.DisplayUtils
import java.util.Locale

/**
 * ## Purpose:
 * This class holds various device properties related to the device's hardware, software, and network.
 * The data class includes information such as locale, display metrics, screen dimensions, network
 * type, device model, and whether the device is rooted or an emulator.
 *
 * ## Key Steps:
 * - Store the device-specific properties, such as locale, screen dimensions, and network type.
 * - Store the data in a data class for easy access and comparison.
 * - Provide a companion object method (`create`) that builds and returns the `DevicePropertiesImpl` object with all the necessary device data.
 *
 * ## Also:
 * - The `create` method can be used to construct an instance of `DevicePropertiesImpl` with up-to-date device information directly from the application's context.
 */

data class DevicePropertiesImpl(
    override val locale: Locale? = null,
    override val language: String? = null,
    override val country: String? = null,
    override val displayMetricsDensity: Float? = null,
    override val screenWidth: Int? = null,
    override val screenHeight: Int? = null,
    override val screenWidthInPixels: Int? = null,
    override val screenHeightInPixels: Int? = null,
    val realScreenWidth: Int? = null,
    val realScreenHeight: Int? = null,
    override val realScreenWidthInPixels: Int? = null,
    override val realScreenHeightInPixels: Int? = null,
    override val networkType: NetworkType = NetworkType.NETWORK_TYPE_UNKNOWN,
    override val networkCarrierName: String? = null,
    override val manufacturer: String? = Build.MANUFACTURER,
    override val deviceModel: String? = Build.MODEL,
    override val osVersion: String? = Build.VERSION.RELEASE,
    override val location: Location? = null,
    override val isEmulator: Boolean = DisplayUtils.isEmulator(),
    override val isDeviceRooted: Boolean = false,
) : DeviceInfo {

    /**
     * create passes no manufacturer, model, OS version or emulator flag, so those always come from
     * the constructor defaults, read from Build and DisplayUtils.isEmulator() when the object is
     * built. A no-argument instance also has those, but its locale, screen and carrier fields are
     * null and its network type is NETWORK_TYPE_UNKNOWN.
     */
    companion object {

        // Creates a device properties object based on the application context; the location is only
        // read when the location flag allows it.
        fun create(ctx: Context): DevicePropertiesImpl =
            DevicePropertiesImpl(
                locale = DisplayUtils.getLocale(ctx),
                language = DisplayUtils.getLanguage(ctx),
                country = DisplayUtils.getCountry(ctx),
                displayMetricsDensity = DisplayUtils.getDisplayMetricsDensity(ctx),
                screenWidth = DisplayUtils.getScreenWidth(ctx),
                screenHeight = DisplayUtils.getScreenHeight(ctx),
                screenWidthInPixels = DisplayUtils.getScreenWidthInPixels(ctx),
                screenHeightInPixels = DisplayUtils.getScreenHeightInPixels(ctx),
                realScreenWidth = DisplayUtils.getRealScreenWidth(ctx),
                realScreenHeight = DisplayUtils.getRealScreenHeight(ctx),
                realScreenWidthInPixels = DisplayUtils.getRealScreenWidthInPixels(ctx),
                realScreenHeightInPixels = DisplayUtils.getRealScreenHeightInPixels(ctx),
                networkType = network.request.NetworkMonitor.getNetworkType(),
                networkCarrierName = DisplayUtils.getNetworkCarrierName(ctx),
                location =
                    if (NasFlags.allowLocationCollection.value) {
                        // The flag is checked on every create call, so a change takes effect on
                        // the next rebuild.
                        DisplayUtils.getLocation(ctx)
                    } else {
                        // With the flag off, location is null, the same value a no-argument
                        // instance holds.
                        null
                    },
                isDeviceRooted = RootChecker(ctx).isRooted(),
            )
    }
}
