/*
 * Runs an email-and-password login form in a bottom sheet. When the view is created, it pre-fills
 * the email, wires the field watchers and buttons, and subscribes on the main thread to the view
 * model's error and certification streams and to the app event stream. A valid submit passes the
 * trimmed credentials to the view model. Results come back through those subscriptions: they
 * either show an error in the title text, or hand a LoginAfterCertify to MainActivity and dismiss
 * the sheet. The sign-up email goes from the create factory into the arguments bundle, is read in
 * onCreate and is used in setupViews.
 */
package com.quavalio.podbbang.screen.login.bottomsheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.databinding.EditFormBinding
import app.event.AppEvent
import app.event.EventStream
import app.event.LoggedInState
import app.login.LoginViewModel
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import base.ViewClickListener as ClickListenerWrapper
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.login.data.LoginAfterCertify
import io.reactivex.rxjava3.kotlin.plusAssign

class EmailLoginFragment : BaseBottomSheetDialogFragment<EditFormBinding>(R.layout.bottom_sheet_email_login) {

  /**
   * The view model is scoped to this fragment and is first built when the viewModel property is
   * accessed.
   */
  private fun createViewModel(): LoginViewModel = ViewModelProvider(this)[LoginViewModel::class.java]
  /**
   * Holds the trimmed email most recently passed to loginWithEmail and is set only in submitLogin.
   */
  private var submittedEmail: String? = null
  private val viewModel: LoginViewModel by lazy { createViewModel() }

  private fun observeViewModel() {
    // Each subscription is added to disposables. Messages from errorMessage go to the title text;
    // an error on that stream ends it and is only printed.
    disposables += viewModel.errorMessage
      .observeOn(Schedulers.mainThread())
      .subscribe(
        this::showErrorMessage,
        this::handleEmailError
      )

    // Every app-wide event reaches dismissOnSuccess, which acts only on LoggedInState.
    disposables += EventStream.observeEvents()
      .observeOn(Schedulers.mainThread())
      .subscribe(this::dismissOnSuccess)

    // On success, both certification streams do the same thing: open the certify screen if the
    // host is MainActivity, then dismiss.
    viewModel.selfCertifySubject
      .observeOn(Schedulers.mainThread())
      .subscribe(
        this::handleCertifySuccess,
        this::handleCertifyError
      )
      .also { disposables.add(it) }

    viewModel.guardianCertifySubject
      .observeOn(Schedulers.mainThread())
      .subscribe(
        this::handleLoginSuccess,
        this::handleLoginError
      )
      .also { disposables.add(it) }
  }

  private fun showErrorMessage(message: String) {
    binding.titleText.text = message
    binding.titleText.visibility = View.VISIBLE
  }

  private fun handleLoginSuccess(certify: LoginAfterCertify) {
    (activity as? MainActivity)?.let {
      it.openCertifyFragment(certify)
    }
    dismiss()
  }

  private fun handleLoginError(error: Throwable) {
    error.printStackTrace()
  }

  private fun handleEmailError(error: Throwable) {
    error.printStackTrace()
  }

  private fun dismissOnSuccess(evt: AppEvent) {
    if (evt is LoggedInState) dismiss()
  }

  private fun handleCertifySuccess(certify: LoginAfterCertify) {
    (activity as? MainActivity)?.openCertifyFragment(certify)
    dismiss()
  }

  private fun handleCertifyError(e: Throwable) {
    e.printStackTrace()
  }

  private fun setupViews() {
    // Pre-fill with email from sign up if provided, else with the last login email
    if (!signUpEmail.isNullOrEmpty()) {
      binding.inputEdit.setText(signUpEmail)
    } else {
      val email = PrefsManager.getInstance().getString(PrefKeys.lastLoginEmail, "")
      if (!email.isNullOrEmpty()) {
        binding.inputEdit.setText(email)
      }
    }

    binding.inputEdit.addTextChangedListener(
      object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
          // The frame works as a clear button, so it shows only while the field has text. Clearing
          // the field through the frame fires this watcher again, which hides the frame.
          if(editable.isEmpty()){
            binding.inputFrame.visibility = View.GONE
          }else{
            binding.inputFrame.visibility = View.VISIBLE
          }

          // Any edit hides the error line. INVISIBLE keeps the line's space, so the layout does
          // not shift while the user types.
          binding.titleText.visibility = View.INVISIBLE
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      }
    )
    binding.secondInputEdit.addTextChangedListener(
      object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
          if(editable.isEmpty()){
            binding.secondInputFrame.visibility = View.GONE
          }else{
            binding.secondInputFrame.visibility = View.VISIBLE
          }
          binding.titleText.visibility = View.INVISIBLE
        }
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      }
    )

    binding.subtitleText.setOnClickListener(ClickListenerWrapper {
      val email = binding.inputEdit.text.toString().trim()
      val password = binding.secondInputEdit.text.toString().trim()

      if (email.isNotEmpty() && password.isNotEmpty()) {
        if(isValidEmail(email)){
            submitLogin()
         }else {
          binding.titleText.text = getString(R.string.validation_input_id_invalid_format)
          binding.titleText.visibility = View.VISIBLE
        }
      } else if (email.isNotEmpty() && password.isEmpty()) {
        binding.titleText.text = getString(R.string.validation_input_null_pw)
        binding.titleText.visibility = View.VISIBLE
      } else if (email.isEmpty() && password.isNotEmpty()) {
        binding.titleText.text = getString(R.string.validation_input_null_id)
        binding.titleText.visibility = View.VISIBLE
      }else{
        binding.titleText.text = getString(R.string.validation_input_null_id_pw)
        binding.titleText.visibility = View.VISIBLE
      }
    })

    binding.inputFrame.setOnClickListener(ClickListenerWrapper {
      binding.inputEdit.setText(null)
    })

    binding.secondInputFrame.setOnClickListener(ClickListenerWrapper {
      binding.secondInputEdit.setText(null)
    })
  }

  private fun isValidEmail(email: String?): Boolean {
    if (email.isNullOrEmpty()) return false
    // Uses Android's built-in address pattern, which checks only the form of the address.
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
  }

  private fun submitLogin() {
    val email = binding.inputEdit.text.toString().trim()
    val password = binding.secondInputEdit.text.toString().trim()
    // Re-reads and trims both fields rather than reusing the click handler's values, so an empty
    // field never reaches loginWithEmail.
    if (email.isNotEmpty() && password.isNotEmpty()) {
      submittedEmail = email
      viewModel.loginWithEmail(email, password)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set here because a DialogFragment's style must be set before its dialog is created.
    setStyle(STYLE_NORMAL, R.style.SheetDialogRoundTop)
    arguments?.let {
      // If the argument is missing, signUpEmail stays null and setupViews falls back to the stored
      // email.
      signUpEmail = it.getString(ARG_SIGN_UP_EMAIL)
    }
  }
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    observeViewModel()
  }

  private var signUpEmail: String? = null
  companion object {
    private const val ARG_SIGN_UP_EMAIL = "SIGN_UP_EMAIL"

    fun create(
        signUpEmail: String?
    ): EmailLoginFragment  {
      // The value is stored even when it is null; getString then returns null, and the prefs
      // fallback applies.
      return EmailLoginFragment().apply {
        arguments = Bundle().apply {
          putString(ARG_SIGN_UP_EMAIL, signUpEmail)
        }
      }
    }
  }
}
