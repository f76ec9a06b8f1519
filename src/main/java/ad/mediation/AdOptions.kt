/*
 * Carries an ad's display settings (a theme provider, image size, rich-media padding, playback and
 * layout flags, and video options), each assigned once in init and read-only afterwards. The
 * nested builder gathers some of these through chained setters. Its build() supplies the rest
 * itself: closeButtonHidden and stretched are always false, and the video options are a new
 * NativeVideoOptions on each call.
 */
package ad.mediation

import android.graphics.Rect
import app.ads.NativeVideoOptions

class AdOptions(theme: AdapterProvider?, imageSize: Int, richMediaPadding: Rect, autoPlay: Boolean, skippable: Boolean, prefetched: Boolean, closeButtonHidden: Boolean, stretched: Boolean, videoOptions: NativeVideoOptions) {
    val theme: AdapterProvider?
    val imageSize: Int
    val richMediaPadding: Rect
    val prefetched: Boolean
    val autoPlay: Boolean
    val skippable: Boolean
    val closeButtonHidden: Boolean
    val stretched: Boolean
    val videoOptions: NativeVideoOptions

    init {
        this.theme = theme
        this.imageSize = imageSize
        this.richMediaPadding = richMediaPadding
        this.prefetched = prefetched
        this.autoPlay = autoPlay
        this.skippable = skippable
        this.closeButtonHidden = closeButtonHidden
        this.stretched = stretched
        this.videoOptions = videoOptions
    }

    class AdOptionsBuilder {
        var theme: AdapterProvider? = null
            private set
        var imageSize: Int = 1	// Default image size
            private set
        /**
         * Neither this field nor prefetched has a setter, so built options always get an empty
         * Rect (all sides 0) and prefetched false.
         */
        var richMediaPadding: Rect = Rect()
            private set
        var prefetched: Boolean = false
            private set
        var autoPlay: Boolean = false
            private set
        /**
         * Of the builder's flags, this is the only one that defaults to true.
         */
        var skippable: Boolean = true
            private set

        fun setTheme(theme: AdapterProvider): AdOptionsBuilder {
            this.theme = theme
            return this
        }

        fun setImageSize(imageSize: Int): AdOptionsBuilder {
            this.imageSize = imageSize
            return this
        }

        fun setAutoPlay(autoPlay: Boolean): AdOptionsBuilder {
            this.autoPlay = autoPlay
            return this
        }

        fun setSkippable(skippable: Boolean): AdOptionsBuilder {
            this.skippable = skippable
            return this
        }

        /**
         * Each call makes a new AdOptions, but every call passes the builder's same Rect object,
         * so options built from one builder share that padding instance.
         */
        fun build(): AdOptions {
            return AdOptions(
                theme,
                imageSize,
                richMediaPadding,
                autoPlay,
                skippable,
                prefetched,
                false,
                false,
                NativeVideoOptions()
            )
        }
    }

    companion object
}
