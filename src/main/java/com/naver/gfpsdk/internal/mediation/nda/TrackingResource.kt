/*
 * Pairs a resource key with the non-progress event trackers tied to it.
 */
package com.naver.gfpsdk.internal.mediation.nda

import com.naver.gfpsdk.internal.NonProgressEventTracker

data class TrackingResource(
    override val key: String,
    val trackers:List<NonProgressEventTracker>
): AdResource
