/*
 * Carries a video ad timeout in milliseconds, and toString prints a 5000 value as
 * GfpVideoProperties(timeoutMillis=5000).
 */
package com.naver.gfpsdk

import androidx.annotation.Keep

@Keep
data class GfpVideoProperties(
    val timeoutMillis: Long
) {
    override fun toString(): String =
        buildString {
            append("GfpVideoProperties(")
            append("timeoutMillis=").append(timeoutMillis)
            append(")")
        }
}
