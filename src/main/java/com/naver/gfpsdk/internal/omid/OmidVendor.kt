/*
 * Holds one verification vendor's key, parameters and script URL; the URL string is parsed at
 * construction, and a malformed one makes the constructor throw InvalidParameterException.
 */
package com.naver.gfpsdk.internal.omid

import androidx.annotation.Keep
import java.net.MalformedURLException
import java.net.URL
import java.security.InvalidParameterException

@Keep
class OmidVendor(
    internal val vendorKey: String,
    internal val verificationParameters: String,
    mJavaScriptResourceUrl: String
) {
    internal val javaScriptResourceUrl: URL = try {
        URL(mJavaScriptResourceUrl)
    } catch (e: MalformedURLException) {
        throw InvalidParameterException("Not ready to read omid verification script - " + e.message)
    }

}
