/*
 * Shows one magazine event notice in full: its title, date, body, badge, attachment rows,
 * previous/next links and an apply-state button, with a paged comment list and a write/edit form
 * below it. Data arrives through view-model streams subscribed in observeViewModels: the
 * notice-detail subject drives bindNotice, the event-file LiveData drives the WebView download,
 * and the permission, write, update, delete, report and count subjects drive the comment form and
 * list. Comments load by first resolving the magazine's channel through ChannelRepository, which
 * sets cast and creates the adapter once, then fetching a page and merging it with the adapter's
 * current list. The mode and replyment fields carry the form's register-or-edit state from the
 * click, through the permission answer, to the completion handlers.
 */
package com.quavalio.podbbang.screen.magazine

import io.reactivex.rxjava3.kotlin.plusAssign

import io.reactivex.rxjava3.core.Observable

import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiUrls
import cast.api.ChannelRepository
import cast.Cast2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.NewOneButtonDialog
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import com.quavalio.podbbang.components.replyment.data.CountsResponse
import app.notice.request.CastNoticeRequest
import comment.CommentMapper
import app.comment.CommentWriteViewModel
import app.databinding.FullContentBinding
import app.json.Formatter
import event.EventFile
import log.AppLog
import cf.MagazineViewModel
import app.prefs.MyInfoManager
import comment2.Reply
import app.reply2.ImageViewHolder
import app.reply.ReplyAdapter2
import app.reply.ReplyViewHolder3
import app.reply.ui.CommentViewModel
import app.magazine3.MagazineRepository
import app.rx.schedulers.Schedulers
import app.util2.KeyboardVisibilityHelper
import app.util2.runSafely
import java.text.DecimalFormat

/**
 * newInstance sets the fields directly and also copies magazineId and noticeId into the arguments;
 * onViewCreated reads the arguments only when the fields are still at their defaults, which is the
 * case when the system recreates the fragment and the direct assignments are lost.
 */
class MagazineEventNoticeDetailFragment
    : BaseFragment<FullContentBinding>(R.layout.magazine_event_notice_detail) {

    // ---------- 네비게이션 / 데이터 상태 ----------
    private var magazine: Magazine? = null
    // Its id becomes the issue id for comment writes and for comment counts of "J" type casts, and
    // it is handed to the adapter and to the reply detail screen.
    private var magazineIssue: MagazineIssue? = null
    // Used only when no Magazine object is held: it drives the magazine fetch and the first notice
    // request in onViewCreated.
    private var magazineId: String? = null
    private var replyWriteListener: WriteReplyFragment.ReplyWriteListener? = null

    // ---------- 댓글 편집 상태 ----------
    private var replyment: Reply? = null

    // Passed unchanged to writeComment as the parent comment id and to the write listener after a
    // write completes.
    private var parentCommentId: String? = null
    // Passed unchanged to writeComment as the cast number for a new comment.
    private var writeCastNo: String? = null
    private var writeText: String? = null
    // Read by onUpdateComplete, together with writeText, to decide the flag passed to
    // onReplySubmitted; requestUpdateComment also sends it to updateComment.
    private var hasImage: Boolean = false

    // Set only inside the channel callback of requestComments from the first returned channel.
    // requestRegisterComment, onReplyClickInternal, createWriteReplyFragment and the reply-detail
    // listener read it without checking, so they need a finished channel load first;
    // onRegisterClick checks isInitialized before using it.
    private lateinit var cast: Cast2
    // Created once, on the first channel result; until then it is null and the more button, the
    // count handler and the delete handler do nothing with it.
    private var adapter: ReplyAdapter2? = null
    private var writeFragment: WriteReplyFragment? = null

    // Replaced with the id of every notice bound in bindNotice, so after a previous/next jump the
    // apply URL, comment writes and comment requests follow the notice on screen.
    private var noticeId: String = ""
    // resetWriteForm sets 3000 and onEditCancel sets 3003; applyPermission reads it to choose
    // between registering (3000 or 3001) and updating (3003).
    private var mode: Int = 3000

    private val keyboardHelper: KeyboardVisibilityHelper = KeyboardVisibilityHelper()
    private val rxHelper: MagazineRepository = MagazineRepository()

    // ---------- 페이징 / 페이지당 표시 개수 ----------
    private val commentLimit = 40
    // Page size placed in the comment request; requestComments replaces it with 1 when its limit
    // flag is set.
    private val commentPageSize = 3

    // Receives row actions from ReplyAdapter2; edit, delete and reply actions all rewrite the
    // shared form state of this fragment.
    private val replyListener = object : ReplyViewHolder3.ReplyActionListener {
        override fun onReplyClick(replyment: Reply) = onReplyClickInternal(replyment)

        override fun onLikeClick(replyment: Reply) {
            // Likes go to the magazine view model, not to the comment view models used by the
            // form.
            viewModel.saveComment(replyment)
        }

        override fun onDislikeClick(replyment: Reply) {
            viewModel.deleteComment(replyment)
        }

        override fun onCommentClick(replyment: Reply) { }

        override fun onDeleteClick(replyment: Reply) {
            // checkLogin shows the login prompt itself when it returns false, so returning here
            // needs no further message.
            if (!checkLogin()) return
            // Choosing the yes button runs DeleteConfirmListener, which deletes through
            // replyViewModel; the deleted reply then comes back on observeDeletedComment and
            // reaches onReplyLoaded.
            DialogManager.showTwoButtonDialog(
                activity,
                "댓글을 삭제하시겠습니까?\n삭제한 댓글은 복원할 수 없습니다.",
                "",
                "아니오",
                DeleteCancelListener(),
                "예",
                DeleteConfirmListener(this@MagazineEventNoticeDetailFragment, replyment)
            )
        }

        override fun onEditSave(replyment: Reply) {
            AppLog.instance.logWarning("onModifyCancel")
            // Returns the form to register mode, clearing the text and the secret flag.
            resetWriteForm()
        }

        // Switches the bottom form into edit mode for the given reply: it fills in the text and
        // secret flag, shows author and date, stores the reply and sets mode 3003, so that the
        // later register click asks commentVM for permission and applyPermission then calls
        // requestUpdateComment.
        override fun onEditCancel(replyment: Reply) {
            // Scrolls so the top of the comment block, and with it the form, is on screen.
            binding.scrollView.scrollY = binding.includedBinding.root.top
            binding.includedBinding.writeForm.writeReplyButton.visibility = View.GONE
            binding.includedBinding.writeForm.replyWriteRoot.visibility = View.VISIBLE

            binding.includedBinding.writeForm.replyEditText.setText(replyment.getContent())

            // 수정 모드에서는 취소 버튼으로 사용
            binding.includedBinding.writeForm.commentModify.text = "수정취소"
            // Both fields are read later by requestUpdateComment, applyPermission and
            // ModifyConfirmListener, so they must be set before the form's buttons are wired
            // below.
            this@MagazineEventNoticeDetailFragment.replyment = replyment
            this@MagazineEventNoticeDetailFragment.mode = 3003

            adapter?.postUpdateSelection(this@MagazineEventNoticeDetailFragment.replyment!!)
            showModifyInfo()
            // In edit mode this button cancels: it resets the form and asks the adapter to redraw
            // the reply being edited.
            binding.includedBinding.writeForm.commentModify.setOnClickListener { onEditSaveClick(this@MagazineEventNoticeDetailFragment, replyment) }
            // The delete button in the form goes through ModifyConfirmListener, which deletes
            // whatever replyment holds when yes is pressed.
            binding.includedBinding.writeForm.commentDelete.setOnClickListener { onDeleteConfirm(this@MagazineEventNoticeDetailFragment) }

            binding.includedBinding.writeForm.checkBox.isChecked = replyment.isSecret()

            // 수정 모드 저장 버튼
            binding.includedBinding.writeForm.writeReplyText.text = "수정하기"
        }
    }

    // Handed to every WriteReplyFragment built in createWriteReplyFragment through setReplyData.
    private val writeReplyCallback = object : WriteReplyFragment.ReplyWriteListener {
        override fun onReplySubmitted(replyment: Reply, hasImage: Boolean) { }

        override fun onReplyUpdated(parentCommentId: String?, hasImage: Boolean) {
            AppLog.instance.logWarning("onWriteComplete parentCommentId : $parentCommentId imageAttached : $hasImage")
        }
    }

    // Listener passed to the adapter for image rows; only selection does anything.
    private val replyDetailListener = object : ImageViewHolder.ImageActionListener {
        override fun onRemove() { }

        override fun onSelect(commentId: String) {
            // The jump needs MainActivity; with any other host activity the tap is ignored. It
            // also reads cast, so it relies on the channel load having finished.
            val mainActivity = activity as? MainActivity
            if (mainActivity != null) {
                mainActivity.openReplyTargetDetailFragment(commentId, cast.getUniqueKey(), null, magazine, magazineIssue, true)
            }
        }
    }

    // All three view models are created lazily and scoped to this fragment through
    // ViewModelProvider(this), so they exist only once first touched, which happens in
    // observeViewModels.
    private val commentVM: CommentWriteViewModel by lazy { ViewModelProvider(this).get(CommentWriteViewModel::class.java) }

    private val viewModel: MagazineViewModel by lazy { ViewModelProvider(this).get(MagazineViewModel::class.java) }

    private val replyViewModel: CommentViewModel by lazy { ViewModelProvider(this).get(CommentViewModel::class.java) }

    // Fetches paged comments for requestComments on the io scheduler.
    private var commentRepository: CommentMapper = CommentMapper()

    companion object {

        // Builds the fragment for a notice; either magazineId or magazine may be null, but
        // comments and notice loading need at least one of them.
        fun newInstance(
            magazineId: String?,
            magazine: Magazine?,
            magazineIssue: MagazineIssue?,
            noticeId: String
        ): MagazineEventNoticeDetailFragment {
            val fragment = MagazineEventNoticeDetailFragment()
            val args = Bundle()
            // The stored id falls back to magazine.id, so a fragment created with only a Magazine
            // object can still recover its id from the arguments.
            args.putString("magazineId", magazineId ?: magazine?.id)
            args.putString("noticeId", noticeId)
            // Assigned directly as well so the first creation needs no lookup; these values do not
            // survive recreation, unlike the arguments above.
            fragment.magazineId = magazineId
            fragment.magazine = magazine
            fragment.magazineIssue = magazineIssue
            fragment.noticeId = noticeId
            fragment.arguments = args
            return fragment
        }
    }

    // ============ Lifecycle ============

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.instance.logWarning("[매거진] NewMagazineNoticeListFragment")
        // Restores the id only when neither a Magazine nor an id is held, which is the case after
        // recreation.
        if (magazine == null && magazineId == null) magazineId = arguments?.getString("magazineId")
        // An empty id means no value was assigned directly, so the argument is used, falling back
        // to empty.
        if (noticeId.isEmpty()) noticeId = arguments?.getString("noticeId") ?: ""

        // Listeners and stream subscriptions are set up here, before the loads below are started.
        setClickListeners()
        observeViewModels()

        // 진입 플로우별 로딩
        if (magazine == null) {
            // With neither a magazine nor an id nothing is loaded and the screen stays empty.
            if (magazineId != null) {
                disposables += rxHelper.fetchMagazine(magazineId!!)
                        .observeOn(Schedulers.instance.mainThread())
                        .subscribe(
                            { loadedMagazine -> onMagazineLoaded(this, loadedMagazine) },
                            { error -> onMagazineError(error) }
                        )
            }
            // The notice detail is requested in parallel with the magazine fetch, using the same
            // id.
            magazineId?.let { requestMagazineComments(it, noticeId, null) }
        } else {
            magazine?.id?.let { requestMagazineComments(it, noticeId, null) }
            // Starts the channel lookup and the first comment page, replacing any current list.
            requestComments(null, false, true, false)
        }

        // hasPrivilege decides whether the button that opens the write form is shown.
        if (hasPrivilege()) {
            binding.includedBinding.writeForm.writeReplyButton.visibility = View.VISIBLE
        } else {
            binding.includedBinding.writeForm.writeReplyButton.visibility = View.GONE
        }

        // Opens the form in register mode, onCheckClick toggles the secret checkbox, and the
        // register button starts the permission-then-write flow.
        binding.includedBinding.writeForm.writeReplyButton.setOnClickListener { onEditModeClick(this) }
        binding.includedBinding.writeForm.checkboxGroup.setOnClickListener { onCheckClick(this) }
        binding.includedBinding.writeForm.registReplyLayout.setOnClickListener { onRegisterClick(this) }

        // Tapping outside the form hides the soft keyboard.
        binding.rootLayout.setOnClickListener { hideKeyboard() }

        // 다른 화면에서 새로고침 요청이 오면 공지를 다시 불러온다
        requireActivity().supportFragmentManager.setFragmentResultListener("requestKey", this) { _, bundle ->
            onResultRefresh(this, bundle)
        }

    }

    // Reloads the notice only when the result bundle carries a "refresh" string, passing "true" as
    // isNew. It needs magazine to be set, so a refresh that arrives before the magazine fetch has
    // finished is ignored.
    private fun onResultRefresh(fragment: MagazineEventNoticeDetailFragment, bundle: Bundle) {
        if (bundle.getString("refresh") != null) {
            fragment.magazine?.id?.let { fragment.requestMagazineComments(it, fragment.noticeId, "true") }
        }
    }

    // Cancelling an edit resets the form to register mode and has the adapter redraw the reply
    // with its unchanged content.
    private fun onEditSaveClick(fragment: MagazineEventNoticeDetailFragment, replyment: Reply) {
        fragment.resetWriteForm()
        fragment.adapter?.postUpdateComment(replyment)
    }

    // Same dialog as the row delete, but the confirm listener deletes the reply stored in the
    // fragment, i.e. the one currently in the edit form.
    private fun onDeleteConfirm(fragment: MagazineEventNoticeDetailFragment) {
        if (fragment.checkLogin()) {
            DialogManager.showTwoButtonDialog(
                fragment.activity,
                "댓글을 삭제하시겠습니까?\n삭제한 댓글은 복원할 수 없습니다.",
                "",
                "아니오",
                ModifyCancelListener(),
                "예",
                ModifyConfirmListener(fragment)
            )
        }
    }

    // Runs each time an event file arrives from loadEventFile: it loads the file URL into the
    // WebView and installs a download listener that saves whatever the WebView offers for download
    // into the public Downloads folder under the event file's name.
    private fun handleEventStrings(eventFile: EventFile) {
        AppLog.instance.logWarning("EventFile $eventFile")

        val url = eventFile.url
        if (url != null) {
            binding.webView.loadUrl(url)
        }
        // The listener is replaced on every event file, so the file name it captures is always
        // that of the latest file.
        binding.webView.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimeType, contentLength ->
            val uri = Uri.parse(downloadUrl)
            // With no file name nothing is downloaded and no toast is shown.
            var path: String? = eventFile.fileName
            AppLog.instance.logWarning("FILEDOWN path $path")
            if (path != null) {
                // A name without a dot gets an extension from the MIME type: "guide" with
                // application/pdf becomes "guide.pdf", while "guide.pdf" is kept as it is. An
                // unknown MIME type leaves the name without an extension.
                if (!path.contains(".")) {
                    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                    if (extension != null) {
                        path = "$path.$extension"
                    }
                }
                AppLog.instance.logWarning("FILEDOWN fileName $path")
                val request = DownloadManager.Request(uri)
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path)
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // Forwards the WebView's user agent so the server sees the download coming from
                // the same client as the page.
                request.addRequestHeader("User-Agent", userAgent)
                (activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
                // Shown once the request has been queued, not when the download finishes;
                // DownloadManager posts its own completion notification.
                Toast.makeText(activity, "다운로드가 시작 되었습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Puts the form back in register mode. The "등록하기" label set here is the exact value
    // onRegisterClick compares against to pick the register path, so it must stay in sync with
    // that check.
    fun resetWriteForm() {
        mode = 3000
        binding.includedBinding.writeForm.writeReplyText.text = "등록하기"
        binding.includedBinding.writeForm.replyEditText.setText("")
        binding.includedBinding.writeForm.checkBox.isChecked = false
        binding.includedBinding.writeForm.commentModify.text = "수정"
        binding.includedBinding.writeForm.commentEditor.visibility = View.GONE
        binding.includedBinding.writeForm.writeReplyButton.visibility = View.VISIBLE
        binding.includedBinding.writeForm.replyWriteRoot.visibility = View.GONE
    }

    // Requests the notice detail itself, with previous, next and state data, which bindNotice
    // reads; the result arrives on getNoticeDetailSubject. isNew is forwarded unchanged, and the
    // refresh result passes "true".
    fun requestMagazineComments(magazineId: String, noticeId: String, isNew: String?) {
        viewModel.loadNoticeDetail(magazineId, noticeId, "prev,next,state", isNew)
    }

    // Same request without the isNew value; used for previous/next navigation.
    fun requestNotice(magazineId: String, noticeId: String) {
        viewModel.loadNoticeDetail(magazineId, noticeId, "prev,next,state", null)
    }

    private fun setClickListeners() {
        // 뒤로가기
        binding.splashLayout.setOnClickListener {
            // Pops only when there is an entry, so on an empty back stack the tap does nothing.
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            }
        }

        // 댓글 더보기
        binding.includedBinding.reviewMoreLayout.setOnClickListener {
            // Loads the page after the adapter's token; replace is false, so the tap is dropped
            // while a load is still showing its indicator, and with no adapter or token nothing
            // happens.
            adapter?.getNextPageToken()?.let { token -> requestComments(token, false, false, false) }
        }
    }

    private fun observeViewModels() {
        // Every Rx subscription below is added to disposables and is delivered on the main thread,
        // because the handlers touch views.
        val fragment = this
        // 이벤트 첨부파일 로드
        viewModel.getEventFileLiveData().observe(viewLifecycleOwner) { eventFile ->
            runSafely { fragment.handleEventStrings(eventFile) }
        }
        // 공지 상세
        disposables += viewModel.getNoticeDetailSubject()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { notice -> fragment.onNoticeLoaded(fragment, notice) },
                    { throwable -> fragment.onNoticeError(throwable) }
                )

        // 작성 권한 체크 스트림
        disposables.add(
            replyViewModel.observePermissions()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ permission -> fragment.onPermissionResult(fragment, permission) }, { throwable -> fragment.onPermissionError(throwable) })
        )

        // 삭제 결과
        disposables.add(
            replyViewModel.observeDeletedComment()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ reply -> fragment.onReplyLoaded(fragment, reply) }, { throwable -> throwable.printStackTrace() })
        )

        // 수정 권한 체크 스트림
        disposables.add(
            commentVM.getPermissionSubject()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ permission -> fragment.onPermissionResult(fragment, permission) }, { throwable -> fragment.onPermissionError(throwable) })
        )

        // 블라인드 결과
        disposables.add(
            replyViewModel.observeReportedComment()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ reply -> fragment.onLikedResult(fragment, reply) }, { throwable -> throwable.printStackTrace() })
        )

        // 작성 / 수정 완료
        disposables.add(
            commentVM.getWriteResultSubject()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ writeState -> fragment.onWriteComplete(fragment, writeState) }, { throwable -> throwable.printStackTrace() })
        )
        // Fires after an edit is saved; both this and the write-result stream reset the form and
        // reload the first comment page.
        disposables.add(
            commentVM.getSuccessSubject()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ isUpdated -> fragment.onUpdateComplete(fragment, isUpdated) }, { throwable -> throwable.printStackTrace() })
        )

        // 댓글 총개수
        disposables.add(
            viewModel.getCastSubject()
                .observeOn(Schedulers.instance.mainThread())
                .subscribe({ commentTotal -> fragment.onCommentCount(fragment, commentTotal) }, { throwable -> throwable.printStackTrace() })
        )
    }

    private fun hasPrivilege(): Boolean {
        return true
    }

    // Returns whether the user is logged in; when not, the login-required dialog is shown before
    // returning false.
    private fun checkLogin(): Boolean {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            return true
        }
        DialogManager.showLoginRequired(activity)
        return false
    }

    // ============ Magazine / Notice / Comments State Handlers ============

    private fun onMagazineLoaded(fragment: MagazineEventNoticeDetailFragment, loadedMagazine: Magazine) {
        // The magazine must be stored before requestComments, since the channel lookup there takes
        // its id from this field.
        AppLog.instance.logWarning("getMagazine() succedd: $loadedMagazine")
        fragment.magazine = loadedMagazine
        fragment.requestComments(null, false, true, false)
    }

    // A failed fetch is only logged; no comments load because requestComments is never reached.
    private fun onMagazineError(error: Throwable) {
        AppLog.instance.logWarning("getMagazine() error: ${error.message}")
    }

    // Every emitted notice, whether first load, refresh or previous/next, is bound into the same
    // views.
    private fun onNoticeLoaded(fragment: MagazineEventNoticeDetailFragment, notice: Notice) {
        AppLog.instance.logWarning("viewModel.noticeSingleItem $notice")
        fragment.bindNotice(notice)
    }

    private fun onNoticeError(error: Throwable) {
        // 공지 조회 오류는 무시한다
    }

    // ============ Notices Detail & Permission ============

    private fun bindNotice(notice: Notice) {
        // Fills the header from the notice and rebuilds the attachment rows; it runs again for
        // every notice shown, so each part either overwrites or clears what the previous notice
        // left.
        AppLog.instance.logWarning("[매거진] item $notice")
        val headerView = this
        // Keeps noticeId in step with the notice on screen for apply, download and comment
        // requests.
        noticeId = notice.id.toString()
        // Posted to the main looper instead of set at once, so the scroll reset runs after this
        // binding pass has replaced the content.
        Handler(Looper.getMainLooper()).post { binding.scrollView.scrollY = 0 }

        // Only an explicit true shows the comment block; false or null hides it.
        if (notice.useComment == true) {
            binding.includedBinding.root.visibility = View.VISIBLE
        } else {
            binding.includedBinding.root.visibility = View.GONE
        }

        // Cleared first so repeated binds do not stack the rows of earlier notices.
        val container = binding.countLayout
        container.removeAllViews()
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val files = notice.files
        if (files != null) {
            for (fileEntry in files) {
                // Inflated without a parent and then added to the container; each row shows one
                // file name.
                val itemView = inflater.inflate(R.layout.filedownload, null)
                val fileNameView = itemView?.findViewById<TextView>(R.id.fileName)
                fileNameView?.text = fileEntry.name
                container.addView(itemView)
                // The tap goes to onFileClick, which checks the subscription before requesting the
                // file; the file then arrives through the event-file LiveData and
                // handleEventStrings.
                itemView.setOnClickListener { onFileClick(headerView, notice, fileEntry, it) }
            }
        }

        binding.footerText.text = notice.title
        binding.summaryText.text = notice.updatedAt
        binding.descriptionText.text = notice.content
        binding.descriptionText.requestLayout()

        // The previous and next links are shown only when their titles are non-empty.
        if (notice.prev?.title != null && notice.prev!!.title!!.isNotEmpty()) {
            binding.splashContainer.visibility = View.VISIBLE
            binding.adTitleText.text = notice.prev!!.title
        } else {
            binding.splashContainer.visibility = View.GONE
        }
        if (notice.next?.title != null && notice.next!!.title!!.isNotEmpty()) {
            binding.countContainer.visibility = View.VISIBLE
            binding.episodeCountText.text = notice.next!!.title
        } else {
            binding.countContainer.visibility = View.GONE
        }

        // state/buttons
        if (notice.state?.button?.type == "apply") {
            // Of the button types only "apply" gets a filled style and a click handler. "applied"
            // and "ready" get an outlined style, "end" a dark style, all without a click handler;
            // any other type keeps the style and text left from the previous notice.
            binding.adDescriptionText.visibility = View.VISIBLE
            binding.adDescriptionText.setBackgroundResource(R.drawable.rect_radius10_1fa1eb)
            binding.adDescriptionText.setTextColor(resources.getColor(R.color.white))
            binding.adDescriptionText.text = notice.state!!.button!!.name
            binding.adDescriptionText.setOnClickListener { onApplyClick(headerView, it) }
        } else if (notice.state?.button?.type == "applied") {
            binding.adDescriptionText.setBackgroundResource(R.drawable.rect_radius10_border_1fa1eb)
            binding.adDescriptionText.text = notice.state!!.button!!.name
            binding.adDescriptionText.setTextColor(resources.getColor(R.color.color1FA1EB))
            binding.adDescriptionText.setOnClickListener(null)
            binding.adDescriptionText.visibility = View.VISIBLE
        } else if (notice.state?.button?.type == "ready") {
            binding.adDescriptionText.setBackgroundResource(R.drawable.rect_radius10_border_1fa1eb)
            binding.adDescriptionText.setTextColor(resources.getColor(R.color.color1FA1EB))
            binding.adDescriptionText.text = notice.state!!.button!!.name
            binding.adDescriptionText.setOnClickListener(null)
            binding.adDescriptionText.visibility = View.VISIBLE
        } else if (notice.state?.button?.type == "end") {
            binding.adDescriptionText.setBackgroundResource(R.drawable.rect_radius10_515151)
            binding.adDescriptionText.text = notice.state!!.button!!.name
            binding.adDescriptionText.setTextColor(resources.getColor(R.color.colorBBBBBB))
            binding.adDescriptionText.setOnClickListener(null)
            binding.adDescriptionText.visibility = View.VISIBLE
        } else {
            // Unknown or missing types still leave the button visible but not clickable.
            binding.adDescriptionText.setOnClickListener(null)
            binding.adDescriptionText.visibility = View.VISIBLE
        }

        // The badge is styled inside runSafely; any failure there also hides the badge through the
        // catch below.
        runSafely { loadNoticeImage(notice, headerView) }

        // Both links capture the notice being bound, so each tap targets that notice's neighbour.
        binding.splashContainer.setOnClickListener { onPrevClick(notice, headerView, it) }
        binding.countContainer.setOnClickListener { onNextClick(notice, headerView, it) }
    }

    // Styles the badge from notice.badge: text, background, stroke and text color, hiding it when
    // there is no badge or its colors cannot be parsed.
    private fun loadNoticeImage(notice: Notice, headerView: MagazineEventNoticeDetailFragment) {
        // badge
        try {
            val info = notice.badge
            if (info != null) {
                headerView.binding.titleText.text = info.text

                // "outline" draws a transparent fill with a 1 px stroke in tintColor; any other
                // type fills the shape with tintColor and has no stroke.
                if (info.type == "outline") {
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    // An alpha of 00 makes the fill fully transparent, so only the stroke is
                    // drawn.
                    shape.setColor(Color.parseColor("#00FFFFFF"))
                    shape.setStroke(1, Color.parseColor(info.tintColor))
                    headerView.binding.titleText.background = shape
                } else {
                    val shape = GradientDrawable()
                    shape.shape = GradientDrawable.RECTANGLE
                    shape.setColor(Color.parseColor(info.tintColor))
                    headerView.binding.titleText.background = shape
                }
                // Color.parseColor throws on a malformed color string; the catch below records the
                // exception with Crashlytics and hides the badge.
                val textColor = Color.parseColor(info.textColor)
                headerView.binding.titleText.setTextColor(textColor)
                headerView.binding.titleText.visibility = View.VISIBLE
            } else {
                headerView.binding.titleText.visibility = View.GONE
            }
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.recordException(e)
            headerView.binding.titleText.visibility = View.GONE
        }
    }

    // Requires login and a subscribed magazine. For a subscriber it opens the apply page, built
    // from the web URL, the magazine id and the current noticeId; for example magazine 12 and
    // notice 345 give ".../magazines/12/events/345/apply". Others get a subscribe prompt.
    private fun onApplyClick(headerView: MagazineEventNoticeDetailFragment, view: View) {
        if (headerView.checkLogin()) {
            AppLog.instance.logWarning("mMagazine?.isSubscribed " + headerView.magazine?.isSubscribed)
            if (headerView.magazine?.isSubscribed == true) {
                val url = ApiUrls.instance.getWebUrl() +
                    "/magazines/" + headerView.magazine?.id + "/events/" + headerView.noticeId + "/apply"
                (headerView.activity as? MainActivity)?.showMainFragmentUrl(url)
            } else {
                // Its OK listener does nothing, so the prompt only informs.
                DialogManager.showSuggestSubscribeDialog(
                    headerView.activity,
                    "구독 후 이용가능 합니다.",
                    "구독 후 이용해 주세요.",
                    "확인",
                    SubscribeConfirmListener()
                )
            }
        }
    }

    // Requests only the neighbouring notice's detail; bindNotice then updates noticeId. The
    // comment list is not requested again here, and without a magazine the tap is ignored.
    private fun onPrevClick(notice: Notice, headerView: MagazineEventNoticeDetailFragment, view: View) {
        notice.prev?.let { prevNotice ->
            val noticeId = prevNotice.id
            headerView.magazine?.let { m -> headerView.requestNotice(m.id, noticeId.toString()) }
        }
    }

    // Mirror of onPrevClick for the next notice.
    private fun onNextClick(notice: Notice, headerView: MagazineEventNoticeDetailFragment, view: View) {
        notice.next?.let { nextNotice ->
            val noticeId = nextNotice.id
            headerView.magazine?.let { m -> headerView.requestNotice(m.id, noticeId.toString()) }
        }
    }

    // ============ File download & other clicks ============

    private fun onFileClick(headerView: MagazineEventNoticeDetailFragment, notice: Notice, fileEntry: Notice.Files, view: View) {
        // Downloads are for subscribers only. The file is requested by magazine, notice and file
        // id, and the result comes back through getEventFileLiveData.
        AppLog.instance.logWarning("mMagazine?.isSubscribed " + headerView.magazine?.isSubscribed)
        if (headerView.magazine?.isSubscribed == true) {
            headerView.magazine?.let { m ->
                m.id?.let { mid ->
                    headerView.viewModel.loadEventFile(mid, notice.id.toString(), fileEntry.id.toString())
                }
            }
        } else {
            // Non-subscribers get the same subscribe prompt as the apply button, with a no-op OK
            // listener.
            DialogManager.showSuggestSubscribeDialog(
                headerView.activity,
                "구독 후 이용가능 합니다.",
                "구독 후 이용해 주세요.",
                "확인",
                ApplyConfirmListener()
            )
        }
    }

    // ============ 권한 체크 스트림 / 댓글 디스플레이 ============

    private fun onPermissionResult(fragment: MagazineEventNoticeDetailFragment, permission: Permission) {
        // Both the register and the edit permission streams end here, so the same Permission
        // handling serves both paths.
        fragment.applyPermission(permission)
    }

    private fun onPermissionError(error: Throwable) {
        error.printStackTrace()
    }

    // A null or empty denied value ends handling with no dialog. "NONE" lets the pending action go
    // ahead, chosen by mode; "ADMIN", "BLOCK" and the last named value each show their own
    // message; any other value does nothing.
    private fun applyPermission(permission: Permission) {
        AppLog.instance.logDebug("setPermission")
        if (permission.denied.isNullOrEmpty()) return
        val denied = permission.denied!!
        when (denied) {
            "NONE" -> {
                // 3000/3001: 등록, 3003: 수정
                if (mode == 3000 || mode == 3001) {
                    requestRegisterComment()
                } else if (mode == 3003) {
                    requestUpdateComment()
                }
            }
            "ADMIN" -> {
                DialogManager.showConfirmDialog(
                    activity,
                    getString(R.string.you_are_blinded_by_cast_admin)
                )
            }
            "BLOCK" -> {
                val defaultMsg = getString(R.string.you_are_blinded_reply)
                // A BLOCK permission shows the server's message when there is one, otherwise the
                // default string.
                val message = if (!permission.message.isNullOrEmpty()) permission.message else defaultMsg
                DialogManager.showConfirmDialog(activity, message)
            }
            "PODBBANG" -> {
                DialogManager.showConfirmDialog(
                    activity,
                    getString(R.string.you_are_blinded_by_podbbang)
                )
            }
            else -> { }
        }
    }

    // Writes the cleaned text and the secret flag into the stored Reply object first, then sends
    // the update for that reply's key with the current noticeId. The second readCommentText call
    // sees text already cleaned by the first, so both calls yield the same string.
    private fun requestUpdateComment() {
        if (this.replyment == null) return
        AppLog.instance.logWarning("requestUpdateComment")
        replyment?.setComment(readCommentText())
        replyment?.setSecret(binding.includedBinding.writeForm.checkBox.isChecked)
        commentVM.updateComment(
            replyment!!.getUniqueKey(),
            readCommentText(),
            hasImage,
            noticeId,
            binding.includedBinding.writeForm.checkBox.isChecked,
            null
        )
    }

    private fun requestRegisterComment() {
        // Needs cast from the channel load; an empty key skips the write without a message.
        if (cast.getUniqueKey().isNullOrEmpty()) return
        val issueId = magazineIssue?.id
        AppLog.instance.logWarning("[댓글] noticeId $noticeId isSecret ${binding.includedBinding.writeForm.checkBox.isChecked}")
        // The new comment is tied to the cast, the issue, the optional parent and the current
        // noticeId, with the checkbox as its secret flag; the result arrives on
        // getWriteResultSubject.
        commentVM.writeComment(
            cast.getUniqueKey(),
            null,
            issueId,
            parentCommentId,
            writeCastNo,
            readCommentText(),
            null,
            noticeId,
            binding.includedBinding.writeForm.checkBox.isChecked
        )
    }

    // Trims characters up to space, including control characters, then deletes the literal tags
    // <br>, </br>, <p>, </p> and the entity &shy;. For "  <p>hi</p><br> " the trim gives
    // "<p>hi</p><br>" and the removals give "hi". Because the trim runs first, "<p> hi</p>" ends
    // as " hi".
    private fun readCommentText(): String {
        var comment = binding.includedBinding.writeForm.replyEditText.text.toString()
        comment = comment.trim { it <= ' ' }

        // 태그류 정리
        comment = Regex("<br>").replace(comment, "")
        comment = Regex("</br>").replace(comment, "")
        comment = Regex("<p>").replace(comment, "")
        comment = Regex("</p>").replace(comment, "")
        comment = Regex("&shy;").replace(comment, "")
        // Writes the cleaned text back, so the field shows exactly what will be sent.
        binding.includedBinding.writeForm.replyEditText.setText(comment)
        return comment
    }

    // ============ Reply Form UX ============

    private fun hideKeyboard() {
        // Without an attached activity there is no input service to ask.
        if (activity == null) return
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(binding.includedBinding.writeForm.replyEditText.windowToken, 0)
    }

    // Opens the form for a new comment. Setting the "등록하기" label here makes onRegisterClick take
    // the register path even if the form was last used for an edit.
    private fun onEditModeClick(fragment: MagazineEventNoticeDetailFragment) {
        fragment.binding.includedBinding.writeForm.writeReplyButton.visibility = View.GONE
        fragment.binding.includedBinding.writeForm.replyWriteRoot.visibility = View.VISIBLE
        fragment.binding.includedBinding.writeForm.writeReplyText.text = "등록하기"
    }

    // 수정할 댓글의 작성자 / 작성일 표시
    private fun showModifyInfo() {
        // Shows the author and the registration time of the reply being edited; a null or zero
        // time leaves the date text blank.
        binding.includedBinding.writeForm.commentEditor.visibility = View.VISIBLE
        binding.includedBinding.writeForm.nicknameText.text = replyment?.getNickname()
        val regDate: Long? = replyment?.getRegDate()
        if (regDate != null && regDate != 0L) {
            binding.includedBinding.writeForm.dateText.visibility = View.VISIBLE
            // isToday receives the time as a string, while the formatters receive the Long.
            val isToday = Formatter.getInstance().isToday(regDate.toString())
            val dayText = regDate?.let { Formatter.getInstance().formatDate(it, "-") }
            var time = regDate?.let { Formatter.getInstance().formatTime(it, ":") }
            if (!time.isNullOrEmpty()) {
                // Keeps the hour and minute from the formatted time: "14:05:33" becomes "14:05".
                time = Regex(":").split(time, 0).toTypedArray()[0] + ":" + Regex(":").split(time, 0).toTypedArray()[1]
            }
            val builder = StringBuilder()
            // Today's replies read "오늘 14:05"; older ones show the formatted day followed by the
            // same time.
            if (isToday) {
                builder.append("오늘")
                builder.append(" ")
                builder.append(time)
            } else {
                builder.append(dayText)
                builder.append(" ")
                builder.append(time)
            }
            binding.includedBinding.writeForm.dateText.text = builder.toString()
            return
        }
        binding.includedBinding.writeForm.dateText.text = ""
    }

    // ============ checkbox UX ============

    private fun onCheckClick(fragment: MagazineEventNoticeDetailFragment) {
        // The whole checkbox group acts as the toggle, so taps on its label also flip the box.
        fragment.binding.includedBinding.writeForm.checkBox.isChecked = !fragment.binding.includedBinding.writeForm.checkBox.isChecked
    }

    // ============ write / update 처리 ============

    private fun onRegisterClick(fragment: MagazineEventNoticeDetailFragment) {
        // Reads and cleans the text, rejecting empty input with a toast, then shows the loading
        // overlay and asks for permission; the actual write or update happens later in
        // applyPermission once a Permission arrives.
        val comment = fragment.readCommentText()
        if (comment.trim { it <= ' ' } == "") {
            Toast.makeText(fragment.context, fragment.getString(R.string.input_replyment_please), Toast.LENGTH_SHORT).show()
            return
        }

        // The overlay is hidden again in onWriteComplete and onUpdateComplete.
        fragment.binding.includedBinding.writeForm.replyLoadingLayout.visibility = View.VISIBLE

        // The label decides the path: "등록하기" asks replyViewModel for cast permissions, any other
        // label asks commentVM for edit permission using the stored reply's cast number. When cast
        // is not ready the register path sends no request.
        if (fragment.binding.includedBinding.writeForm.writeReplyText.text == "등록하기") {
            if (fragment::cast.isInitialized && !fragment.cast.getUniqueKey().isNullOrEmpty()) {
                fragment.replyViewModel.loadPermissions(fragment.cast.getUniqueKey())
            }
            return
        }
        fragment.commentVM.requestPermission(fragment.replyment!!.getCastNo())
    }

    // Needs login and the stored "ISREALNAME" value to equal "true"; users who fail the second
    // check see the real-name dialog. A reply with an empty key is ignored.
    private fun onReplyClickInternal(replyment: Reply) {
        if (checkLogin()) {
            val realName = MyInfoManager.getInstance().getValue("ISREALNAME")
            if (realName == "true") {
                val uniqueKey = replyment.getUniqueKey()
                val commentNo = replyment.getNo()
                if (!uniqueKey.isNullOrEmpty()) {
                    // Builds a write screen for replying to this comment, with the adapter's
                    // matching reply as the parent, and then starts a cast permission request.
                    createWriteReplyFragment(3000, commentNo, replyment, adapter?.findReply(replyment))
                    replyViewModel.loadPermissions(cast.getUniqueKey())
                }
                return
            }
            DialogManager.showReplyRealnameDialog(activity)
        }
    }

    // Builds the reply write fragment for the current cast and issue and stores it in
    // writeFragment; this method does not add it to any FragmentManager.
    private fun createWriteReplyFragment(writeMode: Int, commentNo: String?, replyment: Reply, parentReply: Reply?) {
        val castKey = cast.getUniqueKey()
        val castType = cast.getCastType()
        val fragment = WriteReplyFragment.newInstance(castKey, commentNo, castType, magazineIssue?.id, writeMode)
        fragment.setReplyData(replyment, parentReply, writeReplyCallback)
        writeFragment = fragment
    }

    // ============ 신규 / 새로고침 ============

    private fun requestComments(startToken: String?, isRefresh: Boolean, replace: Boolean, limit: Boolean) {
        // Resolves the magazine's channel, stores the first one as cast, creates the adapter if
        // needed, requests the comment count, then fetches one page on the io scheduler, merges it
        // with the adapter's list and shows the result on the main thread.
        AppLog.instance.logWarning("getCommentsList")
        // A visible loading indicator marks a load in flight: requests that do not replace the
        // list, such as the more button, are dropped, while replacing requests go ahead.
        if (binding.includedBinding.replyLoading.visibility == View.VISIBLE && !replace) return
        binding.includedBinding.replyLoading.visibility = View.VISIBLE

        // Holds at most one id; with no magazine the lookup is sent with an empty list.
        val pageId = ArrayList<String>()
        magazine?.id?.let { pageId.add(it) }

        ChannelRepository.getInstance().getCasts(
            pageId,
            { channels ->
                try {
                    if (!channels.isNullOrEmpty()) {
                        cast = channels[0]
                        if (adapter == null) {
                            initCommunityAdapter(cast)
                        }
                        // limit forces a one-item page and a refresh. For example limit false and
                        // replace true give page size 3 and refresh true, while limit true gives
                        // page size 1 and refresh true.
                        var pageSize = commentPageSize
                        var isRefreshFlag = replace
                        if (limit) {
                            pageSize = 1
                            isRefreshFlag = true
                        }
                        // Starts the count request; its result reaches onCommentCount through
                        // getCastSubject and sets the adapter's totalCount.
                        requestCommentList(isRefreshFlag)

                        var info: CastNoticeRequest? = null
                        // The paged request is built only for casts of type "J".
                        if (cast.getCastType() == "J") {
                            info = CastNoticeRequest(
                                cast.getUniqueKey(),
                                null,
                                null,
                                startToken,
                                pageSize,
                                isRefreshFlag,
                                noticeId
                            )
                        }

                        // The adapter's list is copied on the main thread before the io work
                        // starts, so the merge works on this copy and never on the adapter's own
                        // list.
                        val existingList = ArrayList<Reply>()
                        adapter?.let { existingList.addAll(it.replies) }

                        // The fetch and the merge run on io and only the result is delivered on
                        // the main thread; both outcomes hide the loading indicator.
                        disposables += Observable.just<CastNoticeRequest>(info!!).subscribeOn(Schedulers.instance.io())
                                .flatMap { request -> commentRepository.fetchCommentsPaged(request.isPrefetch(), request) }
                                .map { commentList ->
                                    mergeComments(startToken, existingList, this@MagazineEventNoticeDetailFragment, commentList)
                                }
                                .observeOn(Schedulers.instance.mainThread())
                                .subscribe(
                                    { mergedList ->
                                        showComments(mergedList)
                                        binding.includedBinding.replyLoading.visibility = View.GONE
                                    },
                                    { binding.includedBinding.replyLoading.visibility = View.GONE }
                                )
                    } else {
                        // With no channel the count shows "0" and no page is fetched.
                        binding.includedBinding.countText.text = "0"
                    }
                } catch (e: Exception) {
                    // Exceptions thrown in this callback are printed and the indicator is hidden.
                    e.printStackTrace()
                    binding.includedBinding.replyLoading.visibility = View.GONE
                }
            },
            null
        )
    }

    private fun initCommunityAdapter(cast: Cast2) {
        AppLog.instance.logWarning("[커뮤니티] setCommunityAdapter")

        val owner = this@MagazineEventNoticeDetailFragment
        // Built once with the first cast; later loads keep this adapter even if the channel lookup
        // returns another cast.
        adapter = ReplyAdapter2(
            cast,
            false,
            owner.magazine,
            owner.magazineIssue,
            owner.replyDetailListener,
            owner.replyListener,
            false
        )

        // Auto-measure is turned off on the list's layout manager.
        binding.includedBinding.communityList.layoutManager = LinearLayoutManager(context).apply { isAutoMeasureEnabled = false }
        binding.includedBinding.communityList.adapter = adapter
    }

    private fun requestCommentList(modify: Boolean) {
        val issue = magazineIssue
        // The issue id goes with the count request only for "J" casts with a known issue.
        val issueId = if (cast.getCastType() == "J" && issue != null) issue.id else null
        AppLog.instance.logWarning("[댓글] noticeId $noticeId modify $modify")
        viewModel.loadCast(cast.getUniqueKey(), null, issueId, noticeId, modify)
    }

    // ============ 리스트 UI 표시 ============

    private fun showComments(mergedList: ArrayList<Reply>) {
        AppLog.instance.logWarning("[매거진] mergedList $mergedList")

        adapter?.let { adapter ->
            adapter.setReplies(mergedList)
            // The count shown here is the adapter's totalCount, set by onCommentCount, not the
            // number of rows.
            binding.includedBinding.countText.text = adapter.totalCount.toString()
            // The more button shows while rows remain unloaded: a total of 10 with 3 rows shown
            // makes it visible.
            if (adapter.totalCount > adapter.itemCount) {
                binding.includedBinding.reviewMoreLayout.visibility = View.VISIBLE
            } else {
                binding.includedBinding.reviewMoreLayout.visibility = View.GONE
            }
        }

        // Refreshes the form's avatar from the stored profile image each time a list is shown.
        val image = MyInfoManager.getInstance().getValue("IMAGE")
        binding.includedBinding.writeForm.replyUserProfile.bindProfile(image, "", "")
    }

    // ============ 병합 로직 ============

    private fun mergeComments(
        pageToken: String?,
        existing: ArrayList<Reply>,
        fragment: MagazineEventNoticeDetailFragment,
        newlyFetched: ArrayList<Reply>
    ): ArrayList<Reply> {
        // An empty first page, with no token and no items, clears the snapshot, so the merge
        // returns an empty list and the screen empties; an empty page with a token keeps the
        // current list.
        if (newlyFetched.size == 0 && pageToken == null) {
            existing.clear()
        }

        return fragment.mergeCommentsInternal(newlyFetched, existing)
    }

    // 새로 받은 댓글과 기존 목록을 고유키 기준으로 병합 (답글은 부모 댓글과 묶어서 옮긴다)
    private fun mergeCommentsInternal(newList: ArrayList<Reply>, existing: ArrayList<Reply>): ArrayList<Reply> {
        // Merges two lists whose unique keys parse as Int, moving each comment together with the
        // replies that follow it, meaning items with a non-empty parent key. From each head, the
        // list with the larger key contributes whole groups until the other list's head key is
        // reached; matching keys take the new group and skip the old one; leftovers are appended.
        // Existing [10, 8, 8r, 5] and new [12, 10, 10r] give [12, 10, 10r, 8, 8r, 5].
        val result = ArrayList<Reply>()
        var existingIndex = 0
        var newIndex = 0
        var reply: Reply? = null

        if (!newList.isEmpty() && !existing.isEmpty()) {
            // toInt throws on a non-numeric key; inside requestComments' stream that reaches the
            // error handler, which only hides the loading indicator.
            val firstId = newList[0].getUniqueKey().toInt()
            val existingFirstId = existing[0].getUniqueKey().toInt()

            if (firstId >= existingFirstId) {
                while (newIndex < newList.size && existing[0].getUniqueKey() != newList[newIndex].getUniqueKey()) {
                    do {
                        result.add(newList[newIndex])
                        if (++newIndex >= newList.size) break
                    } while (!newList[newIndex].getParentKey().isNullOrEmpty())
                }
            } else {
                while (existingIndex < existing.size && existing[existingIndex].getUniqueKey() != newList[0].getUniqueKey()) {
                    do {
                        result.add(existing[existingIndex])
                        if (++existingIndex >= existing.size) break
                    } while (!existing[existingIndex].getParentKey().isNullOrEmpty())
                }
            }

            // Here both heads line up on the same key or one list has run out; this loop walks the
            // rest group by group.
            if (existingIndex < existing.size && newIndex < newList.size) {
                while (existingIndex < existing.size && newIndex < newList.size) {
                    // Same key: the new group replaces the old one, and the existing index skips
                    // past the old comment and its replies.
                    if (existing[existingIndex].getUniqueKey() == newList[newIndex].getUniqueKey()) {
                        do {
                            result.add(newList[newIndex])
                            if (++newIndex >= newList.size) break
                        } while (!newList[newIndex].getParentKey().isNullOrEmpty())
                        do {
                            if (++existingIndex >= existing.size) break
                        } while (!existing[existingIndex].getParentKey().isNullOrEmpty())
                    } else {
                        val id1 = newList[newIndex].getUniqueKey().toInt()
                        val id2 = existing[existingIndex].getUniqueKey().toInt()
                        if (id1 >= id2) {
                            while (newIndex < newList.size && existing[existingIndex].getUniqueKey() != newList[newIndex].getUniqueKey()) {
                                do {
                                    result.add(newList[newIndex])
                                    if (++newIndex >= newList.size) break
                                } while (!newList[newIndex].getParentKey().isNullOrEmpty())
                            }
                        } else {
                            while (existing[existingIndex].getUniqueKey() != newList[newIndex].getUniqueKey()) {
                                do {
                                    result.add(existing[existingIndex])
                                    if (++existingIndex >= existing.size) break
                                } while (!existing[existingIndex].getParentKey().isNullOrEmpty())
                            }
                        }
                    }
                }
            }
        }

        // Only one list can have items left at this point, and its tail is copied unchanged.
        if (existingIndex < existing.size && newIndex >= newList.size) {
            do {
                result.add(existing[existingIndex])
                existingIndex++
            } while (existingIndex < existing.size)
        } else if (newIndex < newList.size && existingIndex >= existing.size) {
            do {
                result.add(newList[newIndex])
                newIndex++
            } while (newIndex < newList.size)
        }

        // Only the last item with empty content is dropped; earlier empty items stay in the
        // result.
        for (item in result) {
            if (TextUtils.isEmpty(item.getContent())) reply = item
        }
        if (reply != null) result.remove(reply)

        return result
    }

    // Groups thousands, so 1234567 is shown as "1,234,567"; a null total is shown as "0".
    private fun setCommentCountText(commentTotal: CountsResponse) {
        val format = DecimalFormat("#,###,###")
        val formatted = format.format(commentTotal.total ?: 0)
        binding.includedBinding.countText.text = formatted
    }

    // ============ 댓글 총개수 ============

    private fun onCommentCount(fragment: MagazineEventNoticeDetailFragment, commentTotal: CountsResponse) {
        AppLog.instance.logWarning("[댓글] total ${commentTotal.total}")
        // A positive total is formatted; zero or null shows "0". In both cases the adapter's
        // totalCount is updated, which drives the more button in showComments.
        if ((commentTotal.total ?: 0) > 0) {
            runSafely { fragment.setCommentCountText(commentTotal) }
        } else {
            fragment.binding.includedBinding.countText.text = "0"
        }
        fragment.adapter?.totalCount = commentTotal.total ?: 0
    }

    // ============ 삭제 / 블라인드 결과 ============

    private fun onReplyLoaded(fragment: MagazineEventNoticeDetailFragment, reply: Reply) {
        // The refresh and the success alert run only through the adapter's removal callback, so
        // with no adapter neither happens.
        fragment.adapter?.removeComment(reply) {
            fragment.setRefreshComment(reply)
            fragment.showAlert(fragment.getString(R.string.reply_alert_delete_success))
        }
    }

    // A reported comment refreshes the list around it and shows a confirmation.
    private fun onLikedResult(fragment: MagazineEventNoticeDetailFragment, reply: Reply) {
        fragment.setRefreshComment(reply)
        DialogManager.showConfirmDialog(fragment.activity, fragment.getString(R.string.reply_alert_blind_success))
    }

    // ============ 작성 / 수정 완료 처리 ============

    private fun onWriteComplete(fragment: MagazineEventNoticeDetailFragment, writeState: String) {
        AppLog.instance.logWarning("[08.07] writeState")
        fragment.resetWriteForm()
        // refresh and replace are both true, so the reload passes the loading guard even while an
        // indicator is showing.
        fragment.requestComments(null, true, true, false)
        fragment.hideKeyboard()
        fragment.binding.includedBinding.writeForm.replyLoadingLayout.visibility = View.GONE

        if (fragment.activity != null) {
            Toast.makeText(fragment.activity, fragment.getString(R.string.complete_reply_write), Toast.LENGTH_SHORT).show()
        }

        // The flag passed to the listener depends only on writeText being non-empty.
        val hasImage = !fragment.writeText.isNullOrEmpty()
        fragment.replyWriteListener?.onReplyUpdated(fragment.parentCommentId, hasImage)
        fragment.binding.includedBinding.writeForm.replyEditText.clearFocus()
    }

    private fun onUpdateComplete(fragment: MagazineEventNoticeDetailFragment, isUpdated: Boolean) {
        AppLog.instance.logWarning("[08.07] updateState replyment ${fragment.replyment?.getContent()}")
        fragment.resetWriteForm()
        fragment.hideKeyboard()
        fragment.requestComments(null, true, true, false)

        if (fragment.activity != null) {
            Toast.makeText(fragment.activity, fragment.getString(R.string.complete_reply_update), Toast.LENGTH_SHORT).show()
        }

        var write = false
        // The submitted flag is true when either writeText is non-empty or hasImage is set.
        if (!fragment.writeText.isNullOrEmpty() || fragment.hasImage) {
            write = true
        }
        fragment.binding.includedBinding.writeForm.replyLoadingLayout.visibility = View.GONE

        fragment.replyWriteListener?.let { listener ->
            listener.onReplySubmitted(fragment.replyment!!, write)
        }

        fragment.binding.includedBinding.writeForm.replyEditText.clearFocus()
    }

    // Resets the form and reloads from a token taken from the given reply: its parent key for a
    // reply, its own key otherwise. A reply with key "57" and parent "50" gives "50"; a null reply
    // gives no token. A non-null token keeps the current list even when the page comes back empty.
    private fun setRefreshComment(reply: Reply?) {
        AppLog.instance.logWarning("[08.07] setRefreshComment")
        resetWriteForm()

        val token = if (reply != null) {
            if (!reply.getParentKey().isNullOrEmpty()) reply.getParentKey() else reply.getUniqueKey()
        } else {
            null
        }

        requestComments(token, true, true, false)
    }

    // ============ 나머지 util ============

    private fun showAlert(text: String) {
        // The confirm button pops the top back-stack entry of the current activity through
        // LoginDialogCallback.
        DialogManager.showConfirmDialog(
            activity,
            text,
            listener = LoginDialogCallback()
        )
    }

    private val keyboardListener: KeyboardVisibilityHelper.KeyboardVisibilityListener = KeyboardListener()

    // Holds a reference to the fragment so the confirm button can reach replyViewModel.
    class DeleteConfirmListener(
        private val fragment: MagazineEventNoticeDetailFragment,
        private val replyment: Reply
    ) : TwoButtonDialog.ClickCallback {

        override fun onClicked() {
            fragment.replyViewModel.deleteComment(replyment)
        }
    }

    class DeleteCancelListener : TwoButtonDialog.ClickCallback {
        override fun onClicked() { }
    }

    // Reads replyment when the button is pressed, not when the dialog is built, and does nothing
    // when it is null.
    class ModifyConfirmListener(private val fragment: MagazineEventNoticeDetailFragment) :
        TwoButtonDialog.ClickCallback {
        override fun onClicked() {
            val replyment = fragment.replyment
            if (replyment != null) {
                fragment.replyViewModel.deleteComment(replyment)
            }
        }
    }

    class ModifyCancelListener : TwoButtonDialog.ClickCallback {
        override fun onClicked() { }
    }

    // Both one-button listeners do nothing on OK.
    class SubscribeConfirmListener : NewOneButtonDialog.OnOkListener {
        override fun onClicked() { }
    }

    class ApplyConfirmListener : NewOneButtonDialog.OnOkListener {
        override fun onClicked() { }
    }

    // 확인을 누르면 현재 화면을 백스택에서 닫는다
    class LoginDialogCallback : ConfirmDialogFragment.OnConfirmListener {
        override fun onClicked() {
            // Uses the application's current activity; if it is not a FragmentActivity nothing is
            // popped.
            val activity = PbApplication.instance.currentActivity as? FragmentActivity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                if (fm.backStackEntryCount > 0) fm.popBackStack()
            }
        }
    }

    // Only logs keyboard changes.
    class KeyboardListener : KeyboardVisibilityHelper.KeyboardVisibilityListener {
        override fun onKeyboardHidden() {
            AppLog.instance.logWarning("IKeyboardListener onKeyboardHidden")
        }

        override fun onKeyboardShown(size: Int) {
            AppLog.instance.logWarning("IKeyboardListener onKeyboardShow")
        }
    }
}
