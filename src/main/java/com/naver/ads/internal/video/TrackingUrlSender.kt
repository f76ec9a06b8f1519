/*
 * Fills macros into tracking URL templates and fires each resulting URL as an asynchronous GET.
 * sendTrackingUrls drops blank templates and resolves the rest through resolveUrl. It turns each
 * URL whose request builds into a request carrying the SDK identifier as User-Agent, then submits
 * every request to AsyncTask without waiting. resolveUrl layers device, time and cache-buster
 * values over the caller's macros and substitutes them with replaceMacros. A second pass then sets
 * known macros still left in brackets to -1.
 */
package com.naver.ads.internal.video

import android.net.Uri
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpRequestProperties
import app.http.HttpMethod
import app.diagnostics.SdkCore
import app.http.HttpRequest
import app.http.execute
import app.task.AsyncTask
import util.toFlagString
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TrackingUrlSender {

    fun sendTrackingUrls(urlTemplates: List<String>, macros: Map<String, String>) {
        val urls = resolveTemplates(urlTemplates, macros)
        // A URL whose request fails to build is dropped by runCatching, so the other URLs are
        // still sent.
        val callers = urls
            .mapNotNull { url ->
                runCatching {
                    val uri = Uri.parse(url)
                    HttpRequestProperties.Builder()
                        .uri(uri)
                        .method(HttpMethod.GET)
                        .headers(HttpHeaders().add("User-Agent", SdkCore.getSdkIdentifier()))
                        .build()
                }.getOrNull()
            }
            .map { HttpRequest(it) }
        callers.forEach { AsyncTask.submit(it::execute) }
    }

    fun sendTrackingUrl(urlTemplate: String, macros: Map<String, String>) {
        sendTrackingUrls(listOf(urlTemplate), macros)
    }

    fun resolveTemplates(urlTemplates: List<String>, macros: Map<String, String>): List<String> {
        return urlTemplates
            .filter { url -> url.isNotBlank() }
            .map { url -> resolveUrl(url, macros) }
    }

    fun resolveUrl(url: String, macro: Map<String, String>): String {
        val macros: MutableMap<String, String?> = macro.toMutableMap()
        val settings = SdkCore.getConfig()
        // These entries are written after the copy, so they replace any caller value stored under
        // the same keys.
        macros["IFA"] = settings.adId()
        macros["IFATYPE"] = "aaid" // fixed
        macros["LIMITADTRACKING"] = settings.isLimitAdTrackingEnabled.toFlagString()
        macros["DEVICEUA"] = SdkCore.getSdkIdentifier()
        macros["SERVERSIDE"] = "0"
        macros["TIMESTAMP"] = currentTimestamp()

        // One value feeds all three keys, so they match within a URL, and each resolveUrl call
        // draws a new one.
        generateCacheBuster().let {
            macros["CACHEBUSTING"] = it
            macros["RANDOM"] = it
            macros["random"] = it
        }

        val nextMacro = replaceMacros(url, macros)
        // Matches bracket-free text just before a closing bracket, for example "FOO" in "a=[FOO]";
        // placeholders skipped for null or blank values remain in this form.
        val regex = "[^\\[\\]]+(?=])".toRegex()
        val matches = regex.findAll(nextMacro).map(MatchResult::value).toList()
        if (matches.isEmpty()) {
            return nextMacro
        }

        // Known macros that are still unresolved are replaced with "-1"
        val lastMacros = matches.mapNotNull {
            // Names missing from KnownMacros stay untouched in the URL.
            if (it in KnownMacros.getNames()) {
                it to "-1"
            } else {
                null
            }
        }.toMap()

        return replaceMacros(nextMacro, lastMacros)
    }

    fun currentTimestamp(): String {
        // Gives local time with milliseconds and a numeric zone offset such as +0900; Locale.US
        // keeps the digits ASCII.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        sdf.timeZone = TimeZone.getDefault()
        return sdf.format(Date())
    }

    /**
     * Each key replaces both its [KEY] and %%KEY%% forms with its URI-encoded value, applied one
     * key after another; entries with null or blank values are skipped, so their placeholders
     * stay.
     */
    fun replaceMacros(url: String, macro: Map<String, String?>): String {
        return macro
            .filterValues { !it.isNullOrBlank() }
            .map{it.key to it.value}
            .fold(url) { old, (key, value) ->
                val regex = "(?:\\[|%%)($key)(?:]|%%)".toRegex()
                val encoded = Uri.encode(value)
                old.replace(regex, encoded)
            }
    }

    fun generateCacheBuster(): String {
        val random = SecureRandom()
        // nextInt(90000000) yields 0..89999999, and adding 10000000 gives 10000000..99999999, so
        // the result always has eight digits.
        return random.nextInt(90000000).plus(10000000).toString()
    }
}
