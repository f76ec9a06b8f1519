/*
 * Retrofit endpoints that post a prebuilt body and signal only completion or failure.
 */
package app.analytics2

import io.reactivex.rxjava3.core.Completable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface LogApi {

	@POST("/putlog.php")
	fun postLog(@Body body: RequestBody): Completable

	@POST("/put.php")
	fun postPut(@Body body: RequestBody): Completable
}
