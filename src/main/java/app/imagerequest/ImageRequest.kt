/*
 * Describes one image load (source uri, density, optional transformation and decoder, extras and
 * cancellation token), along with the cache keys derived from them and an analytics map.
 */
package app.imagerequest

import android.net.Uri
import android.os.Bundle
import app.analytics.event.MapSource
import app.image.decode.BitmapDecoder
import app.image.decode.SampledBitmapDecoder
import app.task.BaseRequest
import app.task.CancellationToken
import transform.ImageTransformation

data class ImageRequest(
    val uri: Uri,
    val densityFactor: Double = 1.0,
    val transformation: ImageTransformation? = null,
    val extra: Bundle? = null,
    override val cancellationToken: CancellationToken? = null,
    val decoderFactory: BitmapDecoder.Factory = SampledBitmapDecoder.SampledFactory(),
) : BaseRequest(cancellationToken = cancellationToken), MapSource<Any> {
    val baseKey = uri.toString() + densityFactor
    /**
     * A uri "a/b.png" at density 2.0 with transformation key "round" gives "a/b.png2.0round".
     * Without a transformation, cacheKey equals baseKey.
     */
    val cacheKey: String = baseKey + (transformation?.key ?: "")

    override fun getMap(): Map<String, Any> {
            val request = mapOf(
                "uri" to uri,
                "densityFactor" to densityFactor,
                "extra" to extra
            )
            return mapOf("request" to request)
    }

    companion object

}
