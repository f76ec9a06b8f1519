/*
 * Shows a bottom sheet for writing a new comment, replying to one, or editing one, depending on
 * commentType. onCreate reads the cast, episode, type and mode from the arguments, and
 * setReplyData supplies the target comments. Submitting first asks the view model for permission,
 * and handlePermission then calls writeReply or updateReply. Five view model subjects report back
 * on the main thread through observeViewModel. Picked images are uploaded from onActivityResult,
 * and the returned string lands in savedText, which the submit path reads later.
 */
package com.quavalio.podbbang.screen.reply

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.comment.CommentWriteViewModel
import app.databinding.ProfileItemBinding
import app.json.Formatter
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import app.util2.ImagePicker
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import comment2.Reply
import event.ReplyEventType
import event.ReplyEvent
import log.AppLog
import io.reactivex.rxjava3.functions.Consumer
import org.greenrobot.eventbus.EventBus
import java.io.File

class WriteReplyFragment : BaseBottomSheetDialogFragment<ProfileItemBinding>(R.layout.fragment_reply_write) {

    private val profileSize = 40
    private var castId: String? = null
    private var episodeId: String? = null
    /**
     * Stays "P" unless the arguments contain CAST_TYPE. "J" selects the 500 character limit and
     * sends magazineIssue with writes.
     */
    private var castType = "P"
    private var magazineIssue: String? = null
    // 3000: new comment, 3001: reply to a comment, 3003: edit an existing comment
    private var commentType = 3000
    /**
     * The target comment: the one answered in mode 3001 or the one edited in 3003. It is also the
     * payload of the ReplyEvent posted after success.
     */
    private var reply: Reply? = null
    /**
     * Only displayed in edit mode, and only when reply has a non-empty parentReplyId.
     */
    private var parentReply: Reply? = null
    /**
     * Filled by prepareReplyIds in mode 3001 only and passed to writeComment. Otherwise it stays
     * null.
     */
    private var replyId: String? = null
    private var parentKey: String? = null
    private var listener: ReplyWriteListener? = null
    private val viewModel by lazy { createViewModel() }
    /**
     * Holds the last string delivered by getImageUrlSubject. handlePermission passes it on as the
     * image URL argument.
     */
    private var savedText: String? = null
    /**
     * Set by the remove button and cleared when a new upload result arrives. It is sent with
     * updates so the view model can tell that an image was dropped.
     */
    private var imageRemoved = false
    private fun createViewModel() = ViewModelProvider(this).get(CommentWriteViewModel::class.java)

    companion object {
        // commentType is only stored when non-null, so onCreate keeps the 3000 default. A null
        // castType is stored as null, and getString(key, "P") in onCreate turns it into "P".
        fun newInstance(castId: String, episodeId: String?, castType: String?, magazineIssue: String?, commentType: Int?): WriteReplyFragment {
            return WriteReplyFragment().apply {
                val bundle = Bundle()
                bundle.putString("KEY_CAST", castId)
                bundle.putString("KEY_EPISODE", episodeId)
                bundle.putString("CAST_TYPE", castType)
                bundle.putString("KEY_MAGAZINE_ISSUE", magazineIssue)
                commentType?.let { bundle.putInt("COMMENT_TYPE", it) }
                arguments = bundle
            }
        }
    }

    // Trims the input and strips HTML line break and paragraph tags, writing the result back
    private fun cleanText(): String {
        var sequence: CharSequence = binding.inputEdit.text.toString()
        // Two-pointer trim: startIndex first skips characters <= ' ' (spaces and control
        // characters), then endIndex walks back. For "  hi \n" this gives startIndex 2 and
        // endIndex 3, so the result is "hi". All-blank or empty input ends with an empty
        // subSequence.
        var startIndex = 0
        var endIndex = sequence.length - 1
        var startFound = false
        while (startIndex <= endIndex) {
            val index = if (!startFound) startIndex else endIndex
            val match = sequence[index] <= ' '
            if (!startFound) {
                if (!match) startFound = true else startIndex++
            } else {
                if (!match) break
                endIndex--
            }
        }
        var rawString = sequence.subSequence(startIndex, endIndex + 1).toString()
        // Tags are removed after trimming, so "<p> hi</p>" becomes " hi" with its leading space
        // kept, and "<br>" alone becomes "".
        rawString = rawString.replace("<br>", "")
        rawString = rawString.replace("</br>", "")
        rawString = rawString.replace("<p>", "")
        rawString = rawString.replace("</p>", "")
        rawString = rawString.replace("&shy;", "")
        // Writing back fires textWatcher, so the counter shows the cleaned length. Both writeReply
        // and updateReply call cleanText again on the already cleaned text.
        binding.inputEdit.setText(rawString)
        return rawString
    }


    /**
     * After every edit, the counter shows the Editable's length formatted through Formatter. The
     * length is in UTF-16 chars.
     */
    private var textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            val cnt = Formatter.getInstance()
                .format(editable.length.toString())
            binding.nameText.text = cnt
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private fun hideKeyboard() {
        activity?.let {
            // Uses the edit field's window token. It does nothing while the fragment has no
            // activity.
            val inputManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val v: View = binding.inputEdit
            inputManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Runs before setupViews so all handlers are subscribed before any request starts. Results are
     * moved to the main thread because every handler touches views. In RxJava an onError ends its
     * subscription, so after one of the print-only error consumers runs, that subject is no longer
     * observed for this view.
     */
    private fun observeViewModel() {
        disposables.add(
            viewModel.getErrorSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    Consumer { event -> handleSubmitError(event) },
                    Consumer { error -> logReplyLoadError(error) }
                )
        )
        disposables.add(
            viewModel.getImageUrlSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    Consumer { event -> onReplyLoaded(event) },
                    Consumer { error -> logTextLoadError(error) }
                )
        )

        disposables.add(
            viewModel.getPermissionSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    Consumer { event -> onPermissionResult(event) },
                    Consumer { error -> logPermissionError(error) }
                )
        )

        disposables.add(
            viewModel.getWriteResultSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    Consumer { event -> onWriteSuccess(event) },
                    Consumer { error -> logWriteError(error) }
                )
        )

        disposables.add(
            viewModel.getSuccessSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    Consumer { event -> onUpdateSuccess(event) },
                    Consumer { error -> logUpdateError(error) }
                )
        )
    }

    /**
     * Strings from the error subject pick the recovery. IMAGE_ERROR hides the upload spinner and
     * the overlay, so submit no longer waits and no image is attached. WRITE_ERROR and unknown
     * values hide loading and re-attach the submit listener that the "NONE" branch removed. A
     * non-empty unknown value is shown as dialog text.
     */
    private fun handleSubmitError(event: String?) {
        when (event) {
            "IMAGE_ERROR" -> {
                showMessage(R.string.error_upload_image_fail)
                binding.idReplyEditorPhotoUploading.visibility = View.GONE
                binding.overlayLayout.visibility = View.GONE
            }

            "WRITE_ERROR" -> {
                binding.loadingLayout.visibility = View.GONE
                binding.header.labelText.setOnClickListener(ViewClickListener {
                    onSubmitClick(it)
                })
                showMessage(R.string.error_reply_write)
            }

            "PERMISSION_ERROR" -> {
                // Closes the sheet with no message.
                binding.loadingLayout.visibility = View.GONE
                dismiss()
            }
            else -> {
                binding.loadingLayout.visibility = View.GONE
                binding.header.labelText.setOnClickListener(ViewClickListener {
                    onSubmitClick(it)
                })
                if (!event.isNullOrEmpty()) {
                    DialogManager.showConfirmDialog(activity, event)
                }
            }
        }
    }

    private fun logPermissionError(error: Throwable) {
        error.printStackTrace()
    }

    private fun onWriteSuccess(event: String) {
        // Posts the current reply field, not the written comment. The event string is not read.
        EventBus.getDefault().post(ReplyEvent(reply, ReplyEventType.WRITE))

        hideKeyboard()
        binding.loadingLayout.visibility = View.GONE

        // Guards the Toast, whose context is the activity.
        if (activity != null) {
            Toast.makeText(activity, getString(R.string.complete_reply_write), Toast.LENGTH_SHORT)
                .show()
        }

        savedText?.length

        binding.inputEdit.clearFocus()
        dismiss()
    }

    private fun logWriteError(error: Throwable) {
        error.printStackTrace()
    }

    private fun onUpdateSuccess(event: Boolean) {
        // Same closing steps as onWriteSuccess, but posts a MODIFY event.
        EventBus.getDefault().post(ReplyEvent(reply, ReplyEventType.MODIFY))
        hideKeyboard()
        if (activity != null) {
            Toast.makeText(activity, getString(R.string.complete_reply_update), Toast.LENGTH_SHORT)
                .show()
        }

        val sussessCheck = (savedText?.length ?: 0) > 0 || imageRemoved
        binding.loadingLayout.visibility = View.GONE

        binding.inputEdit.clearFocus()
        dismiss()
    }

    private fun logUpdateError(error: Throwable) {
        error.printStackTrace()
    }

    private fun logReplyLoadError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * An upload finished: the URL is stored and the spinner hidden. The overlay stays visible,
     * which is what makes handlePermission attach savedText. A fresh image also cancels an earlier
     * removal.
     */
    private fun onReplyLoaded(event: String?) {
        savedText = event
        imageRemoved = false
        binding.idReplyEditorPhotoUploading.visibility = View.GONE
    }

    private fun logTextLoadError(error: Throwable) {
        error.printStackTrace()
    }


    private fun onPermissionResult(event: Permission) {
        handlePermission(event)
    }

    /**
     * Handles only the back key's ACTION_UP. Returning true there stops the dialog's own cancel,
     * so closing always goes through this method. Other keys and the back ACTION_DOWN return false
     * and keep default handling. Untrimmed text is tested, so whitespace-only input still asks for
     * confirmation.
     */
    private fun onBackKey(di: DialogInterface, keyCode: Int, e: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (e.action == KeyEvent.ACTION_UP) {
                val size = binding.inputEdit.text.toString()
                return if (size.isNotEmpty()) {
                    DialogManager.showTwoButtonDialog(
                        activity, getString(R.string.reply_clear_information),
                        null, null, null, null,
                        object : TwoButtonDialog.ClickCallback {
                            override fun onClicked() {
                                dismiss()
                            }
                        })
                    true
                } else {
                    dismiss()
                    true
                }
            }
        } else {
            return false
        }
        return false
    }

    private fun setupViews() {
        // Setting a click listener, even null, makes the view clickable, so taps on the bottom
        // area are absorbed.
        binding.bottomLayout.setOnClickListener(null)
        binding.profileImage.setProfileSize(profileSize)
        // Starts with an empty avatar. showReplyHeader or showParentReply rebinds it.
        binding.profileImage.bindProfile(null, null, null)
        binding.inputEdit.addTextChangedListener(textWatcher)

        // Replacing the filters array drops any filters from the layout. The filters are set
        // before initMode, so text loaded for editing also passes through LengthFilter and can be
        // cut at 500 or 3000 chars.
        if (castType == "J") {
            binding.inputEdit.setHint(R.string.write_reply_editor_caution_hint)
            binding.summaryText.text = getString(R.string.reply_max_text_byte_magazine)
            binding.inputEdit.filters = arrayOf(
                InputFilter.LengthFilter(500),
                AppUtils.emojiFilter
            )

        } else {
            binding.summaryText.text = getString(R.string.reply_max_text_byte)
            binding.inputEdit.filters = arrayOf(
                InputFilter.LengthFilter(3000),
                AppUtils.emojiFilter
            )
        }

        binding.arrowImage.setOnClickListener(ViewClickListener {
            onRemovePhotoClick(it)
        })

        binding.header.rootLayout.setEnabled(true)
        binding.header.rootLayout.setOnClickListener(ViewClickListener {
            onPhotoClick(it)
        })
        binding.header.labelText.setOnClickListener(ViewClickListener {
            onSubmitClick(it)
        })
        // Starts INVISIBLE. The submit and permission checks only test for VISIBLE.
        binding.idReplyEditorPhotoUploading.visibility = View.INVISIBLE
        // Runs last so the filters and the text watcher are in place before edit content is
        // loaded.
        initMode()
    }

    /**
     * Hides the overlay without clearing badgeImage. With the overlay gone, writes send a null
     * image, while updates still send savedText together with imageRemoved = true.
     */
    private fun onRemovePhotoClick(view: View) {
        imageRemoved  = true
        binding.overlayLayout.visibility = View.GONE
    }

    private fun onPhotoClick(view: View) {
        try {
            hideKeyboard()
            // The picked image comes back in onActivityResult. Exceptions here are only logged.
            ImagePicker.pickImage(this, null)
        } catch (e: Throwable) {
            AppLog.logDebug("PHOTO UPDATE TEST:::  " + e.localizedMessage)
        }
    }

    /**
     * Guards run in order: a write is already in flight (loading visible), not logged in, empty
     * text after cleanText, upload still running. Passing them shows loading and asks for
     * permission. The write itself starts only when handlePermission receives "NONE".
     */
    private fun onSubmitClick(view: View) {
        if (binding.loadingLayout.visibility == View.VISIBLE) return
        if (!MyInfoManager.getInstance().isLoggedIn) {
            DialogManager.showTwoButtonDialog(
                activity, getString(R.string.need_to_login_for_buy_not_free_episode),
                null, null, null, getString(R.string.login),
                object : TwoButtonDialog.ClickCallback {
                    override fun onClicked() {
                        (activity as? MainActivity)?.openLogin2()
                    }
                })
            return
        }
        // cleanText rewrites the editor even when this check then fails.
        if (cleanText().trim() == "") {
            val msg = getString(R.string.input_replyment_please)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            return
        }
        if (binding.idReplyEditorPhotoUploading.visibility == View.VISIBLE) {
            Toast.makeText(context, getString(R.string.plz_wait_upload_photo), Toast.LENGTH_SHORT)
                .show()
            return
        }
        binding.loadingLayout.visibility = View.VISIBLE
        // A null listener still makes the overlay clickable, so it swallows taps while loading.
        binding.loadingLayout.setOnClickListener(null)

        val cId = castId
        if (!cId.isNullOrEmpty())
            viewModel.requestPermission(cId)
    }

    private fun updateReply(imageUrl: String?) {
        // Does nothing without a target reply. Otherwise it passes the target's uniqueKey, the
        // cleaned text, the removal flag and the URL to the view model.
        val reply = this.reply ?: return
        viewModel.deleteComment(
            reply.uniqueKey,
            cleanText(),
            imageRemoved,
            imageUrl
        )
    }

    private fun writeReply(imageUrl: String?) {
        if (castId.isNullOrEmpty()) return
        // magazineIssue is sent only for castType "J". replyId and parentKey come from
        // prepareReplyIds, and the last two arguments are always null.
        val cType = if (castType == "J") magazineIssue else null
        val cId = castId!!
        viewModel.writeComment(cId, episodeId, cType, replyId, parentKey, cleanText(), imageUrl, null, null)
    }

    /**
     * If the target already has a replyId, that replyId is reused and the target's own key becomes
     * parentKey. Otherwise the target's key is the replyId. For example, target {uniqueKey "k2",
     * replyId "k1"} gives replyId "k1" and parentKey "k2", while {uniqueKey "k1", replyId null}
     * gives replyId "k1" and parentKey null. With no target, replyId is null.
     */
    private fun prepareReplyIds() {
        val uniqueKey = reply?.uniqueKey
        if (!reply?.replyId.isNullOrEmpty()) {
            replyId = reply?.replyId
            parentKey = uniqueKey
            return
        }
        replyId = uniqueKey
    }

    /**
     * Only stores its arguments. onCreate (prepareReplyIds) and onViewCreated (the header binders)
     * read them, so it must be called before the fragment is created.
     */
    fun setReplyData(reply: Reply? = null, parentReply: Reply? = null, listener: ReplyWriteListener? = null) {
        this.reply = reply
        this.parentReply = parentReply
        this.listener = listener
    }

    private fun initMode() {
        binding.inputEdit.requestFocus()
        showKeyboard()
        // Any value other than 3001 or 3003 hides the quoted comment area.
        when (commentType) {
            3001 -> showReplyHeader()
            3003 -> bindEditContent()
            else -> binding.followLayout.visibility = View.GONE
        }
    }

    /**
     * Quotes the target comment in followLayout. bgcolor is passed as bindProfile's third
     * argument. The nickname and content are set only when non-empty, so layout defaults stay
     * otherwise.
     */
    private fun showReplyHeader() {
        if (reply == null) {
            binding.followLayout.visibility = View.GONE
            return
        }
        binding.followLayout.visibility = View.VISIBLE
        val imageUrl = reply!!.profileImage
        val nickname = reply!!.nickname
        val badgeUrl = reply!!.bgcolor
        binding.profileImage.bindProfile(imageUrl, nickname, badgeUrl)
        if (!nickname.isNullOrEmpty())
            binding.followerCountText.text = nickname
        if (!reply?.content.isNullOrEmpty())
            binding.followText.text = reply!!.content
    }

    /**
     * The gate tests reply.parentReplyId, but the fields shown come from parentReply. Inside let,
     * the lambda's reply shadows the field. If parentReply is null, followLayout keeps its current
     * visibility.
     */
    private fun showParentReply() {
        if (reply?.parentReplyId.isNullOrEmpty()) {
            binding.followLayout.visibility = View.GONE
            return
        }
        parentReply?.let { reply ->
            binding.followLayout.visibility = View.VISIBLE
            val imageUrl = reply.profileImage
            val nickname = reply.nickname
            val badgeUrl = reply.bgcolor
            binding.profileImage.bindProfile(imageUrl, nickname, badgeUrl)
            binding.followerCountText.text = nickname
            binding.followText.text = reply.content
        }
    }

    /**
     * A null or empty denied value closes the sheet silently. Named denials hide loading, explain,
     * and close. Unrecognised values close without a message.
     */
    private fun handlePermission(event: Permission) {
        AppLog.logDebug("setPermission")
        if (event.denied.isNullOrEmpty()) {
            binding.loadingLayout.visibility = View.GONE
            dismiss()
            return
        }
        when (event.denied) {
            "ADMIN" -> {
                binding.loadingLayout.visibility = View.GONE
                showMessage(R.string.you_are_blinded_by_cast_admin)
                dismiss()
            }
            "BLOCK" -> {
                binding.loadingLayout.visibility = View.GONE
                val blindMsg = getString(R.string.you_are_blinded_reply)
                // Uses the server's message when present, else the local text.
                val message = if (event.message.isNullOrEmpty()) blindMsg else event.message
                activity?.let {
                    DialogManager.showConfirmDialog(it, message)
                }
                dismiss()
            }
            "PODBBANG" -> {
                binding.loadingLayout.visibility = View.GONE
                showMessage(R.string.you_are_blinded_by_podbbang)
                dismiss()
            }
            "NONE" -> {
                // Removing the listener blocks a second submit until an error handler re-attaches
                // it. Loading stays visible until success or error hides it.
                binding.header.labelText.setOnClickListener(null)
                // An image is attached only when no upload is running and the overlay is shown.
                // For example, an uploaded and kept image sends savedText, while a removed one
                // sends null. Edit mode always passes savedText, and imageRemoved carries the
                // removal.
                val photo = if ((binding.idReplyEditorPhotoUploading.visibility != View.VISIBLE)
                    && binding.overlayLayout.visibility == View.VISIBLE
                ) {
                    savedText
                } else {
                    null
                }
                when (commentType) {
                    3000, 3001 -> writeReply(photo)
                    3003 -> updateReply(savedText)
                }
            }
            else -> {
                binding.loadingLayout.visibility = View.GONE
                dismiss()
            }
        }
    }

    /**
     * Falls back to a Toast when the dialog throws.
     */
    private fun showMessage(messageId: Int) {
        try {
            DialogManager.showConfirmDialog(activity, getString(messageId))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, getString(messageId), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showKeyboard() {
        activity?.let {
            val inputManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_IMPLICIT request. It runs from initMode and again in every onResume.
            inputManager.showSoftInput(binding.inputEdit, InputMethodManager.SHOW_IMPLICIT)
        }

    }

    private fun bindEditContent() {
        // Without a target nothing is loaded. The cursor is put at the end of the loaded content.
        val reply = this.reply ?: return
        showParentReply()
        val content = reply.content
        if (!content.isNullOrEmpty()) {
            binding.inputEdit.setText(content)
            binding.inputEdit.setSelection(content.length)
        }

        val imageUrl = reply.image
        // No existing image hides the remove button, the preview and the overlay. Otherwise the
        // preview loads through Glide and the remove button is shown.
        if (imageUrl.isNullOrEmpty()) {
            binding.arrowImage.visibility = View.GONE
            binding.badgeImage.visibility = View.GONE
            binding.overlayLayout.visibility = View.GONE
            return
        }
        binding.overlayLayout.visibility = View.VISIBLE
        Glide.with(this)
            .load(imageUrl)
            .placeholder(R.drawable.default_img_square)
            .into(binding.badgeImage)
        binding.arrowImage.visibility = View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for ImagePicker's request code is handled. The URI string is
        // resolved to a file path through Formatter.getPath.
        if (requestCode == ImagePicker.getPickRequestCode() && resultCode == Activity.RESULT_OK) {
            val dataString = data?.dataString
            if (dataString.isNullOrEmpty()) {
                showMessage(R.string.comment_error_read_image)
                return
            }
            val file = File(
                Formatter.getInstance().getPath(PbApplication.appContext, Uri.parse(dataString))
            )
            if (!file.exists()) {
                showMessage(R.string.comment_error_read_image)
                return
            }
            val extension = file.extension
            AppLog.logDebug("extension: $extension")
            // && binds tighter than ||, so this reads "empty, or none of the three". The
            // comparison is case-sensitive: "a.JPG" is rejected.
            if (extension.isNullOrEmpty() || extension != "jpeg" && extension != "jpg" && extension != "png") {
                showMessage(R.string.comment_error_not_image)
                return
            }
            // The preview loads from the URI at once and the spinner is shown while uploading. The
            // result arrives in onReplyLoaded, or as "IMAGE_ERROR" in handleSubmitError.
            binding.overlayLayout.visibility = View.VISIBLE
            binding.badgeImage.visibility = View.VISIBLE
            Glide.with(this)
                .load(dataString)
                .placeholder(R.drawable.default_img_square)
                .into(binding.badgeImage)
            binding.idReplyEditorPhotoUploading.visibility = View.VISIBLE
            binding.idReplyEditorPhotoUploading.gravity = Gravity.CENTER
            viewModel.uploadImage(file.absolutePath)
        }
    }

    interface ReplyWriteListener {
        fun onReplySubmitted(reply: Reply, hasImage: Boolean)
        fun onReplyUpdated(replyId: String?, hasImage: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialogKeyboard)
        // The containsKey checks keep the field defaults when a key is absent. getString(key, "P")
        // also returns "P" when the stored value is null.
        arguments?.let {
            castId = it.getString("KEY_CAST")
            episodeId = it.getString("KEY_EPISODE", null)
            if (requireArguments().containsKey("CAST_TYPE"))
                castType = it.getString("CAST_TYPE", "P")!!
            magazineIssue = it.getString("KEY_MAGAZINE_ISSUE", null)
            if (requireArguments().containsKey("COMMENT_TYPE"))
                commentType = it.getInt("COMMENT_TYPE")
        }
        // Runs here, so setReplyData must already have supplied reply.
        if (commentType == 3001)
            prepareReplyIds()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Uses the AppUtils singleton rather than this fragment's hideKeyboard, which needs the
        // binding.
        AppUtils.getInstance().hideKeyboard()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val imagePicker = ImagePicker
        // On this request code the pick is retried once media permission is granted. Otherwise the
        // host, cast to BaseActivity, shows its permission dialog.
        if (requestCode == imagePicker.getPermissionRequestCode()) {
            if (imagePicker.hasMediaPermissions()) {
                ImagePicker.pickImage(this, null)
            } else {
                AppLog.logDebug("No Permission")
                if (activity != null) {
                    AppLog.logDebug("No Permission")
                    (activity as BaseActivity<*>).showPermissionDialog()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Focuses the editor and requests the keyboard again on each resume, such as after
        // returning from the picker.
        binding.inputEdit.requestFocus()
        showKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupViews()
        // Sends every key event of the dialog to onBackKey.
        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { di: DialogInterface, keyCode: Int, e: KeyEvent ->
            return@OnKeyListener onBackKey(di, keyCode, e)
        })
    }

}
