package app.util2

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Play times and server dates as the screens show them. Play times are whole seconds shown as
 * "mm:ss", or "HH:mm:ss" from one hour up; media durations come as "HH:mm:ss" or "mm:ss". Server
 * dates come as "yyyy-MM-dd HH:mm:ss" (or its date part, ISO or dotted forms, or epoch millis).
 */
object TimeFormatter {
    private const val SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss"
    private val inputFormats = listOf(
        "yyyy-MM-dd'T'HH:mm:ss", SERVER_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd", "yyyyMMdd"
    )

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour up; a negative value shows as zero. */
    fun convertSecondsToHMS(seconds: Number?): String {
        val total = maxOf(0L, seconds?.toLong() ?: 0L)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    fun format(seconds: Number?): String = convertSecondsToHMS(seconds)

    fun formatSeconds(seconds: Number?): String = convertSecondsToHMS(seconds)

    /** A server date as "yyyy.MM.dd". */
    fun format(date: String?): String = formatDate(date)

    fun formatTime(context: Context?, seconds: Number?): String = convertSecondsToHMS(seconds)

    /** "HH:mm:ss" or "mm:ss" to seconds; anything else is 0. */
    fun toSeconds(duration: String?): Int {
        val parts = duration?.trim()?.split(":")?.map { it.trim().toIntOrNull() ?: return 0 } ?: return 0
        return when (parts.size) {
            3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
            2 -> parts[0] * 60 + parts[1]
            1 -> parts[0]
            else -> 0
        }
    }

    fun parseSeconds(duration: String?): Int = toSeconds(duration)

    fun parseDuration(duration: String?): Int = toSeconds(duration)

    /** A media duration with its leading zero hours dropped, e.g. "00:05:30" as "05:30". */
    fun formatDuration(duration: String?): String = convertSecondsToHMS(toSeconds(duration))

    fun formatDuration(context: Context?, duration: String?): String = formatDuration(duration)

    /** Parses a server date; null when it fits none of the known forms. */
    private fun parse(date: String?): Date? {
        val text = date?.trim()
        if (text.isNullOrEmpty()) return null
        if (text.all { it.isDigit() } && text.length > 8) return Date(text.toLong())
        for (pattern in inputFormats) {
            try {
                val fmt = SimpleDateFormat(pattern, Locale.US)
                fmt.isLenient = false
                return fmt.parse(text) ?: continue
            } catch (e: ParseException) {
            }
        }
        return null
    }

    private fun pattern(date: String?, pattern: String): String =
        parse(date)?.let { SimpleDateFormat(pattern, Locale.US).format(it) } ?: ""

    private fun separator(separator: String?) = if (separator.isNullOrEmpty()) "." else separator

    fun formatDate(date: String?): String = formatDate(date, ".")

    /** "yyyy.MM.dd" with [separator] between the fields ("." when empty); "" when unreadable. */
    fun formatDate(date: String?, separator: String?): String {
        val sep = separator(separator)
        return pattern(date, "yyyy'$sep'MM'$sep'dd")
    }

    /** The time of day as "HH:mm". */
    fun formatTime(date: String?, separator: String?): String = pattern(date, "HH:mm")

    fun year(date: String?, separator: String?): String = pattern(date, "yyyy")
    fun month(date: String?, separator: String?): String = pattern(date, "M")
    fun day(date: String?, separator: String?): String = pattern(date, "d")
    fun date(date: String?, separator: String?): String = pattern(date, "yyyy.MM.dd")
    fun getYear(date: String?, separator: String?): String = year(date, separator)
    fun getMonth(date: String?, separator: String?): String = month(date, separator)
    fun getDay(date: String?, separator: String?): String = day(date, separator)

    fun isToday(date: String?): Boolean {
        val parsed = parse(date) ?: return false
        return dayNumber(parsed.time) == dayNumber(System.currentTimeMillis())
    }

    fun isFuture(date: String?): Boolean {
        val parsed = parse(date) ?: return false
        return parsed.time > System.currentTimeMillis()
    }

    /** [date] plus [days] days, in the server form; "" when the date is unreadable. */
    fun addDays(date: String?, days: Int?): String {
        val parsed = parse(date) ?: return ""
        val calendar = Calendar.getInstance().apply { time = parsed; add(Calendar.DAY_OF_MONTH, days ?: 0) }
        return SimpleDateFormat(SERVER_FORMAT, Locale.US).format(calendar.time)
    }

    fun addPeriod(date: String?, period: Int?): String = addDays(date, period)

    private fun dayNumber(millis: Long): Long {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        calendar.set(Calendar.HOUR_OF_DAY, 0); calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0); calendar.set(Calendar.MILLISECOND, 0)
        return TimeUnit.MILLISECONDS.toDays(calendar.timeInMillis + calendar.timeZone.getOffset(calendar.timeInMillis))
    }

    /**
     * Days from [millis] to today: "0" for today, "N" + [daysAgo] for earlier days, and the date
     * with [separator] for later ones.
     */
    fun formatElapsed(millis: Long?, separator: String?, from: Int, daysAgo: String?, withSuffix: Boolean): String {
        val time = millis ?: 0L
        val days = dayNumber(System.currentTimeMillis()) - dayNumber(time) - from
        if (days == 0L) return "0"
        if (days > 0) return if (withSuffix) "$days${daysAgo ?: ""}" else "$days"
        val sep = separator(separator)
        return SimpleDateFormat("yyyy'$sep'MM'$sep'dd", Locale.US).format(Date(time))
    }

    fun compareTodayAndGetyyyyMMDD(millis: Long?, separator: String?, from: Int, daysAgo: String?, withSuffix: Boolean): String =
        formatElapsed(millis, separator, from, daysAgo, withSuffix)
}
