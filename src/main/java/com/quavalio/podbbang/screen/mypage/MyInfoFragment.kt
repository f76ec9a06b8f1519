/*
 * Shows and edits the signed-in user's profile: nickname, profile image, login type, and phone
 * verification state. onViewCreated subscribes to the view-model streams first and then calls
 * loadTokenState. Each emission on tokenSubject runs initUI2, which reads the stored values from
 * MyInfoManager and binds the views. A nickname change is checked locally, sent with
 * updateNickname, and its result comes back on nicknameErrorSubject. A picked image is turned into
 * a file path and uploaded, and a successful upload reloads the token state, which redraws the
 * screen through initUI2.
 */
package com.quavalio.podbbang.screen.mypage

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.network.data.res.Error
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.ReplyWriteBinding
import app.event.AppEvent
import app.event.EventStream
import app.event.ReadyEvent
import file.FileUtils
import log.AppLog
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import subject.viewmodel.SubjectViewModel
import app.ui.MyPageViewModel
import app.ui.OptionDialog
import app.util2.AppUtils
import app.util2.ImagePicker
import java.io.File
import java.util.regex.Pattern

class MyInfoFragment :
    BaseFragment<ReplyWriteBinding>(R.layout.fragment_profile_modify) {

    companion object {
        /**
         * Private, so callers go through launchIn. launchIn shows the screen only when the
         * activity is a MainActivity; for any other activity, or for null, nothing happens.
         */
        private fun newInstance() = MyInfoFragment()
        fun launchIn(activity: Activity?) {
            (activity as? MainActivity)?.showFragment(newInstance(), true)
        }
    }

    private var nicknameFilters: Array<InputFilter>? = null
    /**
     * Reset to null on each profile tap, then passed to ImagePicker.pickImage again when the media
     * permission is granted.
     */
    private var imageUri: Uri? = null

    /**
     * Inclusive length bounds for checkNicknameFormat, counted in UTF-16 chars, so a Hangul
     * syllable counts as one. maxNicknameLength also sizes the LengthFilter.
     */
    private val minNicknameLength = 2
    private val maxNicknameLength = 10
    /**
     * validateNickname accepts only validResult. The error codes below are mapped to messages by
     * showNicknameError.
     */
    private val validResult = 2000
    private val emptyError = 1000
    private val invalidCharError = 1001
    private val invalidFormatError = 1002
    private val sameNicknameError = 1003
    private val duplicateError = 1004
    private val needLoginError = 1005

    /**
     * The nickname currently held as accepted. checkNicknameFormat rejects input equal to it,
     * submitNickname sets it before the server answers, and onNicknameUpdated restores it from
     * MyInfoManager on failure.
     */
    private var nickname = ""
    private var profileImage = ""
    private var bgColor = ""
    /**
     * Kept as a string. Any non-empty value other than "false" counts as verified in initUI2.
     */
    private var isRealName = ""
    private var realPhoneNumber = ""

    /**
     * Scoped to the activity, so this instance is shared with other screens in the same activity.
     * Its subject reports that verification finished.
     */
    private val authViewModel: SubjectViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SubjectViewModel::class.java)
    }

    /**
     * Scoped to this fragment. It carries the token, nickname and profile-image result streams.
     */
    private val profileViewModel: MyPageViewModel by lazy {
        ViewModelProvider(this).get(MyPageViewModel::class.java)
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is started. A null
     * uri means nothing was picked. Otherwise the uri is turned into a local path and uploaded
     * only if that file exists.
     */
    private val pickMediaLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Obtain the selected image via the URI
            if (uri != null) {
                AppLog.instance.logDebug("odPickMedia : uri $uri")
                // 앱 내부 파일 경로로 변환
                val path =
                    FileUtils.getInstance().getPath(PbApplication.context, uri)
                val uploadFile = File(path)
                if (uploadFile.exists()) {
                    profileViewModel.uploadProfileImage(uploadFile.absolutePath)
                }
            } else {
                AppLog.instance.logDebug("odPickMedia No media selected")
            }
        }

    /**
     * Verified state: shows the masked phone number, uses a text color that depends on
     * isAnimationEnabled, and labels the button as complete.
     */
    private fun updateAuthDoneView() {
        val hpStr = maskPhoneNumber(realPhoneNumber)
        binding.submitText.setText(hpStr)
        if (isAnimationEnabled) {
            binding.submitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorF3F3F3))
        } else {
            binding.submitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color222222))
        }
        binding.nicknameText.setText(requireActivity().getString(R.string.auth_complete))
        binding.nicknameText.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.round_light_bbb_dark_888
            )
        )
        // Clearing the listener stops a verified user from reopening the verification dialog.
        binding.nicknameText.setOnClickListener(null)
    }

    /**
     * Runs on every token-state emission, so each call rereads MyInfoManager and rebinds the
     * views. A signed-out user is sent to login, and the method returns before any view is bound.
     */
    private fun initUI2() {
        val activity = activity
        if (!MyInfoManager.getInstance().isLoggedIn) {
            (activity as? MainActivity)?.let {
                it.openLogin2()
            }
            return
        }

        binding.headerLayout.setOnClickListener(ViewClickListener {
            closeOnClick(
                this,
                it
            )
        })

        nickname = MyInfoManager.getInstance().getValue("NICKNAME")
        profileImage = MyInfoManager.getInstance().getValue("IMAGE")
        bgColor = MyInfoManager.getInstance().getValue("BGCOLOR")
        val socialType: String = MyInfoManager.getInstance().getValue("SOCIALTYPE")

        isRealName = MyInfoManager.getInstance().getValue("ISREALNAME")
        realPhoneNumber = MyInfoManager.getInstance().getValue("REALPHONENUMBER")

        AppLog.instance.logDebug("initUI() profileImg: $profileImage")
        binding.profileImage.bindProfile(profileImage, nickname, bgColor)
        binding.profileImage.setProfileNicknameSize(18)

        binding.profileFrame.setOnClickListener(ViewClickListener { onProfileImageClick(this, it) })

        // Stays empty unless this is an email login with a usable stored address.
        var type = ""
        var icon = 0
        var typeName = 0

        // 아이콘 , 타입 제일 위에 부분
        if (socialType.equals("FACEBOOK", ignoreCase = true)) {
            icon = R.drawable.ic_info_facebook
            typeName = R.string.login_type_facebook
        } else if (socialType.equals("TWITTER", ignoreCase = true)) {
            icon = R.drawable.ic_twitter_new
            typeName = R.string.login_type_twitter
        } else if (socialType.equals("KAKAO", ignoreCase = true)) {
            icon = R.drawable.new_icon_sns_round_kakao
            typeName = R.string.login_type_kakao
        } else if (socialType.equals("NAVER", ignoreCase = true)) {
            icon = R.drawable.new_icon_sns_round_naver
            typeName = R.string.login_type_naver
        } else if (socialType.equals(
                "APPLE",
                ignoreCase = true
            )
        ) {
            icon = R.drawable.new_icon_sns_round_apple
            typeName = R.string.login_type_apple
        } else if (socialType.equals("GOOGLE", ignoreCase = true)) {
            icon = R.drawable.ic_google
            typeName = R.string.login_type_google
        } else {
            // Only an address that is non-empty and not the literal text "null" is shown.
            if (MyInfoManager.getInstance().getValue("EMAIL") != null
                && "" != MyInfoManager.getInstance().getValue("EMAIL")
                && "null" != MyInfoManager.getInstance().getValue("EMAIL")
            ) type = MyInfoManager.getInstance().getValue("EMAIL")
            icon = R.drawable.new_icon_sns_round_email
            typeName = R.string.login_type_email
        }
        // With no email text, the login type name and its icon are shown. With an email, the
        // address replaces the name and the icon is hidden.
        if (type.isEmpty()) {
            binding.dateText.setText(requireContext().getString(typeName))
            // 타입
            binding.attachImage.setImageResource(icon)
        } else {
            binding.dateText.setText(type)
            binding.attachImage.visibility = View.GONE
        }
        nicknameFilters = arrayOf(InputFilter.LengthFilter(maxNicknameLength))
        // The field is prefilled only when a nickname is stored.
        if (!nickname.isNullOrEmpty()) {
            binding.inputEditText.setText(nickname);
        }
        // The nickname submit action is bound to countText.
        binding.countText.setOnClickListener(ViewClickListener { submitNickname(this, it) })
        if (!isRealName.isNullOrEmpty() && isRealName != "false") {
            updateAuthDoneView()
        } else {
            showAuthRequired()
        }

        // Tapping contentRoot opens account deletion.
        binding.contentRoot.setOnClickListener(ViewClickListener { openDeleteAccount(this, it) })
    }

    /**
     * Keeps the first dash group and cuts every later group to its first two chars plus "**". For
     * example, "010-1234-5678" becomes "010-12**-56**". A number with no dash comes back
     * unchanged, and empty input gives "".
     */
    private fun maskPhoneNumber(phoneNumber: String): String {
        var maskedPhoneNumber: String = ""

        if (!TextUtils.isEmpty(phoneNumber)) {
            try {
                val numbers: Array<String> = phoneNumber.split("-".toRegex()).toTypedArray()

                for (i in numbers.indices) {
                    if (i == 0) {
                        maskedPhoneNumber += numbers.get(i)
                    } else {
                        val prefix: String = numbers.get(i).substring(0, 2)
                        val suffix: String = "**"

                        maskedPhoneNumber += "-$prefix$suffix"
                    }
                }
            } catch (e: Throwable) {
                val splitPhoneNumber = phoneNumber.substring(0, phoneNumber.length - 5)
                return "$splitPhoneNumber-****"
            }

            return maskedPhoneNumber
        }

        return ""
    }

    /**
     * Hides the keyboard, then pops the back stack only when it has entries.
     */
    private fun closeOnClick(fragment: MyInfoFragment, v: View) {
        AppUtils.getInstance().hideKeyboard()
        val count = fragment.activity?.supportFragmentManager?.backStackEntryCount ?: 0
        if (count > 0) {
            fragment.activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Starts a fresh pick with no prior uri.
     */
    private fun onProfileImageClick(fragment: MyInfoFragment, v: View) {
        fragment.imageUri = null
        ImagePicker.pickImage(fragment, null)
    }

    private fun openDeleteAccount(fragment: MyInfoFragment, v: View) {
        fragment.activity?.let { DeleteAccountFragment.show(it) }
    }

    private fun onAuthButtonClick(fragment: MyInfoFragment, v: View) {
        fragment.showCertifyDialog()
    }

    /**
     * Clearing focus and making the field focusable only in touch mode drops the cursor while
     * still letting the user tap back in. The text is trimmed before it is checked.
     */
    private fun submitNickname(fragment: MyInfoFragment, v: View) {
        val editText = fragment.binding.inputEditText
        editText.clearFocus()
        editText.isFocusable = false
        editText.isFocusableInTouchMode = true
        AppUtils.getInstance().hideKeyboard()
        val nickname = fragment.binding.inputEditText.text.toString().trim()
        if (fragment.validateNickname(nickname)) {
            // Stored before the server replies, so that onNicknameUpdated can persist this value
            // on success.
            fragment.nickname = nickname
            fragment.profileViewModel.updateNickname(nickname)
        }
    }

    private fun validateNickname(nickname: String): Boolean {
        val state = checkNicknameFormat(nickname)
        if (state == validResult) {
            return true
        }
        showNicknameError(state)
        return false
    }

    /**
     * Checks run in order: empty, same as current, length from 2 to 10, allowed chars. The first
     * one that fails decides the code. For example, "a" gives invalidFormatError, "ab!" gives
     * invalidCharError, and "가나12" gives validResult.
     */
    private fun checkNicknameFormat(str: String): Int {
        if (TextUtils.isEmpty(str)) {
            return emptyError
        }
        if (nickname == str) {
            return sameNicknameError
        }
        if (str.length < minNicknameLength || str.length > maxNicknameLength) {
            return invalidFormatError
        }
        // Allows Hangul consonant jamo, Hangul syllables, ASCII digits and ASCII letters. Spaces
        // are not allowed, so an inner space fails even after trimming.
        val pattern = "^[ㄱ-ㅎ가-힣0-9a-zA-Z]*$"
        return if (Pattern.matches(pattern, str)) {
            validResult
        } else {
            invalidCharError
        }
    }

    /**
     * The dialog is shown only when the host is a MainActivity. It can be cancelled by back or by
     * an outside touch.
     */
    private fun showCertifyDialog() {
        if (this.activity is MainActivity) {
            val mainActivity = getActivity() as MainActivity
            val dialog =
                OptionDialog(mainActivity)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            var window = dialog.window
            // -1 is MATCH_PARENT in both dimensions, so together with the transparent background
            // the dialog covers the whole window.
            window?.setLayout(-1, -1)
            window = dialog.window
            window?.setBackgroundDrawableResource(R.color.transparent)
            dialog.show()
        }
    }

    /**
     * Unverified state: a hint text, a color that depends on isAnimationEnabled, and a button that
     * opens the verification dialog.
     */
    private fun showAuthRequired() {
        binding.submitText.setText(requireActivity().getString(R.string.do_auth_hint))
        if (isAnimationEnabled) {
            binding.submitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_40))
        } else {
            binding.submitText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color999999))
        }
        binding.nicknameText.setText(requireActivity().getString(R.string.do_auth))
        binding.nicknameText.setBackground(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.round_1fa1eb
            )
        )
        binding.nicknameText.setOnClickListener(ViewClickListener { onAuthButtonClick(this, it) })
    }

    /**
     * The invalid-char and invalid-format codes share one message, and any unknown code gives an
     * empty message. No dialog is shown once the fragment is detached.
     */
    private fun showNicknameError(what: Int) {
        val message = when (what) {
            emptyError -> getString(R.string.validation_input_null_nickname)
            invalidCharError, invalidFormatError -> getString(R.string.validation_input_nickname_invalid_format)
            sameNicknameError -> getString(R.string.validation_nickname_is_equal)
            duplicateError -> getString(R.string.validation_error_already_exist_nickname)
            needLoginError -> getString(R.string.need_to_login)
            else -> ""
        }
        if (activity != null) {
            DialogManager.showConfirmDialog(activity!!, message)
        }
    }

    /**
     * Only a ReadyEvent closes this screen, by popping the back stack when it has entries. Other
     * events are ignored.
     */
    private fun handleEvent(fragment: MyInfoFragment, event: AppEvent) {
        if (event is ReadyEvent) {
            val count = fragment.activity?.supportFragmentManager?.backStackEntryCount ?: 0
            if (count > 0) {
                fragment.activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    /**
     * Every stream is observed on the main thread because the handlers touch views. Each
     * subscription goes into disposables. onViewCreated calls this before loadTokenState, so the
     * subscriptions are in place when that load is requested.
     */
    private fun initViewModel() {
        val schedulers = Schedulers.instance

        // When verification finishes, onCertifyStateChanged reloads the token state.
        authViewModel.subject
            .observeOn(schedulers.mainThread())
            .subscribe({ finished: Boolean -> onCertifyStateChanged(this, finished) }, {
                logCertifyError(
                    it
                )
            })
            .also { disposables.add(it) }

        profileViewModel.tokenSubject
            .observeOn(schedulers.mainThread())
            .subscribe(
                { loaded: Boolean -> onMyInfoLoaded(this, loaded) },
                { throwable: Throwable -> logLoginError(throwable) })
            .also { disposables.add(it) }

        // Events from the shared event stream pass through handleEvent.
        EventStream.observeEvents()
            .observeOn(schedulers.mainThread())
            .subscribe { event: AppEvent -> handleEvent(this, event) }
            .also { disposables.add(it) }

        profileViewModel.nicknameErrorSubject
            .observeOn(schedulers.mainThread())
            .subscribe({ error: Error -> onNicknameUpdated(this, error) }, {
                logTransactionError(
                    it
                )
            })
            .also { disposables.add(it) }

        // A failed stream, not a non-zero code, is what shows the upload-failure dialog.
        profileViewModel.profileImageErrorSubject
            .observeOn(schedulers.mainThread())
            .subscribe({ error: Error -> onProfileUpdated(this, error) }, {
                onImageUploadFailed(this, it)
            })
            .also { disposables.add(it) }
    }

    /**
     * A finished verification reloads the token state. The next tokenSubject emission then reruns
     * initUI2, which draws the verified view from the refreshed ISREALNAME value.
     */
    private fun onCertifyStateChanged(fragment: MyInfoFragment, finished: Boolean) {
        if (finished) {
            AppLog.instance.logDebug("initCertifyObserver() close")
            fragment.profileViewModel.loadTokenState()
        }
    }

    /**
     * The loaded flag is not checked, so any emission rebuilds the screen.
     */
    private fun onMyInfoLoaded(fragment: MyInfoFragment, loaded: Boolean) {
        fragment.initUI2()
    }

    /**
     * Code 0 means success: the new nickname is saved, the token is reloaded, and a confirmation
     * is shown. Any other code puts back the stored nickname, so the same-nickname check compares
     * against the saved value again.
     */
    private fun onNicknameUpdated(fragment: MyInfoFragment, error: Error) {
        if (error.code == 0) {
            MyInfoManager.getInstance()
                .setValue(
                    "NICKNAME",
                    fragment.nickname
                )
            fragment.profileViewModel.loadMyToken()
            fragment.binding.inputEditText.clearFocus()
            if (fragment.activity != null) {
                DialogManager.showConfirmDialog(
                    fragment.activity!!,
                    fragment.getString(R.string.validation_nickname_success)
                )
            }
        } else {
            fragment.nickname = MyInfoManager.getInstance().getValue("NICKNAME")
            var message = error.message
            // A null or empty server message is replaced with the generic failure text.
            if (message == null || message.isEmpty()) message =
                fragment.getString(R.string.validation_nickname_fail)
            if (fragment.activity != null) {
                DialogManager.showConfirmDialog(fragment.activity!!, message)
            }
        }
    }

    /**
     * On code 0, the token state is reloaded so initUI2 rebinds the new image. Other codes produce
     * no message.
     */
    private fun onProfileUpdated(fragment: MyInfoFragment, error: Error) {
        if (error.code == 0) {
            fragment.profileViewModel.loadTokenState()
        }
    }

    private fun onImageUploadFailed(fragment: MyInfoFragment, error: Throwable) {
        error.printStackTrace()
        if (fragment.activity != null) {
            DialogManager.showConfirmDialog(
                fragment.activity!!,
                fragment.getString(R.string.fail_to_regist_profile_img)
            )
        }
    }

    /**
     * Handles only the picker's request code, with RESULT_OK and a non-empty data string. The uri
     * is turned into a local path, and the file is uploaded only if it exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AppLog.instance.logDebug("onActivityResult() requestCode: $requestCode resultCode: $resultCode")
        if (requestCode == ImagePicker.getPickRequestCode() && resultCode == Activity.RESULT_OK && data != null && !data.getDataString().isNullOrEmpty()) {
            AppLog.instance.logDebug(
                "onActivityResult() data " + data.getDataString()
            )
            // 앱 내부 파일 경로로 변환
            val path =
                FileUtils.getInstance().getPath(PbApplication.context, Uri.parse(data.getDataString()))
            val uploadFile = File(path)
            if (uploadFile.exists()) {
                AppLog.instance.logDebug("onActivityResult() FILE EXIST " + uploadFile.absolutePath)
                profileViewModel.uploadProfileImage(uploadFile.absolutePath)
            }
        }
    }

    /**
     * Handles only the picker's permission request. If the permission is now held, picking starts
     * again with imageUri; otherwise a BaseActivity host shows its permission dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ImagePicker.getPermissionRequestCode()) {
            if (ImagePicker.hasMediaPermissions()) {
                ImagePicker.pickImage(
                    this
                    , imageUri
                )
            } else {
                AppLog.instance.logDebug("No Permission")
                val activity = activity
                (activity as? BaseActivity<*>)?.showPermissionDialog()
            }
        }
    }

    private fun logLoginError(error: Throwable) {
        error.printStackTrace()
    }

    private fun logCertifyError(error: Throwable) {
        error.printStackTrace()
    }

    private fun logTransactionError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * Hides any open keyboard when the screen is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        AppUtils.getInstance().hideKeyboard()
    }

    /**
     * The background is a gradient drawable when isAnimationEnabled is set and plain white
     * otherwise. Then the streams are subscribed and the first token-state load is requested,
     * which leads to initUI2.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAnimationEnabled) {
            binding.commentLayout.setBackground(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.gradient_color_262f36
                )
            )
        } else {
            binding.commentLayout.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }
        initViewModel()
        profileViewModel.loadTokenState()
    }
}
