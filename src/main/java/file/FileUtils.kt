package file

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Turns a picked image's URI into a file path inside the app (written from MyInfoFragment, which
 * uploads the file at that path): a file URI gives its own path; any other URI is copied from the
 * content resolver into the cache directory. "" when the content cannot be read.
 */
object FileUtils {
    @JvmStatic fun getInstance(): FileUtils = this

    fun getPath(context: Context, uri: Uri): String {
        if (uri.scheme == "file") return uri.path ?: ""
        return try {
            val target = File(context.cacheDir, "picked_" + (uri.lastPathSegment ?: "image").substringAfterLast('/'))
            context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            ""
        }
    }
}
