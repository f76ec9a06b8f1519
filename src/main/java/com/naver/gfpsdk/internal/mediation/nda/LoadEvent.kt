/*
 * Maps a JS event name, ignoring case, to a LoadEvent, and falls back to NOT_SUPPORTED for null or
 * unknown names.
 */
package com.naver.gfpsdk.internal.mediation.nda

enum class LoadEvent(
    val jsName: String,
) {

    FINISH_LOAD("finishLoad"),
    FAIL_LOAD("failLoad"),
    NOT_SUPPORTED("notSupported"),
    ;

    companion object {

        @JvmStatic
        fun findByName(name: String?) = values().find { it.jsName.equals(name, true) } ?: NOT_SUPPORTED

    }
}
