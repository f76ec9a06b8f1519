/*
 * Holds the host, path, time table and ids used for tracking, plus a creative id assigned after
 * construction.
 */
package com.naver.gfpsdk.mediation

data class QoeTrackingInfo(
    val host: String,
    val path: String,
    val timeTable: List<Int>,
    val serviceId: String,
    val ownerServiceId: String,
    val appId: String,
    val viewerInfo: String,
    val clientId: String,
    val cookieString: String = "",
) {
    @Transient
    var creativeId: String? = null
    val hostString = if (host.startsWith("http")) host else "https://$host"
}
