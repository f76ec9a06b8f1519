/*
 * Declares the device facts the SDK reports: locale, screen size in several units, network,
 * hardware, location and two environment checks. Nullable members may be unknown.
 */
package app.settings

import android.location.Location
import app.network.NetworkType
import java.util.Locale

/** What the SDK reports about the device. */
interface DeviceInfo {
    val locale: Locale?
    val language: String?
    val country: String?
    val displayMetricsDensity: Float?
    val screenWidth: Int?
    val screenHeight: Int?
    val screenWidthInPixels: Int?
    val screenHeightInPixels: Int?
    val realScreenWidthInPixels: Int?
    val realScreenHeightInPixels: Int?
    val networkType: NetworkType
    /**
     * networkType is the only network member that can't be null, while the carrier name may be
     * absent.
     */
    val networkCarrierName: String?
    val manufacturer: String?
    val deviceModel: String?
    val osVersion: String?
    val location: Location?
    val isEmulator: Boolean
    /**
     * isEmulator and isDeviceRooted always answer, with no unknown state.
     */
    val isDeviceRooted: Boolean
}
