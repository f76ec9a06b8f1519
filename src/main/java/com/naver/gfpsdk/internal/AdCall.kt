package com.naver.gfpsdk.internal

/**
 * The ad call's answer; its request settings apply to every ad it carries.
 */
class AdCall {

    /** Settings of the ad call that ads without their own take. */
    data class AdRequestSettings(val timeoutMillis: Long)
}
