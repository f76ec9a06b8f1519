package com.naver.gfpsdk.internal

import com.naver.gfpsdk.mediation.ProviderType
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDK's init response (written from InternalGfpSdk, ProviderRegistry and the provider
 * configurations): the providers' data, the disabled providers, the crash-report switch, the
 * nac value and the server's timestamp, or an error. It is cached as JSON together with the app
 * version it was fetched under; the JSON keys are the property names.
 */
data class AdResponse(
    val providers: List<ProviderData> = emptyList(),
    val disabledProviders: List<ProviderType> = emptyList(),
    val crashReport: CrashReport? = null,
    val nac: String? = null,
    val lastTimestamp: Long = 0L,
    val error: Error? = null,
    val version: String? = null
) {
    data class ProviderData(val type: String, val data: JSONObject?, val initPlaceId: String?) {
        /** Null for a type this SDK does not know. */
        val providerType: ProviderType?
            get() = ProviderType.values().firstOrNull { it.name.equals(type, ignoreCase = true) }
    }

    data class CrashReport(val enabled: Boolean)

    data class Error(val code: Int, val message: String?)

    fun toJsonString(): String = JSONObject().apply {
        put("providers", JSONArray().apply {
            providers.forEach {
                put(JSONObject().put("type", it.type).put("data", it.data).put("initPlaceId", it.initPlaceId))
            }
        })
        put("disabledProviders", JSONArray().apply { disabledProviders.forEach { put(it.name) } })
        crashReport?.let { put("crashReport", JSONObject().put("enabled", it.enabled)) }
        put("nac", nac)
        put("lastTimestamp", lastTimestamp)
        error?.let { put("error", JSONObject().put("code", it.code).put("message", it.message)) }
        put("version", version)
    }.toString()

    companion object {
        /** A missing or unreadable cache entry gives null. */
        fun fromJsonString(json: String?): AdResponse? =
            json?.let { runCatching { parse(JSONObject(it)) }.getOrNull() }

        fun parse(json: JSONObject): AdResponse {
            val providers = json.optJSONArray("providers")
            val disabled = json.optJSONArray("disabledProviders")
            return AdResponse(
                providers = List(providers?.length() ?: 0) { providers!!.getJSONObject(it) }.map {
                    ProviderData(it.getString("type"), it.optJSONObject("data"),
                        it.optString("initPlaceId").takeIf { id -> id.isNotEmpty() })
                },
                disabledProviders = List(disabled?.length() ?: 0) { disabled!!.optString(it) }
                    .mapNotNull { name -> ProviderType.values().firstOrNull { it.name.equals(name, ignoreCase = true) } },
                crashReport = json.optJSONObject("crashReport")?.let { CrashReport(it.optBoolean("enabled", true)) },
                nac = json.optString("nac").takeIf { it.isNotEmpty() },
                lastTimestamp = json.optLong("lastTimestamp"),
                error = json.optJSONObject("error")?.let { Error(it.optInt("code"), it.optString("message")) },
                version = json.optString("version").takeIf { it.isNotEmpty() }
            )
        }
    }
}
