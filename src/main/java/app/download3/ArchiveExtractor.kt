package app.download3

import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import java.io.File

/**
 * Runs on a bundle already unpacked into [dir]: when the bundle holds the downloaded archive
 * [name] itself (a .tar.gz inside the .tar.gz), that inner archive is unpacked into [dir] too and
 * removed, so the folder ends up holding the media files.
 */
class ArchiveExtractor {

    fun extract(dir: String, name: String) {
        val folder = File(dir).canonicalFile
        val inner = File(folder, name)
        if (!inner.isFile || !name.endsWith(".tar.gz")) return
        TarArchiveInputStream(GzipCompressorInputStream(inner.inputStream().buffered())).use { tar ->
            while (true) {
                val entry = tar.nextEntry ?: break
                val target = File(folder, entry.name).canonicalFile
                require(target.path.startsWith(folder.path + File.separator)) { "entry outside the folder: ${entry.name}" }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { tar.copyTo(it) }
                }
            }
        }
        inner.delete()
    }
}
