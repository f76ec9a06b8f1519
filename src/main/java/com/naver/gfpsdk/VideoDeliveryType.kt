package com.naver.gfpsdk

/**
 * How a video ad's media is delivered: streamed (HLS), downloaded progressively, or a type the
 * player does not take.
 */
enum class VideoDeliveryType {
    STREAMING,
    PROGRESSIVE,
    NOT_SUPPORT
}
