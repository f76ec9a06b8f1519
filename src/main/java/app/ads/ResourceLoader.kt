/*
 * Fetches every image and VAST resource in one request and reports a single result. A counter
 * seeded with totalRequestCount takes a countDown for each resource stored under its tag and a
 * fail for each error or missing tag. On completion the callback receives the image and VAST maps
 * keyed by tag, and a failure is reported as an IllegalStateException. Image requests go through
 * registered listeners, while each video request gets its own parser built from
 * videoAdsOptimizationOptions.
 */
package app.ads

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import ads.vast.VastParseListener
import ads.vast.VastParser
import ad.mediation.AdImage
import app.imagerequest.ImageRequest
import app.imagerequest.ImageRequestListener
import app.imagerequest.registerCallbacks
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension

object ResourceLoader {
    @JvmStatic
    fun load(
        resourceRequest: ResourceRequest,
        callback: LoadCallback
    ) {
        // A zero or negative count would never reach completion, so success with empty maps is
        // reported at once.
        if (resourceRequest.totalRequestCount <= 0) {
            callback.onSuccess(resourceRequest, ResourceResponse(emptyMap(), emptyMap()))
            return
        }

        val images = mutableMapOf<String, AdImage>()
        val vasts = mutableMapOf<String, ResolvedVast>()
        // Both maps are filled from the callbacks below and handed to ResourceResponse when the
        // counter completes.
        val counter = object : CountingCallback(resourceRequest.totalRequestCount) {
            override fun onAllCompleted() {
                callback.onSuccess(resourceRequest, ResourceResponse(images = images, vasts = vasts))
            }

            override fun onFailed(errorMessage: String) {
                callback.onError(resourceRequest, IllegalStateException(errorMessage))
            }
        }

        if (resourceRequest.imageRequests.isNotEmpty()) {
            resourceRequest.imageRequests.registerCallbacks(object : ImageRequestListener {
                override fun onResponse(request: ImageRequest, response: Bitmap) {
                    // The tag is read from the request's extra bundle and becomes the map key, so
                    // two requests with the same tag leave only the later image.
                    val tag = request.extra?.getString("tag")
                    if (tag != null) {
                        // The drawable is built with system Resources, and the width and height
                        // come from the decoded bitmap.
                        images[tag] = AdImage(
                            BitmapDrawable(Resources.getSystem(), response),
                            request.uri,
                            request.densityFactor,
                            response.width,
                            response.height
                        )
                        counter.countDown()
                    } else {
                        counter.fail("Tag is required.")
                    }
                }

                override fun onFailure(request: ImageRequest, e: Exception) {
                    // The exception message is used when it is present, and the fixed text
                    // otherwise.
                    counter.fail(e.message ?: "Failed to request image.")
                }
            })
        }

        if (resourceRequest.videoAdsRequests.isNotEmpty()) {
            resourceRequest.videoAdsRequests.forEach { videoAd ->
                val source = videoAd.getSource()
                // Only VAST-request sources can be parsed, and any other source fails the counter
                // without parsing.
                if (source is VastRequestSource) {
                    VastParser.ParserFactory
                        .create(resourceRequest.videoAdsOptimizationOptions)
                        .parse(
                            source,
                            videoAd,
                            object : VastParseListener {
                                override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                                    // The VAST tag comes from the video request's user data, not
                                    // from the parsed result.
                                    val tag = videoAd.getUserData()?.getString("tag")
                                    if (tag != null) {
                                        vasts[tag] = resolvedVast
                                        counter.countDown()
                                    } else {
                                        counter.fail("Tag is required.")
                                    }
                                }

                                override fun onFailedToParse(
                                    error: VideoAdLoadError,
                                    extensions: List<Extension>
                                ) {
                                    // The error message is used when present, and the extensions
                                    // list is not used.
                                    counter.fail(error.message ?: "Failed to parse ResolvedVast.")
                                }
                            }
                        )
                } else {
                    counter.fail("Source is not instance of VastRequestSource.")
                }
            }
        }
    }
}
