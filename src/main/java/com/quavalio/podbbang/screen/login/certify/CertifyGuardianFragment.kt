/*
 * Runs a guardian-certification step between sign-in and login. The form takes a name, an
 * eight-digit birthday, one of two radio choices and two required checkboxes, all prefilled and
 * locked where the passed `Certify` already holds them. Every edit re-runs validation to enable or
 * disable the submit view. Submitting opens a web page with the values. A success on `CertifyBus`
 * swaps in a footer whose views log in with the stored credentials, and a later `LoggedInState`
 * event pops the fragment. The `certified` flag and `backPressedCallback` carry state between
 * these steps, and `onCreate` must read the arguments before any login is attempted.
 */
package com.quavalio.podbbang.screen.login.certify

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import api.ApiUrls
import app.certify.CertifyBus
import app.databinding.SearchFilterBinding
import app.event.AppEvent
import app.event.EventStream
import app.event.LoggedInState
import app.login.LoginViewModel
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import base.OnClosedListener
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.user.data.Certify
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.login.data.LoginAfterCertify
import log.AppLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

class CertifyGuardianFragment : BaseFragment<SearchFilterBinding>(R.layout.fragment_certify_guardian) {

    companion object Factory {

        /**
         * Use this instead of the constructor: `onCreate` reads the login argument with `!!`, so a
         * missing value fails there.
         */
        fun createInstance(login: LoginAfterCertify, certify: Certify?): CertifyGuardianFragment {
            return CertifyGuardianFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("OBJECT_LOGIN", login)
                    putParcelable("OBJECT_CERTIFY", certify)
                }
            }
        }
    }

    private lateinit var login: LoginAfterCertify

    private var certify: Certify? = null

    /**
     * Set only by a certification success; it decides whether closing the web page turns the
     * cancel prompt back on.
     */
    private var certified = false

    private val viewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    /**
     * Created enabled, so back presses show the cancel prompt until the web page opens or
     * certification succeeds.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showCancelDialog()
        }
    }

    private fun showCancelDialog() {
        DialogManager.showTwoButtonDialog(activity,
                getString(R.string.dialog_cancel_certification_title),
                getString(R.string.dialog_cancel_certification_description),
                getString(R.string.yes_cancel),
                object : TwoButtonDialog.ClickCallback {
                    override fun onClicked() {
                        // Confirming the cancel clears the stored login token and type before
                        // leaving, so the abandoned sign-in is not kept.
                        PrefsManager.getInstance().remove2("KEY_LOGIN_TOKEN")
                        PrefsManager.getInstance().remove2("KEY_LOGIN_TYPE")
                        popBackStack()
                    }
                },
                getString(R.string.no), null)
    }

    private fun popBackStack() {
        // Pops only when the activity's back stack has an entry, and does nothing if the fragment
        // is detached.
        activity?.supportFragmentManager?.takeIf {
            it.backStackEntryCount > 0
        }?.popBackStack()
    }

    private fun subscribeEvents() {
        disposables.add(
            CertifyBus.events()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    showCertifySuccess(it)
                }, {
                    logCertifyError(it)
                })
        )

        disposables.add(
            EventStream.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    onLoginEvent(it)
                }, {
                    logLoginError(it)
                })
        )
    }

    private fun showCertifySuccess(certify: Certify) {
        certified = true
        // After success, back presses are no longer intercepted and fall through to the
        // dispatcher's next handler.
        backPressedCallback.isEnabled = false

        binding.priceLayout.visibility = View.GONE
        binding.dateLayout.visibility = View.GONE

        binding.footerLayout.visibility = View.VISIBLE
        binding.emptyText.visibility = View.VISIBLE
        binding.emptyText.setOnClickListener(ViewClickListener {
            completeLogin()
        })
        // This replaces the cancel-dialog listener set in `setupViews`, so the same view now
        // completes the login.
        binding.progressFrame.setOnClickListener(ViewClickListener {
            completeLogin()
        })
    }

    private fun logCertifyError(e: Throwable) {
        e.printStackTrace()
    }

    private fun onLoginEvent(event: AppEvent) {
        AppLog.logDebug("LoginEventBus Event")

        // Events of any other type are only logged.
        if (event is LoggedInState) {
            popBackStack()
        }
    }

    private fun logLoginError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Starts in form mode: the footer and success text are hidden, and the form layouts are shown.
     */
    private fun setupViews() {
        binding.footerLayout.visibility = View.GONE
        binding.emptyText.visibility = View.GONE

        binding.priceLayout.visibility = View.VISIBLE
        binding.dateLayout.visibility = View.VISIBLE

        binding.progressFrame.setOnClickListener(ViewClickListener {
            showCancelDialog()
        })

        binding.optionLayout.setOnClickListener {
            AppUtils.getInstance().hideKeyboard()
        }

        // Each known field is filled and disabled so the user cannot change data that already came
        // with the sign-in.
        certify?.let {
            if (it.name.isNullOrEmpty() == false) {
                binding.keywordInput.setText(it.name)
                binding.keywordInput.isEnabled = false
            }
            if (it.birthday.isNullOrEmpty() == false) {
                try {
                    // Converts the stored format into the one the input expects, for example
                    // 2012-06-01 becomes 20120601. A value that does not parse is printed and the
                    // field stays editable.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val outputFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

                    val birthday = outputFormat.format(inputFormat.parse(it.birthday))

                    binding.searchInput.setText(birthday)
                    binding.searchInput.isEnabled = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (it.gender.isNullOrEmpty() == false) {
                // A gender other than "M" or "F" leaves both radios unchecked and enabled.
                if (it.gender == "M") {
                    binding.sortPopularRadio.isChecked = true
                    binding.sortPopularRadio.isEnabled = false
                    binding.sortLatestRadio.isEnabled = false
                }
                if (it.gender == "F") {
                    binding.sortLatestRadio.isChecked = true
                    binding.sortPopularRadio.isEnabled = false
                    binding.sortLatestRadio.isEnabled = false
                }
            }
        }

        // The watchers are attached after the prefill, so prefilled text does not run
        // `updateSubmitButton` by itself.
        binding.keywordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                updateSubmitButton()
            }
        })
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                updateSubmitButton()
            }
        })

        binding.sortPopularRadio.setOnClickListener(ViewClickListener {
            updateSubmitButton()
        })
        binding.sortLatestRadio.setOnClickListener(ViewClickListener {
            updateSubmitButton()
        })

        binding.soldOutCheck.setOnClickListener(ViewClickListener {
            updateSubmitButton()
        })
        binding.onlyFreeCheck.setOnClickListener(ViewClickListener {
            updateSubmitButton()
        })
    }

    /**
     * Checks run in order and stop at the first failure. Each check also clears or sets the error
     * text under its field, so this is called for its side effects as well as its result.
     */
    private fun isInputValid(): Boolean {
        if (binding.keywordInput.text.toString().trim().isNotEmpty() == false) {
            binding.countText.text = ""
            return false
        }

        val name = binding.keywordInput.text.toString().trim()
        if (!isNameValid(name)) {
            binding.countText.text = getString(R.string.invalidate_name)
            return false
        }

        binding.countText.text = ""

        // The name's error text is cleared before this point, so a valid name with a missing
        // birthday shows no name error.
        if (binding.searchInput.text.toString().trim().isNotEmpty() == false) {
            binding.titleText.text = ""
            return false
        }

        val birthday = binding.searchInput.text.toString().trim()
        if (!isBirthdayValid(birthday)) {
            return false
        }

        binding.titleText.text = ""

        if (binding.sortPopularRadio.isChecked == false && binding.sortLatestRadio.isChecked == false) {
            return false
        }

        // Both checkboxes must be ticked, not just one of them.
        if (binding.soldOutCheck.isChecked == false) {
            return false
        }

        if (binding.onlyFreeCheck.isChecked == false) {
            return false
        }

        return true
    }

    private fun isBirthdayValid(birthday: String): Boolean {
        // Rejects any length other than eight before parsing, for example 2012061 with seven
        // digits.
        if (birthday.length != 8) {
            binding.titleText.text = getString(R.string.invalidate_birthday_length)
            return false
        }

        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        // Strict parsing makes impossible dates fail. For example, 20120230 throws here and
        // reaches the catch, which returns false without setting a message.
        format.isLenient = false

        try {
            val inputDate = format.parse(birthday)

            val inputDateCal = Calendar.getInstance()
            inputDateCal.time = inputDate

            val currentCal = Calendar.getInstance(Locale.getDefault())

            // Age in whole years, counted down by one until the birthday's month and day are
            // reached. Born 20120601 and checked on 20250301: 2025 - 2012 = 13, and March 1 comes
            // before June 1, so the age is 12.
            var age = currentCal[Calendar.YEAR] - inputDateCal[Calendar.YEAR]
            if (currentCal[Calendar.MONTH] < inputDateCal[Calendar.MONTH] ||
                    (currentCal[Calendar.MONTH] == inputDateCal[Calendar.MONTH] &&
                            currentCal[Calendar.DAY_OF_MONTH] < inputDateCal[Calendar.DAY_OF_MONTH])) {
                age--
            }

            // Only users younger than 14 go through guardian certification
            if (age >= 14) {
                binding.titleText.text = getString(R.string.invalidate_birthday_over)
                return false
            }

            // A birthday after today gives a negative age, for example 20300101.
            if (age < 0) {
                binding.titleText.text = getString(R.string.invalidate_birthday)
                return false
            }

            return true
        } catch (e: Exception) {
        }

        return false
    }

    private fun isNameValid(name: String): Boolean {
        // Accepts two to five characters from the 가–힣 range and nothing else, with no spaces or
        // digits.
        val pattern = "^([가-힣]{2,5})$"
        return Pattern.matches(pattern, name)
    }

    private fun completeLogin() {
        // Email credentials take priority over SNS ones. If neither is set, nothing happens.
        if (login.email != null) {
            viewModel.loginWithEmail(login.email!!.email, login.email!!.password)
            return
        }
        if (login.sns != null) {
            viewModel.loginWithSns(login.sns!!.snsType, login.sns!!.authId)
        }
    }

    private fun openCertifyPage() {
        // Back presses are not intercepted while the web page is open. Closing the page turns the
        // cancel prompt back on unless certification has succeeded.
        backPressedCallback.isEnabled = false

        val keyword = binding.keywordInput.text.toString().trim()
        // Uses the same letters the prefill matched, so a prefilled "M" is sent back as "M".
        // `isInputValid` has already ensured that one radio is checked.
        val sort = if (binding.sortPopularRadio.isChecked) "M" else "F"
        val birthday = binding.searchInput.text.toString().trim()

        // Fills the URL's format placeholders in order: name, radio letter, birthday.
        val url = String.format(ApiUrls.NEXT_CERTIFY_URL, keyword, sort, birthday)
        // If the activity is not a `MainActivity`, no page opens and no close listener is set, so
        // the back callback stays disabled.
        val fragment = (activity as? MainActivity)?.openWebview(url, 1)
        fragment?.setOnClosedListener(object : OnClosedListener {
            override fun onClosed() {
                backPressedCallback.isEnabled = !certified
            }
        })
    }

    private fun updateSubmitButton() {
        if (isInputValid()) {
            // The background and the click listener change together. When the input is invalid,
            // the listener is removed, so a tap does nothing.
            binding.resetText.setBackgroundResource(R.drawable.rect_radius4_1fa1eb)
            binding.resetText.setOnClickListener(ViewClickListener {
                openCertifyPage()
            })
        } else {
            binding.resetText.setBackgroundResource(R.drawable.rect_radius4_light_bbb_dark_666)
            binding.resetText.setOnClickListener(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // If arguments are absent, `login` stays uninitialized and `completeLogin` would throw
            // on first access.
            login = it.getParcelable("OBJECT_LOGIN")!!
            certify = it.getParcelable("OBJECT_CERTIFY")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the callback to `viewLifecycleOwner` removes it automatically when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)

        // Subscriptions start before the views are set up, so a success event can only change a
        // form that is already in place.
        subscribeEvents()
        setupViews()
    }
}
