/*
 * Retrofit endpoints for the login log and for a two-step OAuth token exchange.
 */
package app.analytics2

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {

	@POST("/login/setLoginLog")
	fun postLoginLog(@Body body: RequestBody): Completable

	/**
	 * The absolute URL makes Retrofit bypass the client's base URL for this call, and the
	 * Authorization header value is built by the caller.
	 */
	@POST("https://api.twitter.com/oauth/request_token")
	fun requestToken(@Header("Authorization") authorization: String): Single<String>

	@POST("https://api.twitter.com/oauth/access_token")
	fun accessToken(
		@Query("oauth_token") oauthToken: String,
		@Query("oauth_verifier") oauthVerifier: String
	): Single<String>
}
