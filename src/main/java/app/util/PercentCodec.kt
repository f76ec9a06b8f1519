package app.util

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Percent-encoding of URL path segments and query parts, in UTF-8 (a space is %20).
 */
object PercentCodec {
    @JvmStatic
    fun encode(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    @JvmStatic
    fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")
}
