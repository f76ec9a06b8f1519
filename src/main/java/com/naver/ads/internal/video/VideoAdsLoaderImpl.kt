/*
 * Takes one ad request per loader and, for VAST sources, parses the VAST and gives each registered
 * loaded-listener a new VideoAdsManagerImpl built on an AdsScheduler of the resolved ads. Parse
 * failures and repeated requests go to the error listeners instead. The requested flag blocks
 * further requestAds calls until release clears it, together with both listener lists. Listeners
 * are kept in copy-on-write lists, so they can be added or removed while a callback loop is
 * running.
 */
package com.naver.ads.internal.video

import android.content.Context
import ads.vast.VastParseListener
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import ads.video.AdErrorListener
import ads.video.ErrorCode
import ads.video.VideoAdsManager
import ads.playback.AdDisplayContainer

internal class VideoAdsLoaderImpl(
    private val adContext: Context,
    private val adDisplayContainer: AdDisplayContainer,
) : VideoAdsManager {

    /**
     * Set by the first requestAds and cleared only by release, so a loader serves one request per
     * release cycle.
     */
    private val requested = AtomicBoolean(false)
    private val errorListeners = CopyOnWriteArrayList<AdErrorListener>()
    private val adsLoadedListeners = CopyOnWriteArrayList<VideoAdsManager.AdsLoadedListener>()

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.add(adErrorListener)
    }

    override fun addAdsLoadedListener(adsLoadedListener: VideoAdsManager.AdsLoadedListener) {
        adsLoadedListeners.add(adsLoadedListener)
    }

    override fun release() {
        requested.set(false)
        errorListeners.clear()
        adsLoadedListeners.clear()
    }

    fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.remove(adErrorListener)
    }

    fun removeAdsLoadedListener(adsLoadedListener: VideoAdsManager.AdsLoadedListener) {
        adsLoadedListeners.remove(adsLoadedListener)
    }

    override fun requestAds(adsRequest: VideoAdsRequest) {
        // compareAndSet checks and sets in one atomic step, so two concurrent calls cannot both
        // start parsing. A source that is not a VastRequestSource still uses up the request and
        // produces no callback.
        if (requested.compareAndSet(false, true)) {
            val requestSource = adsRequest.getSource()
            if (requestSource is VastRequestSource) {
                parseVast(adsRequest, requestSource)
            }
        } else {
            // A repeated call is reported as FAILED_TO_REQUEST_ADS to the error listeners only;
            // the earlier request carries on unaffected.
            VideoAdLoadError(
                ErrorCode.FAILED_TO_REQUEST_ADS,
                "Already requested via VideoAdsLoader"
            ).let { error ->
                errorListeners.forEach { listener ->
                    listener.onAdError(error)
                }
            }
        }
    }

    fun parseVast(adsRequest: VideoAdsRequest, requestSource: VastRequestSource) {
        DefaultVastParser().parse(
            requestSource,
            adsRequest,
            object : VastParseListener {
                override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                    // Every loaded-listener gets its own VideoAdsManagerImpl, but all of them
                    // share this single AdsScheduler.
                    val resolvedAdHolder = AdsScheduler(adsRequest, resolvedVast.resolvedAds)
                    adsLoadedListeners.forEach { adsLoadedListener ->
                        adsLoadedListener.onAdsLoaded(
                            VideoAdsManagerImpl(adContext, resolvedAdHolder, adsRequest, adDisplayContainer)
                        )
                    }
                }

                // The extensions are dropped here; listeners receive only the error.
                override fun onFailedToParse(vastParseError: VideoAdLoadError, extensions: List<Extension>) {
                    errorListeners.forEach { listener -> listener.onAdError(vastParseError) }
                }
            })
    }
}
