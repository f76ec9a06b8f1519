/*
 * Renders rich media extension ads by building a view from a subclass-supplied factory, placing it
 * in the media view and wiring click handling once the media is ready. render runs the base
 * rendering first, then stores the click handler, creates the view, installs it and finally calls
 * the onViewReady hook. Subclasses extend behaviour through open hooks for view readiness, ad
 * events, expandable events and reset. The companion create method picks a renderer reflectively
 * from the extension's configuration code and resolves the ad assets before building it. release
 * clears the stored state after running onReset.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.AdTracker
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.naver.gfpsdk.internal.data.MediaExtension
import com.naver.gfpsdk.mediation.nda.R
import ad.click.ClickHandler
import common.ClickUrls
import util.Preconditions
import java.lang.reflect.InvocationTargetException
import ad.mediation.AdMediaType
import ad.mediation.ExpandableAd
import app.task.AsyncTask

/**
 * @suppress
 */
internal abstract class MediaExtensionAdRenderer<TMediaExtensionView : MediaExtensionView> internal constructor(
    resolvedAd: AdAssetSource
) :
    MediaRenderer(resolvedAd, MediaRenderer.ResolvedObservation.PercentageObservation(50)) {

    /**
     * Only this class assigns the view: it is set in render and cleared in release after onReset
     * has run.
     */
    var mediaExtensionView: TMediaExtensionView? = null
        private set
    private var clickHandler2: ClickHandler? = null

    final override val mediaKind: AdMediaType
        get() = AdMediaType.RICH_MEDIA

    interface MediaExtensionConfiguration {
        val resourceMap: Map<String, VideoRequestOptions>
        val impressionUrls: Set<String>
        val viewableUrls: Set<String>
        val clickThroughs: Map<String, List<NetworkModule>>
        val clickTrackers: Set<String>
        val closeUrls: Set<String>
    }

    abstract fun createView(): MediaExtensionViewFactory<TMediaExtensionView>

    final override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderCallback.AdEventListener
    ) {
        // The base render must run first, so base state is in place before the view and listener
        // exist.
        super.render(context, renderingOptions, callback)

        clickHandler2 = renderingOptions.clickHandler

        val mediaExtensionView: TMediaExtensionView = createView().createView(
            context,
            renderingOptions.mediaExtensionRenderingOptions,
            object : MediaExtensionListener {
                override fun onMediaReady(view: View, resource: Asset) {
                    // Without request settings no click listener is installed.
                    resource.requestSettings?.run {
                        val clickUrls = ClickUrls.merge(clickThroughs, clickTrackers)
                        // When both clickThroughs and clickTrackers are empty, the view stays
                        // without a click listener.
                        if (clickUrls.isEmpty()) {
                            return
                        }
                        view.setOnClickListener {
                            // Tracking and onAdClicked happen only when the handler reports that
                            // it handled the click.
                            if (clickHandler.handleClick(it.context, *clickUrls.toTypedArray())) {
                                AdTracker.track(trackingUrl)
                                onAdClicked()
                            }
                        }
                    }
                }

                override fun onExpandableAdEvent(event: ExpandableAd) {
                    onExpandableEvent(event)
                }

                override fun onAdEvent(context: Context, event: String) {
                    this@MediaExtensionAdRenderer.onAdEvent(context, event)
                }
            }
        )

        this.mediaExtensionView = mediaExtensionView

        val view = mediaExtensionView.view
        view.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        view.contentDescription = view.resources.getString(R.string.gfp__ad__native_image_ad_desc)
        renderingOptions.mediaView.run {
            // Clearing the media view first ensures it holds only this renderer's view.
            removeAllViews()
            addView(view)
        }
        // The badge is looked up by the ELECTION key, so the view receives null when no such badge
        // view is supplied.
        mediaExtensionView.setBadgeView(renderingOptions.imageBadgeViews[MediaExtension.BadgeKey.ELECTION.code])

        // The hook runs last, after the view has been attached and given its badge.
        onViewReady(mediaExtensionView)
    }

    open fun onViewReady(mediaExtensionView: TMediaExtensionView) {
    }

    open fun onAdEvent(context: Context, event: String) {
    }

    open fun onExpandableEvent(event: ExpandableAd) {
    }

    open fun onReset() {
    }

    final override fun release() {
        super.release()
        clickHandler2 = null

        // onReset runs before mediaExtensionView is cleared, so subclasses can still reach the
        // view while resetting.
        onReset()

        mediaExtensionView = null
    }

    fun interface MediaExtensionViewFactory<TMediaExtensionView : MediaExtensionView> {
        fun createView(
            context: Context,
            rendering: MediaExtensionRenderingOptions,
            listener: MediaExtensionListener
        ): TMediaExtensionView
    }

    fun interface RendererFactory<TMediaExtensionView : MediaExtensionView> {
        fun createRenderer(resolvedAd: AdAssetSource): MediaExtensionAdRenderer<TMediaExtensionView>
    }

    companion object {
        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun create(mediaExtension: MediaExtension): MediaExtensionAdRenderer<*> {
            // The method must be called on the main thread.
            Preconditions.checkMainThread()

            // An unknown configuration code skips this block and ends in the IllegalStateException
            // below.
            ConfigurationType.fromCode(mediaExtension.configurationCode)?.run {
                // The class named by the configuration must extend AdPositionInfo and have a
                // no-argument constructor, or one of the declared reflection exceptions is thrown.
                val positionInfo = Class.forName(className)
                    .asSubclass(AdPositionInfo::class.java)
                    .getDeclaredConstructor()
                    .newInstance()
                val rendererFactory = positionInfo.rendererFactory
                val adConfiguration = positionInfo.mediaExtensionAdConfiguration
                // Assets are resolved with the position's ad configuration through AsyncTask.run,
                // and a null result fails checkNotNull before any renderer is created.
                return rendererFactory.createRenderer(
                    Preconditions.checkNotNull(
                        AsyncTask.run(
                            BaseNativeAd.FACTORY.resolveAssets(
                                mediaExtension,
                                adConfiguration
                            )
                        )
                    )
                )
            }

            throw IllegalStateException("Not found available MediaExtensionAdConfiguration.")
        }
    }
}
