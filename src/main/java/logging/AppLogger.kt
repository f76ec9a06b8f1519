package logging

import com.quavalio.podbbang.core.util.log.Logger

/**
 * The Java screens' log (`AppLogger.INSTANCE.log(..)`); writes to the app's debug log.
 */
object AppLogger {
    fun log(message: String) = Logger.log(message)

    fun debug(message: String) = Logger.debug(message)

    fun error(message: String) = Logger.error(message)
}
