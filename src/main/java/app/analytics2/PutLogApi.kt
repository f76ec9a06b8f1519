/*
 * Retrofit endpoint for the put log, plus a companion holding string constants.
 */
package app.analytics2

import io.reactivex.rxjava3.core.Completable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface PutLogApi {

	@POST("/putlog.php")
	fun postLog(@Body body: RequestBody): Completable

	/**
	 * The constants are plain strings; diloRequest is private, so only code inside this interface
	 * can read it.
	 */
	companion object {
		val live: String = "LIVE"
		val episode: String = "EPISODE"
		private val diloRequest: String = "DILO_REQUEST"
	}
}
