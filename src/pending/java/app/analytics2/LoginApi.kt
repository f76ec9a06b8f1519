package app.analytics2

import ek.b_2
import ek.n_2

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {

	@POST("/login/setLoginLog")
	fun postLoginLog(@Body body: RequestBody): b_2

	/**
	 * These absolute URLs replace the Retrofit base URL, and the access-token call passes the
	 * request token and verifier as query parameters.
	 */
	@POST("https://api.twitter.com/oauth/request_token")
	fun requestToken(@Header("Authorization") authorization: String): n_2<String>

	@POST("https://api.twitter.com/oauth/access_token")
	fun accessToken(
		@Query("oauth_token") oauthToken: String,
		@Query("oauth_verifier") oauthVerifier: String
	): n_2<String>
}
