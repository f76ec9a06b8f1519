package app.http

import android.net.Uri
import app.logging.AdsLog
import util.Preconditions
import app.util.PercentCodec
import java.net.IDN
import java.util.StringTokenizer
import java.util.regex.Pattern

/**
 * Constructing HTTP URLs
 *
 * This only supports follow values.
 * - scheme -> See [HttpScheme]
 * - host name
 * - port
 * - path
 * - query parameters
 *
 * @param host raw data
 * @param port raw data
 * @param encodedPath SDK will encode this value
 * @param encodedQueryParameters SDK will encode this value
 */
internal class HttpUrlBuilder private constructor(
    private val scheme: String?,
    private val host: String?,
    private val port: Int?,
    private var encodedPath: String?,
    private val encodedQueryParameters: MutableMap<String, String?>?
) {

    companion object {
        private val TAG = HttpUrlBuilder::class.java.simpleName

        private val URL_PATTERN = Pattern.compile("")

        private val AUTHORITY_PATTERN = Pattern.compile("")

        private val INVALID = HttpUrlBuilder(null, null, null, null, null)

        /**
         * Decodes each segment of the path and drops a trailing slash.
         */
        fun encodePath(path: String?): String? {
            val encodedPath: String? = path?.ifBlank { null }
            return encodedPath?.let {
                val sb = StringBuilder()

                val st = StringTokenizer(it, "/", true)
                while (st.hasMoreElements()) {
                    val chunk = st.nextToken()
                    if ("/" == chunk) {
                        sb.append(chunk)
                    } else if (chunk.isNotBlank()) {
                        sb.append(PercentCodec.decode(chunk))
                    }
                }

                if (sb.isNotEmpty() && '/' == sb[sb.length - 1]) {
                    sb.deleteCharAt(sb.length - 1)
                }
                sb.toString()
            }
        }

        /**
         * Parse encoded query
         */
        fun parseEncodedQuery(query: String?): Map<String, String?> {
            val encodedQuery: String? = query?.ifBlank { null }
            encodedQuery?.let {
                val params: MutableMap<String, String?> = linkedMapOf()
                val queries = it.split(*charArrayOf())

                for (query2 in queries) {
                    val pos = query2.split(*charArrayOf(), limit = 2)
                    val key = PercentCodec.decode(pos[0])
                    if (key.isEmpty()) {
                        continue
                    }
                    val value = if (pos.size == 2) PercentCodec.decode(pos[1]) else null
                    params[key] = value
                }

                return params
            }
            return emptyMap()
        }

        /**
         * Parse url and sanitize as builder values.
         */
        fun parse(url: String): HttpUrlBuilder {
            if (url.isBlank()) {
                return invalidBuilder()
            } else {
                // group(2)
                var scheme: String? = null
                // group(1)
                var host: String? = null
                // group(3)
                var port: Int? = null
                // group(5)
                var path: String? = null
                var encodedQueryParameters: Map<String, String?> = mutableMapOf()

                // Values assigned before a failure are kept.
                try {
                    val urlMatcher = URL_PATTERN.matcher(url)
                    urlMatcher.find()
                    scheme = Preconditions.checkNotNull(urlMatcher.group(2))

                    val authorityMatcher = AUTHORITY_PATTERN.matcher(Preconditions.checkNotNull(urlMatcher.group(4)))
                    authorityMatcher.find()
                    host = IDN.toASCII(Preconditions.checkNotEmpty(authorityMatcher.group(1)))

                    port = authorityMatcher.group(3)?.toInt()

                    path = encodePath(urlMatcher.group(5))
                    encodedQueryParameters = parseEncodedQuery(urlMatcher.group(7))
                } catch (e: Exception) {
                    AdsLog.warn(TAG, e.message)
                }

                return if (isValid(scheme, host)) {
                    HttpUrlBuilder(scheme, host, port, path, encodedQueryParameters.toMutableMap())
                } else invalidBuilder()
            }
        }

        /**
         * Invalid builder
         */
        fun invalidBuilder() = INVALID

        /**
         * Check if the scheme and host are valid.
         */
        fun isValid(scheme: String?, host: String?): Boolean {
            if (!HttpScheme.isSupportedScheme(scheme)) {
                AdsLog.warn(TAG, "$scheme is not supported scheme.")
                return false
            }

            if (host.isNullOrBlank()) {
                AdsLog.warn(TAG, "Host name is null or blank.")
                return false
            }

            return true
        }
    }

    /**
     * Add a key/value pair to the URL query string. The name and value are encoded when the URL is built.
     *
     * If the same key is added, the last value is used.
     *
     * Nothing is added to the query string if the value is null. This allow you to use null to mean
     * ‘parameter not specified’.
     *
     * @param key Name of the new field
     * @param value Value of the new field
     *
     * @return builder itself
     */
    fun addQueryParameter(key: String, value: Any?): HttpUrlBuilder {
        if (this === INVALID) {
            AdsLog.warn(TAG, "Invalid HttpUrlBuilder.")
        } else {
            val query = Preconditions.checkNotNull(encodedQueryParameters)
            val strValue = value?.toString()?.ifBlank { null }
            strValue?.let { query[key] = it }
        }

        return this
    }

    /**
     * Add a key/value into query parameters
     *
     * @param queryParams key/value pairs
     *
     * See [addQueryParameter]
     *
     * @return builder itself
     */
    fun addQueryParameters(queryParams: Map<String, Any?>): HttpUrlBuilder {
        if (this === INVALID) {
            AdsLog.warn(TAG, "Invalid HttpUrlBuilder.")
        } else {
            Preconditions.checkNotNull(encodedQueryParameters)
                .let { query ->
                    for ((key, value) in queryParams) {
                        addQueryParameter(key, value)
                    }
                }
        }

        return this
    }

    /**
     * Add a path segments to URL builder.
     *
     * @param pathSegments path segments to append
     *
     * @return builder itself
     */
    fun addPathSegments(vararg pathSegments: String): HttpUrlBuilder {
        if (this === INVALID) {
            AdsLog.warn(TAG, "Invalid HttpUrlBuilder.")
        } else {
            var tempPath = encodedPath?.ifBlank { null } ?: "/"
            val sb = StringBuilder(tempPath)

            for (pathSegment in pathSegments) {
                pathSegment.ifBlank { null }?.let { segment ->
                    val lst = sb[sb.length - 1]
                    val fst = segment[0]

                    if ('/' == lst && '/' == fst) {
                        sb.append(segment.substring(1))
                    } else if ('/' == lst || '/' == fst) {
                        sb.append(segment)
                    } else {
                        sb.append('/')
                        sb.append(segment)
                    }
                }
            }

            if (sb.isNotEmpty() && '/' == sb[sb.length - 1]) {
                sb.deleteCharAt(sb.length - 1)
            }
            encodedPath = sb.toString()
        }

        return this
    }

    /**
     * Build path.
     */
    fun buildEncodedPath(): String {
        return encodedPath?.ifBlank { null }?.let { path ->
            val builder = StringBuilder()

            val st = StringTokenizer(path, "/", true)
            while (st.hasMoreElements()) {
                val chunk = st.nextToken()
                if ("/" == chunk) {
                    builder.append(chunk)
                } else if (chunk.isNotBlank()) {
                    builder.append(PercentCodec.encode(chunk))
                }
            }
            builder.toString()
        }.orEmpty()
    }

    /**
     * Build query parameters
     */
    fun buildEncodedQuery(): String {
        val builder = StringBuilder()

        // Traverse query parameters
        encodedQueryParameters?.let { queryParams ->
            for (entry in queryParams) {
                val key = entry.key
                val value = entry.value?.ifBlank { null }

                builder.append(PercentCodec.encode(key))
                value?.let {
                    builder.append('=')
                    builder.append(PercentCodec.encode(it))
                }
                builder.append('&')
            }

            // Remove last char('&') if our query parameters are not empty.
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
        }

        return builder.toString()
    }

    /**
     * @return Uri
     */
    fun toUri(): Uri {
        return Uri.parse(toString())
    }

    /**
     * Build URL string.
     */
    override fun toString(): String {
        if (this === INVALID) {
            AdsLog.warn(TAG, "Invalid HttpUrlBuilder.")
            return ""
        } else {
            val authority = String.format("", scheme, IDN.toASCII(host))
            val sb = StringBuilder(authority)

            port?.let { sb.append(":$it") }
            sb.append(buildEncodedPath())
            buildEncodedQuery().ifEmpty { null }?.let { query ->
                sb.append("?$query")
            }

            return sb.toString()
        }
    }
}
