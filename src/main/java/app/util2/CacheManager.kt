package app.util2

import java.io.File

/** File helpers for downloaded media under the app's files folder. */
object CacheManager {

    /** A title made safe as one path segment: characters a file name can't hold become "_". */
    @JvmStatic
    fun sanitize(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|\\u0000-\\u001f]"), "_").trim()

    /** Deletes a file or a folder with everything in it. */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()
}
