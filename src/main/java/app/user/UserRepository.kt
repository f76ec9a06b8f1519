/*
 * Wraps UserApi: it builds request bodies, subscribes each call on the Schedulers.io2() scheduler,
 * and for sign-in and profile responses writes the results into PrefsManager and MyInfoManager.
 * Sign-in and token refresh store the token under KEY_LOGIN_TOKEN. getMyInformation reads that key
 * first and returns false without a network call when it is empty, so a login must have stored a
 * token beforehand. logout and sendInstallEvent subscribe internally and return nothing. Every
 * other public method returns a Single that does nothing until the caller subscribes.
 */
package app.user

import app.event.EventStream
import app.event.LoggedInState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.components.base.ErrorResponse
import com.quavalio.podbbang.components.base.SuccessResponse
import com.quavalio.podbbang.components.report.data.Event
import com.quavalio.podbbang.components.user.data.CanLogin
import com.quavalio.podbbang.components.user.data.Cash
import com.quavalio.podbbang.components.user.data.EnableDeleteAccount
import com.quavalio.podbbang.components.user.data.Referral
import com.quavalio.podbbang.components.user.data.SignInResponse
import com.quavalio.podbbang.components.user.data.User
import com.quavalio.podbbang.module.network.NetworkModule
import io.reactivex.rxjava3.core.Single
import log.AppLog
import qc.HomeBadge
import app.prefs.MyInfoManager
import app.prefs2.PrefsManager
import app.push.PushMigration
import app.rx.schedulers.Schedulers
import java.util.HashMap

/**
 * UserApi をラップする Repository。
 */
class UserRepository {

    /**
     * Obtained once per repository instance, when the repository is constructed.
     */
    private val api: UserApi = NetworkModule.getPcService()

    /** メニュー config を取得 */
    fun getMenuConfig(): Single<HomeBadge> =
        api.getMenuConfig().subscribeOn(Schedulers.io2())

    /**
     * キャッシュ情報取得。
     *
     * @param filter true なら `?with=expires_at_today` を付ける
     */
    fun getCash(filter: Boolean): Single<Cash> {
        // Turns the flag into the query value. Example: true gives "expires_at_today". False gives
        // an empty string, which takeIf turns into null, and Retrofit omits a null @Query, so no
        // with parameter is sent.
        val with = StringBuilder().apply {
            if (filter) append("expires_at_today")
        }.toString().takeIf { it.isNotEmpty() }
        // doOnError only logs the failure; the error still reaches the subscriber.
        return api.getCash(with)
            .subscribeOn(Schedulers.io2())
            .map { it }
            .doOnError { e -> AppLog.logDebug("getMyCash() error : ${e.message}") }
    }

    /**
     * ニックネーム編集送信
     */
    fun updateNickname(nickName: String): Single<ErrorResponse> {
        // The request body is nested as {auth: …, member: {nickName: …}}.
        val member = HashMap<String, Any>()
        member["nickName"] = nickName
        // Values are declared nullable so whatever getAuthParams() returns can be stored without a
        // check.
        val params = HashMap<String, Any?>()
        params["auth"] = NetworkModule.getAuthParams()
        params["member"] = member
        // The cast exists only to match the interface signature; because of generic erasure it is
        // not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        return api.editNickname(params as HashMap<String, Any>).subscribeOn(Schedulers.io2())
    }

    /** 退会可否取得 */
    fun getWithdrawStatus(): Single<EnableDeleteAccount> =
        api.getWithdrawStatus().subscribeOn(Schedulers.io2())

    /**
     * 退会処理
     */
    fun withdraw(): Single<SuccessResponse> =
        api.withdraw().subscribeOn(Schedulers.io2())

    /**
     * email ログイン可否判定
     */
    fun checkEmailLogin(email: String, password: String): Single<CanLogin> {
        // Both credentials are sent as plain string fields of the JSON body.
        val params = HashMap<String, String>()
        params["email"] = email
        params["password"] = password
        return api.checkEmailLogin(params).subscribeOn(Schedulers.io2())
    }

    /**
     * SNS ログイン可否判定
     */
    fun checkSnsLogin(snsType: String, authId: String): Single<CanLogin> {
        // The SNS type goes into the URL path and only authId goes into the body.
        val params = HashMap<String, String>()
        params["authId"] = authId
        return api.checkSnsLogin(snsType, params).subscribeOn(Schedulers.io2())
    }

    /**
     * email ログイン送信 + トークン保存。
     *
     * レスポンスにトークンとログイン種別が揃っている時：
     *  - PrefsManager に token & loginType を保存
     *  - MyInfoManager の ISLOGIN を "true" に更新
     *  - PushMigration.migrateSubscribe(false) を呼ぶ
     *
     * 揃っていなければ false を返す。
     */
    fun signInEmail(email: String, password: String): Single<Boolean> {
        val params = HashMap<String, String>()
        params["email"] = email
        params["password"] = password
        // The push token is attached only when a non-empty FCMTOKEN is stored; otherwise the field
        // is left out entirely.
        val token = PrefsManager.getInstance().getString("FCMTOKEN", null)
        if (!token.isNullOrEmpty()) {
            params["pushToken"] = token.toString()
        }
        // map turns the response into a Boolean through saveLoginToken, so the preference writes
        // happen on the thread that delivers the response, before the subscriber sees the result.
        return api.signInEmail(params)
            .subscribeOn(Schedulers.io2())
            .map { response -> saveLoginToken(response) }
    }

    /**
     * SNS ログイン送信 + トークン保存。
     */
    fun signInSns(snsType: String, authId: String): Single<Boolean> {
        val params = HashMap<String, String>()
        params["authId"] = authId
        // Same push-token rule as in signInEmail.
        val token = PrefsManager.getInstance().getString("FCMTOKEN", null)
        if (!token.isNullOrEmpty()) {
            params["pushToken"] = token.toString()
        }
        return api.signInSns(snsType, params)
            .subscribeOn(Schedulers.io2())
            .map { response -> saveLoginToken(response) }
    }

    /**
     * 紹介コード取得
     */
    fun getReferral(): Single<Referral> =
        api.getReferral().subscribeOn(Schedulers.io2())

    /**
     * install イベントを送信する
     */
    fun sendInstallEvent() {
        // The call is fire-and-forget: the Disposable is not kept, and failures are only printed.
        val event = Event("APP", "INSTALL", "googlestore", null)
        api.postEvent(event)
            .subscribeOn(Schedulers.io2())
            .subscribe(
                { AppLog.logDebug("Send Event Install and Login") },
                { e -> e.printStackTrace() }
            )
    }

    /** ログアウト送信 */
    fun logout() {
        val param = HashMap<String, Any?>()
        // userNo may be null; the map allows null values, so it is sent as is.
        val userNo = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
        val fcmToken = PrefsManager.getInstance().getString("FCMTOKEN", null)
        param["auth"] = NetworkModule.getAuthParams()
        param["userNo"] = userNo
        if (fcmToken != null && !fcmToken.isEmpty()) {
            param["pushToken"] = fcmToken
        }
        // Same unchecked cast as in updateNickname, needed to match the Any-valued interface
        // parameter.
        @Suppress("UNCHECKED_CAST")
        api.logout(param as HashMap<String, Any>)
            .subscribeOn(Schedulers.io2())
            .subscribe(
                { AppLog.logDebug("/logout API is success") },
                { e -> e.printStackTrace() }
            )
    }

    /**
     * ログイン中ならユーザ情報を取得して保存する。未ログインなら false を返す。
     *
     * @param callback ユーザ情報の isAdult が true の時に呼ばれる
     */
    fun getMyInformation(
        isCall: Boolean,
        appkey: String?,
        callback: () -> Unit
    ): Single<Boolean> {
        val auth = PrefsManager.getInstance().getString("KEY_LOGIN_TOKEN", "")
        // No stored token means not logged in: the method emits false immediately and the API is
        // not called.
        if (auth.isNullOrEmpty()) return Single.just(false)
        return api.getUser()
            .subscribeOn(Schedulers.io2())
            .map { response -> handleMyInformation(response, isCall, appkey, callback) }
            .doOnError { e -> AppLog.logDebug("[MYINFO] getMyInformation() error : ${e.message}") }
    }

    /**
     * refresh=1 でユーザ情報を取得し、トークンを更新する
     */
    fun refreshMyToken(): Single<Boolean> {
        // refresh=1 asks /me for refreshed data; the result is handled by onMyTokenLoaded rather
        // than handleMyInformation.
        return api.getUserRefreshed(1)
            .subscribeOn(Schedulers.io2())
            .map { response -> onMyTokenLoaded(response) }
            .doOnError { e -> AppLog.logDebug("[MYINFO] getMyToken() error : ${e.message}") }
    }

    /** トークンとログイン種別を保存する */
    private fun saveLoginToken(response: SignInResponse): Boolean {
        // The response is accepted only if both token and loginType are non-empty; otherwise
        // nothing is written and false is emitted.
        if (response.token.isNullOrEmpty() || response.loginType.isNullOrEmpty()) {
            AppLog.logDebug("[LOGIN] onLoginResponse() token is null")
            return false
        }
        AppLog.logDebug("[LOGIN] onLoginResponse() token received")
        PrefsManager.getInstance().putString2("KEY_LOGIN_TOKEN", response.token)
        PrefsManager.getInstance().putString2("KEY_LOGIN_TYPE", response.loginType)

        // The login flag is set only after both preferences are written, and the push subscription
        // migration runs last.
        MyInfoManager.getInstance().setValue("ISLOGIN", "true")
        PushMigration.migrateSubscribe(false)
        return true
    }

    /**
     * 取得したユーザ情報をアプリと Crashlytics に設定し、MyInfoManager に保存する。
     */
    private fun handleMyInformation(
        response: User,
        isCall: Boolean,
        appkey: String?,
        callback: () -> Unit
    ): Boolean {
        // A user without an id or nickname is treated as a failed load: no global state is touched
        // and false is emitted.
        if (response.id.isNullOrEmpty() || response.nickname.isNullOrEmpty()) {
            AppLog.logDebug("[MYINFO] getMyInformation() id is empty")
            return false
        }
        AppLog.logDebug("PreTaskActivity getMyInformation() id(${response.id}), nick(${response.nickname})")
        PbApplication.userId = response.id
        PbApplication.userNickName = response.nickname ?: ""
        // A Crashlytics failure is recorded instead of rethrown, so it cannot fail the Single.
        try {
            FirebaseCrashlytics.getInstance().setUserId(response.id)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // parseBoolean is true only for "true", ignoring case; null or any other value skips the
        // callback. The callback runs on the emitting thread, before the info is saved.
        if (java.lang.Boolean.parseBoolean(response.isAdult)) {
            callback()
        }
        // The Boolean from saveMyInfo becomes the value emitted by getMyInformation.
        return MyInfoManager.getInstance().saveMyInfo(response, isCall, appkey)
    }

    /**
     * トークン取得後の保存処理。ログイン状態の変化を通知する。
     */
    private fun onMyTokenLoaded(response: User): Boolean {
        if (response.id.isNullOrEmpty() || response.nickname.isNullOrEmpty()) {
            AppLog.logDebug("[MYINFO] getMyToken() id is empty")
            return false
        }
        AppLog.logDebug("[MYINFO] getMyToken() id(${response.id}), nick(${response.nickname})")
        // The token is optional here; if it is absent, the stored token and login type are left
        // unchanged.
        if (!response.token.isNullOrEmpty()) {
            AppLog.logDebug("[MYINFO] getMyToken() token received")
            PrefsManager.getInstance().putString2("KEY_LOGIN_TOKEN", response.token)
            // The login type comes from the saved SOCIALTYPE value, not from the response.
            val loginType = MyInfoManager.getInstance().getValue("SOCIALTYPE")
            PrefsManager.getInstance().putString2("KEY_LOGIN_TYPE", loginType)
        }
        // The result of saveMyInfo is ignored, so once id and nickname are present this method
        // always emits true.
        MyInfoManager.getInstance().saveMyInfo(response, false, null)
        // Posted after saving, so listeners reading MyInfoManager see the updated info.
        EventStream.post(LoggedInState())
        return true
    }
}
