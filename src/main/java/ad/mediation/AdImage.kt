/*
 * Holds one ad image as read-only values: an optional drawable, its source URI, a scale factor and
 * a pixel size. The values come back through the SizedDrawable getters and through open getters
 * that subclasses can override.
 */
package ad.mediation

import android.graphics.drawable.Drawable
import android.net.Uri

open class AdImage(
    drawable: Drawable?,
    uri: Uri,
    scale: Double,
    width: Int,
    height: Int,
    requiredWidth: Int = width,
    requiredHeight: Int = height
) : SizedDrawable {

    private val drawableField: Drawable? = drawable
    private val width: Int = width
    private val height: Int = height

    private val scaleField = scale
    private val uriField = uri

    /**
     * When the caller leaves out the required size, it takes the width and height, so it differs
     * from them only when given explicitly.
     */
    private val requiredWidth: Int = requiredWidth
    private val requiredHeight: Int = requiredHeight

    override fun getDrawable(): Drawable? = drawableField

    override fun getHeight(): Int = height

    override fun getWidth(): Int = width

    open fun getScale(): Double = scaleField

    open fun getUri(): Uri = uriField

    open fun getRequiredWidth(): Int = requiredWidth

    open fun getRequiredHeight(): Int = requiredHeight

}
