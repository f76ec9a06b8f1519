/*
 * Runs the certification step of login: the user ticks an agreement checkbox, confirms their age
 * in a dialog, and the outcome comes back through CertifyBus. A child result is held in
 * certifySubject until the guardian agreement webview closes and pushes true into agreeSubject;
 * combineLatest then opens the guardian fragment with both. A non-child result switches the layout
 * so that a tap logs in with the stored email or SNS credentials. Back presses go through one
 * shared callback, which is switched off while a webview is open and switched back on by the
 * closed listeners.
 */
package com.quavalio.podbbang.screen.login.certify

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import api.ApiUrls
import app.certify.CertifyBus
import io.reactivex.rxjava3.subjects.PublishSubject
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.user.data.Certify
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.data.LoginAfterCertify
import app.databinding.CheckableItemBinding
import io.reactivex.rxjava3.core.Observable
import app.event.EventStream
import app.event.LoggedInState
import base.ViewClickListener as ClickListenerWrapper
import base.OnClosedListener
import log.AppLog
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.login.LoginViewModel

class CertifyFragment :
        BaseFragment<CheckableItemBinding>(R.layout.fragment_certify) {

    /**
     * Set in onCreate from the fragment arguments; because it is lateinit, reading it before then
     * throws.
     */
    private lateinit var login: LoginAfterCertify

    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    /**
     * Neither subject replays, so only values emitted after subscribeEvents has subscribed are
     * ever combined.
     */
    private val agreeSubject = PublishSubject.create<Boolean>()
    private val certifySubject = PublishSubject.create<Certify>()

    companion object {

        // The "OBJECT_LOGIN" key must match the one read in onCreate.
        fun newInstance(login: LoginAfterCertify) : CertifyFragment {
            val fragment = CertifyFragment()
            val bundle = Bundle()
            bundle.putParcelable("OBJECT_LOGIN", login)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The !! throws if the arguments exist but lack this parcelable; with null arguments,
            // login stays uninitialized.
            login = it.getParcelable("OBJECT_LOGIN")!!
        }
    }

    /**
     * One instance is shared so that goBack, the webview openers and the closed listeners can all
     * toggle the same isEnabled flag.
     */
    private val backPressCallback = BackPressCallback()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)

        subscribeEvents()
        showCertifyStep()
    }

    inner class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showCancelCertifyDialog()
        }
    }


    private fun showCancelCertifyDialog() {

        DialogManager.showTwoButtonDialog(activity,
            getString(R.string.dialog_cancel_certification_title),
            getString(R.string.dialog_cancel_certification_description),
            getString(R.string.yes_cancel),
            object: TwoButtonDialog.ClickCallback{
                override fun onClicked() {
                    // The stored token and login type are removed before the screen is popped, so
                    // cancelling discards the pending login.
                    PrefsManager.getInstance().remove2("KEY_LOGIN_TOKEN")
                    PrefsManager.getInstance().remove2("KEY_LOGIN_TYPE")

                    goBack()
                }
            },
            getString(R.string.no),
            null)
    }

    private fun goBack() {

        // Disabled first so that no later back press reopens the cancel dialog.
        backPressCallback.isEnabled = false

        activity?.supportFragmentManager?.let {
            // With an empty back stack nothing is popped and the fragment stays.
            if (it.backStackEntryCount > 0) {
                it.popBackStack()
            }
        }
    }

    private fun showOver14Dialog() {

        DialogManager.showTwoButtonDialog(activity,
            getString(R.string.dialog_over_14_years_old_title),
            getString(R.string.dialog_over_14_years_old_description),
            getString(R.string.no),
            object: TwoButtonDialog.ClickCallback{
                override fun onClicked() {

                    // The pop happens before the guardian screen opens; here it gets null because
                    // no certification result exists yet.
                    goBack()

                    val host = activity
                    if (host is MainActivity) {
                        host.openCertifyGuardianFragment(login, null)
                    }
                }

            },
            getString(R.string.over_14_years_old),
            object: TwoButtonDialog.ClickCallback{
                override fun onClicked() {

                    backPressCallback.isEnabled = false

                    val host = activity
                    if (host is MainActivity) {
                        host.openWebview(ApiUrls.guardianAgreementUrl(), 1)?.let {

                            // The listener keeps a reference to this fragment so it can re-enable
                            // back handling and report agreement once the page closes.
                            it.setOnClosedListener(WebviewClosedListener(this@CertifyFragment))
                        }
                    }
                }
            })
    }

    // Guardian Agreement 확인했을때 사용되는 Closed Listener//
    class WebviewClosedListener(private val fragment: CertifyFragment) : OnClosedListener {

        /**
         * Emits true on every close, whatever the user did inside the webview.
         */
        override fun onClosed() {

            fragment.backPressCallback.isEnabled = true
            fragment.agreeSubject.onNext(true)
        }
    }

    private fun subscribeEvents() {

        // 인증 결과값 처리...

        disposables.add(CertifyBus.events()
            .observeOn(Schedulers.mainThread())
            .subscribe({ certify ->

                if (certify.isChild) {
                    // Pops first, then emits; the guardian screen opens only once agreeSubject has
                    // also produced a value.
                    goBack()
                    certifySubject.onNext(certify)
                }
                else {
                    // This branch never re-enables back handling, so from here on the system back
                    // action is not intercepted by this fragment.
                    backPressCallback.isEnabled = false

                    binding.checkLayout.visibility = View.GONE
                    binding.rowLayout.visibility = View.GONE
                    binding.extraLayout.visibility = View.VISIBLE
                    binding.descText.visibility = View.VISIBLE

                    binding.descText.setOnClickListener(ClickListenerWrapper {
                        requestLogin()
                    })
                    binding.frame.setOnClickListener(ClickListenerWrapper {
                        requestLogin()
                    })
                }
            }, {
                it.printStackTrace()
            }) )

        disposables.add(EventStream.observeEvents()
            .observeOn(Schedulers.mainThread())
            .subscribe({ appEvent ->

                AppLog.logDebug("LoginEventBus Event")

                when (appEvent) {
                    is LoggedInState -> {
                        // Any LoggedInState event, including one from requestLogin succeeding,
                        // pops this fragment.
                        goBack()
                    }
                    else -> {

                    }
                }
            }, {
                it.printStackTrace()
            }))

        // 인증 결과와 약관 동의가 모두 들어오면 다음 화면을 연다...
        disposables.add(Observable.combineLatest(certifySubject, agreeSubject) { certify: Certify, isAgreed: Boolean ->
            Pair(certify, isAgreed)
        }
            .observeOn(Schedulers.mainThread())
            .subscribe({

                // 동의한 경우에만 진행한다.
                if (it.second) {
                    val host = activity
                    if (host is MainActivity) {
                        host.openCertifyGuardianFragment(login, it.first)
                    }
                }
            }, {
                it.printStackTrace()
            }))
    }

    // 인증단계를 보여준다...
    private fun showCertifyStep() {

        // 인증 진행...

        binding.extraLayout.visibility = View.GONE
        binding.descText.visibility = View.GONE

        binding.checkLayout.visibility = View.VISIBLE
        binding.rowLayout.visibility = View.VISIBLE

        // In this initial step a frame tap asks to cancel; a non-child result later rebinds it to
        // requestLogin.
        binding.frame.setOnClickListener(ClickListenerWrapper {
            showCancelCertifyDialog()
        })

        val string = SpannableString(getString(R.string.request_certification_agree))
        // The span covers characters 4 to 13 (end exclusive at 14); setSpan throws if the string
        // is shorter than 14 characters.
        string.setSpan(object : ClickableSpan() {

            override fun onClick(view: View) {

                // Drops the pending click so that tapping the link does not also toggle the
                // checkbox.
                view.cancelPendingInputEvents()

                backPressCallback.isEnabled = false

                val host = activity
                if (host is MainActivity) {
                    host.openWebview(ApiUrls.certifyAgreementUrl(), 1)?.let {

                        it.setOnClosedListener(DialogClosedListener(this@CertifyFragment))
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 4, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.checkBox.text = string
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        binding.checkBox.movementMethod = LinkMovementMethod.getInstance()
        binding.checkBox.setOnClickListener(ClickListenerWrapper {

            // Runs after the toggle, so isChecked already holds the new state.
            updateNextButton()
        })
    }

    // 인증 동의 약관 웹뷰를 닫았을때 사용되는 Closed Listener//
    class DialogClosedListener(private val fragment: CertifyFragment) : OnClosedListener {

        /**
         * Only restores back handling; unlike WebviewClosedListener it emits no agreement.
         */
        override fun onClosed() {

            fragment.backPressCallback.isEnabled = true
        }
    }

    /**
     * Email credentials take precedence over SNS; if both are null no login is requested.
     */
    private fun requestLogin() {

        // 자체로긴시...
        login.email?.let {

            viewModel.loginWithEmail(it.email, it.password)
            return
        }
        // SNS 로긴시...
        login.sns?.let {

            viewModel.loginWithSns(it.snsType, it.authId)
        }
    }

    private fun updateNextButton() {

        // 체크 버튼이 눌러져 있으면...
        if (binding.checkBox.isChecked) {
            // A checked box gets the active background and opens the age dialog; an unchecked one
            // gets the grey style and its click handler is removed.
            binding.titleText.setBackgroundResource(R.drawable.rect_radius4_1fa1eb)
            binding.titleText.setOnClickListener(ClickListenerWrapper {

                showOver14Dialog()
            })
        }
        else {
            binding.titleText.setBackgroundResource(R.drawable.rect_radius4_light_bbb_dark_666)
            binding.titleText.setOnClickListener(null)
        }
    }
}
