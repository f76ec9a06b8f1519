/*
 * Loads images into ImageViews through Glide with preset shapes, placeholders and sizes, and works
 * out display sizes from image URLs. Each load method builds one Glide request inside a try block.
 * An exception thrown while the request is built is logged by its message and not rethrown. In
 * most load methods a null or empty URL loads the placeholder resource itself, passed through the
 * same transformations. resolveImageSize reads w and h from the URL's query and shrinks them for
 * narrow screens. getScaledSize then fits that size into given bounds.
 */
package app.util2

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.net.Uri
import android.util.TypedValue
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestOptions
import com.quavalio.podbbang.R
import image.RoundedStrokeTransform
import log.AppLog
import transformations.ColorBackground
import transformations.RoundedCornersTransform

object ImageLoader {

    /**
     * Passes imageUrl straight to Glide, with no empty check and no placeholder.
     */
    fun load(context: Context, imageUrl: String?, view: ImageView) {
        try {
            Glide.with(context).load(imageUrl).into(view)
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("load : error(${e.message})")
        }
    }

    /**
     * placeholder is a resource id. With an empty URL it is loaded as the image itself; otherwise
     * Glide shows it while the URL loads.
     */
    fun loadWithPlaceholder(context: Context, imageUrl: String?, view: ImageView, placeholder: Int) {
        try {
            if (imageUrl.isNullOrEmpty()) {
                Glide.with(context).load(placeholder).into(view)
            }
            else {
                Glide.with(context).load(imageUrl).placeholder(placeholder).into(view)
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("load : error(${e.message})")
        }
    }

    /**
     * Adds override only when width and height are both positive. For example, 300x0 loads at
     * Glide's default size.
     */
    fun loadRectImage(context: Context, imageUrl: String?, width: Int, height: Int, placeholder: Int, view: ImageView) {
        try {
            if (imageUrl.isNullOrEmpty()) {
                if (width > 0 && height > 0) {
                    Glide.with(context)
                        .load(placeholder)
                        .override(width, height)
                        .into(view)
                }
                else {
                    Glide.with(context)
                        .load(placeholder)
                        .into(view)
                }
            }
            else {
                if (width > 0 && height > 0) {
                    Glide.with(context)
                        .load(imageUrl)
                        .override(width, height)
                        .placeholder(placeholder)
                        .into(view)
                }
                else {
                    Glide.with(context)
                        .load(imageUrl)
                        .placeholder(placeholder)
                        .into(view)
                }
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("rect : error(${e.message})")
        }
    }

    /**
     * An empty URL shows rect_radius20_placeholder cropped to a circle. Otherwise
     * color_placeholder shows while the URL loads, and the loaded image is circle-cropped too.
     */
    fun loadCircleImage(context: Context, imageUrl: String?, view: ImageView) {
        try {
            when (imageUrl.isNullOrEmpty()) {
                true -> {
                    Glide.with(context)
                        .load(R.drawable.rect_radius20_placeholder)
                        .circleCrop()
                        .into(view)
                }
                false -> {
                    Glide.with(context)
                        .load(imageUrl)
                        .placeholder(R.color.color_placeholder)
                        .circleCrop()
                        .into(view)
                }
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("circle : error(${e.message})")
        }
    }

    /**
     * Shows a solid rectangle filled with the color resource, with its corners rounded. color is a
     * resource id. A value above 0 takes the ShapeDrawable path, and 0 or a negative value falls
     * back to the rect_radius10 drawable.
     */
    fun loadRoundedRectDrawable(context: Context, color: Int, radius: Int, view: ImageView) {
        try {
            // MultiTransformation applies its transformations in order: CenterInside first, then
            // RoundedCornersTransform with radius and 0.
            val options = MultiTransformation(
                CenterInside(),
                RoundedCornersTransform(radius, 0)
            )

            when (color > 0) {
                true -> {
                    val circleDrawable = ShapeDrawable(RectShape())
                    // An id that names no color resource makes ContextCompat.getColor throw
                    // Resources.NotFoundException, which the catch only logs.
                    circleDrawable.paint.color = ContextCompat.getColor(context, color)

                    Glide.with(context)
                        .load(circleDrawable)
                        .apply(RequestOptions.bitmapTransform(options))
                        .into(view)
                }
                false -> {
                    Glide.with(context)
                        .load(R.drawable.rect_radius10)
                        .apply(RequestOptions.bitmapTransform(options))
                        .into(view)
                }
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("round20 : error(${e.message})")
        }
    }

    /**
     * Centers the image inside the view and rounds its corners, choosing the placeholder from the
     * radius.
     */
    fun loadRounded20Image(context: Context, imageUrl: String?, radius: Int, view: ImageView) {
        try {
            val options = MultiTransformation(
                CenterInside(),
                RoundedCornersTransform(radius, 0)
            )

            // A radius above 10 picks rect_radius20_placeholder, and 10 or less picks
            // rect_radius10. For example, radius 12 gives the first and radius 10 the second.
            val placeholder = when (radius > 10) {
                true -> R.drawable.rect_radius20_placeholder
                false -> R.drawable.rect_radius10
            }

            when (imageUrl.isNullOrEmpty()) {
                true -> {
                    Glide.with(context)
                        .load(placeholder)
                        .apply(RequestOptions.bitmapTransform(options))
                        .into(view)
                }
                // Here the placeholder is shown untransformed, because Glide applies
                // transformations to the loaded image and not to placeholders. In the empty-URL
                // branch the placeholder is the loaded image, so it does get rounded.
                false -> {
                    Glide.with(context)
                        .load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(options))
                        .placeholder(placeholder)
                        .into(view)
                }
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("round20 : error(${e.message})")
        }
    }

    /**
     * Works like loadRounded20Image, with ColorBackground added as a third transformation after
     * the corner rounding.
     */
    fun loadRoundedColorImage(context: Context, imageUrl: String?, radius: Int, color: Int, view: ImageView) {
        try {
            // The color id is resolved while the options are built. A bad id therefore aborts
            // before any request is made, and the failure is only logged.
            val options = MultiTransformation(
                CenterInside(),
                RoundedCornersTransform(radius, 0),
                ColorBackground(ContextCompat.getColor(context, color))
            )

            val placeholder = when (radius > 10) {
                true -> R.drawable.rect_radius20_placeholder
                false -> R.drawable.rect_radius10
            }

            when (imageUrl.isNullOrEmpty()) {
                true -> {
                    Glide.with(context)
                        .load(placeholder)
                        .apply(RequestOptions.bitmapTransform(options))
                        .into(view)
                }
                false -> {
                    Glide.with(context)
                        .load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(options))
                        .placeholder(placeholder)
                        .into(view)
                }
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("round20 : error(${e.message})")
        }
    }

    /**
     * Unlike the methods above, there is no CenterInside step and the caller supplies the
     * placeholder. override is added only when width and height are both positive.
     */
    fun loadRoundedImage(context: Context, imageUrl: String?, width: Int, height: Int, placeholder: Int, radius: Int, view: ImageView) {
        try {
            val options = MultiTransformation(
                RoundedCornersTransform(radius, 0)
            )

            when (imageUrl.isNullOrEmpty()) {
                true -> {
                    if (width > 0 && height > 0) {
                        Glide.with(context)
                            .load(placeholder)
                            .override(width, height)
                            .apply(RequestOptions.bitmapTransform(options))
                            .into(view)
                    }
                    else {
                        Glide.with(context)
                            .load(placeholder)
                            .apply(RequestOptions.bitmapTransform(options))
                            .into(view)
                    }
                }
                false -> {
                    if (width > 0 && height > 0) {
                        Glide.with(context)
                            .load(imageUrl)
                            .override(width, height)
                            .apply(RequestOptions.bitmapTransform(options))
                            .placeholder(placeholder)
                            .into(view)
                    }
                    else {
                        Glide.with(context)
                            .load(imageUrl)
                            .apply(RequestOptions.bitmapTransform(options))
                            .placeholder(placeholder)
                            .into(view)
                    }
                }
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("round : error(${e.message})")
        }
    }

    /**
     * Branches the same way as loadRoundedImage. The only transformation is
     * RoundedStrokeTransform, given the context, radius, 0, strokeColor and 1.
     */
    fun loadRoundedStrokeImage(context: Context, imageUrl: String?, width: Int, height: Int, placeholder: Int, radius: Int, view: ImageView, strokeColor: String) {
        try {
            val options = MultiTransformation(
                RoundedStrokeTransform(context, radius, 0, strokeColor, 1)
            )

            when (imageUrl.isNullOrEmpty()) {
                true -> {
                    if (width > 0 && height > 0) {
                        Glide.with(context)
                            .load(placeholder)
                            .override(width, height)
                            .apply(RequestOptions.bitmapTransform(options))
                            .into(view)
                    }
                    else {
                        Glide.with(context)
                            .load(placeholder)
                            .apply(RequestOptions.bitmapTransform(options))
                            .into(view)
                    }
                }
                false -> {
                    if (width > 0 && height > 0) {
                        Glide.with(context)
                            .load(imageUrl)
                            .override(width, height)
                            .apply(RequestOptions.bitmapTransform(options))
                            .placeholder(placeholder)
                            .into(view)
                    }
                    else {
                        Glide.with(context)
                            .load(imageUrl)
                            .apply(RequestOptions.bitmapTransform(options))
                            .placeholder(placeholder)
                            .into(view)
                    }
                }
            }
        }
        catch (e: Exception) {
            AppLog.instance.logInfo("round : error(${e.message})")
        }
    }

    /**
     * Starts from the passed width and height. Each is replaced by the URL's w or h query value
     * when that value parses as an Int.
     */
    fun resolveImageSize(url: String, width: Int, height: Int) : android.util.Size {

        val uri = Uri.parse(url)
        var w = width
        var h = height

        if (uri.getQueryParameter("w") != null) {
            try {
                // A non-numeric value such as w=abc throws NumberFormatException, caught here, so
                // the passed width is kept.
                w = uri.getQueryParameter("w")!!.toInt()
            }
            catch (e: Exception) {
                // nothing.
            }
        }

        if (uri.getQueryParameter("h") != null) {
            try {
                h = uri.getQueryParameter("h")!!.toInt()
            }
            catch (e: Exception) {
                // nothing.
            }
        }

        val sw = AppUtils.getInstance().screenSize[0]
        // Scales both sides to two-thirds only when sw is at least 1 and below w. Integer division
        // runs first: w=1200, h=900 on a 1080 screen give 800x600, and w=1000 gives 666. A 1440
        // screen, or an sw of 0, leaves the size unchanged.
        if (sw in 1..<w) {
            w = (w/3) * 2
            h = (h/3) * 2
        }

        return android.util.Size(w, h)
    }

    /**
     * Returns the same result as resolveImageSize under another name.
     */
    fun getImageSize(url: String, width: Int, height: Int): android.util.Size = resolveImageSize(url, width, height)

    /**
     * The size resolveImageSize gives, shrunk to fit within maxWidth x maxHeight with its aspect
     * ratio kept. For example, w=1200 and h=900 within 540x360 give 480x360.
     */
    fun getScaledSize(url: String, maxWidth: Int, maxHeight: Int): android.util.Size {
        val size = resolveImageSize(url, maxWidth, maxHeight)
        // A zero or negative side, from the arguments or from a w=0 or h=0 query, returns the
        // bounds as given. This also avoids dividing by zero below.
        if (size.width <= 0 || size.height <= 0) return android.util.Size(maxWidth, maxHeight)
        // Capping the scale at 1 means a size already inside the bounds is never enlarged. For
        // example, 300x200 within 540x360 stays 300x200.
        val scale = minOf(1f, maxWidth.toFloat() / size.width, maxHeight.toFloat() / size.height)
        // toInt truncates, so a side can come out one pixel short: 1000x333 within 500x500 scales
        // by 0.5 to 500x166.
        return android.util.Size((size.width * scale).toInt(), (size.height * scale).toInt())
    }

    /**
     * Converts dp to pixels with the context's display density and returns the Float unrounded.
     */
    fun dpToPx(dp: Int, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
    }
}
