/*
 * Describes one VAST ad load: where the VAST comes from (a remote ad tag URI or inline XML
 * markup), a redirect limit, load timeouts, the starting mute state and an optional cancellation
 * token handed to BaseRequest. An optional list of custom player buttons can be attached after
 * construction.
 */
package com.naver.gfpsdk.video.internal.vast

import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.annotation.Keep
import app.task.BaseRequest
import app.task.CancellationToken

@Keep
data class VastRequest(
    val source: Source,
    val maxRedirect: Int = DEFAULT_MAX_REDIRECT,
    val vastLoadTimeout: Long = DEFAULT_VAST_LOAD_TIMEOUT,
    val videoLoadTimeout: Long = DEFAULT_VIDEO_LOAD_TIMEOUT,
    val tag: String? = null,
    override val cancellationToken: CancellationToken? = null,
    val isMuted: Boolean = true,
) : BaseRequest(cancellationToken) {

    @Keep
    sealed class Source {
        @Keep
        data class UriSource(val adTagUri: Uri) : Source()

        @Keep
        data class XmlSource(val adm: String) : Source()
    }

    /**
     * Because it is declared in the body, it is left out of equals, hashCode, toString and copy,
     * and a copied request starts with it null.
     */
    var customButtonList: List<CustomButton>? = null

    companion object {
        private const val DEFAULT_MAX_REDIRECT = 1
        private const val DEFAULT_VAST_LOAD_TIMEOUT: Long = 5000
        private const val DEFAULT_VIDEO_LOAD_TIMEOUT: Long = 8000
    }

    @Keep
    data class CustomButton(
        val buttonName: CustomButtonName,
        val customDrawable: Drawable?,
        val visibility: Int,
        val visibleText: String? = null,
    )

    @Keep
    enum class CustomButtonName {
        PLAY_BACK,
        MUTE,
        CLOSE,
        PROGRESS,
        CTA,
    }
}
