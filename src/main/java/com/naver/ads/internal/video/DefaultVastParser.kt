/*
 * Turns a VAST request into a ResolvedVast, either by fetching the document from a URI or by
 * parsing inline XML. It then follows Wrapper ads by fetching their tag URIs recursively,
 * producing one builder per InLine ad or rejected wrapper. ParseSession holds the options and
 * collected error URLs for one parse, builds the ads, reports each failure through error, numbers
 * the surviving ads and optionally runs them through AdResolver. parse does this on a background
 * task and delivers the result or a VideoAdLoadError on the callback executor, while parseAsync
 * runs it on the calling thread. The source and listener fields are reset at the start of each
 * parse and read later by error and the notify helpers.
 */
package com.naver.ads.internal.video

import android.net.Uri
import android.os.SystemClock
import com.naver.ads.internal.video.AdBuilder.RejectedAdBuilder
import com.naver.ads.internal.video.AdBuilder.ResolvedAdBuilder
import com.naver.ads.internal.video.DefaultResolvedAd.AdWithCreatives
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source as VastRequestSource
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source.UriSource
import com.naver.gfpsdk.video.internal.vast.VastRequest.Source.XmlSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedAd
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.ResolvedLinear
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import app.error.EventCategory
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.HttpResponse
import app.http.execute
import app.logging.ErrorReporter
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import app.task.AsyncTask
import app.task.WorkExecutor
import util.Preconditions
import ads.vast.VastParseListener
import ads.vast.VastParseOptions
import ads.vast.VastParser
import ads.video.ErrorCode
import ads.video.VastConfig

/**
 * timeoutMillis only ends up in each ad's AdPositionInfo, because fetches use the options'
 * loadTimeoutMillis. When config is null, ads are returned without going through AdResolver.
 */
internal class DefaultVastParser(
    private val timeoutMillis: Long = 0,
    private val config: VastConfig? = null,
) : VastParser {

    /**
     * Assigned in parseSource; error reads it, so error can only run after a parse has started.
     */
    private lateinit var source: VastRequestSource
    /**
     * Null when parseAsync is used, in which case every listener callback, including
     * onFailedToParse from error, is skipped.
     */
    private var listener: VastParseListener? = null
    private var session: ParseSession? = null

    override fun parse(
        source: VastRequestSource,
        options: VastParseOptions,
        listener: VastParseListener,
    ) {
        // A thrown VideoAdLoadError is passed on unchanged, and any other Throwable is wrapped as
        // INTERNAL_ERROR; both callbacks run on the callback executor with no extensions.
        AsyncTask.callInBackground { this.parseSource(source, options, listener) }
            .addOnSuccessListener({ vast -> listener.onParsedResolvedVast(vast) }, WorkExecutor.callbackExecutor())
            .addOnFailureListener({ e ->
                listener.onFailedToParse(e as? VideoAdLoadError ?: VideoAdLoadError(ErrorCode.INTERNAL_ERROR, e), emptyList())
            }, WorkExecutor.callbackExecutor())
    }

    /**
     * Runs synchronously and blocks the caller, so exceptions propagate directly and no listener
     * is notified.
     */
    fun parseAsync(source: VastRequestSource, options: VastParseOptions): ResolvedVast {
        return parseSource(source, options, null)
    }

    private fun parseSource(
        source: VastRequestSource,
        options: VastParseOptions,
        listener: VastParseListener?,
    ): ResolvedVast {
        // The URI branch does network I/O, so this must run off the main thread.
        Preconditions.checkNotMainThread()
        this.source = source
        this.listener = listener
        this.session = null
        // A failure here throws before any ParseSession exists, so no error URLs are pinged for
        // the root document.
        val rootVast = when(source) {
            is UriSource -> fetchAndParse(source.adTagUri, options.loadTimeoutMillis)
            is XmlSource -> parseXml(source.adm)
        }
        return ParseSession(rootVast, options)
            .apply { session = this }
            .resolve()
    }

    private inner class ParseSession(
        private val rootVast: VastDocument,
        private val options: VastParseOptions,
    ) {
        private val maxRedirects = options.maxRedirects
        val allowMultipleAds: Boolean =  options.allowMultipleAds
        private val timeoutMillis = options.loadTimeoutMillis
        private val version = rootVast.version
        private val rootErrors = rootVast.errors
        /**
         * Error URL templates of wrapped documents, added by collectBuilders; the root document's
         * own errors stay in rootErrors, and allErrors lists those first.
         */
        private val errors = mutableListOf<String>()

        fun getErrors(): List<String> = errors
        val allErrors: List<String>
            get() = rootErrors + errors

        /**
         * Each linear creative maps to the click-through of its first AdChoices icon, or null.
         * Only the first linear's entry is taken, and when it is null the options' default is
         * returned.
         */
        fun findAdChoicesUrl(creatives: List<ResolvedCreative>): String?{
            val adChoicesIcon = creatives.filterIsInstance<ResolvedLinear>()
                .map { it.icons.firstOrNull { icon -> icon.program == "AdChoices" }?.clickThroughUrlTemplate }
            return adChoicesIcon.firstOrNull() ?: options.defaultAdChoiceUrl
        }

        /**
         * InLine is checked first, so an ad with both parts is treated as InLine, and an ad with
         * neither is dropped without a builder. Output keeps the input order.
         */
        private fun buildAdBuilders(
            ads: List<AdImpl>,
            depth: Int,
            followAdditionalWrappers: Boolean,
        ): List<AdBuilder> {
            val adBuilders = mutableListOf<AdBuilder>()
            for (ad in ads) {
                if (ad.inLine != null) {
                    adBuilders.add(ResolvedAdBuilder(ad))
                    continue
                }
                if (ad.wrapper == null) {
                    continue
                }
                adBuilders.addAll(resolveWrapper(ad, depth, followAdditionalWrappers))
            }
            return adBuilders
        }

        /**
         * With maxRedirects 3, a root wrapper at depth 0 fetches depth 1 and so on, until a
         * wrapper at depth 3 is rejected, so at most three nested fetches happen; with 0, every
         * wrapper is rejected.
         */
        private fun resolveWrapper(
            ad: AdImpl,
            depth: Int,
            followAdditionalWrappers: Boolean,
        ): List<AdBuilder> {
            val wrapper = Preconditions.checkNotNull(ad.wrapper)
            if (depth >= maxRedirects) {
                return listOf(RejectedAdBuilder(wrapper, VideoAdLoadError(ErrorCode.VAST_TOO_MANY_REDIRECTS, "Wrapper too many redirect.")))
            }
            // The flag comes from the enclosing wrapper, while the root call passes true.
            if (!followAdditionalWrappers) {
                return listOf(RejectedAdBuilder(wrapper, VideoAdLoadError(ErrorCode.VAST_EMPTY_RESPONSE, "FollowAdditionalWrappers is false. any wrappers received is ignored.")))
            }
            // A failed fetch or parse becomes a rejected builder instead of failing the whole
            // parse.
            val wrappedVast = try {
                fetchAndParse(Uri.parse(wrapper.vastAdTagUri), timeoutMillis, depth + 1, wrapper)
            } catch (e: VideoAdLoadError) {
                return listOf(RejectedAdBuilder(wrapper, e))
            }
            // Documents older than VAST 3.0 always allow multiple ads
            val allowMultipleAds = if (!options.allowMultipleAds) {
                false
            } else if (version?.toFloatOrNull()?.let { it < 3f } == true) {
                true
            } else {
                wrapper.allowMultipleAds
            }
            val wrapWithinWrapped = wrappedVast.collectBuilders(depth + 1, wrapper.followAdditionalWrappers, allowMultipleAds)
            if (wrapWithinWrapped.isEmpty()) {
                return listOf(RejectedAdBuilder(wrapper, VideoAdLoadError(ErrorCode.VAST_EMPTY_RESPONSE, "No ads returned by the wrappedResponse.")))
            }
            // As the recursion unwinds, each inner builder gets the innermost wrapper first and
            // outer wrappers afterwards.
            wrapWithinWrapped.forEach { wrapped ->
                wrapped.addWrapperAd(ad)
            }
            return wrapWithinWrapped
        }

        private fun VastDocument.collectBuilders(
            depth: Int,
            followAdditionalWrappers: Boolean,
            allowMultipleAds: Boolean,
        ): List<AdBuilder> {
            // Only the root document is grouped into ad sequences; nested documents add their
            // error URLs to the session and use their ads in document order.
            val adSequenceQueue = if (this != rootVast) {
                this@ParseSession.errors.addAll(errors)
                null
            } else {
                AdSequence.queueOf(ads)
            }
            val allowedAds = mutableListOf<AdImpl>()
            // When multiple ads are allowed, every ad is taken in queue order; otherwise only the
            // first ad of the first group or list. An empty document yields no builders.
            if (allowMultipleAds) {
                if (adSequenceQueue != null) {
                    adSequenceQueue.forEach {
                        allowedAds.addAll(it.ads)
                    }
                } else {
                    allowedAds.addAll(ads)
                }
            } else {
                if (adSequenceQueue != null) {
                    adSequenceQueue.poll()?.ads?.getOrNull(0)?.let {
                        allowedAds.add(it)
                    }
                }
                else {
                    ads.getOrNull(0)?.let {
                        allowedAds.add(it)
                    }
                }
            }
            return buildAdBuilders(allowedAds, depth, followAdditionalWrappers)
        }

        private fun buildVast(resolvedOrRejectedAdBuilders: List<AdBuilder>): ResolvedVast {
            val buildAds = resolvedOrRejectedAdBuilders.map { it.build() }
            val resolvedAds = buildAds.filterIsInstance<ResolvedAd>().toMutableList()
            // WrapperAd results are the rejected wrappers, and each one carries its error.
            val rejectedAds = buildAds.filterIsInstance<WrapperAd>()

            // error only reports and does not throw, so an empty list still produces a
            // ResolvedVast with no ads.
            if (buildAds.isEmpty()) {
                error(VideoAdLoadError(
                    ErrorCode.VAST_EMPTY_RESPONSE,
                    "No VAST response after one or more Wrappers."
                ), allErrors)
            } else {
                // Each rejected wrapper pings its own error URLs plus all document-level ones and
                // calls onFailedToParse once.
                for (wrapped in rejectedAds) {
                    error(wrapped.error, wrapped.errorUrlTemplates + allErrors, wrapped.extensions)
                }
                // Removing in place keeps only ads with creatives, so later position numbers count
                // just those.
                val iterator = resolvedAds.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.creatives.isEmpty()) {
                        error(VideoAdLoadError(ErrorCode.VAST_EMPTY_RESPONSE, "Empty creatives after one or more Wrappers."), next.errorUrlTemplates + allErrors, next.extensions)
                        iterator.remove()
                    }
                }
            }

            return ResolvedVast(resolvedAds
                .mapIndexed { index, _ad ->
                    _ad.also {
                        (_ad as? AdWithCreatives)?.apply {
                            // Positions are 1-based: three surviving ads become 1 of 3, 2 of 3 and
                            // 3 of 3.
                            updatePositionInfo(AdPositionInfo(index + 1, resolvedAds.size, this@DefaultVastParser.timeoutMillis))
                            updateAdChoiceUrl(findAdChoicesUrl(_ad.creatives))
                        }
                    }
                }
                .map { _ad ->
                    config?.let { _config ->
                        runCatching {
                            // If resolving throws, the error is reported, and the null from
                            // getOrElse makes the elvis keep the unresolved ad.
                            AdResolver.resolve(_ad, _config)
                        }
                            .getOrElse {
                                error(VideoAdLoadError(ErrorCode.INTERNAL_ERROR, it), _ad.errorUrlTemplates + allErrors, _ad.extensions)
                                null
                            }
                    } ?: _ad
                }
                .toList(),
                allErrors,
                version
            )
        }

        fun resolve(): ResolvedVast {
            // Starts at depth 0 with wrappers allowed and the options' multiple-ads setting.
            return rootVast.collectBuilders(0, true, allowMultipleAds)
                .run {
                    val resolvedVast = buildVast(this)
                    // The missing-AdChoices check only reports an error; the ResolvedVast is still
                    // returned.
                    if (options.adChoiceRequirement == 1) {
                        // adChoice is needed but no ad has one
                        if (resolvedVast.resolvedAds.none { !it.adChoiceUrl.isNullOrBlank() }) {
                            error(VideoAdLoadError(ErrorCode.INVALID_ARGUMENTS, "AdChoice is needed but it was empty."), allErrors)
                        }
                    }
                    resolvedVast
                }
        }
    }

    /**
     * Fetch VAST document from given uri.
     */
    internal fun fetchResponse(
        uri: Uri,
        timeoutMillis: Long,
        depth: Int = 0,
        wrapperAd: VastWrapper? = null,
    ): HttpResponse {
        val _uri = Uri.parse(uri.toString())
        val startTime = SystemClock.uptimeMillis()
        onFetching(_uri, depth, wrapperAd)
        // onFetched fires only on success, and every failure, whatever its cause, is rethrown as
        // VAST_LOAD_TIMEOUT.
        return try {
            HttpRequest(
                HttpRequestProperties.Builder()
                    .method(HttpMethod.GET)
                    .uri(_uri)
                    .build()
            )
                .execute(timeoutMillis)
                .also { onFetched(_uri, depth, SystemClock.uptimeMillis() - startTime) }
        } catch (e: Throwable) {
            throw VideoAdLoadError(ErrorCode.VAST_LOAD_TIMEOUT, e.message, e)
        }
    }

    internal fun fetchAndParse(
        uri: Uri,
        timeoutMillis: Long,
        depth: Int = 0,
        wrapperAd: VastWrapper? = null,
    ): VastDocument {
        val res = fetchResponse(uri, timeoutMillis, depth, wrapperAd)
        // The depth is passed on for onParsedRawVast, but the wrapper is not.
        return parseXml(res.getBodyAsString(), uri, depth)
    }

    internal fun parseXml(
        xmlContent: String,
        uri: Uri? = null,
        depth: Int = 0
    ): VastDocument {
        return try {
            val parser = xmlContent.byteInputStream()
                .use {
                    XmlPullParserFactory.newInstance()
                        .newPullParser()
                        .run {
                            // With namespaces off, tags are matched by their raw names; a null
                            // encoding lets the parser detect it, and nextTag fails unless the
                            // content starts with an element.
                            setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                            setInput(it, null)
                            nextTag()
                            this
                        }
                }
            VastDocument.createFromXmlPullParser(parser).also { notifyParsedRaw(it, uri, depth) }
        } catch (e: Throwable) {
            // Any failure, including one thrown by the onParsedRawVast callback, becomes
            // VAST_PARSING_ERROR.
            throw VideoAdLoadError(ErrorCode.VAST_PARSING_ERROR, e.message, e)
        }
    }

    /**
     * Report an error that occurs in parsing VAST.
     *
     * Note that:
     * If there are Wrappers, the URL can be called multiple times for that VAST.
     */
    internal fun error(
        code: VideoAdLoadError,
        errorUrls: List<String>,
        extensions: List<Extension> = emptyList()
    ) {
        // The ERRORCODE macro in each URL is filled with the numeric code, and callers keep
        // running after this returns.
        TrackingUrlSender.sendTrackingUrls(errorUrls, mapOf("ERRORCODE" to code.errorCode.code.toString()))
        listener?.onFailedToParse(code, extensions)
        // For XmlSource, the whole ad markup is reported as the request source.
        val requestSourceString = when (source) {
            is UriSource -> (source as UriSource).adTagUri.toString()
            is XmlSource -> (source as XmlSource).adm
            else -> "Unknown"
        }

        ErrorReporter.reportWithPairs(
            EventCategory.VIDEO_ERROR,
            code,
            "requestSource" to requestSourceString,
        )
    }

    /**
     * This and the two helpers below do nothing when no listener was given.
     */
    private fun onFetching(uri: Uri, depth: Int, wrapperAd: VastWrapper?) {
        listener?.onFetching(uri, depth, wrapperAd)
    }

    private fun onFetched(uri: Uri, depth: Int, fetchTime: Long) {
        listener?.onFetched(uri, depth, fetchTime)
    }

    private fun notifyParsedRaw(vast: VastDocument, uri: Uri?, depth: Int) {
        listener?.onParsedRawVast(vast, uri, depth)
    }
}
