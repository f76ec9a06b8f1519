package com.naver.ads.internal.video

import com.naver.ads.internal.video.DefaultResolvedAd.AdWithCreatives
import com.naver.ads.internal.video.DefaultResolvedAd.LinearWithFiles
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.raw.Extension

/**
 * Builds one ad of a parse: an InLine that resolved, or a wrapper that was rejected. The wrappers
 * that led to it are added innermost first; their trackers join the built ad's.
 */
internal sealed class AdBuilder {
    protected val wrappers = mutableListOf<VastWrapper>()

    fun addWrapperAd(ad: AdImpl) {
        ad.wrapper?.let { wrappers.add(it) }
    }

    /** A [ResolvedAd][com.naver.ads.video.vast.ResolvedAd] or a [WrapperAd]. */
    abstract fun build(): Any

    class ResolvedAdBuilder(private val ad: AdImpl) : AdBuilder() {
        override fun build(): AdWithCreatives {
            val inLine = checkNotNull(ad.inLine)
            return AdWithCreatives(
                inLine.creatives.flatMap { creative ->
                    listOfNotNull<ResolvedCreative>(creative.linear?.let {
                        LinearWithFiles(it.duration, it.skipOffset, it.mediaFiles?.mediaFiles.orEmpty(), it.icons)
                    }) + creative.nonLinears + creative.companionAds?.let { ads ->
                        ads.companions.map { it.copy(required = ads.required) }
                    }.orEmpty()
                },
                inLine.errors + wrappers.flatMap { it.errors },
                inLine.extensions + wrappers.flatMap { it.extensions },
                inLine.impressions + wrappers.flatMap { it.impressions },
            )
        }
    }

    class RejectedAdBuilder(private val wrapper: VastWrapper, private val error: VideoAdLoadError) : AdBuilder() {
        override fun build(): WrapperAd = WrapperAd(
            error,
            wrapper.errors + wrappers.flatMap { it.errors },
            wrapper.extensions + wrappers.flatMap { it.extensions },
        )
    }
}

/** A wrapper that led to no ad, with the error it ended in and the error URLs to call. */
internal data class WrapperAd(
    val error: VideoAdLoadError,
    val errorUrlTemplates: List<String>,
    val extensions: List<Extension>,
)

/** 1-based position of an ad among the ads a VAST resolved to, and the parser's timeout. */
internal data class AdPositionInfo(val position: Int, val total: Int, val timeoutMillis: Long)

/** Ads of a VAST document played together: a pod (ads with a sequence, in order) or one stand-alone ad. */
internal class AdSequence(val ads: List<AdImpl>) {
    companion object {
        /** The pod first (if any), then each stand-alone ad in document order. */
        fun queueOf(ads: List<AdImpl>): java.util.Queue<AdSequence> {
            val queue = java.util.ArrayDeque<AdSequence>()
            val pod = ads.filter { it.sequence != null }.sortedBy { it.sequence }
            if (pod.isNotEmpty()) queue.add(AdSequence(pod))
            ads.filter { it.sequence == null }.forEach { queue.add(AdSequence(listOf(it))) }
            return queue
        }
    }
}
