package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File

/** File helpers for downloaded media under the app's files folder. */
object CacheManager {

    /** A title made safe as one path segment: characters a file name can't hold become "_". */
    @JvmStatic
    fun sanitize(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|\\u0000-\\u001f]"), "_").trim()

    /** Empties the app's cache folders (settings: clear cache). */
    @JvmStatic
    fun clearCache(context: Context) {
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    /** Deletes a file or a folder with everything in it. */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()

    /** The bitmap turned upright for its EXIF orientation (ImagePartBuilder, before an upload); other orientations as they are. */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, orientation: Int): Bitmap? {
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        if (bitmap == null) return null
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
