package app.json

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.provider.MediaStore
import android.text.Spanned
import android.util.TypedValue
import androidx.core.text.HtmlCompat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Numbers, counts, sizes, timestamps and dimensions as the list rows and screens show them:
 * numbers with thousands separators, timestamps (epoch millis) as date and time of day, dp as pixels.
 */
object Formatter {
    val formatter: Formatter get() = this

    @JvmStatic fun getInstance(): Formatter = this
    @JvmStatic fun instance(): Formatter = this
    @JvmStatic fun formatter(): Formatter = this
    @JvmStatic fun create(): Formatter = this

    private fun grouped(value: Long): String = DecimalFormat("#,##0").format(value)

    /** A number with thousands separators, e.g. 12345 as "12,345". */
    fun format(value: Number?): String = grouped(value?.toLong() ?: 0L)

    /** A numeric string with thousands separators; other text is returned as it is. */
    fun format(value: String?): String = value?.trim()?.toLongOrNull()?.let { grouped(it) } ?: (value ?: "")

    fun convertStringToCurrency(value: String?): String = format(value)
    fun formatNumber(value: String?): String = format(value)
    fun formatNumber(value: Number?): String = format(value)
    fun formatCount(value: String?): String = format(value)
    fun formatCount(value: Number?): String = format(value)
    fun formatCount(context: Context?, value: Number?): String = format(value)
    fun formatCount(context: Context?, value: String?): String = format(value)
    fun formatCash(value: Number?): String = format(value)

    /** [count] in units of [unit] with at most one decimal, e.g. (12345, 10000) as "1.2". */
    fun formatUnit(count: Number, unit: Int): String =
        DecimalFormat("0.#").format(count.toDouble() / unit)

    /** A byte count as B, KB, MB or GB with one decimal. */
    fun formatSize(bytes: Long?): String {
        var size = (bytes ?: 0L).toDouble()
        val units = arrayOf("B", "KB", "MB", "GB")
        var i = 0
        while (size >= 1024 && i < units.size - 1) { size /= 1024; i++ }
        return DecimalFormat("0.#").format(size) + units[i]
    }

    /** Play time in milliseconds as "mm:ss", or "HH:mm:ss" from one hour up. */
    fun formatTime(millis: Long): String {
        val total = maxOf(0L, millis / 1000)
        val h = total / 3600
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, total % 3600 / 60, total % 60)
        else String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
    }

    private fun timestamp(value: Long?, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(value ?: 0L))

    /** The time of day of a timestamp as "HH:mm:ss", with [separator] between the fields. */
    fun formatTime(timestamp: Long?, separator: String): String =
        timestamp(timestamp, "HH'$separator'mm'$separator'ss")

    /** The date of a timestamp as "yyyy-MM-dd", with [separator] between the fields. */
    fun formatDate(timestamp: Long?, separator: String): String =
        timestamp(timestamp, "yyyy'$separator'MM'$separator'dd")

    fun formatDay(timestamp: Long?, separator: String): String = formatDate(timestamp, separator)

    /** The current time, epoch millis. */
    fun getTime(): Long = System.currentTimeMillis()

    /** Whether a timestamp given as text falls on today's date. */
    fun isToday(timestamp: String?): Boolean {
        val millis = timestamp?.trim()?.toLongOrNull() ?: return false
        return formatDate(millis, "-") == formatDate(System.currentTimeMillis(), "-")
    }

    fun dpToPx(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    fun dpToPixels(resources: Resources, dp: Int): Int = dpToPx(resources, dp)
    fun toPixels(resources: Resources, dp: Int): Int = dpToPx(resources, dp)
    fun toMainPixels(resources: Resources, dp: Int): Int = dpToPx(resources, dp)
    fun dimenToPx(resources: Resources, dp: Int): Int = dpToPx(resources, dp)

    /** [value], or [default] when it is null or blank. */
    fun orDefault(value: String?, default: String): String = if (value.isNullOrBlank()) default else value

    /** HTML text as styled text for a TextView; null as empty. */
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun dimenPx(context: Context, resId: Int): Int = context.resources.getDimensionPixelSize(resId)
    fun getDimensionPixelSize(context: Context, resId: Int): Int = dimenPx(context, resId)

    /** The file path behind a file or media content uri; null when it has none. */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0) return cursor.getString(index)
            }
        }
        return null
    }
}
