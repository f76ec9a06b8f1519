/*
 * Stores and reads small text and JSON files in an "AcmeMediaStore" folder under the application
 * cache directory. Every lookup resolves names through getCacheDirectory, which creates the folder
 * on demand. getFile, readText and readJson build on one another and turn any exception into null,
 * while writeFile and deleteFile turn it into false. Listing recent files also deletes stale ones,
 * because isRecentFile removes any matching file whose embedded timestamp is too old.
 */
package app.diagnostics

import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.util.regex.Pattern

internal object CacheFiles {

    @JvmStatic
    fun getCacheDirectory(): File? {
        val applicationContext = SdkCore.getApplicationContext() ?: return null
        val cacheDirectory = applicationContext.cacheDir ?: return null
        val file = File(cacheDirectory, "AcmeMediaStore")
        if (file.exists() || file.mkdirs()) {
            return file
        }
        return null
    }

    @JvmStatic
    fun readFileText(file: File): String? {
        // Lines are joined again with '\n', so a trailing newline is dropped and an empty file
        // gives an empty string.
        if (!file.exists() || !file.isFile || !file.canRead()) {
            return null
        }

        val fileContent = StringBuilder()
        BufferedReader(FileReader(file)).use {
            it.readLine()?.let(fileContent::append)

            while (true) {
                val next = it.readLine() ?: break

                fileContent.append('\n')
                    .append(next)
            }
        }

        return fileContent.toString()
    }

    @JvmStatic
    fun isRecentFile(
        seconds: Int,
        file: File,
        name: String,
    ): Boolean {
        // A name must start with lowercase letters or underscores, followed by a digit run read as
        // epoch seconds. For example, "log_1000.json" with the clock at 1500 s and seconds = 600
        // gives a cutoff of 900, so the file counts as recent. Names that do not match are kept
        // and give false.
        val filePattern = Pattern.compile("^([a-z]|_)+(\\d+).json")
        val matcher = filePattern.matcher(name)
        if (!matcher.find()) {
            return false
        }

        val timestamp = matcher.group(2)
            ?.toIntOrNull()
            ?: run {
                // A digit run too large for Int deletes the file.
                deleteFile(name)
                return false
            }

        val maxSeconds = (System.currentTimeMillis() / 1000) - seconds
        val recentFile = timestamp > maxSeconds
        if (!recentFile) {
            deleteFile(name)
        }
        return recentFile
    }

    @JvmStatic
    fun deleteFile(fileName: String): Boolean {
        return runCatching {
            getFile(fileName)?.delete() ?: false
        }.getOrDefault(false)
    }

    @JvmStatic
    fun writeFile(
        fileName: String,
        content: String,
    ): Boolean {
        return runCatching {
            val directory = getCacheDirectory() ?: return false
            val file = File(directory, fileName)
            FileOutputStream(file)
                .use { it.write(content.toByteArray()) }
            true
        }.getOrDefault(false)
    }

    @JvmStatic
    fun listRecentFiles(seconds: Int): Array<File> {
        return getCacheDirectory()
            ?.listFiles { dir, name -> isRecentFile(seconds, dir, name) }
            ?: emptyArray()
    }

    @JvmStatic
    fun getFile(fileName: String): File? {
        return runCatching {
            File(getCacheDirectory(), fileName)
                .takeIf { it.exists() && !it.isDirectory }
        }.getOrNull()
    }

    @JvmStatic
    fun readJson(fileName: String): JSONObject? {
        return runCatching {
            readText(fileName)?.let { JSONObject(it) }
        }.getOrNull()
    }

    @JvmStatic
    fun readText(fileName: String): String? {
        return runCatching {
            getFile(fileName)?.let { readFileText(it) }
        }.getOrNull()
    }
}
