/*
 * Turns a parsed VAST InLine ad, plus any Wrapper ads merged into it, into one VastResult for
 * playback and tracking. The Builder's init walks the inline creatives. The first linear with a
 * selectable media file fixes the controller, media file, duration and skip offset. Later linears,
 * inline or from wrappers, only add clicks, tracking and icons when they belong to that same
 * creative. Companions become CompanionBuilders, and companions without a valid resource are
 * merged into the builders already collected. mergeWrapper appends wrapper data to the same
 * mutable state, and build must come after every merge because it builds the companions at that
 * moment.
 */
package com.naver.gfpsdk.video.internal.vast

import androidx.annotation.Keep
import com.naver.gfpsdk.internal.EventTracker
import com.naver.gfpsdk.internal.EventTrackerContainer
import com.naver.gfpsdk.internal.NonProgressEventTracker
import com.naver.gfpsdk.internal.ProgressEventTracker
import com.naver.gfpsdk.internal.util.Validate
import com.naver.gfpsdk.internal.util.ValueHolder
import com.naver.gfpsdk.video.UiElement
import com.naver.gfpsdk.video.internal.vast.model.AdParameters
import com.naver.gfpsdk.video.internal.vast.model.Advertiser
import com.naver.gfpsdk.video.internal.vast.model.Category
import com.naver.gfpsdk.video.internal.vast.model.CompanionAds
import com.naver.gfpsdk.video.internal.vast.model.Delivery
import com.naver.gfpsdk.video.internal.vast.model.Icon
import com.naver.gfpsdk.video.internal.vast.model.InLine
import com.naver.gfpsdk.video.internal.vast.model.Linear
import com.naver.gfpsdk.video.internal.vast.model.MediaFile
import com.naver.gfpsdk.video.internal.vast.model.Tracking
import com.naver.gfpsdk.video.internal.vast.model.VastEvent
import com.naver.gfpsdk.video.internal.vast.model.Verification
import com.naver.gfpsdk.video.internal.vast.model.VideoClicks
import com.naver.gfpsdk.video.internal.vast.model.Wrapper
import offset.OffsetCalculator
import tracking.EventType
import java.util.Comparator
import kotlin.properties.Delegates

/**
 * Holds the chosen linear media file together with every tracker, icon, companion and metadata
 * list gathered from the inline ad and any merged wrappers.
 */
@Keep
internal data class VastResult(
    val request: VastRequest,
    override val creativeResult: NativeSimpleAdController,
    val mediaFile: MediaFile,
    val adParameters: AdParameters?,
    val duration: Long,
    val skipOffset: Long,
    val iconResults: List<IconResult>,
    val companionResults: List<CompanionResult>,
    val adTitle: String?,
    val adServingId: String?,
    val description: String?,
    val advertiser: Advertiser?,
    val categories: List<Category>,
    val adVerifications: List<Verification>,
    val blockedAdCategories: List<String>,
    override val clickThrough: String?,
    override val clickEventTrackers: List<NonProgressEventTracker>,
    override val impressionEventTrackers: List<NonProgressEventTracker>,
    val errorEventTrackers: List<NonProgressEventTracker>,
    val vastEventTrackerContainer: EventTrackerContainer,
    val customCtaString: String?,
) : TrackableResult, UiElementHolder {

    override val uiElement = UiElement.CTA

    /**
     * The constructor throws if no inline creative yields a linear with a selectable media file,
     * or if the chosen duration is not positive.
     */
    internal class Builder(
        private val request: VastRequest,
        inLine: InLine,
    ) {

        companion object {
            /**
             * Orders media files by ascending bitrate, so after sorting the first element is the
             * lowest-bitrate file.
             */
            private object BitrateComparator : Comparator<MediaFile> {
                override fun compare(lhs: MediaFile, rhs: MediaFile): Int {
                    return lhs.bitrate.compareTo(rhs.bitrate)
                }
            }
        }

        private lateinit var creativeResult: NativeSimpleAdController

        private lateinit var mediaFile: MediaFile

        private var adParameters: AdParameters? = null
        /**
         * Set once the first usable linear has been processed. From then on, addLinear only merges
         * into that linear.
         */
        private var linearHandled: Boolean = false
        /**
         * Delegates.notNull throws on a read before assignment, so duration and skipOffset must be
         * set by the first linear before addTrackingEvents or build reads them.
         */
        private var duration: Long by Delegates.notNull()
        private var skipOffset: Long by Delegates.notNull()
        private val iconResults = mutableListOf<IconResult>()
        private val companionBuilders = mutableListOf<CompanionResult.CompanionBuilder>()
        private val adTitle: String? = inLine.adTitle
        private val adServingId: String? = inLine.adServingId
        private var description: String? = inLine.description
        private var advertiser: Advertiser? = inLine.advertiser
        private val categories: List<Category> = inLine.categories
        private val adVerifications = inLine.adVerifications.toMutableList()
        private val blockedAdCategories = mutableListOf<String>()
        private var clickThrough: String? by ValueHolder()
        private val clickEventTrackers = mutableListOf<NonProgressEventTracker>()
        private val vastEventTrackerContainer = EventTrackerContainer()
        /**
         * Starts with the inline impressions, and mergeWrapper appends wrapper impressions after
         * them. Error trackers follow the same pattern.
         */
        private val impressionEventTrackers: MutableList<NonProgressEventTracker> =
            EventTracker.createNonProgressEventTrackers(EventType.IMPRESSION, inLine.impressions).toMutableList()
        private val errorEventTrackers: MutableList<NonProgressEventTracker> =
            EventTracker.createNonProgressEventTrackers(EventType.ERROR, inLine.errors).toMutableList()
        /**
         * Only the first extension's CTA text is used, and an empty extension list gives null.
         */
        private val customCtaString: String? = inLine.extensions.getOrNull(0)?.ctaText

        init {
            for (creative in inLine.creatives) {
                val creativeResult: NativeSimpleAdController = NativeSimpleAdController.from(creative)
                val linear = creative.linear
                if (linear != null) {
                    // The setter captures this creative's controller, so whichever linear first
                    // supplies a media file also decides creativeResult, duration and skipOffset.
                    addLinear(creativeResult, linear) {
                        this.creativeResult = creativeResult
                        mediaFile = it
                        duration = linear.duration
                        skipOffset = linear.skipOffset
                    }
                }
                val companions = creative.companionAds
                if (companions != null) {
                    addCompanions(creativeResult, companions)
                }
            }

            // These fail when no inline creative had a linear with a progressive or streaming file
            // that has both a type and a URI.
            require(::creativeResult.isInitialized) { "Creative result is not initialized." }
            require(::mediaFile.isInitialized) { "Media file is not initialized." }

            // A duration of 0 or below is rejected. For example, a linear with duration 0 fails
            // here even though its media file was accepted.
            Validate.checkGreaterThan(
                Validate.checkNotNull(duration, "Duration is null."),
                0L,
                "Duration is less than or equal to 0"
            )

            Validate.checkNotNull(skipOffset, "Skip offset is null.")
        }

        /**
         * Drops files with a blank type or URI, or with no delivery. It then prefers the
         * lowest-bitrate progressive file and falls back to the first streaming file in input
         * order only when no progressive file remains. For example, progressive bitrates 800, 300
         * and 1200 give the 300 file. With no files of either kind, it returns null.
         */
        private fun selectMediaFile(mediaFiles: List<MediaFile>): MediaFile? {
            val mediaFilesProgressive = mutableListOf<MediaFile>()
            val mediaFilesStreaming = mutableListOf<MediaFile>()

            mediaFiles
                .filter { !it.type.isNullOrBlank() && !it.uri.isNullOrBlank() }
                .forEach {
                    val delivery = it.delivery ?: return@forEach
                    when (delivery) {
                        Delivery.PROGRESSIVE -> mediaFilesProgressive.add(it)
                        Delivery.STREAMING -> mediaFilesStreaming.add(it)
                        else -> Unit
                    }
                }

            val sortedMediaFilesByBitrate = mediaFilesProgressive.sortedWith(BitrateComparator)
            if (sortedMediaFilesByBitrate.isNotEmpty()) {
                return sortedMediaFilesByBitrate.first()
            }
            return mediaFilesStreaming.firstOrNull()
        }

        /**
         * Registers each tracking event that has a non-blank URL and a known event type in the
         * shared container, keyed by its event. Progress events need an offset computed from the
         * raw offset and the linear duration. A null result, or one that truncates to 0 or below,
         * drops the event, so a computed 0.5 becomes 0 and is skipped.
         */
        private fun addTrackingEvents(duration: Long, trackingEvents: List<Tracking>) {
            trackingEvents
                .filter { it.url.isNotBlank() && it.event != VastEvent.UNKNOWN }
                .forEach {
                    val eventTracker = if (it.event.progress) {
                        var offset: Number? = OffsetCalculator.calculate(it.offset, duration)

                        offset = offset?.takeUnless { offsetNumber -> offsetNumber.toLong() <= 0 }
                        offset?.let { offsetNumber ->
                            ProgressEventTracker(
                                it.url,
                                it.event.oneTime,
                                offsetNumber.toLong()
                            )
                        }
                    } else {
                        // Non-progress events carry only the URL and whether they fire once.
                        NonProgressEventTracker(
                            it.url,
                            it.event.oneTime
                        )
                    }
                    if (eventTracker != null) {
                        vastEventTrackerContainer.addEventTracker(it.event, eventTracker)
                    }
                }
        }

        /**
         * A companion with no valid resource is merged into every builder present at that moment,
         * including builders from earlier creatives or the inline ad. If no builder exists yet,
         * that companion is dropped.
         */
        private fun addCompanions(
            creativeResult: NativeSimpleAdController,
            companionAds: CompanionAds,
        ) {
            companionAds.companions.forEach {
                val resource = CompanionResource.from(it)
                if (resource != null) {
                    // If the companion resource is valid, then create a new builder.
                    companionBuilders.add(
                        CompanionResult.CompanionBuilder(creativeResult, resource, it)
                    )
                } else {
                    // If not, then try to add the companion to the existing builders.
                    companionBuilders.forEach { builder ->
                        builder.merge(creativeResult, it)
                    }
                }
            }
        }

        private fun addLinear(
            creativeResult: NativeSimpleAdController,
            linear: Linear,
            mediaFileSetter: ((MediaFile) -> Unit)? = null,
        ) {
            // Only the first linear with a usable media file selects it and sets adParameters. Because
            // init always handles a linear before mergeWrapper can run, wrapper linears always
            // take the else branch.
            if (!linearHandled) {
                mediaFileSetter?.let {
                    selectMediaFile(linear.mediaFiles)
                        ?.let { mediaFile ->
                            mediaFileSetter(mediaFile)
                        } ?: return
                }
                linearHandled = true
                linear.videoClicks?.let { addVideoClicks(it) }
                // duration is read here, so in the init path the setter above must run first to
                // assign it. A linear with no selectable media file returns above, so duration is
                // set by the time it is read.
                addTrackingEvents(duration, linear.trackingEvents)
                addIcons(creativeResult, linear.icons)
                // adParameters comes only from the first handled linear, and merged linears never
                // replace it.
                adParameters = linear.adParameters
            } else {
                // Merge only if the creative result matches the one of the first linear.
                if (this@Builder.creativeResult.isSameCreative(creativeResult)) {
                    linear.videoClicks?.let { addVideoClicks(it) }
                    addTrackingEvents(duration, linear.trackingEvents)
                    addIcons(creativeResult, linear.icons)
                }
            }
        }

        private fun addIcons(
            creativeResult: NativeSimpleAdController,
            icons: List<Icon>,
        ) {
            // Icons for which IconResult.from returns null are skipped. The rest accumulate across
            // the inline linear and every merged linear.
            val icons = icons.mapNotNull { icon -> IconResult.from(creativeResult, icon) }
            iconResults.addAll(icons)
        }

        /**
         * Click trackings accumulate from every handled or merged linear, while clickThrough is
         * assigned from each one through the ValueHolder delegate.
         */
        private fun addVideoClicks(videoClicks: VideoClicks) {
            clickThrough = videoClicks.clickThrough
            clickEventTrackers.addAll(
                EventTracker.createNonProgressEventTrackers(
                    EventType.VIDEO_CLICK,
                    videoClicks.clickTrackings
                )
            )
        }

        /**
         * Companion builders are built here, so companions merged after this call do not appear in
         * the result. The other lists are passed as the builder's own mutable lists, not copies.
         */
        fun build() =
            VastResult(
                request,
                creativeResult,
                mediaFile,
                adParameters,
                duration,
                skipOffset,
                iconResults,
                companionBuilders.map { it.build() },
                adTitle,
                adServingId,
                description,
                advertiser,
                categories,
                adVerifications,
                blockedAdCategories,
                clickThrough,
                clickEventTrackers,
                impressionEventTrackers,
                errorEventTrackers,
                vastEventTrackerContainer,
                customCtaString,
            )

        /**
         * Wrapper creatives are passed without a media file setter, so their linears never choose
         * the media file. They add clicks, tracking and icons only when their controller matches
         * the inline's chosen one.
         */
        fun mergeWrapper(wrapper: Wrapper) {
            for (wrapperCreative in wrapper.creatives) {
                val creativeResult = NativeSimpleAdController.from(wrapperCreative)
                val linear = wrapperCreative.linear
                if (linear != null) {
                    addLinear(creativeResult, linear)
                }
                val companionAds = wrapperCreative.companionAds
                if (companionAds != null) {
                    addCompanions(creativeResult, companionAds)
                }
            }
            // Verifications, blocked categories, impressions and errors from the wrapper are
            // appended unconditionally, after what the inline ad and earlier wrappers supplied.
            adVerifications.addAll(wrapper.adVerifications)
            blockedAdCategories.addAll(wrapper.blockedAdCategories)
            impressionEventTrackers.addAll(
                EventTracker.createNonProgressEventTrackers(
                    EventType.IMPRESSION,
                    wrapper.impressions
                )
            )
            errorEventTrackers.addAll(
                EventTracker.createNonProgressEventTrackers(
                    EventType.ERROR,
                    wrapper.errors
                )
            )
        }
    }
}
