/*
 * Turns the app's service interfaces into Retrofit implementations that share one Gson and one
 * OkHttp client, each built on first use. Each request passes the interceptor. It adds the
 * User-Agent and, when a login token is stored, a Bearer Authorization header read at that moment.
 * The Volley header and auth-body helpers read the same token. Two Retrofit instances, one per
 * host, create the services. Each service property is created on first access and then reused, and
 * several properties are extra names for the same instance.
 */
package com.quavalio.podbbang.module.network

import android.os.Build
import api.ApiUrls
import app.advertise.BannerApi
import app.advertise.PrerollApi
import app.audiobook.api.AudioBookService
import app.bookmark.BookmarkApi
import app.configuration.ConfigurationApi
import app.download2.EpisodeApi
import app.magazine3.MagazineApi
import app.notice.NoticeApi
import app.prefs2.PrefsManager
import app.prefs.DeviceApi
import app.push.PushApi
import app.share.DlinkApi
import app.splash.SplashApi
import authorize.ApiService
import cash.CashService
import cast.api.CastApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import comment.CommentApi
import comment.CommentListApi
import comment.CommentWriteApi
import comment.ContentApi
import image.ImageApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services the repositories ask for: one OkHttp client that sends the app's headers
 * (User-Agent, the stored login token), Gson with [GsonTypeAdapter], RxJava 2 and 3 call adapters.
 * The REST API lives on [ApiUrls.apiBaseUrl], the ad server on [ApiUrls.adBaseUrl].
 */
object ApiClient {

    /**
     * The property's Java getter would be getGson, the same name as the function below. JvmName
     * renames it to gsonInstance, and both return the same Gson.
     */
    @get:JvmName("gsonInstance")
    @JvmStatic
    val gson: Gson = GsonBuilder().registerTypeAdapterFactory(GsonTypeAdapter.factory).create()

    @JvmStatic fun getGson(): Gson = gson

    @JvmStatic val instance: ApiClient get() = this

    /** The login token as UserRepository stores it (PrefsManager, key KEY_LOGIN_TOKEN). */
    @JvmStatic
    fun loginToken(): String = PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", "") ?: ""

    /** Headers for the Volley calls (purchase verification, history migration). */
    @JvmStatic
    fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        val token = loginToken()
        // With no stored token the header is left out, rather than sent as "Bearer " with nothing
        // after it.
        if (token.isNotEmpty()) headers["Authorization"] = "Bearer $token"
        return headers
    }

    /** The "auth" part of request bodies. */
    @JvmStatic
    fun getAuthParams(): HashMap<String, Any> {
        val auth = HashMap<String, Any>()
        // Unlike getHeaders, the token key is always present, even when the stored value is empty.
        auth["token"] = loginToken()
        auth["os"] = "android"
        auth["osVersion"] = Build.VERSION.RELEASE ?: ""
        return auth
    }

    @JvmStatic
    fun getAuthJson(): JsonObject = gson.toJsonTree(getAuthParams()).asJsonObject

    /**
     * One client serves both hosts, so the 15 s connect and 30 s read timeouts and the interceptor
     * cover every Retrofit service.
     */
    private val clientLazy: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val builder = chain.request().newBuilder().header("User-Agent", "App/Android")
                // The token is read for each request, so a login or logout takes effect on the
                // next call without rebuilding the client.
                val token = loginToken()
                if (token.isNotEmpty()) builder.header("Authorization", "Bearer $token")
                chain.proceed(builder.build())
            }
            .build()
    }

    /**
     * A slash is appended because Retrofit resolves relative paths against the base URL's last
     * slash. Retrofit asks the call-adapter factories in the order added: RxJava 3 return types go
     * to the first, and RxJava 2 types fall through to the second.
     */
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl("$baseUrl/")
        .client(clientLazy)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    /**
     * Built lazily, so reading ApiUrls is put off until the first service on that host is
     * requested.
     */
    private val apiLazy: Retrofit by lazy { retrofit(ApiUrls.apiBaseUrl) }
    private val adsLazy: Retrofit by lazy { retrofit(ApiUrls.adBaseUrl) }

    /**
     * Creates a fresh proxy on each call, unlike the cached properties below.
     */
    internal fun <T> api(service: Class<T>): T = apiLazy.create(service)

    @JvmStatic val castService: CastApi by lazy { apiLazy.create(CastApi::class.java) }
    /**
     * kbService and castApi return the very instance held by castService.
     */
    @JvmStatic val kbService: CastApi get() = castService
    @JvmStatic val castApi: CastApi get() = castService
    @JvmStatic val apiService: cast.api.MagazineApi by lazy { apiLazy.create(cast.api.MagazineApi::class.java) }
    @JvmStatic val cashService: CashService by lazy { apiLazy.create(CashService::class.java) }
    /**
     * Renamed so the getter does not clash with the explicit getEpisodeApi() below. qbService and
     * getEpisodeApi() return the same object.
     */
    @get:JvmName("episodeApiInstance")
    @JvmStatic val episodeApi: EpisodeApi by lazy { apiLazy.create(EpisodeApi::class.java) }
    @JvmStatic val qbService: EpisodeApi get() = episodeApi
    @JvmStatic fun getEpisodeApi(): EpisodeApi = episodeApi
    @JvmStatic val pushApi: PushApi by lazy { apiLazy.create(PushApi::class.java) }
    @JvmStatic val acService: PushApi get() = pushApi
    /**
     * This is app.banner.BannerApi on the REST host, a different interface from the ad host's
     * app.advertise.BannerApi below.
     */
    @JvmStatic val fbService: app.banner.BannerApi by lazy { apiLazy.create(app.banner.BannerApi::class.java) }
    @JvmStatic val pdService: DlinkApi by lazy { apiLazy.create(DlinkApi::class.java) }
    @JvmStatic val bbService: ConfigurationApi by lazy { apiLazy.create(ConfigurationApi::class.java) }
    /**
     * bannerApi and prerollApi are the only services created from the ad-server Retrofit.
     */
    @JvmStatic val bannerApi: BannerApi by lazy { adsLazy.create(BannerApi::class.java) }
    @JvmStatic val prerollApi: PrerollApi by lazy { adsLazy.create(PrerollApi::class.java) }

    private val magazineApiLazy: MagazineApi by lazy { apiLazy.create(MagazineApi::class.java) }
    @JvmStatic fun getMagazineApi(): MagazineApi = magazineApiLazy
    private val commentApiLazy: CommentApi by lazy { apiLazy.create(CommentApi::class.java) }
    @JvmStatic fun getCommentApi(): CommentApi = commentApiLazy
    private val commentWriteApiLazy: CommentWriteApi by lazy { apiLazy.create(CommentWriteApi::class.java) }
    @JvmStatic fun getCommentWriteApi(): CommentWriteApi = commentWriteApiLazy
    private val contentApiLazy: ContentApi by lazy { apiLazy.create(ContentApi::class.java) }
    @JvmStatic fun getContentApi(): ContentApi = contentApiLazy
    @JvmStatic val coService: CommentListApi by lazy { apiLazy.create(CommentListApi::class.java) }
    private val imageServiceLazy: ImageApi by lazy { apiLazy.create(ImageApi::class.java) }
    @JvmStatic fun getImageService(): ImageApi = imageServiceLazy
    private val dbServiceLazy: ApiService by lazy { apiLazy.create(ApiService::class.java) }
    @JvmStatic fun getDbService(): ApiService = dbServiceLazy
    private val deviceServiceLazy: DeviceApi by lazy { apiLazy.create(DeviceApi::class.java) }
    @JvmStatic fun getDeviceService(): DeviceApi = deviceServiceLazy
    private val splashApiLazy: SplashApi by lazy { apiLazy.create(SplashApi::class.java) }
    @JvmStatic fun getSplashApi(): SplashApi = splashApiLazy
    private val noticeApiLazy: NoticeApi by lazy { apiLazy.create(NoticeApi::class.java) }
    @JvmStatic fun getNoticeApi(): NoticeApi = noticeApiLazy
    private val bookmarkApiLazy: BookmarkApi by lazy { apiLazy.create(BookmarkApi::class.java) }
    fun bookmarkService(): BookmarkApi = bookmarkApiLazy
    /**
     * internal limits this service to the same module.
     */
    internal val audioBooks: AudioBookService by lazy { apiLazy.create(AudioBookService::class.java) }
}
