package com.naver.gfpsdk.internal.util

/** List helpers. */
object ListUtils {
    /** Adds [value] unless it is null. */
    @JvmStatic
    fun <T> addIfNotNull(list: MutableList<T>, value: T?) {
        if (value != null) list.add(value)
    }
}
