package com.naver.ads.ui

/**
 * How a Nas view applies its aspect ratio (width / height): FIT keeps the view inside the space
 * it is offered, FIXED_WIDTH takes the width and derives the height, FIXED_HEIGHT the other way.
 * The value is the naver__ads__resize_mode attribute's.
 */
enum class ResizeMode(val value: Int) {
    FIT(0),
    FIXED_WIDTH(1),
    FIXED_HEIGHT(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): ResizeMode? = values().firstOrNull { it.value == value }
    }
}
