/*
 * Routes episode playback through a chain of checks and shows the app's dialogs, with each check
 * able to stop playback by showing a dialog instead. Each dialog helper builds a dialog fragment,
 * sets its fields, and adds it through a FragmentManager from findFragmentManager under a fixed
 * tag. The helper skips the dialog when that tag is already attached, so at most one dialog per
 * tag is shown at a time. playEpisode checks adult status, login, purchase state and a cash lookup
 * in that order, then hands the episode to EpisodeOpener or PlaybackController by media type.
 * Error bodies of HTTP 401 and 400 responses are parsed into ErrorApi with ApiClient.gson. Several
 * helpers use PbApplication.instance.currentActivity when no activity is passed, and two
 * process-wide flags record whether the login and subscribe-suggestion dialogs are up.
 */
package com.quavalio.podbbang.screen.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.intent.EpisodeOpener
import app.prefs.MyInfoManager
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.ui.OptionDialog
import app.util2.AppUtils
import app.util2.NetworkStatus
import cash.CashRepository
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cash.data.EpisodeCashInfo
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.network.ApiClient
import com.quavalio.podbbang.module.network.data.ErrorApi
import com.quavalio.podbbang.module.network.data.ErrorType
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.dialog.data.EpisodeCashData
import log.AppLog
import playback.PlaybackController
import retrofit2.HttpException
import api.ApiUrls

/**
 * A Kotlin object, so the two flags below are one shared copy for the whole process and keep their
 * values across activities.
 */
object DialogManager {
    /**
     * Only written in this object: set to true just before the subscribe-suggestion dialog is
     * added, and reset to false when that dialog's dismiss listener runs.
     */
    var suggestDialogShown = false
    /**
     * Set to true only when showNewLoginDialog actually adds its dialog, and reset to false by
     * that dialog's left-button and dismiss callbacks, which share one object.
     */
    var loginDialogShown = false

    private fun printError(err: Throwable) {
        err.printStackTrace()
    }

    // Returns null once the state is saved, so no dialog is shown then
    private fun findFragmentManager(context: Context): FragmentManager? {
        // Walks down through appcompat ContextThemeWrapper layers by recursing on baseContext
        // until it reaches an AppCompatActivity. Any other kind of context leaves fm null, and
        // then callers show nothing.
        var fm: FragmentManager? = null
        if (context is AppCompatActivity) {
            fm = context.supportFragmentManager
        } else if (context is ContextThemeWrapper) {
            fm = findFragmentManager(context.baseContext)
        }
        // A fragment transaction committed after onSaveInstanceState throws IllegalStateException,
        // so refusing here keeps every show path from crashing while the activity is stopping.
        if (fm != null && fm.isStateSaved) {
            return null
        }
        return fm
    }

    /**
     * Every show helper uses a fixed tag, so this lookup is the duplicate guard: while a
     * "ConfirmDialog" is attached, a second confirm request is dropped, not queued.
     */
    private fun hasFragment(fm: FragmentManager, tag: String): Boolean {
        val fragment = fm.findFragmentByTag(tag)
        return fragment != null
    }

    /**
     * Acts only on an HttpException with status 401 and a non-null error body that parses into an
     * ErrorApi with a non-empty type. CERTIFY_REQUIRED starts the auth-required flow, and
     * ADULT_ONLY shows a confirm dialog. Other types, statuses and exception classes are ignored
     * without any message.
     */
    fun handleUnauthorized(exception: Throwable, activity: Activity) {
        if (exception is HttpException) {
            if (exception.code() == 401 && exception.response() != null) {
                if (exception.response()?.errorBody() != null) {
                    // Reading the body with string() consumes the OkHttp response stream, so
                    // nothing else can read this error body afterwards.
                    val responseStr = exception.response()?.errorBody()?.string()
                    // Gson returns null for a null or empty body string; the elvis return then
                    // ends the method without a dialog.
                    val errorApi: ErrorApi = ApiClient.gson.fromJson<ErrorApi>(responseStr, ErrorApi::class.java) ?: return

                    if (errorApi.error != null) {
                        if (!errorApi.error?.type.isNullOrEmpty()) {
                            if (errorApi.error?.type == "CERTIFY_REQUIRED") {
                                showAuthRequired(activity, null, errorApi.error?.message)
                                return
                            } else if (errorApi.error?.type == "ADULT_ONLY") {
                                val message =
                                    PbApplication.context.getString(R.string.can_not_use_not_adult)
                                // The server's message is shown when present; otherwise the
                                // not-adult string resource is used.
                                showConfirmDialog(
                                    activity,
                                    if (!errorApi.error?.message.isNullOrEmpty()) errorApi.error?.message else message
                                )

                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Does something only when cashInfo.error is non-null, and picks the action by its code. Code
     * 0 opens the use-or-charge dialog, code 2 opens the cast web page in a web view, and code 10
     * shows a message. A null error or any other code leaves the screen unchanged.
     */
    private fun handleCashInfo(
        castId: String,
        playlistUri: String?,
        episodeInfo: EpisodeEntity,
        fm: FragmentManager?,
        activity: Activity,
        cashInfo: EpisodeCashInfo
    ) {
        cashInfo.error?.let {
            when (it.code) {
                0 -> {
                    // Both cash amounts are turned into strings, so an episodeCash of 300 reaches
                    // the dialog as "300".
                    val data = EpisodeCashData(
                        castId,
                        playlistUri,
                        episodeInfo.id,
                        episodeInfo.title,
                        cashInfo.episodeCash.toString(),
                        cashInfo.memberCash.toString()
                    )

                    val cashUseOrChargeDialog = CashUseOrChargeDialog.newInstance(data)

                    // fm was captured before the asynchronous lookup. If it was null because the
                    // state was saved, the charge dialog is skipped without notice.
                    fm?.let { notNullFm ->
                        cashUseOrChargeDialog.show(notNullFm, cashUseOrChargeDialog.tag)
                    }
                }

                2 -> {
                    // Fills the URL template's format specifiers with castId first, then the
                    // episode id. The template must take two arguments in that order.
                    val castWeb = String.format(
                        ApiUrls.castWebUrl(),
                        castId,
                        episodeInfo.id
                    )

                    (activity as MainActivity).let { mainActivity ->
                        val webViewDialogFragment = mainActivity.openWebview(castWeb, 1)

                        // openWebview may return null, and the purchase listener is attached only
                        // when a fragment comes back.
                        webViewDialogFragment?.setPurchaseListener(null, episodeInfo.title)
                    }
                }

                10 -> {
                    // Falls back to the generic cannot-process string when the server sends no
                    // message.
                    val message = if (it.message.isNullOrEmpty()) PbApplication.appContext.getString(R.string.cannot_process_user_request) else it.message
                    showConfirmDialog(activity, message)
                }
            }
        }
    }

    /**
     * Checks run in order and each can end the call early: adult status, then login and purchase
     * state for episodes with a non-empty remainsForFree, then media type. Only episodes that pass
     * every check are opened or played. A paid-content episode that the user has not yet bought
     * never plays here; it ends in a dialog or the cash flow instead.
     */
    fun playEpisode(
        activity: Activity,
        episode: EpisodeEntity,
        castId: String,
        playlistUri: String? = null,
        playlistMode: String = "PLAYLIST_CAST",
        episodeStartTime: Int = -1,
        isPlay: Boolean = true
    ) {

        // Adult-only episodes play only for user status 2018061515
        if (episode.isAdultOnly) {
            // Any other status, including one that AppUtils cannot resolve, goes to
            // handleAdultAuth with that exact value, and playback stops.
            val userStatusCode = AppUtils.getInstance().getUserStatusCode()
            if (userStatusCode != 2018061515) {
                handleAdultAuth(userStatusCode, activity)
                return
            }
        }

        // Looked up once, before the asynchronous cash request, and then reused by its callback.
        val fm = findFragmentManager(activity)


        // The payment checks apply only when pay exists and remainsForFree is non-empty. Free
        // episodes skip straight to the media-type dispatch.
        if (episode.pay != null && !episode.pay?.remainsForFree.isNullOrEmpty()) {
            if (!MyInfoManager.getInstance()
                    .isLoggedIn()
            ) {

                // The login prompt string is passed in the title position, with no message or
                // left-button text. The right button opens login only when the passed activity is
                // a MainActivity.
                DialogManager.showTwoButtonDialog(
                    activity,
                    PbApplication.appContext.getString(R.string.need_to_login_for_buy_not_free_episode),
                    null,
                    null,
                    null,
                    PbApplication.appContext.getString(R.string.login),
                    object : TwoButtonDialog.ClickCallback {
                        override fun onClicked() {
                            val mainActivity: MainActivity? = activity as? MainActivity
                            mainActivity?.openLogin2()
                        }
                    }
                )
                return
            }

            // An episode already marked isPaid skips the purchase checks and continues to playback
            // below.
            if (!episode.isPaid) {
                // The exact value "ticket" stops here with the buy-ticket message before canPay is
                // even checked.
                if (episode.pay?.remainsForFree == "ticket") {
                    DialogManager.showConfirmDialog(
                        activity,
                        PbApplication.appContext.getString(R.string.can_listen_after_buy_ticket)
                    )

                    return
                }

                if (!episode.canPay) {

                    // When the server gives no reason, a fixed Korean text is used.
                    val errMessage =
                        if (!episode.canPayMessage.isNullOrEmpty()) episode.canPayMessage else "저작권 관련 문제로 구매할수 없습니다."
                    DialogManager.showConfirmDialog(
                        activity,
                        errMessage
                    )

                    return
                }

                // The lookup runs asynchronously and delivers its result on the main thread, where
                // fragments can be shown. playEpisode returns at once, so the outcome shows up
                // only through handleCashInfo or the error dialog.
                val disposable = CashRepository().getEpisodeCashInfo(episode.id)
                    .observeOn(Schedulers.mainThread())
                    .subscribe(
                        { cashInfo ->
                            handleCashInfo(
                                castId,
                                playlistUri,
                                episode,
                                fm,
                                activity,
                                cashInfo
                            )
                        },
                        { err ->
                            printError(err)
                            showConfirmDialog(
                                activity,
                                PbApplication.appContext.getString(R.string.cannot_process_user_request)
                            )
                        }
                    )


                return
            }
        }

        // A null or empty media type stops here. A non-empty type other than video, pdf or audio
        // passes this check but then matches no branch below, so nothing happens.
        if (episode.media?.type.isNullOrEmpty()) {
            DialogManager.showConfirmDialog(
                activity,
                PbApplication.appContext.getString(R.string.episode_type_is_empty)
            )
            return
        }

        when (episode.media?.type) {
            "video" -> {
                // Video and pdf episodes are handed to EpisodeOpener with a MIME type; audio goes
                // to the in-app player instead.
                EpisodeOpener().openEpisode(
                    activity,
                    episode,
                    EpisodeOpener.videoMimeType
                )
            }

            "pdf" -> {
                EpisodeOpener().openEpisode(
                    activity,
                    episode,
                    EpisodeOpener.pdfMimeType
                )
            }

            "audio" -> {
                // The mode is set before the play call, so anything that reads it during
                // playEpisode sees the new value, which defaults to "PLAYLIST_CAST".
                PlaybackController.setPlaylistMode(playlistMode)

                // Arguments are castId, episode id, playlistUri, isPlay, a literal true and
                // episodeStartTime, which defaults to -1.
                PlaybackController
                    .playEpisode(
                        castId,
                        episode.id,
                        playlistUri,
                        isPlay,
                        true,
                        episodeStartTime
                    )
            }
        }
    }

    /**
     * The 400 counterpart of handleUnauthorized. It returns the parsed error object only for an
     * HttpException with status 400 and a parsable body, and null in every other case. Calling it
     * consumes the response body.
     */
    fun toErrorType(throwable: Throwable): ErrorType? {
        if (throwable is HttpException) {
            if (throwable.code() == 400 && throwable.response() != null) {
                if (throwable.response()?.errorBody() != null) {
                    val responseStr = throwable.response()?.errorBody()?.string()
                    val errorApi: ErrorApi =
                        ApiClient.gson.fromJson<ErrorApi>(responseStr, ErrorApi::class.java) ?: return null
                    if (errorApi.error != null) {
                        return errorApi.error
                    }
                }
            }
        }

        return null
    }

    /**
     * Shows nothing when the throwable does not turn into an ErrorType.
     */
    fun showError(throwable: Throwable) {
        val type = toErrorType(throwable)
        if (type != null) {
            showErrorType(type)
        }
    }

    /**
     * Targets whatever activity is current. A null current activity or an empty message shows
     * nothing.
     */
    fun showErrorType(error: ErrorType) {
        if (!error.message.isNullOrEmpty()) {
            showConfirmDialog(PbApplication.instance.currentActivity, error.message)
        }
    }

    /**
     * All fields are set before the checks, so the fragment is built even when it is never shown.
     * A null or finishing context, a saved state, or an already attached "ConfirmDialog" each drop
     * the message.
     */
    fun showConfirmDialog(
        context: Activity?,
        message: String?,
        title: String? = null,
        buttonText: String? = null,
        listener: ConfirmDialogFragment.OnConfirmListener? = null
    ) {
        val confirmDialog = ConfirmDialogFragment()
        confirmDialog.message = message
        confirmDialog.title = title
        confirmDialog.buttonText = buttonText
        confirmDialog.listener = listener

        context?.let {
            if (it.isFinishing) return
        }

        context?.let {
            val fm = findFragmentManager(it)
            fm?.let { notNullFm ->
                if (!hasFragment(notNullFm, "ConfirmDialog")) {
                    confirmDialog.show(notNullFm, "ConfirmDialog")
                }
            }
        }
    }


    /**
     * Unlike the other helpers it does not check isFinishing first. The title, message and button
     * labels are fixed Korean texts, not resources.
     */
    fun showNewLoginDialog(
        context: Activity?,
    ) {

        val rightCallback = object : NewTwoButtonDialog.ClickCallback {
            override fun onClicked() {
                // Uses the current activity rather than the passed one; when it is not a
                // MainActivity the tap does nothing.
                val mainActivity: MainActivity? =
                    PbApplication.instance.currentActivity as? MainActivity
                if (mainActivity != null) {
                    if (mainActivity.isFinishing) {
                        return
                    }
                    mainActivity.openLogin2()
                }
            }
        }

        // One callback object serves as both the left-button and the dismiss callback, so the flag
        // is cleared whichever way the dialog is closed by those paths.
        val leftCallback = object : NewTwoButtonDialog.ClickCallback {
            override fun onClicked() {
                loginDialogShown = false
            }
        }
        val loginDialog = NewTwoButtonDialog()
        loginDialog.title = "로그인을 하시겠습니까?"
        loginDialog.message = "로그인이 필요한 기능입니다."
        loginDialog.rightText = "로그인"
        loginDialog.leftCallback = leftCallback
        loginDialog.dismissCallback = leftCallback

        loginDialog.rightCallback = rightCallback
        loginDialog.leftText = "나중에"

        context?.let {
            val fm = findFragmentManager(it)
            fm?.let { notNullFm ->
                if (!hasFragment(notNullFm, "NewLoginDialog")) {
                    // The flag is raised only when the dialog is really added, not when the tag
                    // already exists or no FragmentManager is found.
                    loginDialogShown = true
                    loginDialog.show(notNullFm, "NewLoginDialog")
                }
            }
        }
    }


    /**
     * The caller's listener handles confirmation, while this method supplies the dismiss listener
     * that lowers suggestDialogShown.
     */
    fun showSuggestSubscribeDialog(
        activity: Activity?,
                         title: String?,
                         message: String?,
                         buttonText: String?,
                         confirmListener: NewOneButtonDialog.OnOkListener?,
    ) {
        // Uses the button listener type as a dismiss hook; its only effect is resetting the flag.
        val dismissListener = object : NewOneButtonDialog.OnOkListener{
            override fun onClicked() {
                suggestDialogShown = false

            }
        }
        val dialog = NewOneButtonDialog()
        dialog.title = title
        dialog.message = message
        dialog.buttonText = buttonText
        dialog.confirmListener = confirmListener
        dialog.dismissListener = dismissListener
        activity?.let {
            if (it.isFinishing) return
        }

        activity?.let {
            val fm = findFragmentManager(it)
            fm?.let { notNullFm ->
                if (!hasFragment(notNullFm, "SuggestSubscribeDialog")) {
                    // Set before show(), so the flag is already true while the transaction is
                    // pending.
                    suggestDialogShown = true
                    dialog.show(notNullFm, "SuggestSubscribeDialog")
                }
            }
        }

    }

    /**
     * A logged-out user gets the login prompt instead. The message falls back to the need-auth
     * string when empty. The left button only has the close text and no callback, and the right
     * button opens the transparent option dialog.
     */
    fun showAuthRequired(
        activity: Activity?,
        title: String?,
        message: String?,
    ) {
        if (!MyInfoManager.getInstance().isLoggedIn()) {
            showLoginRequired(activity)
            return
        }

        val messageText = if (!message.isNullOrEmpty()) message else PbApplication.appContext.getString(R.string.need_auth_me)

        val rightCallback = object : TwoButtonDialog.ClickCallback {
            override fun onClicked() {
                val mainActivity: MainActivity? = activity as? MainActivity
                if (mainActivity != null) {
                    // The activity captured at call time is used, not the current one;
                    // showTransparentDialog checks again for MainActivity itself.
                    showTransparentDialog(activity)
                }
            }
        }

        showTwoButtonDialog(activity, title, messageText, PbApplication.appContext.getString(R.string.close), null,
            PbApplication.appContext.getString(R.string.auth_realname), rightCallback)
    }

    /**
     * Falls back to a long Toast whenever the dialog cannot be added: when fm is null because the
     * state is saved, or when "LoginAfterDialog" is already attached. A null activity shows
     * nothing. The right button resolves the current activity only at tap time.
     */
    fun showLoginRequired(activity: Activity?) {
        val rightCallback = object : TwoButtonDialog.ClickCallback {
            override fun onClicked() {
                val mainActivity: MainActivity? = PbApplication.instance.currentActivity as? MainActivity
                if (mainActivity != null) {
                    if (mainActivity.isFinishing) {
                        return
                    }
                    mainActivity.openLogin2()
                }
            }
        }

        val loginDialog = TwoButtonDialog()
        loginDialog.title = PbApplication.context.getString(R.string.available_after_login)
        loginDialog.rightText = PbApplication.context.getString(R.string.do_login)
        loginDialog.rightCallback = rightCallback
        loginDialog.leftText = PbApplication.context.getString(R.string.next_time)

        activity?.let {
            val fm = findFragmentManager(it)
            if (fm != null && !hasFragment(fm, "LoginAfterDialog")) {
                loginDialog.show(fm, "LoginAfterDialog")
            } else {
                // Any exception from building or showing the Toast is swallowed, so this path
                // never throws to the caller.
                try {
                    Toast.makeText(it,
                        it.getString(R.string.available_after_login),
                        Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                }
            }
        }
    }


    /**
     * Copies the five button slots onto a MultiButtonDialog as given. Null texts, listeners and
     * colors are passed through unchanged, and the dialog decides how to treat them.
     */
    fun showMultiButtonDialog(
        activity: Activity?,
                              title: String?,
                              subtitle: String?,
                              button1Text: String?,
                              button1Listener: MultiButtonDialog.OnButtonListener?,
                              button1Color: Int?,
                              button2Text: String?,
                              button2Listener: MultiButtonDialog.OnButtonListener?,
                              button2Color: Int?,
                              button3Text: String?,
                              button3Listener: MultiButtonDialog.OnButtonListener?,
                              button3Color: Int?,
                              button4Text: String?,
                              button4Listener: MultiButtonDialog.OnButtonListener?,
                              button4Color: Int?,
                              button5Text: String?,
                              button5Listener: MultiButtonDialog.OnButtonListener?,
                              button5Color: Int?,
    ) {
        val dialog = MultiButtonDialog()
        dialog.title = title
        dialog.subtitle = subtitle
        dialog.button1Listener = button1Listener
        dialog.button2Listener = button2Listener
        dialog.button3Listener = button3Listener
        dialog.button4Listener = button4Listener
        dialog.button5Listener = button5Listener
        dialog.button1Color = button1Color
        dialog.button2Color = button2Color
        dialog.button3Color = button3Color
        dialog.button4Color = button4Color
        dialog.button5Color = button5Color
        dialog.button1Text = button1Text
        dialog.button2Text = button2Text
        dialog.button3Text = button3Text
        dialog.button4Text = button4Text
        dialog.button5Text = button5Text

        activity?.let {
            if (it.isFinishing) return
        }

        activity?.let {
            val fm = findFragmentManager(it)
            fm?.let { notNullFm ->
                if (!hasFragment(notNullFm, "MultiButtonDialog")) {
                    dialog.show(notNullFm, "MultiButtonDialog")
                }
            }
        }
    }


    /**
     * Only a non-finishing MainActivity gets the dialog; any other activity is ignored.
     * OptionDialog is a plain Dialog, not a fragment, so no tag check applies, and each call opens
     * a new one.
     */
    fun showTransparentDialog(activity: Activity?) {
        if (activity is MainActivity) {
            val mainActivity: MainActivity? = activity
            mainActivity?.let {
                if (it.isFinishing) {
                    return
                }
            }


            val dialog: Dialog = OptionDialog(activity)

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

            // The window is sized to fill the screen with a transparent background before show(),
            // so the dialog's own layout decides what is visible. Back and outside touches cancel
            // it.
            dialog.getWindow()?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialog.getWindow()?.setBackgroundDrawableResource(R.color.transparent)
            dialog.show()
        }
    }

    /**
     * A null status is read from AppUtils again. 2018061512, 2018061513 and 2018061514 each get
     * their own dialog, and any other value gets only a not-adult Toast. playEpisode never passes
     * 2018061515, but a direct caller passing it would reach the Toast.
     */
    fun handleAdultAuth(userStatusCode: Int?, activity: Activity) {
        val userStatus: Int = userStatusCode ?: AppUtils.getInstance()
            .getUserStatusCode()
        when (userStatus) {
            2018061512 -> showLoginRequired(activity)
            2018061513 -> {
                val fm = findFragmentManager(activity)
                if (fm != null && !hasFragment(fm, "AuthAdultDialog")) {
                    // Guarded by its own tag, so repeated adult checks while the dialog is up add
                    // no second copy.
                    AuthAdultDialog().show(fm, "AuthAdultDialog")
                }
            }
            2018061514 -> showConfirmDialog(
                activity,
                PbApplication.appContext.getString(R.string.can_not_use_not_adult)
            )
            else -> Toast.makeText(PbApplication.context,
                PbApplication.appContext.getString(R.string.can_not_use_not_adult),
                Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Fades a dim overlay to alpha 0.6 or back to 0 over 150 ms, and hides it with GONE at the end
     * of a fade-out. Any exception is swallowed, and the view is returned except in the skipped
     * fade-in case.
     */
    fun toggleDimView(
        view: View,
        state: Boolean,
    ): View? {
        AppLog.logDebug("openFakeBottomSheetDim() $state")
        try {
            if (state) {
                // Fades in only when the view is hidden or below the dim alpha, as during a
                // fade-out. Otherwise nothing
                // starts and null is returned, so a non-null result means an animation was started
                // or a fade-out was requested.
                if (view.visibility != View.VISIBLE || view.alpha < 0.6F) {
                    // Resets to fully transparent first, so a fade-in that interrupts a half-done
                    // fade-out, say at alpha 0.3, restarts from 0 up to 0.6.
                    view.visibility = View.VISIBLE
                    view.alpha = 0F
                    view.animate()
                        .withLayer()
                        .alpha(0.6F)
                        .setDuration(150)
                        .setInterpolator(AccelerateInterpolator())
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                view.visibility = View.VISIBLE
                            }
                        })
                        .start()
                } else
                    return null
            } else {
                // A fade-out always starts, even on a view already hidden, and runs from its
                // current alpha. GONE is applied only in onAnimationEnd, so the view keeps its
                // space until the fade finishes.
                view.animate()
                    .withLayer()
                    .alpha(0.0F)
                    .setDuration(150)
                    .setInterpolator(AccelerateInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view.visibility = View.GONE
                        }
                    })
                    .start()
            }
        } catch (ex: Throwable) {
        }
        return view
    }

    /**
     * Returns true only for a logged-in user whose stored ISREALNAME value is exactly the string
     * "true". Every other case returns false after prompting: a real-name dialog, a Toast when
     * that dialog is already attached or there is no context, or the login prompt when logged out.
     */
    fun checkRealname(context: FragmentActivity?): Boolean {

        if (MyInfoManager.getInstance().isLoggedIn()) {
            if (MyInfoManager.getInstance().getValue("ISREALNAME") == "true") {
                return true
            }

            val rightCallback = object : TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    if (context != null && context is MainActivity) {
                        showTransparentDialog(context)
                    }
                }
            }

            val dialog = TwoButtonDialog()
            dialog.title = PbApplication.appContext.getString(R.string.subscribe_realname)
            dialog.leftText = PbApplication.appContext.getString(R.string.next_time)
            dialog.rightText = PbApplication.appContext.getString(R.string.auth_realname)
            dialog.rightCallback = rightCallback

            context?.let {
                // Uses supportFragmentManager directly rather than findFragmentManager, so the
                // saved-state check is not applied on this path.
                val fm = it.supportFragmentManager
                if (!hasFragment(fm, "RealnameDialog")) {
                    dialog.show(it.supportFragmentManager, "RealnameDialog")
                    return false
                }
            }

            try {
                // Reached only when context is null or "RealnameDialog" is already attached. An
                // exception from Toast, such as the one a null context causes, is swallowed.
                Toast.makeText(context, PbApplication.appContext.getString(R.string.subscribe_realname), Toast.LENGTH_LONG).show()
            } catch (e: Exception) {

            }

        } else {
            context?.let {
                showLoginRequired(it)
            }
        }

        return false
    }

    /**
     * With no activity only a Toast is possible. Otherwise a two-button dialog shows the prompt as
     * its title, and its right button opens the option dialog when the activity is a MainActivity.
     */
    fun showReplyRealnameDialog(activity: Activity?) {
        if (activity == null) {
            Toast.makeText(PbApplication.context, PbApplication.appContext.getString(R.string.reply_realname), Toast.LENGTH_LONG).show()
            return
        }
        showTwoButtonDialog(activity, activity.getString(R.string.reply_realname), null, null, null, activity.getString(R.string.auth_realname),
            object : TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    if (activity is MainActivity) {
                        showTransparentDialog(activity)
                    }
                }
            })
    }

    /**
     * Same build-then-guard pattern as showConfirmDialog, under the single tag "TwoButtonDialog".
     * A second two-button request is dropped while one is attached, even if its text differs. The
     * text colors default to null.
     */
    fun showTwoButtonDialog(
        activity: Activity?,
                            title: String?,
                            message: String?,
                            leftText: String?,
                            leftCallback: TwoButtonDialog.ClickCallback?,
                            rightText: String?,
                            rightCallback: TwoButtonDialog.ClickCallback?,
                            leftTextColor: Int? = null,
                            rightTextColor: Int? = null,
    ) {
        val dialog = TwoButtonDialog()
        dialog.title = title
        dialog.message = message
        dialog.leftText = leftText
        dialog.leftCallback = leftCallback
        dialog.leftTextColor = leftTextColor
        dialog.rightText = rightText
        dialog.rightCallback = rightCallback
        dialog.rightTextColor = rightTextColor

        activity?.let {
            if (it.isFinishing) {
                return
            }
        }

        activity?.let {
            val fm = findFragmentManager(it)
            fm?.let { notNullFm ->
                if (!hasFragment(notNullFm, "TwoButtonDialog")) {
                    dialog.show(notNullFm, "TwoButtonDialog")
                }
            }
        }
    }

    /**
     * Returns true when playback may go ahead now. On false, playAction is not called here; it is
     * only handed to DataNetworkDialog on the second path. Which network test applies depends on
     * the stored data-mode preference.
     */
    fun checkDataNetwork(playAction: DataNetworkDialog.OnDataAgreeListener): Boolean {

        AppLog.logDebug("checkNetworkAndShowAlert()")


        // The preference is stored as a string. A missing key reads as "false", and any value
        // other than "true" counts as off.
        val lteDataMode =  PrefsManager.getInstance().getString(PrefKeys.lteDataMode , "false") == "true"

        if (lteDataMode) {
            if(NetworkStatus.isNetworkAvailable()){
                return true
            } else{
                try {
                    val activity: Activity? = PbApplication.instance.currentActivity

                    if (activity == null || activity.isFinishing()) {
                        return false
                    }


                    // The unstable-network dialog is shown first, then the detail fragment is
                    // removed from a MainActivity. Both are inside the try, so a failure only
                    // logs.
                    showConfirmDialog(activity, activity.getString(R.string.dialog_not_stable_network_state))


                    if (activity is MainActivity) {
                        val mainActivity: MainActivity? = activity
                        mainActivity?.removeDetailFragment()

                    }
                } catch (ex: Throwable) {
                    AppLog.logInfo("checkNetworkAndShowAlert() error")
                }

                return false
            }
        }
        // With the preference off, hasActiveTransport decides the result instead of
        // isNetworkAvailable.
        if (NetworkStatus.hasActiveTransport()) {
            return true
        } else {
            try {
                if (PbApplication.instance.currentActivity != null) {
                    // currentActivity is read again on each line, and the non-null assertions rely
                    // on it not changing between these reads.
                    if (!PbApplication.instance.currentActivity!!.isFinishing()) {
                        val fm = findFragmentManager(PbApplication.instance.currentActivity!!)
                        if (fm != null && !hasFragment(fm, "DataNetworkDialog")) {
                            var dataNetworkDialog = DataNetworkDialog()
                            dataNetworkDialog.listener = playAction
                            dataNetworkDialog.show(fm, "DataNetworkDialog")
                        }
                        // The detail fragment is removed even when the data-network dialog was
                        // already attached or could not be added.
                        if (PbApplication.instance.currentActivity is MainActivity) {
                            val activity: MainActivity = PbApplication.instance.currentActivity as MainActivity
                            activity.removeDetailFragment()
                        }
                    }
                }
            } catch (ex: Throwable) {
                AppLog.logInfo("checkNetworkAndShowAlert() error")
            }
            return false
        }
    }

    /**
     * True only when the current activity is a MainActivity that reports its main screen as
     * showing; a null or other activity gives false.
     */
    fun isMainShowing(): Boolean {

        if ((PbApplication.instance.currentActivity != null) && (PbApplication.instance.currentActivity is MainActivity)) {
            val activity: MainActivity? = PbApplication.instance.currentActivity as MainActivity?
            if (activity!!.isMainShowing()) {
                return true
            }
        }
        return false
    }

    /**
     * Adds isFragmentShowing to the isMainShowing condition; both must be true on the same current
     * MainActivity.
     */
    fun isMainPlayerVisible(): Boolean {

        if ((PbApplication.instance.currentActivity != null) && (PbApplication.instance.currentActivity is MainActivity)) {
            val activity: MainActivity? = PbApplication.instance.currentActivity as MainActivity?
            if (activity!!.isMainShowing() && (PbApplication.instance.currentActivity as MainActivity).isFragmentShowing()) {

                return true
            }
        }
        return false
    }
}
