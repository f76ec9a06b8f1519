/*
 * Runs the login screen, which offers Kakao, Naver, Facebook, Apple (through Firebase), Google
 * (through Credential Manager), a view-model Twitter OAuth flow, and email login in a bottom
 * sheet. Each provider's success path ends in trySocialLogin, which saves the social fields,
 * checks that an id and a token exist, and passes type, id and email to
 * LoginViewModel.loginWithSns. Results come back on Rx subjects and event observers that
 * observeViewModel subscribes on the main thread. Loading flags toggle an overlay, a UserSns
 * result opens a sign-up web page, certify data opens a certify fragment, and a LoggedInState
 * event pops the screen. onViewCreated subscribes before bindAllClicks wires the buttons, so
 * streams are live before any request can start.
 */
package com.quavalio.podbbang.screen.login

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialException
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import api.ApiUrls
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.ump.FormError
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken
import com.google.api.client.googleapis.auth.oauth2.GoogleIdTokenVerifier
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.json.webtoken.JsonWebToken
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.User
import com.quavalio.podbbang.GoogleMobileAdsConsentManager
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.login.bottomsheet.EmailLoginFragment
import com.quavalio.podbbang.screen.login.data.LoginAfterCertify
import com.quavalio.podbbang.screen.login.data.TwitterData
import com.quavalio.podbbang.screen.login.data.UserSns
import com.nhn.android.naverlogin.OAuthLogin
import com.nhn.android.naverlogin.OAuthLoginHandler
import app.databinding.LoginLayoutBinding
import io.reactivex.rxjava3.core.Single
import app.event.AppEvent
import app.event.EventStream
import app.event.LoggedInState
import json.JsonData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.ViewClickListener
import log.AppLog
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.util2.observeEvent
import app.util2.runSafely
import app.login.LoginViewModel
import java.net.URLEncoder
import java.util.Arrays
import java.util.Collections

/**
 * Every handler reaches the layout through binding!!, so these methods assume the view still
 * exists when they run.
 */
class LoginFragment : BaseFragment<LoginLayoutBinding>(R.layout.fragment_login) {

    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    /**
     * Only FACEBOOK changes behaviour, in onActivityResult. KAKAO is set on click but never read,
     * and onActivityResult resets only FACEBOOK to NONE.
     */
    enum class LoginType {
        NONE, KAKAO, TWITTER, FACEBOOK
    }

    /**
     * Null until a Kakao or Facebook click sets it. onActivityResult reads it to decide whether to
     * forward a result.
     */
    private var loginType: LoginType? = null

    /**
     * These hold the values of the last trySocialLogin call. They are written before validation,
     * so they keep even a rejected attempt.
     */
    private var socialType: String? = null
    private var socialId: String? = null
    private var socialToken: String? = null

    /**
     * Lazy, so ViewModelProvider runs on first access. The model is scoped to this fragment and
     * outlives configuration changes.
     */
    private val viewModel: LoginViewModel by lazy { createViewModel() }
    /**
     * Shared SDK instance. initNaverLogin must call init on it before onNaverClick starts the
     * login activity.
     */
    private val naverLogin: OAuthLogin by lazy { createNaverLogin() }
    /**
     * The same instance must be passed to registerCallback and onActivityResult, or Facebook
     * results never reach the registered callback.
     */
    private val facebookManager: CallbackManager by lazy { createFacebookManager() }

    private fun createViewModel(): LoginViewModel {
        return ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private fun createNaverLogin(): OAuthLogin {
        return OAuthLogin.getInstance()
    }

    private fun createFacebookManager(): CallbackManager {
        return CallbackManager.Factory.create()
    }

    /**
     * Shows or hides the full-screen loading overlay. Provider callbacks and the view model's
     * loading stream both drive it.
     */
    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            binding!!.loadingLayout.visibility = View.VISIBLE
        } else {
            binding!!.loadingLayout.visibility = View.GONE
        }
    }

    /**
     * Saves the three social fields, then rejects the attempt with a confirm dialog if the id or
     * the token is null or empty. The token is only checked. Only type, id and email go to the
     * view model; for example, Kakao sends ("kakao", "12345", null).
     */
    private fun trySocialLogin(socialType: String, socialToken: String?, socialId: String?, email: String? = null) {
        this.socialType = socialType
        this.socialToken = socialToken
        this.socialId = socialId
        if (socialId.isNullOrEmpty() || socialToken.isNullOrEmpty()) {
            DialogManager.showConfirmDialog(
                activity,
                getString(R.string.fail_to_member_api_call_guide)
            )
            return
        }
        AppLog.logDebug("trySocialLogin() $socialType / $socialId")
        viewModel.loginWithSns(socialType, socialId, email)
    }

    /**
     * Public entry that skips the id/token check and passes the UserSns fields straight to the
     * view model.
     */
    fun loginWithUserSns(userSns: UserSns) {
        viewModel.loginWithSns(userSns.snsType, userSns.authId, userSns.email)
    }

    /**
     * The view model completes the exchange and later posts TwitterData, which onTwitterData
     * forwards to trySocialLogin.
     */
    fun onTwitterCallback(oauth_token: String, oauth_verifier: String) {
        viewModel.completeTwitterLogin(oauth_token, oauth_verifier)
    }

    /**
     * A click on googleLayout asks the view model for a request token. The resulting query string
     * arrives on tokenSecret and is opened by onTwitterUrl.
     */
    private fun bindSignInButton() {
        binding!!.googleLayout.setOnClickListener(ViewClickListener { v -> this.onSignInClick(v) })
    }

    private fun onSignInClick(v: View?) {
        viewModel.requestTwitterToken()
    }

    /**
     * data!! throws if the subject emits null. Nothing happens when the host is not a
     * MainActivity.
     */
    private fun onLoginCertified(data: LoginAfterCertify?) {
        (activity as? MainActivity)?.openCertifyFragment(data!!)
    }

    private fun onCertifyLogin(data: LoginAfterCertify?) {
        (activity as? MainActivity)?.openCertifyFragment(data!!)
    }

    /**
     * Wires every control once per view. initNaverLogin runs the SDK init before it sets the Naver
     * click listener.
     */
    private fun bindAllClicks() {
        binding!!.rootLayout.setOnClickListener(ViewClickListener { v -> this.onBackClick(v) })
        binding!!.passwordLayout.setOnClickListener(ViewClickListener { v -> this.onEmailLoginClick(v) })
        // Reveals the badge for the last-used provider before any button is bound.
        requestSocialTypes()
        bindKakaoButton()
        initNaverLogin()
        bindFacebookLogin()
        bindSignInButton()
        bindAppleButton()
        bindGoogleButton()
        binding!!.emailText.setOnClickListener(ViewClickListener { v -> this.onTermsClick(v) })
        binding!!.nameText.setOnClickListener(ViewClickListener { v -> this.onPrivacyClick(v) })
        binding!!.titleText.setOnClickListener(ViewClickListener { v -> this.onSupportClick(v) })
    }

    private fun onBackClick(v: View?) {
        this.popBackStack()
    }

    /**
     * A new bottom sheet is created on each click and shown on the activity's fragment manager.
     * Nothing happens if the fragment is detached.
     */
    private fun onEmailLoginClick(v: View?) {
        val fragment = EmailLoginFragment()
        activity?.supportFragmentManager?.let {
            fragment.show(it, fragment.tag)
        }
    }

    private fun onTermsClick(v: View?) {
        // Each of these link handlers opens a fixed ApiUrls page in the host's web view and does
        // nothing when there is no activity.
        val activity = activity as MainActivity?
        activity?.openWebPage(ApiUrls.termsUrl())
    }

    private fun onPrivacyClick(v: View?) {
        val activity = activity as MainActivity?
        activity?.openWebPage(ApiUrls.privacyUrl())
    }

    private fun onSupportClick(v: View?) {
        val activity = activity as MainActivity?
        activity?.openWebPage(ApiUrls.supportUrl())
    }

    /**
     * Builds a Google ID request and calls getCredential off the main thread inside
     * lifecycleScope, so the job is cancelled when the fragment is destroyed. Only a
     * CustomCredential continues: its ID token is verified locally and the subject claim becomes
     * the social id. A GetCredentialException shows a toast and opens the add-account settings
     * page on the main thread.
     */
    private fun requestGoogleLogin() {
        runSafely {
            // With filterByAuthorizedAccounts false, every Google account on the device is
            // offered, not only accounts used before. With auto-select, a single match can skip
            // the chooser.
            val googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .setAutoSelectEnabled(true)
                .setNonce("")
                .build()

            val request: GetCredentialRequest = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            // This is null when the fragment has no context. The result is then null and the when
            // falls to the empty else branch.
            val credentialManager = context?.let { CredentialManager.create(it) }

            // IO dispatcher because getCredential suspends on a system UI call and the verifier
            // may fetch Google's public keys over the network.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val result = context?.let { credentialManager?.getCredential(it, request) }
                    // Passkey and password credentials are only logged and never lead to a login.
                    when (val credential = result?.credential) {
                        is PublicKeyCredential -> {
                            AppLog.logDebug("result : PublicKeyCredential")
                        }

                        is PasswordCredential -> {
                            AppLog.logDebug("result : PasswordCredential")
                        }

                        is CustomCredential -> { // Google 로그인 처리
                            AppLog.logDebug("result : CustomCredential")
                            val googleIdTokenCredential =
                                GoogleIdTokenCredential.createFrom(credential.data)
                            // For a Google ID credential, id holds the account's email address,
                            // which is passed on as the email argument.
                            val email = googleIdTokenCredential.id
                            val token = googleIdTokenCredential.idToken
                            // A verifier is built per sign-in. Verification checks the signature,
                            // the expiry and that the token's audience equals this client id.
                            val verifier = GoogleIdTokenVerifier.Builder(
                                GoogleNetHttpTransport.newTrustedTransport(),
                                GsonFactory()
                            )
                                .setAudience(Collections.singletonList("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"))
                                .build()

                            // 토큰 검증
                            val idToken: GoogleIdToken = verifier.verify(token)

                            // 검증된 토큰에서 Payload 추출
                            val payload: JsonWebToken.Payload = idToken.payload

                            // Subject(sub) 클레임 추출
                            val subject: String = payload.subject
                            AppLog.logWarning("[로그인] 구글 성공 idToken")
                            AppLog.logWarning("[로그인] 구글 성공 id " + subject)
                            AppLog.logWarning("[로그인] 구글 성공 email " + email)

                            // The verified subject is sent as socialId and the credential email as
                            // email.
                            trySocialLogin("google", idToken.toString(), subject, email)
                        }

                        else -> {
                        }
                    }
                } catch (e: GetCredentialException) {
                    // The failure is recorded in Crashlytics before the user-facing recovery, so
                    // it is logged even if the settings intent fails.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    AppLog.logInfo("[로그인] 구글 로그인 실패: " + e.type + " / " + e.message)

                    // The toast and startActivity touch the UI, so they switch back to the main
                    // dispatcher.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(
                            context,
                            "현재 디바이스에 등록되어 있는 구글계정이 발견되지 않습니다.",
                            Toast.LENGTH_LONG
                        ).show()
                        try {
                            // EXTRA_ACCOUNT_TYPES limits the add-account screen to the Google
                            // account type. A missing handler throws, and the inner catch logs it.
                            val intent: Intent = Intent(Settings.ACTION_ADD_ACCOUNT)
                            intent.putExtra(
                                Settings.EXTRA_ACCOUNT_TYPES,
                                arrayOf<String>("com.google")
                            )
                            startActivity(intent)
                        } catch (ex: Exception) {
                            AppLog.logInfo("[로그인] 구글 계정 설정 페이지 이동 실패: " + ex.message)
                        }
                    }
                }
            }
        }
    }

    private fun bindAppleButton() {
        binding!!.iconApple.setOnClickListener(ViewClickListener { v -> this.onAppleLoginClick(v) })
    }

    /**
     * Starts Apple sign-in through a Firebase OAuthProvider and shows the overlay first. If
     * Firebase already holds a pending result from an earlier flow, listeners attach to it instead
     * of starting a new one. In both paths success hides the overlay and calls handleAppleUser,
     * while failure only hides the overlay.
     */
    private fun onAppleLoginClick(v: View?) {
        setLoadingState(true)
        val provider = OAuthProvider.newBuilder("apple.com")

        // Requests the email and name scopes.
        provider.scopes = arrayListOf("email", "name")
        // The locale parameter sets the language of Apple's sign-in page.
        provider.addCustomParameter("locale", "ko")

        // Check to see if there's a pending auth result
        val auth = FirebaseAuth.getInstance()
        val pendingResult = auth.pendingAuthResult
        if (pendingResult != null) {
            pendingResult.addOnSuccessListener {
                setLoadingState(false)
                handleAppleUser(it)
            }.addOnFailureListener {
                setLoadingState(false)
            }
        } else {
            // There's no pending result so start the sign-in flow.
            try {
                // requireActivity throws IllegalStateException when the fragment is detached, and
                // the surrounding catch handles it.
                auth.startActivityForSignInWithProvider(requireActivity(), provider.build())
                    .addOnSuccessListener {
                        setLoadingState(false)
                        handleAppleUser(it)
                    }.addOnFailureListener {
                        setLoadingState(false)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Continues only when additionalUserInfo, its profile, the Firebase user and a non-empty "sub"
     * claim all exist. Otherwise it returns silently with no message. getIdToken(true) forces a
     * fresh Firebase token, which is sent as the social token with sub as the id.
     */
    private fun handleAppleUser(result: AuthResult) {
        if (result.additionalUserInfo != null) {
            if (result.additionalUserInfo!!.profile != null && result.user != null) {
                val profile = result.additionalUserInfo!!.profile!!
                // A profile value that is not a String would throw ClassCastException here.
                val sub = profile["sub"] as String?
                if (!sub.isNullOrEmpty()) {
                    // The Firebase ID token is sent as the social token
                    result.user!!.getIdToken(true).addOnCompleteListener { task ->
                        if (task.isSuccessful && task.result != null) {
                            val token = task.result!!.token
                            if (!token.isNullOrEmpty()) {
                                task.result!!.token
                                val idToken = task.result!!.token!!
                                trySocialLogin("apple", idToken, sub, result.user?.email)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null fragment manager counts as 0 entries, because the elvis binds tighter than the
     * comparison. The pop only happens when at least one entry exists.
     */
    private fun popBackStack() {
        val fragmentManager = activity?.supportFragmentManager
        if (fragmentManager?.backStackEntryCount ?: 0 > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Reads the stored "SOCIALTYPE" value and makes at most one badge view visible through a
     * case-insensitive match. For example, "kakao" matches the KAKAO branch. An unknown value
     * leaves every badge hidden.
     */
    fun requestSocialTypes() {
        runSafely {
            val loginType: String = MyInfoManager.getInstance().getValue("SOCIALTYPE")
            if (loginType.equals("FACEBOOK", ignoreCase = true)) {
                binding!!.iconNaver.visibility = View.VISIBLE
            } else if (loginType.equals("TWITTER", ignoreCase = true)) {
                binding!!.iconSns.visibility = View.VISIBLE
            } else if (loginType.equals("KAKAO", ignoreCase = true)) {
                binding!!.iconTwitter.visibility = View.VISIBLE
            } else if (loginType.equals("NAVER", ignoreCase = true)) {
                binding!!.naverBadge.visibility = View.VISIBLE
            } else if (loginType.equals("APPLE", ignoreCase = true)) {
                binding!!.iconFacebook.visibility = View.VISIBLE
            } else if (loginType.equals("GOOGLE", ignoreCase = true)) {
                binding!!.googleBadge.visibility = View.VISIBLE
            } else if (loginType.equals("EMAIL", ignoreCase = true)) {
                binding!!.iconEmail.visibility = View.VISIBLE
            }
            AppLog.logWarning("loginType $loginType")
        }
    }

    /**
     * Each bind clears the Facebook SDK's cached login and ends the app session if MyInfoManager
     * reports one. Each click then sets the permissions, the host fragment and loginType, and
     * registers the callback again on facebookManager. Success logs in with the access token and
     * user id, while cancel and error pop the screen and hide the overlay.
     */
    private fun bindFacebookLogin() {
        AppLog.logDebug("setFacebookLogin() call")
        LoginManager.getInstance().logOut()
        if (MyInfoManager.getInstance().isLoggedIn()) {
            AppLog.logDebug("setFacebookLogin() logout")
            MyInfoManager.getInstance().logout()
        }

        if (binding!!.facebookButton == null) {
            AppLog.logDebug("setFacebookLogin null")
        } else {
            AppLog.logDebug("setFacebookLogin not null")
        }
        binding!!.facebookButton.setOnClickListener(ViewClickListener { v ->
            binding!!.facebookButton.setPermissions(
                    "public_profile",
                    "email"
            )
            binding!!.facebookButton.setFragment(this@LoginFragment)
            // Must be set before the Facebook activity returns, so that onActivityResult forwards
            // the result to facebookManager.
            loginType = LoginType.FACEBOOK

            AppLog.logDebug("setFacebookLogin() call2 [" + v.toString() + "]")
            binding!!.facebookButton.registerCallback(
                facebookManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        try {
                            AppLog.logDebug("FacebookCallback : !! onSuccess")
                            val accessToken = loginResult.accessToken

                            AppLog.logDebug("facebook user information update in here ")
                            AppLog.logDebug("facebook user information update in here " + accessToken.userId)

                            // Facebook passes no email, so the email argument is null.
                            trySocialLogin("facebook", accessToken.token, accessToken.userId, null)
                        } catch (e: Throwable) {
                            AppLog.logDebug("FacebookCallback() onSuccess error")
                        }
                    }

                    override fun onCancel() {
                        try {
                            // Both cancel and error leave the login screen as well as clearing the
                            // overlay.
                            popBackStack()
                            AppLog.logDebug("FacebookCallback : !! onCancel")
                            setLoadingState(false)
                            AppLog.logDebug("!! cancel")
                        } catch (e: Throwable) {
                            AppLog.logDebug("FacebookCallback() onCancel error")
                        }
                    }

                    override fun onError(error: FacebookException) {
                        try {
                            popBackStack()
                            AppLog.logDebug("FacebookCallback : !! onError")
                            setLoadingState(false)
                            AppLog.logDebug("!! error")
                        } catch (e: Throwable) {
                            AppLog.logDebug("FacebookCallback() onError error")
                        }

                    }
                })
        })
    }

    private fun bindGoogleButton() {
        binding!!.iconGoogle.setOnClickListener(ViewClickListener { v -> this.onGoogleClick(v) })
    }

    private fun onGoogleClick(v: View?) {
        AppLog.logWarning("[로그인] 구글")
        requestGoogleLogin()
    }

    /**
     * One callback lambda is shared by both Kakao routes, so every result goes through
     * onKakaoLogin.
     */
    private fun bindKakaoButton() {
        val kakaoCallback: (OAuthToken?, Throwable?) -> Unit = { oAuthToken, error ->
            onKakaoLogin(
                oAuthToken,
                error
            )
        }
        binding!!.iconKakao.setOnClickListener(ViewClickListener { v -> this.onKakaoClick(kakaoCallback, v) })
    }

    /**
     * Uses the KakaoTalk app when it is available and falls back to Kakao account login otherwise.
     * Nothing starts without an activity.
     */
    private fun onKakaoClick(kakaoCallback: (OAuthToken?, Throwable?) -> Unit, v: View?) {
        this.loginType = LoginType.KAKAO
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(PbApplication.instance)) {
            activity?.let { UserApiClient.instance.loginWithKakaoTalk(it, callback = kakaoCallback) }
        } else {
            activity?.let { UserApiClient.instance.loginWithKakaoAccount(it, callback = kakaoCallback) }
        }
    }

    /**
     * Hides the overlay first. An error shows its message in a toast. With a token it loads the
     * Kakao user and sends the numeric id as text, so id 12345 becomes "12345", along with the
     * access token.
     */
    private fun onKakaoLogin(oAuthToken: OAuthToken?, throwable: Throwable?) {
        setLoadingState(false)
        if (throwable != null) {
            Toast.makeText(context, throwable.message, Toast.LENGTH_SHORT).show()
            AppLog.logInfo("kakao login error: $throwable")
        } else if (oAuthToken != null) {
            AppLog.logDebug("kakao login accessToken received")
            UserApiClient.instance.me(callback = fun(user: User?, error: Throwable?) {
                if (error != null) {
                    AppLog.logInfo("kakao me error: $error")
                } else if (user != null) {
                    AppLog.logDebug("kakao me success , userId: " + user.id)
                    trySocialLogin(
                        "kakao",
                        oAuthToken.accessToken,
                        java.lang.String.valueOf(user.id),
                        null
                    )
                }
            })
        }
    }

    /**
     * The Naver SDK is set up with the client id, secret and app name from resources before the
     * button is wired.
     */
    private fun initNaverLogin() {
        naverLogin.init(
            activity,
            getString(R.string.naver_oauth_client_id),
            getString(R.string.naver_oauth_client_secret),
            getString(R.string.app_name)
        )

        binding!!.naverLayout.setOnClickListener(ViewClickListener { v -> this.onNaverClick(v) })
    }

    /**
     * The handler is built on the main looper, so run executes on the main thread. On success the
     * profile is fetched from the Naver "me" API on an IO scheduler and the "response.id" field is
     * read. A missing id defaults to "", which trySocialLogin rejects with its dialog. On failure
     * it only logs the SDK's last error code and description.
     */
    private fun onNaverClick(v: View?) {
        setLoadingState(true)
        naverLogin.startOauthLoginActivity(
            activity,
            object : OAuthLoginHandler(Looper.getMainLooper()) {
                override fun run(success: Boolean) {
                    setLoadingState(false)
                    if (success) {
                        val accessToken: String = naverLogin.getAccessToken(activity)
                        val refreshToken: String = naverLogin.getRefreshToken(activity)
                        AppLog.logDebug("accessToken and refreshToken received")

                        // Adding the subscription to disposables means disposing them drops the
                        // pending profile request.
                        disposables.add(
                            Single.create<String> { emitter ->
                                val accessToken: String =
                                    naverLogin.getAccessToken(activity)
                                // The check skips the network call when the subscriber has already
                                // been disposed.
                                if (!emitter.isDisposed) {
                                    val profileInfoUrl = naverLogin.requestApi(
                                        activity,
                                        accessToken,
                                        "https://openapi.naver.com/v1/nid/me"
                                    )
                                    emitter.onSuccess(profileInfoUrl)
                                }
                            }
                                .subscribeOn(Schedulers.io2())
                                .observeOn(Schedulers.mainThread())
                                .subscribe(
                                    { response: String -> // 사용자 정보
                                        AppLog.logDebug("response = " + response)
                                        val profileJson = JsonData(response)
                                        val userJson =
                                            profileJson.getObject("response")

                                        val id: String = userJson.getString("id", "")!!

                                        trySocialLogin("naver", accessToken, id, null)
                                    },
                                    { throwable: Throwable ->
                                        throwable.printStackTrace()
                                    }
                                )
                        )
                    } else {
                        val errorCode: String =
                            naverLogin.getLastErrorCode(activity).getCode()
                        val errorDesc: String = naverLogin.getLastErrorDesc(activity)
                        AppLog.logInfo("errorCode: $errorCode ,errorDesc: $errorDesc")
                    }
                }
            })
    }

    /**
     * Rx subscriptions go into disposables and observeEvent listeners are bound to
     * viewLifecycleOwner. That owner exists only after the view is created, which is why this runs
     * from onViewCreated.
     */
    private fun observeViewModel() {
        // runSafely wraps only the adult-verification observer, so a failure there does not stop
        // the Rx subscriptions below.
        runSafely { observeAdultVerification() }

        disposables.add(
            viewModel.loadingSubject
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { isLoading -> setLoadingState(isLoading) },
                    { throwable -> this.onLoadingError(throwable) })
        )
        disposables.add(viewModel.userSnsSubject.observeOn(Schedulers.mainThread())
            .subscribe(
                { user -> this.onSnsUser(user) },
                { throwable -> this.onSnsUserError(throwable) })
        )
        disposables.add(viewModel.selfCertifySubject.observeOn(Schedulers.mainThread())
            .subscribe(
                { data -> this.onLoginCertified(data) },
                { throwable -> this.onCertifyError(throwable) })
        )
        disposables.add(viewModel.guardianCertifySubject.observeOn(Schedulers.mainThread())
            .subscribe(
                { data -> this.onCertifyLogin(data) },
                { throwable -> this.onLoginCertifyError(throwable) })
        )
        // This is an app-wide event stream, and only LoggedInState events have any effect here.
        disposables.add(EventStream.observeEvents().observeOn(Schedulers.mainThread())
            .subscribe(
                { event -> this.onAdStateChanged(event) },
                { throwable -> throwable.printStackTrace() })
        )
        // tokenSecret emits the OAuth query string that onTwitterUrl appends to the authenticate
        // endpoint.
        disposables.add(viewModel.tokenSecret.observeOn(Schedulers.mainThread())
            .subscribe(
                { url -> this.onTwitterUrl(url) },
                { throwable -> throwable.printStackTrace() })
        )
        viewModel.twitterData.observeEvent(viewLifecycleOwner) { data: TwitterData ->
            this.onTwitterData(data)
        }
    }

    private fun observeAdultVerification() {
        // Logs the identity hash of the observed adultVerification object. The event's Boolean
        // value is ignored, and every event triggers a consent update.
        AppLog.logDebug("TEST1: Observing viewModel.adultVerificatio. Hash: ${System.identityHashCode(viewModel.adultVerification)}")
        viewModel.adultVerification
            .observeEvent(viewLifecycleOwner) { _: Boolean ->
                onAdultVerified()
            }
    }

    private fun onAdultVerified() {
        showAdultVerification()
    }

    /**
     * Public, so it can also be called from outside this screen. The consent manager's callback
     * only logs the outcome.
     */
    fun showAdultVerification() {
        val consentInformation = GoogleMobileAdsConsentManager.getInstance(PbApplication.instance)
        activity?.let {
            consentInformation.updateUserConsentAfterAdultVerification(
                it
            ) { success: Boolean, formError: FormError? ->
                onAdultConsentUpdated(
                    success,
                    formError
                )
            }
        }
    }

    private fun onAdultConsentUpdated(success: Boolean, formError: FormError?) {
        AppLog.logDebug("googleMobileAds updateUserConsentAfterAdultVerificatio success $success error ${formError?.message}")
    }

    /**
     * Each error handler prints the throwable and hides the overlay, so a failed stream does not
     * leave the spinner showing.
     */
    private fun onLoadingError(throwable: Throwable?) {
        throwable!!.printStackTrace()
        setLoadingState(false)
    }

    private fun onSnsUser(user: UserSns) {
        setLoadingState(false)

        val snsType = user.snsType
        if (snsType == null || snsType.isEmpty()) {
            return
        }
        val authId = user.authId
        if (authId == null || authId.isEmpty()) {
            return
        }
        // String.format substitutes snsType into the URL template's format placeholder.
        val builder = StringBuilder(String.format(ApiUrls.snsSignUpUrl(), user.snsType))
        builder.append("?authId=${URLEncoder.encode(authId, "UTF-8")}")
        val email = user.email
        if (email != null && !email.isEmpty()) {
            builder.append("&email=${URLEncoder.encode(email, "UTF-8")}")
        }
        AppLog.logDebug("url: $builder")
        (activity as MainActivity?)?.openWebPage(builder.toString())
    }

    private fun onSnsUserError(throwable: Throwable?) {
        throwable!!.printStackTrace()
        setLoadingState(false)
    }

    private fun onCertifyError(throwable: Throwable?) {
        throwable!!.printStackTrace()
        setLoadingState(false)
    }

    private fun onLoginCertifyError(throwable: Throwable?) {
        throwable!!.printStackTrace()
        setLoadingState(false)
    }

    /**
     * A LoggedInState event from any source shows the login toast and pops this screen.
     */
    private fun onAdStateChanged(event: AppEvent?) {
        if (event is LoggedInState) {
            Toast.makeText(context, R.string.alert_login, Toast.LENGTH_SHORT).show()
            popBackStack()
        }
    }

    /**
     * The query from tokenSecret is appended to the Twitter authenticate endpoint and opened in
     * the host's web view.
     */
    private fun onTwitterUrl(query: String) {
        val url = "https://api.twitter.com/oauth/authenticate?$query"
        AppLog.logWarning("[로그인] url $url")
        (activity as MainActivity?)?.openWebPage(url)
    }

    /**
     * The Twitter oauth token and user id become the social token and id, with no email.
     */
    private fun onTwitterData(twitterData: TwitterData) {
        AppLog.logWarning("[로그인] TiwtterData $twitterData")
        trySocialLogin("twitter", twitterData.oauthToken, twitterData.userId, null)
    }

    /**
     * Results are forwarded to facebookManager only while loginType is FACEBOOK. The type is reset
     * to NONE first, so a later result is not forwarded again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLog.logDebug("[onActivityResult] loginType = {$loginType}")
        when (loginType) {

            LoginType.FACEBOOK -> {
                this.loginType = LoginType.NONE
                facebookManager.onActivityResult(requestCode, resultCode, data)
            }

            else -> {
            }
        }
    }

    /**
     * Clears the host activity's reference to this fragment when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as MainActivity?)?.setLoginFragment(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logWarning("[로그인] LoginFragment onViewCreated")
        // isAnimationEnabled picks a gradient drawable for twitterLayout's background, otherwise
        // plain white.
        if (isAnimationEnabled) {
            binding!!.twitterLayout.background = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.gradient_color_262f36
            )
        } else {
            binding!!.twitterLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }
        // The streams are subscribed before the buttons are bound, so no request can start before
        // its result observer exists.
        observeViewModel()
        bindAllClicks()
    }
}
