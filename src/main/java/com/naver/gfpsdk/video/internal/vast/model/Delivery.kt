package com.naver.gfpsdk.video.internal.vast.model

/** How a VAST media file is delivered: its `delivery` attribute. */
enum class Delivery {
    PROGRESSIVE,
    STREAMING;

    companion object {
        /** Matches the attribute ignoring case; null or unknown text gives null. */
        fun fromString(value: String?): Delivery? = values().find { it.name.equals(value, true) }
    }
}
