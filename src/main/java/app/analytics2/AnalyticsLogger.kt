/*
 * Turns app events into tagged analytics records and posts them without waiting for a reply. Each
 * public log method fills a parameter map, usually skipping optional values that are null or
 * empty, and hands it with an event tag to sendLog or sendPutLog. Those wrap the map in a
 * LogRequest with the device info from NetworkModule, serialize it with Gson, sign the JSON as a
 * JWT in buildLogBody and post it on the io scheduler. On success the JSON goes to the debug log,
 * and on failure only the stack trace is printed, so callers never learn the outcome. The two
 * token methods differ: they return a Single that the caller must subscribe to.
 */
package app.analytics2

import app.rx.schedulers.Schedulers
import app.util2.buildRequestTokenHeader

import com.quavalio.podbbang.components.message.data.LogRequest
import com.quavalio.podbbang.components.message.data.PrerollLog
import com.quavalio.podbbang.module.network.NetworkModule

import io.reactivex.rxjava3.core.Single

import log.AppLog

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

class AnalyticsLogger {

	/**
	 * Three separate clients from NetworkModule: logApi carries sendLog and the preroll records,
	 * putLogApi carries the CM banner and notification events, and loginApi carries the login log
	 * and the token exchange.
	 */
	private val logApi = NetworkModule.getLogApi()
	private val putLogApi = NetworkModule.getPutLogApi()
	private val loginApi = NetworkModule.getLoginApi()

	/**
	 * Unlike the other events, this sends a flat map holding the type and the common request
	 * params instead of a LogRequest, and it goes to the login log endpoint.
	 */
	fun logLogin() {

		val params = NetworkModule.getCommonParams()

		val request = hashMapOf<String, Any>()
		request["type"] = "LOGIN_LOG"
		request["device"] = params

		val json = NetworkModule.getGson().toJson(request)

		// The returned Disposable is not kept, so the post cannot be cancelled and runs until it
		// completes or fails; the same holds for the other fire-and-forget sends below.
		loginApi.postLoginLog(
			buildLogBody(json)
		)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(
				{ logLoginSent(json) },
				::onLoginError)

	}

	private fun logLoginSent(json: String) {
		AppLog.logDebug("[SEND LOG] $json")
	}

	/**
	 * Each error handler only prints the stack trace, so a failed post is neither retried nor
	 * passed back to the caller.
	 */
	private fun onLoginError(e: Throwable) = e.printStackTrace()

	private fun logAdCmSent(json: String) {
		AppLog.logDebug("[SEND LOG] $json")
	}

	private fun onAdCmError(e: Throwable) = e.printStackTrace()

	private fun logLiveCmSent(json: String) {
		AppLog.logDebug("[SEND LOG] $json")
	}

	private fun onLiveCmError(e: Throwable) = e.printStackTrace()

	fun logDownloadFinish(castId: String, episodeId: String) {
		val params = hashMapOf<String, Any>()
		params["castNo"] = castId
		params["episodeNo"] = episodeId
		sendLog("DOWNLOAD_FINISH", params)
	}

	fun logDownloadStart(castId: String, episodeId: String) {
		val params = hashMapOf<String, Any>()
		params["castNo"] = castId
		params["episodeNo"] = episodeId
		sendLog("DOWNLOAD_START", params)
	}

	fun logLivePlayEnd(castId: String, playTime: Long) {
		val params = hashMapOf<String, Any>()
		params["castNo"] = castId
		params["playTime"] = playTime
		sendLog("LIVE_PLAY_END", params)
	}

	fun logLivePlayStart(castId: String, adNo: String?) {
		val params = hashMapOf<String, Any>()
		params["castNo"] = castId
		// A null or empty adNo leaves the key out of the record entirely instead of sending it
		// blank.
		if(!adNo.isNullOrEmpty()) {
			params["adNo"] = adNo
		}
		sendLog("LIVE_PLAY_START", params)
	}

	fun logPageView(
		position: String,
		castId: String? = null,
		episodeId: String? = null,
		categoryId: String? = null,
		tab: String? = null,
		sort: String? = null,
	) {
		// Example: logPageView("home", castId = "12", tab = "") sends {position=home, castNo=12},
		// because the empty tab is dropped just like the null arguments.
		val params = hashMapOf<String, Any>()
		params["position"] = position
		if(!castId.isNullOrEmpty()) {
			params["castNo"] = castId
		}
		if(!episodeId.isNullOrEmpty()) {
			params["episodeNo"] = episodeId
		}
		if(!categoryId.isNullOrEmpty()) {
			params["categoryNo"] = categoryId
		}
		if(!tab.isNullOrEmpty()) {
			params["tab"] = tab
		}
		if(!sort.isNullOrEmpty()) {
			params["sort"] = sort
		}
		sendLog("PAGE_VIEW", params)
	}

	fun logPlayFinish(
		castId: String,
		episodeId: String,
		isDownload: Boolean,
	) {
		val params = hashMapOf<String, Any>()
		params["castNo"] = castId
		params["episodeNo"] = episodeId
		params["isDownload"] = isDownload
		sendLog("PLAY_FINISH", params)
	}

	/**
	 * The event tag comes from the caller, so the server sees whatever logTag holds; all five
	 * parameters are always sent.
	 */
	fun logCustom(
		logTag: String,
		castId: String,
		episodeId: String,
		isDownload: Boolean,
		subscription: String,
	) {
		val params = hashMapOf<String, Any>()
		params["castNo"] = castId
		params["episodeNo"] = episodeId
		params["isDownload"] = isDownload
		params["subscription"] = subscription
		sendLog(logTag, params)
	}

	fun logPlayTime(
		castId: String,
		episodeId: String,
		isDownload: Boolean,
		playTime: String,
		startTime: String,
		lastTime: String
	) {
		val params = hashMapOf<String, Any>()
		params["castNo"] = castId
		params["episodeNo"] = episodeId
		params["isDownload"] = isDownload
		params["playTime"] = playTime
		params["startTime"] = startTime
		params["lastTime"] = lastTime
		sendLog("PLAY_TIME", params)
	}

	fun logCmBannerClick(position: String, advertiseId: String, castId: String, episodeId: String?) {
		// This map allows null values, so episodeNo is put even when episodeId is null, unlike the
		// optional keys of the sendLog events.
		val params = hashMapOf<String, Any?>()
		params["position"] = position
		params["adNo"] = advertiseId
		params["castNo"] = castId
		params["episodeNo"] = episodeId
		sendPutLog("CM_BANNER_CLICK", params)
	}

	fun logCmBannerView(position: String, advertiseId: String, castId: String, episodeId: String?) {
		val params = hashMapOf<String, Any?>()
		params["position"] = position
		params["adNo"] = advertiseId
		params["castNo"] = castId
		params["episodeNo"] = episodeId
		sendPutLog("CM_BANNER_VIEW", params)
	}

	fun logNotificationClick(notificationId: String) {
		val params = hashMapOf<String, Any?>()
		params["notificationId"] = notificationId
		sendPutLog("NOTIFICATION_CLICK", params)
	}

	fun logNotificationReceive(notificationId: String) {
		val params = hashMapOf<String, Any?>()
		params["notificationId"] = notificationId
		sendPutLog("NOTIFICATION_RECEIVE", params)
	}

	fun logSocialShare(sns: String, castId: String, episodeId: String?) {
		val params = hashMapOf<String, Any>()
		params["sns"] = sns
		params["castNo"] = castId
		// Example: episodeId "7" gives type EPISODE with episodeNo 7, while null or "" gives type
		// CHANNEL with no episodeNo.
		if (!episodeId.isNullOrEmpty()) {
			params["type"] = "EPISODE"
			params["episodeNo"] = episodeId
		} else {
			params["type"] = "CHANNEL"
		}
		sendLog("SOCIAL_SHARE", params)
	}

	/**
	 * The Single is cold: nothing is sent until the caller subscribes, and subscribeOn moves the
	 * request onto the io scheduler. Results are not observed on any fixed thread, so the caller
	 * chooses one.
	 */
	fun fetchRequestToken(): Single<String> {
		return loginApi.requestToken(buildRequestTokenHeader())
			.subscribeOn(Schedulers.io())
	}

	/**
	 * Passes the token and verifier from the earlier step as query parameters; as with
	 * fetchRequestToken, the caller must subscribe and handle errors.
	 */
	fun fetchAccessToken(oauth_token: String, oauth_verifier: String) : Single<String> {
		return loginApi.accessToken(oauth_token, oauth_verifier)
			.subscribeOn(Schedulers.io())
	}

	fun logBannerClick(
		position: String,
		advertiseId: String,
		castId: String? = null,
		episodeId: String? = null,
		categoryId: String? = null,
		tab: String? = null
	) {
		val params = hashMapOf<String, Any>()
		params["position"] = position
		params["adNo"] = advertiseId
		if (!castId.isNullOrEmpty()) {
			params["castNo"] = castId
		}
		if (!episodeId.isNullOrEmpty()) {
			params["episodeNo"] = episodeId
		}
		if (!categoryId.isNullOrEmpty()) {
			params["categoryNo"] = categoryId
		}
		if (!tab.isNullOrEmpty()) {
			params["tab"] = tab
		}
		sendLog("BANNER_CLICK", params)
	}

	fun logBannerView(
		position: String,
		advertiseId: String,
		castId: String? = null,
		episodeId: String? = null,
		categoryId: String? = null,
		tab: String? = null
	) {
		val params = hashMapOf<String, Any>()
		params["position"] = position
		params["adNo"] = advertiseId
		if (!castId.isNullOrEmpty()) {
			params["castNo"] = castId
		}
		if (!episodeId.isNullOrEmpty()) {
			params["episodeNo"] = episodeId
		}
		if (!categoryId.isNullOrEmpty()) {
			params["categoryNo"] = categoryId
		}
		if (!tab.isNullOrEmpty()) {
			params["tab"] = tab
		}
		sendLog("BANNER_VIEW", params)
	}

	fun sendAdCm(log: PrerollLog) {
		// The PrerollLog object itself becomes the data of a LogRequest tagged AD_CM, and it is
		// posted to logApi's postPut rather than postLog.
		val params = LogRequest(
			NetworkModule.getDevice(),
			"AD_CM",
			log
		)

		val json = NetworkModule.getGson().toJson(params)

		logApi.postPut(
			buildLogBody(json)
		)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(
				{ logAdCmSent(json) },
				::onAdCmError)
	}

	fun sendLiveCm(log: PrerollLog) {
		val params = LogRequest(
			NetworkModule.getDevice(),
			"LIVE_CM",
			log
		)

		val json = NetworkModule.getGson().toJson(params)

		// Same as sendAdCm but tagged LIVE_CM; there is no observeOn, so the callbacks run on
		// whichever thread the Completable signals on.
		logApi.postPut(
			buildLogBody(json)
		)
			.subscribeOn(Schedulers.io())
			.subscribe(
				{ logLiveCmSent(json) },
				::onLiveCmError)
	}

	private fun sendLog(tag: String, data: HashMap<String, Any>) {

		// The tag is written at warning level before sending, so every sendLog event shows in the
		// app log even when the post later fails.
		AppLog.logWarning("SERVERLOG setPutLog tag $tag")

		val params = LogRequest(
			NetworkModule.getDevice(),
			tag,
			data
		)

		val json = NetworkModule.getGson().toJson(params)

		logApi.postLog(
			buildLogBody(json)
		)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(
				{ logLogSent(json) },
				::onLogError)
	}

	// Signs the JSON payload as an HS256 JWT and sends the compact token as plain text.
	private fun buildLogBody(json: String): RequestBody {
		// compact() joins the base64url header, payload and signature with dots, so the body is
		// not readable JSON; the receiver must split and decode it to recover the record.
		val jwt = Jwts.builder()
			.setPayload(json)
			.signWith(SignatureAlgorithm.HS256, "YOUR_LOG_SIGNING_KEY".toByteArray(Charsets.UTF_8))
			.compact()
		return jwt.toRequestBody("text/plain; charset=utf-8".toMediaType())
	}

	private fun logLogSent(json: String) {
		AppLog.logDebug("[SEND LOG] $json")
	}

	private fun onLogError(e: Throwable) = e.printStackTrace()

	/**
	 * Works like sendLog but has no warning-level trace, accepts a map that may hold nulls, and
	 * posts through putLogApi.
	 */
	private fun sendPutLog(tag: String, data: HashMap<String, Any?>) {
		val params = LogRequest(
			NetworkModule.getDevice(),
			tag,
			data
		)

		val json = NetworkModule.getGson().toJson(params)

		putLogApi.postLog(
			buildLogBody(json)
		)
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
			.subscribe(
				{ logPutSent(json) },
				::onPutError)
	}

	private fun logPutSent(json: String) {
		AppLog.logDebug("[SEND LOG] $json")
	}

	private fun onPutError(e: Throwable) = e.printStackTrace()
}
