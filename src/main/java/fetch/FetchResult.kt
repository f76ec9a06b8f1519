package fetch

import java.io.InputStream

/**
 * What fetching an image's source gave, for a bitmap decoder to read.
 */
sealed interface FetchResult

/**
 * The fetched bytes as a stream; the decoder closes it.
 */
class StreamFetchResult(val stream: InputStream) : FetchResult
