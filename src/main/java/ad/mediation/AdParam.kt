/*
 * Copies an AdParamBuilder's values into a serializable set of ad request parameters. It also
 * renders them as request strings: pipe-joined category and tag lists, a URI-encoded query and
 * title, and a comma-separated key:value list of extra params. The maps and sets are assigned by
 * reference, so changing the builder's collections after build() also changes the built AdParam.
 * In the builder, adUnitId can be set only through the chained setAdUnitId; the other fields are
 * public vars or mutable collections.
 */
package ad.mediation

import android.net.Uri
import com.naver.gfpsdk.GfpContentInfo
import java.io.Serializable

class AdParam private constructor(val builder: AdParamBuilder) : Serializable {

    val adUnitId: String?
    val customParams: Map<String, String>
    val query: String?
    val title: String?
    val keywords: Set<String>
    val extraParams: Map<String, String>
    /**
     * These two sets start empty and nothing in this class adds to them, so their string getters
     * return an empty string until a caller fills them.
     */
    val excludedTags: MutableSet<String> = LinkedHashSet()
    val includedCategories: MutableSet<String> = LinkedHashSet()
    val contentInfo: GfpContentInfo?
    val vendor: String?
    val placementId: String?
    val startTime: Long?
    val endTime: Long?
    val maxRetries: Int?

    init {
        this.adUnitId = builder.adUnitId
        this.customParams = builder.customParams
        this.query = builder.query
        this.title = builder.title
        this.keywords = builder.keywords
        this.extraParams = builder.extraParams
        builder.getTargeting()
        this.contentInfo = builder.contentInfo
        this.vendor = builder.vendor
        this.placementId = builder.placementId
        this.startTime = builder.startTime
        this.endTime = builder.endTime
        this.maxRetries = builder.maxRetries
    }

    fun getPlaceholder(): String {
        return ""
    }

    /**
     * reduce starts from the first item and tests only later items for blankness, skipping blank
     * ones; for example, {"a", " ", "b"} gives "a|b".
     */
    fun getIncludedCategoryString(): String {
        return if (includedCategories.isEmpty()) "" else includedCategories.reduce { acc, item ->
            if (item.isBlank()) acc else "$acc|$item"
        }
    }

    /**
     * Joins the excluded tags the same way the category string joins categories, with a pipe
     * between items.
     */
    fun getExcludedTagString(): String {
        return if (excludedTags.isEmpty()) "" else excludedTags.reduce { acc, item ->
            if (item.isBlank()) acc else "$acc|$item"
        }
    }

    fun getEncodedQuery(): String {
        return query?.let { Uri.encode(it) } ?: ""
    }

    /**
     * Returns the encoded or the raw query depending on the flag, and an empty string when no
     * query is set.
     */
    fun getQuery(encode: Boolean): String {
        return query?.let { if (encode) getEncodedQuery() else it } ?: ""
    }

    /**
     * Each entry whose key and value are both non-blank becomes an encoded key:value pair; the
     * rest are dropped. For example, {"k" to "v w", "x" to ""} gives "k:v%20w".
     */
    fun getExtraParamString(): String {
        return extraParams
            .map { (key, value) ->
                if (key.isBlank() || value.isBlank()) null else "${Uri.encode(key)}:${Uri.encode(value)}"
            }
            .fold("") { acc, item ->
                when {
                    item == null -> acc
                    // The first kept pair starts the string, so the result never begins with a
                    // comma.
                    acc.isBlank() -> item
                    else -> "$acc,$item"
                }
            }
    }

    fun getEncodedTitle(): String {
        return title?.let { Uri.encode(it) } ?: ""
    }

    /**
     * Returns an empty string when there is no content info or its sourceId is null.
     */
    fun getContentId(): String {
        return contentInfo?.sourceId ?: ""
    }

    class AdParamBuilder: Serializable {

        /**
         * Public to read, but it can be set only through setAdUnitId.
         */
        var adUnitId: String? = null
            private set

        val customParams = LinkedHashMap<String, String>()
        var query: String? = null
        var title: String? = null
        val keywords = LinkedHashSet<String>()
        val extraParams = LinkedHashMap<String, String>()
        var contentInfo: GfpContentInfo? = null
        var vendor: String? = null
        var placementId: String? = null
        var startTime: Long? = null
        var endTime: Long? = null
        var maxRetries: Int? = null

        fun build(): AdParam {
            return AdParam(this)
        }

        fun getTargeting(): AdTargeting? {
            return null
        }

        fun setAdUnitId(adUnitId: String): AdParamBuilder {
            this.adUnitId = adUnitId
            return this
        }

    }

    companion object COMPANION {

        private val TAG = AdParam::class.java.getSimpleName()
    }
}
