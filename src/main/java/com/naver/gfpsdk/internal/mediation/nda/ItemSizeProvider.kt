package com.naver.gfpsdk.internal.mediation.nda

/**
 * Sizes of a slot layout along its page axis: the page length, the summed row sizes, and each
 * row's size and offset (absolute and relative to the page).
 */
internal interface ItemSizeProvider {
    val totalLength: Float
    val totalSize: Float

    fun getRelativeOffset(index: Int): Float

    fun getScaledOffset(index: Int): Float

    fun getItemSize(index: Int): Float

    fun getNormalizedSize(index: Int): Float
}
