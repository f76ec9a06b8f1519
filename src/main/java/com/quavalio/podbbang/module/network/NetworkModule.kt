/*
 * Gives Java callers static access, through @JvmStatic, to ApiClient's services and shared values.
 * Some API proxies are created here lazily through ApiClient.api. Others, along with Gson, the
 * auth params and the headers, are forwarded straight from ApiClient. It also builds the device
 * description that log requests use from Build values, and turns that description into a map.
 */
package com.quavalio.podbbang.module.network

import android.os.Build
import app.analytics2.LogApi
import app.analytics2.LoginApi
import app.analytics2.PutLogApi
import app.audiobook.api.AudioBookService
import app.download2.EpisodeApi
import app.history.HistoryApi
import app.user.UserApi
import com.google.gson.Gson
import com.quavalio.podbbang.components.message.data.Device
import java.util.HashMap

/**
 * The second door to the services (user, history, audiobook, logs); it shares [ApiClient]'s Retrofit,
 * Gson and auth values.
 */
object NetworkModule {

    /**
     * Each by-lazy proxy is created on its first call under Kotlin's default synchronized lazy,
     * and the same instance is returned afterwards.
     */
    private val userApiLazy: UserApi by lazy { ApiClient.api(UserApi::class.java) }
    @JvmStatic fun getPcService(): UserApi = userApiLazy

    private val historyApiLazy: HistoryApi by lazy { ApiClient.api(HistoryApi::class.java) }
    /**
     * This getter and getSbService return the one HistoryApi instance.
     */
    @JvmStatic fun getLogPlayService(): HistoryApi = historyApiLazy
    @JvmStatic fun getSbService(): HistoryApi = historyApiLazy

    @JvmStatic fun getEpisodeApi(): EpisodeApi = ApiClient.episodeApi
    @JvmStatic val audioBookService: AudioBookService get() = ApiClient.audioBooks
    /**
     * Returns the same ApiClient.audioBooks object as audioBookService.
     */
    @JvmStatic val cbService: AudioBookService get() = ApiClient.audioBooks

    private val logApiLazy: LogApi by lazy { ApiClient.api(LogApi::class.java) }
    @JvmStatic fun getLogApi(): LogApi = logApiLazy
    private val putLogApiLazy: PutLogApi by lazy { ApiClient.api(PutLogApi::class.java) }
    @JvmStatic fun getPutLogApi(): PutLogApi = putLogApiLazy
    private val loginApiLazy: LoginApi by lazy { ApiClient.api(LoginApi::class.java) }
    @JvmStatic fun getLoginApi(): LoginApi = loginApiLazy

    @JvmStatic fun getGson(): Gson = ApiClient.gson
    @JvmStatic fun getAuthParams(): HashMap<String, Any> = ApiClient.getAuthParams()
    @JvmStatic fun getHeaders(): HashMap<String, String> = ApiClient.getHeaders()

    /** The device part of the log requests. */
    @JvmStatic
    fun getDevice(): Device = Device("", Build.MODEL ?: "", "android", Build.VERSION.RELEASE ?: "", "", null, null, null)

    /** The common params of the login log, the device fields as a map. */
    @JvmStatic
    fun getCommonParams(): HashMap<String, Any?> {
        // Takes three fields of getDevice's result, so a null Build value reaches the map as "".
        val device = getDevice()
        return hashMapOf("model" to device.model, "platform" to device.platform, "osversion" to device.osversion)
    }
}
