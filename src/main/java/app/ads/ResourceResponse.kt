/*
 * Holds loaded resources keyed by tag, with ad images in one map and resolved VAST documents in
 * another, and gives value equality over both maps.
 */
package app.ads

import ad.mediation.AdImage
import com.naver.ads.video.vast.ResolvedVast

class ResourceResponse(
    val images: Map<String, AdImage>,
    val vasts: Map<String, ResolvedVast>,
) {
    /**
     * Returns null when no image was stored under the tag, and getVast behaves the same way for
     * its map.
     */
    fun getImage(tag: String): AdImage? = images[tag]

    fun getVast(tag: String): ResolvedVast? = vasts[tag]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceResponse) return false

        if (images != other.images) return false
        if (vasts != other.vasts) return false

        return true
    }

    override fun hashCode(): Int {
        var result = images.hashCode()
        result = 31 * result + vasts.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceResponse(" +
            "images=$images, " +
            "vasts=$vasts)"
    }
}
