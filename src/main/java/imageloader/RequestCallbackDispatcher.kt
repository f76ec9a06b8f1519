package imageloader

import app.http.HttpMethod
import app.http.HttpRequest
import app.http.execute
import app.imagerequest.ImageRequest
import app.imagerequest.ImageRequestListener
import app.task.AsyncTask
import app.task.WorkExecutor
import com.naver.ads.network.raw.HttpRequestProperties
import fetch.StreamFetchResult
import java.io.ByteArrayInputStream
import java.io.IOException

/**
 * Loads image requests: each source is fetched over the SDK's HTTP layer on a worker thread,
 * decoded with the request's decoder and transformed. The listener is answered on the main thread
 * (image views take the result there, and answers to one listener never overlap).
 */
object RequestCallbackDispatcher {
    @JvmStatic
    fun dispatch(request: ImageRequest, callback: ImageRequestListener) {
        val main = WorkExecutor.callbackExecutor()
        AsyncTask.callInBackground { load(request) }
            .addOnSuccessListener({ bitmap -> callback.onResponse(request, bitmap) }, main)
            .addOnFailureListener({ e -> callback.onFailure(request, e) }, main)
    }

    @JvmStatic
    fun dispatchAll(requests: Collection<ImageRequest>, callback: ImageRequestListener) {
        requests.forEach { dispatch(it, callback) }
    }

    private fun load(request: ImageRequest) =
        HttpRequest(
            HttpRequestProperties.Builder().uri(request.uri).method(HttpMethod.GET).build(),
            cancellationToken = request.cancellationToken,
        ).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Failed to request image. status: ${response.statusCode}")
            val bitmap = request.decoderFactory.create(StreamFetchResult(ByteArrayInputStream(response.bodyBytes))).decode()
            request.transformation?.transform(bitmap) ?: bitmap
        }
}
