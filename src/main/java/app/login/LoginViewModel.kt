/*
 * Runs login for email accounts, SNS accounts and a Twitter OAuth exchange, and reports results to
 * the screen through Rx subjects and LiveData. Each public login first asks the repository whether
 * login is allowed. When it is, the flow signs in, then fetchMyInformation reloads the profile and
 * posts LoggedInState. When the check fails with a 400, the error body's type chooses the next
 * step: a signup or certification subject, the errorMessage subject, or a confirm dialog. Every
 * subscription except checkCertification's is added to disposables from BaseViewModel.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics2.AnalyticsLogger
import app.event.EventStream
import app.event.LoggedInState
import app.prefs.MyInfoManager
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.user.UserRepository
import app.util2.Event2
import app.util2.runSafely
import io.reactivex.rxjava3.kotlin.plusAssign
import base.BaseViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.components.user.data.CanLoginError
import com.quavalio.podbbang.components.user.data.SignInResponse
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.data.ErrorApi
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.login.data.LoginAfterCertify
import com.quavalio.podbbang.screen.login.data.LoginEmail
import com.quavalio.podbbang.screen.login.data.LoginSns
import com.quavalio.podbbang.screen.login.data.TwitterData
import com.quavalio.podbbang.screen.login.data.UserSns
import java.util.regex.Pattern
import log.AppLog
import retrofit2.HttpException

/**
 * userRepository defaults to a new UserRepository, and every server call in this class goes
 * through it except the two Twitter token requests.
 */
class LoginViewModel(
    private val userRepository: UserRepository = UserRepository()
) : BaseViewModel() {

    /**
     * Only false is emitted here; nothing in this class emits true. It is sent when a login fails,
     * when the profile fetch ends, and on Twitter errors, but not on a successful Twitter step.
     */
    val loadingSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Set to Event2(true) from the callback that fetchMyInformation hands to getMyInformation.
     */
    private val _adultVerification = MutableLiveData<Event2<Boolean>>()
    val adultVerification: LiveData<Event2<Boolean>>
        get() = _adultVerification
    /**
     * Receives the server message for EMAIL_REQUIRED, PASSWORD_REQUIRED and PASSWORD_INVAILD, in
     * place of a DialogManager dialog.
     */
    val errorMessage: PublishSubject<String> = PublishSubject.create()
    /**
     * Emits the sns, authId and caller-supplied email when an SNS login check reports
     * SIGNUP_REQUIRED.
     */
    val userSnsSubject: PublishSubject<UserSns> = PublishSubject.create()
    /**
     * Emits LoginAfterCertify holding either the email credentials or the SNS pair, with the other
     * slot null, after saveLoginCredentials has run.
     */
    val selfCertifySubject: PublishSubject<LoginAfterCertify> = PublishSubject.create()
    val guardianCertifySubject: PublishSubject<LoginAfterCertify> = PublishSubject.create()
    /**
     * Used only for the request-token and access-token calls in the Twitter methods below.
     */
    private val twitterRepository = AnalyticsLogger()
    /**
     * Receives the oauth_token part cut out in requestTwitterToken.
     */
    val tokenSecret: PublishSubject<String> = PublishSubject.create()
    private val pendingSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Posted once completeTwitterLogin has parsed the user id and token from the access-token
     * response.
     */
    private val _twitterData = MutableLiveData<Event2<TwitterData>>()
    val twitterData: LiveData<Event2<TwitterData>>
        get() = _twitterData


    /**
     * Runs for every sign-in failure. It marks ISLOGIN false and stops loading. A dialog appears
     * only for an HTTP 400 whose body parses to an ErrorApi with a non-empty message, so a null
     * error from a canLogin or isSuccess of false ends with no message.
     */
    private fun handleLoginError(e: Throwable?) {
        AppLog.logDebug("[LOGIN] LOGIN_FAIL")
        MyInfoManager.getInstance().setValue("ISLOGIN", "false")

        loadingSubject.onNext(false)
        if (e is HttpException && e.code() == 400 && e.response() != null) {
            // string() reads the body, and runCatching turns malformed JSON into null, so a parse
            // failure never escapes this handler.
            e.response()?.errorBody()?.let { errorBody ->
                val errorMessage = runCatching { ApiClient.gson.fromJson(errorBody.string(), ErrorApi::class.java)?.error?.message }.getOrNull()
                if (!errorMessage.isNullOrEmpty()) {
                    DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, errorMessage)
                }
            }
        }
    }

    /**
     * The type is "email" or the SNS name, and it is passed unchanged as the login type for the
     * profile fetch.
     */
    private fun onLoginSuccess(type: String) {
        AppLog.logDebug("[LOGIN] LOGIN_SUCCESS")
        fetchMyInformation(type)
    }

    /**
     * Both keys are written only when token and loginType are both non-empty, so one key is never
     * updated without the other. A null response writes nothing.
     */
    private fun saveLoginCredentials(userToken: SignInResponse?) {
        userToken?.let { token ->
            if (!token.token.isNullOrEmpty() && !token.loginType.isNullOrEmpty()) {
                PrefsManager.getInstance().putString2("KEY_LOGIN_TOKEN", token.token)
                PrefsManager.getInstance().putString2("KEY_LOGIN_TYPE", token.loginType)
            }
        }
    }

    /**
     * The checkEmailLogin result decides between signing in and the error branches. Only
     * socialLogin performs the sign-in itself.
     */
    fun loginWithEmail(email: String, password: String) {
        val disposable = userRepository.checkEmailLogin(email, password).observeOn(Schedulers.mainThread()).subscribe(
            { canLogin ->
                if (canLogin.canLogin) {
                    // The same email and password go to signInEmail.
                    socialLogin(email, password)
                } else {
                    handleLoginError(null)
                }
            },
            { error ->
                loadingSubject.onNext(false)
                // Errors other than a 400 with a response only stop loading and show nothing.
                if (error is HttpException && error.code() == 400 && error.response() != null) {
                    // If the body cannot be parsed into CanLoginError, the let block exits with no
                    // message.
                    error.response()?.errorBody()?.let { errorBody ->
                        val errorCanLoginRes = runCatching { ApiClient.gson.fromJson(errorBody.string(), CanLoginError::class.java) }.getOrNull() ?: return@let
                        val errorMessage = errorCanLoginRes.error
                        if (errorMessage != null) {
                            // Each listed type returns from let, so the fallback dialog below
                            // handles only unlisted types and a null type.
                            when (errorMessage.type) {
                                "SIGNUP_REQUIRED" -> {
                                    errorMessage.message?.let { message ->
                                        if (message.isNotEmpty()) {
                                            DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, message)
                                        }
                                    }
                                    return@let
                                }

                                "SELF_CERTIFY_REQUIRED" -> {
                                    // The token is saved before onNext, so it is already in
                                    // PrefsManager when observers of the subject run.
                                    saveLoginCredentials(errorCanLoginRes.userToken)
                                    selfCertifySubject.onNext(LoginAfterCertify(
                                        sns = null,
                                        email = LoginEmail(email, password)
                                    ))
                                    return@let
                                }

                                "GUARDIAN_CERTIFY_REQUIRED" -> {
                                    saveLoginCredentials(errorCanLoginRes.userToken)
                                    guardianCertifySubject.onNext(LoginAfterCertify(
                                        sns = null,
                                        email = LoginEmail(email, password)
                                    ))
                                    return@let
                                }

                                "EMAIL_REQUIRED", "PASSWORD_REQUIRED", "PASSWORD_INVAILD" -> {
                                    // These validation messages go to the errorMessage subject
                                    // instead of a dialog.
                                    errorMessage.message?.let { message ->
                                        if (message.isNotEmpty()) {
                                            this@LoginViewModel.errorMessage.onNext(message)
                                        }
                                    }
                                    return@let
                                }
                            }
                            // For example, a type not named in the when above, with message "x",
                            // shows "x" in a confirm dialog.
                            errorMessage.message?.let { message ->
                                if (message.isNotEmpty()) {
                                    DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, message)
                                }
                            }
                        }
                    }
                }
            }
        )
        disposables += disposable
    }

    /**
     * Follows the same path as loginWithEmail, with three differences. A canLogin of false only
     * stops loading and leaves ISLOGIN unchanged. SIGNUP_REQUIRED emits userSnsSubject instead of
     * a dialog. There are no validation-message cases.
     */
    fun loginWithSns(sns: String, authId: String, email: String? = null) {
        val disposable = userRepository.checkSnsLogin(sns, authId).observeOn(Schedulers.mainThread()).subscribe(
            { canLogin ->
                if (canLogin.canLogin) {
                    // The SNS name and authId go to signInSns.
                    loginWithAccount(sns, authId)
                } else {
                    loadingSubject.onNext(false)
                }
            },
            { error ->
                loadingSubject.onNext(false)
                if (error is HttpException && error.code() == 400 && error.response() != null) {
                    error.response()?.errorBody()?.let { errorBody ->
                        val errorCanLoginRes = runCatching { ApiClient.gson.fromJson(errorBody.string(), CanLoginError::class.java) }.getOrNull() ?: return@let
                        val errorMessage = errorCanLoginRes.error
                        if (errorMessage != null) {
                            when (errorMessage.type) {
                                "SIGNUP_REQUIRED" -> {
                                    // email is whatever the caller passed and may be null.
                                    userSnsSubject.onNext(UserSns(sns, authId, email))
                                    return@let
                                }

                                "SELF_CERTIFY_REQUIRED" -> {
                                    saveLoginCredentials(errorCanLoginRes.userToken)
                                    // The SNS pair fills the first slot and the email slot stays
                                    // null, the reverse of the email flow.
                                    selfCertifySubject.onNext(LoginAfterCertify(LoginSns(sns, authId), null))
                                    return@let
                                }

                                "GUARDIAN_CERTIFY_REQUIRED" -> {
                                    saveLoginCredentials(errorCanLoginRes.userToken)
                                    guardianCertifySubject.onNext(LoginAfterCertify(LoginSns(sns, authId), null))
                                    return@let
                                }
                            }
                            // Unlisted or null types fall through to this dialog.
                            errorMessage.message?.let { message ->
                                if (message.isNotEmpty()) {
                                    DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, message)
                                }
                            }
                        }
                    }
                }
            }
        )
        disposables.add(disposable)
    }

    /**
     * Returns the text after the first "key=" up to the next & or the end of the string. For
     * example, key "user_id" in "oauth_token=a&user_id=42&x=b" gives "42". An empty value such as
     * "user_id=&" does not match there. No match, or a pattern that fails to compile, gives null.
     */
    fun extractQueryParam(key: String, text: String): String? {
        try {
            val pattern = Pattern.compile("$key=([^&]+)")
            val matcher = pattern.matcher(text)
            if (matcher.find()) {
                return matcher.group(1)
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * Signs in with email. The email is saved as lastLoginEmail whether or not sign-in succeeds. A
     * thrown error is passed to handleLoginError, so a 400 message can reach a dialog.
     */
    private fun socialLogin(email: String, password: String) {
        val disposable = userRepository.signInEmail(email, password)
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { isSuccess ->
                    PrefsManager.getInstance().putString2(PrefKeys.lastLoginEmail, email)
                    if (isSuccess) {
                        AppLog.logWarning("UniqueData.KEY_SOCIAL_SERVICE ")
                        // SOCIALTYPE is recorded only on this email path; loginWithAccount does
                        // not set it.
                        MyInfoManager.getInstance().setValue("SOCIALTYPE", "email")
                        onLoginSuccess("email")
                    } else {
                        handleLoginError(null)
                    }
                },
                { error -> handleLoginError(error) }
            )
        disposables.add(disposable)
    }

    /**
     * Signs in with an SNS account. On success the SNS type becomes the login type for the profile
     * fetch.
     */
    private fun loginWithAccount(snsType: String, authId: String) {
        val disposable = userRepository.signInSns(snsType, authId)
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { isSuccess ->
                    if (isSuccess) {
                        onLoginSuccess(snsType)
                    } else {
                        handleLoginError(null)
                    }
                },
                { error -> handleLoginError(error) }
            )
        disposables.add(disposable)
    }

    /**
     * Reached only from onLoginSuccess, so sign-in has already succeeded. The callback handed to
     * getMyInformation posts adultVerification, and the repository decides when to invoke it.
     * postValue works from any thread, and runSafely wraps the call.
     */
    private fun fetchMyInformation(type: String) {
        val isRefresh = true
        val disposable = userRepository.getMyInformation(isRefresh, type) {
            runSafely {
                _adultVerification.postValue(Event2<Boolean>(true))
                AppLog.logDebug("TEST1: _adultVerificatio.postValue called. Hash: " + System.identityHashCode(_adultVerification))
            }
        }.observeOn(Schedulers.mainThread()).subscribe(
            { success ->
                loadingSubject.onNext(false)
                // A success of false only logs; LoggedInState is not posted.
                if (success) {
                    AppLog.logDebug("[MYINFO] getMyInformation() SUCCESS")
                    EventStream.post(LoggedInState())
                } else {
                    AppLog.logDebug("[MYINFO] getMyInformation() FAIL")
                }
            },
            { error ->
                AppLog.logDebug("[MYINFO] getMyInformation() error : " + error.message)
                loadingSubject.onNext(false)
                // An error still posts LoggedInState, because sign-in succeeded before this fetch
                // began.
                EventStream.post(LoggedInState())
            }
        )
        disposables += disposable
    }

    /**
     * The refreshed token result is only logged. The empty error handler keeps a failure from
     * going to RxJava's global error handler.
     */
    fun checkCertification() {
        userRepository.refreshMyToken().observeOn(Schedulers.io2()).subscribe(
            { success -> AppLog.logDebug("[Certify] getMyInformation() $success") },
            {}
        )
    }

    /**
     * On success this emits only the token part and leaves loadingSubject untouched. Any error,
     * including a substring failure in map, stops loading and shows its message if it is
     * non-empty.
     */
    fun requestTwitterToken() {
        disposables += twitterRepository.fetchRequestToken()
            .map { requestToken ->
                // Takes the part from "oauth_token=" up to the token secret parameter
                requestToken.substring(
                    requestToken.indexOf("oauth_token="),
                    requestToken.indexOf("&oauth_token_secret=")
                )
            }
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { requestTokenWith ->
                    // For "oauth_token=abc&oauth_token_secret=xyz" this emits "oauth_token=abc",
                    // so the secret part is never emitted. If either marker is missing, indexOf
                    // returns -1 and substring throws, which reaches the error handler below.
                    tokenSecret.onNext(requestTokenWith)
                },
                { error ->
                    loadingSubject.onNext(false)
                    error.message?.let { message ->
                        if (message.isNotEmpty()) {
                            DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, message)
                        }
                    }
                }
            )
    }

    /**
     * The response text is searched for user_id and oauth_token with extractQueryParam.
     */
    fun completeTwitterLogin(oauth_token: String, oauth_verifier: String) {
        disposables += twitterRepository.fetchAccessToken(oauth_token, oauth_verifier)
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { uriString ->
                    val userId = extractQueryParam("user_id", uriString)
                    val oauthToken = extractQueryParam("oauth_token", uriString)
                    AppLog.logDebug("getTwitterUserId user_id $userId")
                    // Logs only whether the token is present, not its value.
                    AppLog.logDebug("getTwitterUserId oauth_token ${if (oauthToken.isNullOrEmpty()) "missing" else "received"}")
                    // A missing parameter gives null, and toString turns it into the string
                    // "null". TwitterData therefore always receives two non-null strings, for
                    // example "null" for a response without user_id.
                    val twitterData = TwitterData(userId.toString(), oauthToken.toString())
                    _twitterData.postValue(Event2<TwitterData>(twitterData))
                },
                { error ->
                    loadingSubject.onNext(false)
                    error.message?.let { message ->
                        if (message.isNotEmpty()) {
                            DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, message)
                        }
                    }
                }
            )
    }
}
