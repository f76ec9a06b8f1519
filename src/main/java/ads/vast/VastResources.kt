/*
 * Declares lists of static, HTML and iframe resources, plus a closed set of resource kinds that
 * each carry a string value and a fixed weight.
 */
package ads.vast

import com.naver.ads.video.vast.raw.StaticResource

interface VastResources {
    val staticResources: List<StaticResource>
    val htmlResources: List<String>
    val iFrameResources: List<String>
    
    sealed class VastResource(open val value: String, val weight: Double) {
        data class Image(override val value: String) : VastResource(value, 0.8)
        data class Html(override val value: String) : VastResource(value, 1.2)
        data class IFrame(override val value: String) : VastResource(value, 1.0)
    }
}
