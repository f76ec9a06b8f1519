package contracts

import android.content.Intent
import android.net.Uri

/**
 * A [ResultContract] whose output is a list of URIs.
 */
public abstract class GetMultipleContents : ResultContract<String?, List<Uri?>>() {

    public companion object {
        // Collects the URIs of the intent's data and clip data, without duplicates.
        public fun parseUris(intent: Intent): List<Uri> {
            // LinkedHashSet drops duplicates but keeps order: data first, then clip items by
            // index. Data A with clip [A, B] gives [A, B].
            val results: MutableSet<Uri> = LinkedHashSet()

            val data = intent.getData()
            if (data != null) {
                results.add(data)
            }

            val clipData = intent.getClipData()
            // With neither data nor clip data, the result is an empty list.
            if (clipData == null && results.isEmpty()) {
                return emptyList()
            } else if (clipData != null) {
                for (i in 0 until clipData.getItemCount()) {
                    val uri = clipData.getItemAt(i).uri
                    // Clip items without a URI are skipped.
                    if (uri != null) {
                        results.add(uri)
                    }
                }
            }

            return ArrayList(results)
        }
    }
}
