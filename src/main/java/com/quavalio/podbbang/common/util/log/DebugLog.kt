package com.quavalio.podbbang.common.util.log

import com.quavalio.podbbang.core.util.log.Logger

/**
 * The screens' debug log, written to the app's [Logger]. Java reaches it as `DebugLog.log(..)`,
 * `DebugLog.INSTANCE.log(..)` and `DebugLog.Companion.log(..)`.
 */
class DebugLog private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Companion = this

        @JvmStatic
        fun log(message: String) = Logger.log(message)

        @JvmStatic
        fun write(message: String) = Logger.log(message)
    }
}
