package blur

import android.graphics.Bitmap

/**
 * Blurs a bitmap (written from MagazineFragment, which blurs the issue cover for the page
 * background): a box blur of the given radius, run over the rows and then over the columns. With
 * canReuseInBitmap a mutable bitmap is blurred in place; otherwise a copy is blurred and returned.
 */
object BlurUtil {
    @JvmStatic
    fun blur(source: Bitmap, radius: Int, canReuseInBitmap: Boolean): Bitmap {
        val bitmap = if (canReuseInBitmap && source.isMutable) source else source.copy(Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        pass(pixels, w, h, radius, 1, w)
        pass(pixels, h, w, radius, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * Replaces each pixel of every line by the mean of the 2 * radius + 1 pixels around it (edge
     * pixels repeat past the ends). A line has [length] pixels [step] apart; lines start
     * [lineStep] apart.
     */
    private fun pass(pixels: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        val n = 2 * radius + 1
        for (l in 0 until lines) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            val sum = IntArray(4)
            for (k in -radius..radius) add(sum, line[k.coerceIn(0, length - 1)], 1)
            for (i in 0 until length) {
                pixels[start + i * step] =
                    (sum[0] / n shl 24) or (sum[1] / n shl 16) or (sum[2] / n shl 8) or (sum[3] / n)
                add(sum, line[(i - radius).coerceIn(0, length - 1)], -1)
                add(sum, line[(i + radius + 1).coerceIn(0, length - 1)], 1)
            }
        }
    }

    private fun add(sum: IntArray, pixel: Int, sign: Int) {
        sum[0] += sign * (pixel ushr 24)
        sum[1] += sign * (pixel shr 16 and 0xFF)
        sum[2] += sign * (pixel shr 8 and 0xFF)
        sum[3] += sign * (pixel and 0xFF)
    }
}
