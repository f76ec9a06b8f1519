package com.naver.gfpsdk.internal.mediation.nda

/**
 * One resolved asset of an ad (image, text, markup, trackers ...), under the key it is asked for by.
 */
interface AdResource {
    val key: String
}
