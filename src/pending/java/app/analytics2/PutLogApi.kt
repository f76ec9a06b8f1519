package app.analytics2

import ek.b_2

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface PutLogApi {

	/**
	 * Same path as LogApi.postLog; AnalyticsLogger sends the CM banner and notification events
	 * here.
	 */
	@POST("/putlog.php")
	fun postLog(@Body body: RequestBody): b_2

	companion object {
		val live: String = "LIVE"
		val episode: String = "EPISODE"
		private val diloRequest: String = "DILO_REQUEST"
	}
}
