/*
 * Turns an image file into a multipart form part named "image". It reads the EXIF orientation,
 * then decodes the bitmap downsampled by a power of two until both sides fall below maxSize. When
 * the orientation is known it rotates the bitmap, then re-encodes it as JPEG at quality 100. The
 * part's file name is the current time in seconds plus ".jpg".
 */
package app.upload

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import app.util2.AppUtils
import app.util2.CacheManager
import java.io.ByteArrayOutputStream
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ImagePartBuilder(private val filePath: String, private val maxSize: Int) {
    fun toMultipartPart(): MultipartBody.Part {
        val f = File(filePath)
        var orientation: Int = ExifInterface.ORIENTATION_UNDEFINED
        try {
            val exif = ExifInterface(f.absolutePath)
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        } catch (ignored: Throwable) {
            // Without readable EXIF data the image is used unrotated
        }
        val bmpFactoryOptions = BitmapFactory.Options()
        var sampleSize = 1
        bmpFactoryOptions.inJustDecodeBounds = true
        bmpFactoryOptions.inSampleSize = 4
        var inputStream = f.inputStream()
        BitmapFactory.decodeStream(inputStream, null, bmpFactoryOptions)
        inputStream.close()
        // Example: a 4000x3000 image with maxSize 1024 goes 4000, 2000, then 1000, so sampleSize
        // is 4. maxSize must be above zero; at zero the condition never turns false.
        while (bmpFactoryOptions.outWidth / sampleSize >= maxSize || bmpFactoryOptions.outHeight / sampleSize >= maxSize) {
            sampleSize *= 2
        }
        val bmpFactoryOptions2 = BitmapFactory.Options()
        bmpFactoryOptions2.inSampleSize = sampleSize
        // Load bitmap
        inputStream = f.inputStream()
        // decodeStream returns null for data it cannot decode, and a null that reaches compress
        // throws through the !!.
        var bmp: Bitmap? = BitmapFactory.decodeStream(inputStream, null, bmpFactoryOptions2)
        inputStream.close()
        // Rotates image
        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
            bmp = CacheManager.rotateBitmap(bmp, orientation)
        }
        val bos = ByteArrayOutputStream()
        bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        // The whole JPEG is held in memory, and its full length is passed to toRequestBody.
        val imageData = bos.toByteArray()

        return MultipartBody.Part.createFormData("image", "${AppUtils.getInstance().getCurrentTimeSeconds()}.jpg", imageData.toRequestBody("image/jpeg".toMediaType(), 0, imageData.size))
    }
}
