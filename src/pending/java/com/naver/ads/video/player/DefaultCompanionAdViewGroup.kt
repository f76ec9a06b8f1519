/*
 * Overlays a single companion creative on the companion slot and reports the outcome as companion
 * events. The creative is shown either as a bitmap loaded from its resource URL or as web content
 * from the rendering options' web view factory. Rendering runs at most once, from one of two
 * triggers. It runs when an event listener is set and a companion was passed in, or on the first
 * measure with positive width, which picks a companion by the measured size. render checks the
 * slot's rendering type against the companion's rendering mode and dispatches Rendered or Failed.
 * The resource overrides dispatch Loaded, Clicked or Failed, and the child-view overrides keep the
 * close button attached and on top.
 */
package com.naver.ads.video.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.naver.ads.video.vast.ResolvedCompanion
import fn.AdProgress
import fn.AdsRenderingOptions
import fn.CompanionAdErrorType
import fn.PlaybackState
import com.naver.gfpsdk.mediation.nda.R
import gn.CompanionAdSlot
import gn.CompanionEvent
import `in`.ResourceTypes.CompanionResource
import java.util.concurrent.atomic.AtomicBoolean
import km.ImageLoadListener
import km.ImageLoader
import app.imagerequest.ImageRequest
import lm.ImageConfig.ImageOptions
import ln.AdWebViewErrorCode
import ln.AdWebViewLayoutParams
import ln.AdWebViewListener

@SuppressLint("ViewConstructor")
internal class DefaultCompanionAdViewGroup private constructor(
    context: Context,
    private val companionAdSlot: CompanionAdSlot,
    private val companion: ResolvedCompanion?,
    companionCreatives: List<ResolvedCompanion>
) : ResolvedCompanionAdViewGroup(context, companionAdSlot, companion, companionCreatives) {

    /**
     * render checks this flag and then sets it, so later calls from setEventListener or onMeasure
     * return early and at most one Rendered or Failed outcome is produced.
     */
    private val renderStarted = AtomicBoolean(false)

    /**
     * Inflating with this group as root attaches the layout's views, including the close button,
     * as children of this group.
     */
    private val closeButton =
        LayoutInflater.from(context).inflate(R.layout.naver__ads__companion_ad_view, this)
            .findViewById<ImageView>(R.id.close_companion_button)

    init {
        setBackgroundColor(
            ContextCompat.getColor(
                context, ln.R.color.naver__ads__semitransparent
            )
        )

        // Stays invisible but still takes part in measurement, because only GONE children skip
        // measuring; onMeasure can therefore select and render a companion before the group is
        // shown.
        visibility = View.INVISIBLE

        // Fills the slot's container at MATCH_PARENT in both directions, so the size seen in
        // onMeasure is the slot's size.
        companionAdSlot.container.addView(
            this, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Every addView overload in ViewGroup ends in this three-argument form, so any new child is
     * placed below the close button.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Keep the close button on top of any child added later.
        super.bringChildToFront(closeButton)
    }

    /**
     * Render the view of [ResolvedCompanion].
     *
     * @param companion the [ResolvedCompanion] to render
     */
    private fun render(companion: ResolvedCompanion) {
        if (renderStarted.get()) {
            return
        }
        renderStarted.set(true)

        // endCard is reset on each render and set only on the accepted end-card path, which
        // hasEndCard reads.
        endCard = false
        // ALLOW_ONLY_END_CARD with a CONCURRENT companion fails, while any other mode there passes
        // as an end card. Any other rendering type fails only for END_CARD companions. For
        // example, an ALLOW_ONLY_END_CARD slot with an END_CARD companion gives null and endCard =
        // true.
        val error = when (companionAdSlot.renderingType) {
            CompanionAdSlot.RenderingType.ALLOW_ONLY_END_CARD -> {
                if (companion.renderingMode == ResolvedCompanion.RenderingMode.CONCURRENT) {
                    CompanionAdErrorType.COMPANION_AD_RENDERING_FAILED
                } else {
                    endCard = true
                    null
                }
            }

            else -> {
                if (companion.renderingMode == ResolvedCompanion.RenderingMode.END_CARD) {
                    CompanionAdErrorType.COMPANION_AD_RENDERING_FAILED
                } else {
                    null // valid
                }
            }
        }

        // renderStarted stays true after a failure, so onMeasure does not try another companion.
        if (error != null) {
            dispatchFailure(companion, error)
            return
        }

        // Rendered only means the mode check passed; Loaded is sent separately once the image or
        // web content arrives.
        dispatchEvent(CompanionEvent.Rendered(companion))
    }

    /**
     * A companion supplied up front is rendered only here, after the listener is stored, so its
     * outcome event goes through dispatchEvent with the new listener in place.
     */
    override fun setEventListener(eventListener: UiElementViewGroup.EventListener?) {
        super.setEventListener(eventListener)
        if (companion != null) {
            render(companion)
        }
    }

    override fun resolveImageViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: CompanionResource,
        adsRenderingOptions: AdsRenderingOptions
    ) {
        val url = resource.url
        val uri = Uri.parse(url)
        val imageOptions = ImageOptions()
        val request = ImageRequest(uri, options = imageOptions)
        // Any load failure is reported as COMPANION_AD_FETCHING_FAILED; nothing is added as a
        // child in that case.
        ImageLoader.load(request, object : ImageLoadListener {
            override fun onFailure(request: ImageRequest, e: Exception) {
                dispatchFailure(
                    resolvedCompanion,
                    CompanionAdErrorType.COMPANION_AD_FETCHING_FAILED
                )
            }

            override fun onResponse(request: ImageRequest, response: Bitmap) {
                val imageView = ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageBitmap(response)
                }
                // The listener is set on this whole group, not on the image view, so a tap
                // anywhere outside the close button opens the click-through. Clicked is sent only
                // when a template exists and the click handler returns true.
                setOnClickListener {
                    val clickHandler = adsRenderingOptions.clickHandler
                    val clickThroughUrlTemplate = resolvedCompanion.clickThroughUrlTemplate
                    val opened = if (clickThroughUrlTemplate != null) {
                        clickHandler.openUrl(context, clickThroughUrlTemplate)
                    } else {
                        false
                    }
                    if (opened) {
                        dispatchEvent(CompanionEvent.Clicked(resolvedCompanion))
                    }
                }
                // The bitmap view becomes the child view before Loaded is dispatched.
                setChildView(imageView, resolvedCompanion)
                dispatchEvent(CompanionEvent.Loaded(resolvedCompanion))
            }
        })
    }

    override fun resolveWebViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: CompanionResource,
        adsRenderingOptions: AdsRenderingOptions
    ) {
        val adWebViewFactory = adsRenderingOptions.webViewFactory
        val adWebView = adWebViewFactory.create(
            context,
            AdWebViewLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // The web view is handed to the base class before its listener is attached and content is
        // loaded.
        setAdWebViewController(adWebView)

        adWebView.setControllerListener(object : AdWebViewListener {
            override fun onAdLoaded() {
                dispatchEvent(CompanionEvent.Loaded(resolvedCompanion))
            }

            override fun onAdError(errorCode: AdWebViewErrorCode) {
                // Only FAILED_TO_LOAD counts as a fetching failure; every other web view error is
                // reported as a rendering failure.
                val adPlayError = when (errorCode) {
                    AdWebViewErrorCode.FAILED_TO_LOAD -> {
                        CompanionAdErrorType.COMPANION_AD_FETCHING_FAILED
                    }

                    else -> {
                        CompanionAdErrorType.COMPANION_AD_RENDERING_FAILED
                    }
                }
                dispatchFailure(resolvedCompanion, adPlayError)
            }

            override fun onAdClicked() {
                dispatchEvent(CompanionEvent.Clicked(resolvedCompanion))
            }
        })

        // Loading starts from the resource URL, and the web view's container becomes the child
        // view; Loaded, Failed or Clicked later arrives through the listener above.
        adWebView.fillContent(resource.url)
        setChildView(adWebView.adWebViewContainer, resolvedCompanion)
    }

    /**
     * Concurrent companions get no close button, so only end cards offer closing.
     */
    override fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.visibility = View.GONE
    }

    override fun setEndCardChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.visibility = View.VISIBLE
        // The close tap only dispatches Close; removing or hiding the view is left to whoever
        // receives the event.
        closeButton.setOnClickListener {
            onCloseClicked(resolvedCompanion, it)
        }
    }

    override fun internalUpdate(state: PlaybackState, adProgress: AdProgress, muted: Boolean) {
    }

    private fun onCloseClicked(resolvedCompanion: ResolvedCompanion, view: View) {
        dispatchEvent(CompanionEvent.Close(resolvedCompanion))
    }

    private fun dispatchFailure(
        companion: ResolvedCompanion,
        error: CompanionAdErrorType
    ) {
        dispatchEvent(CompanionEvent.Failed(companion, error))
    }

    /**
     * Raising any other child is followed by raising the close button again, so the button always
     * ends up topmost.
     */
    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)

        if (closeButton != child) {
            super.bringChildToFront(closeButton)
        }
    }

    /**
     * True only when a child view exists and the last render accepted the companion as an end
     * card.
     */
    override fun hasEndCard(): Boolean {
        return childView != null && endCard
    }

    /**
     * super.removeAllViews also detaches the close button, so it is re-added; the addView override
     * then puts it on top, and its visibility and listener are kept.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        super.addView(closeButton)
    }

    /**
     * The close button is ignored here, so removing a single view never detaches it.
     */
    override fun removeView(view: View?) {
        if (closeButton != view) {
            super.removeView(view)
        }
    }

    /**
     * Runs only until a render starts and only once the measured width is positive. A 0-wide pass
     * is skipped, and a later 320x250 pass selects by that size. A null selection leaves
     * renderStarted false, so the next measure tries again.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!renderStarted.get()) {
            val measuredWidth = measuredWidth
            val measuredHeight = measuredHeight
            if (measuredWidth > 0) {
                val displayCompanion = selectResolvedCompanion(measuredWidth, measuredHeight)
                if (displayCompanion != null) {
                    render(displayCompanion)
                }
            }
        }
    }

    /**
     * Exposes the private constructor to the base class's factory mechanism.
     */
    class CompanionViewGroupFactory : ResolvedCompanionAdViewGroup.ViewGroupFactory() {
        override fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: CompanionAdSlot,
            companion: ResolvedCompanion?,
            companionCreatives: List<ResolvedCompanion>
        ): ResolvedCompanionAdViewGroup {
            return DefaultCompanionAdViewGroup(
                context,
                companionAdSlot,
                companion,
                companionCreatives
            )
        }
    }
}
