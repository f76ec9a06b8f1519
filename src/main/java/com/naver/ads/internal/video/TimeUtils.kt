/*
 * Turns VAST-style time offsets into milliseconds and formats millisecond values for display.
 * Clock strings are matched against anchored patterns, then parsed in UTC so the result counts
 * milliseconds from midnight. The separators ':' and '.' may be mixed. parseOffset also accepts a
 * percentage of a given duration. Across the parsers, -1 signals blank, unmatched or unparsable
 * input.
 */
package com.naver.ads.internal.video

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.roundToLong

internal object TimeUtils {

    // Percentage of the total duration, e.g. "25%" or "100.0%"
    private val percentPattern = Pattern.compile("^(\\d?\\d(\\.\\d*)?|100(?:\\.0*)?)%$")
    /**
     * Hours 0–23, minutes, seconds and one to three fraction digits, with each separator either
     * ':' or '.', e.g. 01:02:03.500.
     */
    private val millisOffsetPattern = Pattern.compile("^(([01]?\\d|2[0-3])(:|\\.)[0-5]\\d(:|\\.)[0-5]\\d(:|\\.)\\d{1,3}$)")
    private val clockPattern = Pattern.compile("^(([01]?\\d|2[0-3])(:|\\.)[0-5]\\d(:|\\.)[0-5]\\d$)")
    private val minuteSecondPattern = Pattern.compile("^([0-5]\\d(:|\\.)[0-5]\\d$)")
    private val secondPattern = Pattern.compile("^([0-5]\\d$)")

    @JvmStatic
    fun parseTimeOffset(offset: String?): Long {
        if (offset.isNullOrBlank().not()) return parseClockTime(offset!!)
        return -1L
    }

    @JvmStatic
    fun parseClockTime(offset: String): Long = when {
        // For example, "00:01:30.250" becomes "00:01:30:250" and parses to 90250 ms.
        millisOffsetPattern.matcher(offset).matches() -> parseUtcTime(offset, "HH:mm:ss:SSS")
        clockPattern.matcher(offset).matches() -> parseUtcTime(offset, "HH:mm:ss")
        minuteSecondPattern.matcher(offset).matches() -> parseUtcTime(offset, "mm:ss")
        // Exactly two digits from 00 to 59 are required, so "5" or "75" falls through to -1.
        secondPattern.matcher(offset).matches() -> parseUtcTime(offset, "ss")
        else -> -1L
    }

    @JvmStatic
    fun parseOffset(offset: String?, duration: Long): Long {
        if (offset.isNullOrBlank().not()) {
            // Clock formats take priority; the percentage form is tried only when clock parsing
            // fails.
            parseClockTime(offset!!).takeIf { it >= 0 }?.let { return it }
            if (percentPattern.matcher(offset).matches()) {
                offset.replace("%", "").toFloatOrNull()?.let {
                    // For example, "25%" of a 60000 ms duration gives 60000 / 100.0 × 25 = 15000.
                    return (duration / 100.0 * it).roundToLong()
                }
            }
        }
        return -1L
    }


    @JvmStatic
    fun formatSeconds(value: Long): String {
        if (value < 0) return ""
        val timeUnit = TimeUnit.SECONDS
        val second = value / timeUnit.toMillis(1)
        val seconds = timeUnit.toSeconds(second)
        val minutes = timeUnit.toMinutes(second)
        return if (timeUnit.toHours(second) > 0) {
            String.format(
                Locale.US,
                "%02d:%02d:%02d",
                timeUnit.toHours(second),
                minutes - TimeUnit.HOURS.toMinutes(timeUnit.toHours(second)),
                seconds - TimeUnit.MINUTES.toSeconds(minutes)
            )
        } else {
            String.format(
                Locale.US,
                "%02d:%02d",
                minutes,
                seconds - TimeUnit.MINUTES.toSeconds(minutes)
            )
        }
    }

    @JvmStatic
    fun formatMillis(millis: Long): String {
        var time = millis
        val header = if (time < 0) {
            time = -time
            "-"
        } else {
            ""
        }
        val hour = TimeUnit.MILLISECONDS.toHours(time)
        val minute = TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1)
        val sec = TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1)
        val mil = time % 1000
        return String.format(
            Locale.US,
            "%s%02d:%02d:%02d.%03d",
            header,
            hour,
            minute,
            sec,
            mil
        )
    }

    fun parseUtcTime(time: String, pattern: String): Long {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        val format: DateFormat = SimpleDateFormat(pattern, Locale.US)
        // UTC keeps the device time zone from shifting the result, so "00:00:05" parses to 5000.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val date = format.parse(time.replace('.', ':'))
            date?.time ?: -1L
        } catch (ex: Exception) {
            -1L
        }
    }
}
