package com.naver.gfpsdk.internal.mediation.nda.admute

/**
 * Which panel the ad mute overlay shows: none (the AdChoices icon only), the mute confirmation,
 * the mute reasons, or the notice that the ad is blocked.
 */
enum class AdMuteStatus {
    IDLE,
    CONFIRM,
    FEEDBACK,
    BLOCKED,
}
