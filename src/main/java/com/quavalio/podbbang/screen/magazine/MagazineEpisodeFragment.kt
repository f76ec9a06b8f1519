/*
 * Shows one magazine episode: it fills the header from the episode passed in the arguments, drives
 * a play/pause control against the shared PlaybackController, stops scrolling at a paywall for
 * locked content, and hosts a comment footer that loads, merges, writes and edits comments.
 * onCreate reads magazine, issue and episode from the arguments. onViewCreated binds the views and
 * then subscribes to view-model subjects and event buses, whose emissions come back on the main
 * thread and either update views or reload comments. Loading comments first looks up the cast,
 * then zips a page of general comments with the pinned comments and merges them with the rows
 * already shown, larger keys first. Flags such as isCommentLoading, hasPinnedComments and
 * isPurchaseDialogShown carry state between these asynchronous steps.
 */
package com.quavalio.podbbang.screen.magazine

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cast.Cast2
import cast.api.ChannelRepository
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeState
import com.quavalio.podbbang.components.cast.data.Notice.Files
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.reply.ReplyOptionFragment
import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import com.quavalio.podbbang.screen.share.ShareBottomSheet
import app.reply.ui.CommentViewModel
import summary.CommentCount
import app.reply2.ImageViewHolder
import app.json.Formatter as CommonUtils
import app.reply.ReplyAdapter
import app.reply.CommentActionListener
import api.ApiUrls
import app.databinding.FragmentMagazineEpisodeBinding
import util.DisplayUtils
import app.magazine2.EpisodeViewModel
import event.EventFile
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.BiFunction
import log.AppLog
import app.event.EventStream as LoginEventBus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playback.PlaybackController
import app.playback.event.PlaybackEvent as PlayerEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollStartedEvent
import app.playback.event.PrerollEndedEvent
import app.playback.event.ProgressEvent as PlayerProgressEvent
import app.playback.event.PrerollErrorEvent
import app.prefs.MyInfoManager as UserPreference
import event.ReplyEvent
import event.ReplyEventType
import comment2.Reply as Replyment
import comment.CommentMapper
import app.notice.request.CastNoticeRequest
import app.rx.schedulers.Schedulers
import event.bus.EventBus as MyTokenEventBus
import app.util2.AppUtils
import app.util2.ImagePicker
import app.util2.runSafely
import app.util2.TimeFormatter
import cf.MagazineViewModel
import viewmodel.UserViewModel
import app.comment.CommentWriteViewModel
import java.io.File
import java.text.DecimalFormat

/**
 * Needs the arguments bundle that newInstance builds. If arguments are null, onCreate skips
 * binding and the three lateinit models stay unset, so the first access in bindEpisodeViews
 * throws.
 */
class MagazineEpisodeFragment : BaseFragment<FragmentMagazineEpisodeBinding>(R.layout.fragment_magazine_episode) {

    /**
     * Scoped to this fragment, so each episode screen gets its own instance. It is created lazily
     * on first use, which is in subscribeViewModels or in a listener.
     */
    private val magazineViewModel: MagazineViewModel by lazy {
        ViewModelProvider(this)[MagazineViewModel::class.java]
    }

    private val userViewModel: UserViewModel by lazy {
        // Scoped to the host activity rather than the fragment, so login changes seen by other
        // screens of the same activity reach this one through observeLoginChanged.
        ViewModelProvider(requireActivity())[UserViewModel::class.java]
    }

    private val episodeViewModel: EpisodeViewModel by lazy {
        ViewModelProvider(this)[EpisodeViewModel::class.java]
    }

    private val commentViewModel: CommentViewModel by lazy {
        ViewModelProvider(this)[CommentViewModel::class.java]
    }

    private val commentWriteViewModel: CommentWriteViewModel by lazy {
        ViewModelProvider(this)[CommentWriteViewModel::class.java]
    }

    /**
     * Set only through setCategoryUid from newInstance and not stored in the bundle. A fragment
     * recreated by the system therefore has null here, and playEpisodeInCategory then picks the
     * cast playlist mode.
     */
    private var replyCategoryUid: Int? = null
    /**
     * Holds the editor built by openWriteReply until a permission answer arrives.
     * setPermissionForWrite shows it on NONE and drops it on any other answer.
     */
    private var write_fragment: WriteReplyFragment? = null

    private lateinit var magazine: Magazine // 받은 매거진 데이터
    private lateinit var issue: MagazineIssue // 받은 이슈 데이터
    private lateinit var episode: MagazineEpisode // 받은 에피소드 데이터

    private var footerFavoritesFragment: MagazineFooterNewFragment? = null

    /**
     * Mirrors the latest like state from episodeViewModel. toggleLike sends its negation, so it
     * must be current before the button is pressed.
     */
    private var isLiked = false
    private var viewCreated = false
    /**
     * Chooses the branch in loadCommentsForCast. While true, the pinned rows kept in
     * pinned_comments are reused; when false, pinned comments are fetched again. Every successful
     * merge sets it to true, and login reloads and pinned write, delete or modify events clear it.
     */
    private var hasPinnedComments = false
    /**
     * Size of the pinned list passed to the last merge. In the branch that reuses cached pinned
     * rows, the pinned stream yields an empty list, so the value is 0 after that branch.
     */
    private var pinnedCount = 0
    /**
     * Set just before checkIssuePurchase and cleared again on every exit of it, so it only blocks
     * re-entry while that call runs.
     */
    private var isPurchaseDialogShown = false
    /**
     * Pinned rows from the last fresh fetch. Both merge functions place them ahead of the general
     * comments.
     */
    private var pinned_comments: ArrayList<Replyment> = ArrayList()
    private var firstLoad = true

    /**
     * The targets below are replaced together by setReplyTargets, whose defaults are null, so a
     * call that names only the listener also clears both comment targets.
     */
    private var replyListener: WriteReplyFragment.ReplyWriteListener? = null
    private var selectedReplyment: Replyment? = null
    private var parentReplyment: Replyment? = null

    // 3000, 3001: 새로 작성 / 3003: 수정
    private var replyAction = 3000

    private var parentUniqueKey: String? = null
    private var targetUniqueKey: String? = null
    /**
     * Server URL of the photo attached in the editor, set by onImageUploaded. setPermissionForMain
     * sends it with a new comment only when the upload has finished and the photo row is still
     * visible.
     */
    private var uploadedImageUrl: String? = null
    /**
     * Set by removePhoto and cleared by a new upload. updateComment passes it on, and
     * onReplyModified counts a removal as an image change.
     */
    private var isImageRemoved = false

    /**
     * Assigned only in onCastsLoaded from the first cast returned. Anything that reads
     * cast.uniqueKey, such as the option sheet, the editor or writeComment, needs one comment load
     * to have finished first.
     */
    private lateinit var cast: Cast2

    private val profileSize: Int = 40
    /**
     * Number of comments asked for per request. onCastsLoaded lowers it to 1 when a write log is
     * wanted.
     */
    private val pageSize = 3

    /**
     * Created once, on the first successful cast lookup. Until then, every commentAdapter?. call
     * in this class does nothing.
     */
    private var commentAdapter: ReplyAdapter? = null
    private val commentRepository = CommentMapper()
    private var maxCount = Int.MAX_VALUE
    /**
     * Guard that drops overlapping loadComments calls. It must be cleared on every end of a load,
     * or comments never reload again.
     */
    private var isCommentLoading = false
    /**
     * Tracks the file rows added to topLayout, so that a rebind can remove them before adding
     * fresh ones instead of stacking duplicates.
     */
    private val fileDownloadRows = ArrayList<View>()

    /**
     * Both callbacks are empty. setPermissionForMain installs this object as replyListener, so the
     * listener calls in onReplyWritten and onReplyModified have no further effect.
     */
    private val replyWriteListener: WriteReplyFragment.ReplyWriteListener = object : WriteReplyFragment.ReplyWriteListener {
        override fun onReplySubmitted(replyment: Replyment, hasImage: Boolean) {}

        override fun onReplyUpdated(parentKey: String?, hasImage: Boolean) {}
    }

    private var replyTextWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // Counts characters through editable.length, not bytes. For example, typing "hello"
            // shows the count formatted by formatCount from "5". readAndTrimReplyText's setText
            // also fires this, so the counter follows the cleaned text.
            binding.footerBinding.replyBottomInputTextCount.setText(CommonUtils.getInstance().formatCount(editable.length.toString()))
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    }

    /**
     * Actions raised from rows of the comment adapter. A like or dislike result comes back through
     * getCommentSubject or getCommentDeleteSubject and is handled by onCommentLiked or
     * onCommentDisliked.
     */
    private var commentActionListener: CommentActionListener = object : CommentActionListener {
        override fun onReply(replyment: Replyment) {
            writeReplyIfLoggedIn(replyment)
        }

        override fun onLike(replyment: Replyment) {
            magazineViewModel.saveComment(replyment)
        }

        override fun onDislike(replyment: Replyment) {
            magazineViewModel.deleteComment(replyment)
        }

        override fun onMore(replyment: Replyment) {
            // The option sheet is configured with the current cast and replyOptionListener, so it
            // needs cast to be loaded. It is shown on the activity's fragment manager and skipped
            // when the fragment is detached.
            val fragment = ReplyOptionFragment.newInstance(episode.issue)
            fragment.configure(cast, replyment, replyOptionListener)
            activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
        }
    }

    private val communityListener = object : ImageViewHolder.ImageActionListener {
        // Both image actions are routed to MainActivity. With any other host, the safe cast yields
        // null and nothing opens.
        override fun onRemove() {
            (activity as? MainActivity)?.openReplyFragment2(cast.uniqueKey, episode.id, null, null)
        }

        override fun onSelect(commentId: String) {
            (activity as? MainActivity)?.openReplyTargetDetailFragment(commentId, cast.uniqueKey, null, magazine, episode.issue, true)
        }
    }

    private val replyOptionListener = object : ReplyOptionFragment.ReplyActionListener {
        override fun onReply(replyment: Replyment) {
            writeReplyIfLoggedIn(replyment)
        }

        // The deletion result returns through observeDeletedComment into onCommentDeleted, which
        // removes the row and reloads.
        override fun onDelete(deleteReplyment: Replyment) {
            AppLog.debug("onDelete")
            if (checkLoginAndRealName()) {
                commentViewModel.deleteComment(deleteReplyment)
            }
        }

        // Editing needs a login and the stored ISREALNAME flag equal to the string "true".
        // Otherwise the real-name dialog is shown instead.
        override fun onEdit(replyment: Replyment) {
            if (checkLoginAndRealName()) {
                if (UserPreference.getInstance().getValue("ISREALNAME") == "true") {
                    // The editor is built in edit mode 3003 with no prefilled text before the
                    // permission request starts, so write_fragment already exists when
                    // setPermissionForWrite receives the answer and shows it.
                    openWriteReply(3003, null, replyment, commentAdapter?.findMatchingReply(replyment))
                    commentViewModel.loadPermissions(cast.uniqueKey)
                    return
                }
                DialogManager.showReplyRealnameDialog(activity)
            }
        }

        override fun onBlind(replyment: Replyment) {
            if (checkLoginAndRealName()) {
                // The result arrives through observeReportedComment and onCommentBlinded.
                commentViewModel.blindComment(replyment)
            }
        }

        override fun onReport(replymentId: String) {
            if (checkLoginAndRealName()) {
                (activity as? MainActivity)?.openWebviewAndStack(
                    String.format(ApiUrls.getReportUrlFormat(), cast.uniqueKey, replymentId),
                    1,
                    true
                )
            }
        }
    }

    companion object {
        /**
         * The three models go into the bundle under the keys that bindArguments reads back. The
         * uid is kept only on the instance.
         */
        fun newInstance(uid: Int?, magazine: Magazine, issue: MagazineIssue, episode: MagazineEpisode): MagazineEpisodeFragment {
            val fragment = MagazineEpisodeFragment()
            fragment.setCategoryUid(uid)
            val bundle = Bundle()
            bundle.putParcelable("OBJECT_MAGAZINE", magazine)
            bundle.putParcelable("OBJECT_ISSUE", issue)
            bundle.putParcelable("OBJECT_EPISODE", episode)
            fragment.arguments = bundle
            return fragment
        }
    }

    // ───────────── 댓글 등록/수정 ─────────────
    private fun updateComment(imageUrl: String?) {
        // Edits the selected comment in place, and nothing is sent when none is selected.
        if (selectedReplyment == null) return
        // Passes the selected comment's key, the cleaned editor text, the photo-removed flag and
        // the given image URL. Cleaning the text also writes it back into the editor.
        commentWriteViewModel.deleteComment(
            selectedReplyment!!.uniqueKey,
            readAndTrimReplyText(),
            isImageRemoved,
            imageUrl
        )
    }

    /**
     * Returns silently without a cast key, so writing does nothing until a comment load has set
     * cast.
     */
    private fun writeComment(imageUrl: String?) {
        if (cast.uniqueKey.isNullOrEmpty()) return
        // When the episode has no issue, the safe call yields null and toString turns it into the
        // text "null", which is then sent as the issue id.
        val issueId = episode.issue?.id.toString()
        commentWriteViewModel.writeComment(
            cast.uniqueKey!!,
            episode.id,
            issueId,
            parentUniqueKey,
            targetUniqueKey,
            readAndTrimReplyText(),
            imageUrl,
            null,
            null
        )
    }

    private fun readAndTrimReplyText(): String {
        // The predicate trims every character up to and including a space at both ends, which
        // covers control characters such as newlines and tabs. For example, "  hi<br>there\n"
        // becomes "hithere" after the removals below.
        val trimmed = binding.footerBinding.replyEditorEditText.text.toString().trim { it <= ' ' }
        // The literal strings <br>, </br>, <p>, </p> and &shy; are removed anywhere in the text,
        // not only at the ends.
        val withoutBr = Regex("<br>").replace(trimmed, "")
        val withoutBrClose = Regex("</br>").replace(withoutBr, "")
        val withoutP = Regex("<p>").replace(withoutBrClose, "")
        val withoutPClose = Regex("</p>").replace(withoutP, "")
        val result = Regex("&shy;").replace(withoutPClose, "")
        // The cleaned text replaces the editor content, so what the user sees afterward matches
        // what was sent.
        binding.footerBinding.replyEditorEditText.setText(result)
        return result
    }

    private fun checkPurchaseThen_currentPage_total(action: () -> Unit) {
        // The action runs at once for a free episode or for an issue whose permissions say it is
        // playable. Every other case goes through the login or purchase path below.
        if (!episode.isFree && episode.issue?.permissions?.isPlayable != true) {
            // Every exit of checkIssuePurchase clears this flag again. Repeated calls, such as one
            // per scroll event past the paywall, are therefore held back mainly by
            // DialogManager.suggestDialogShown.
            if (!isPurchaseDialogShown) {
                // A logged-out user gets the login dialog unless one is already showing. A
                // logged-in user gets the purchase check unless a suggest dialog is already up.
                if (UserPreference.getInstance().isLoggedIn()) {
                    if (!DialogManager.suggestDialogShown) {
                        isPurchaseDialogShown = true
                        // resetPurchaseFlag clears the flag before the action runs, so the action
                        // can itself lead back here without being blocked.
                        checkIssuePurchase(episode) {
                            resetPurchaseFlag(action)
                        }
                    }
                } else {
                    if (!DialogManager.loginDialogShown) {
                        DialogManager.showLoginRequired(activity)
                    }
                }
            }
        } else {
            action()
        }
    }

    private fun resetPurchaseFlag(callback: () -> Unit) {
        isPurchaseDialogShown = false
        callback()
    }

    /**
     * Every login event, whatever its content, triggers the same reload.
     */
    private fun subscribeLoginEvents() {
        disposables.add(
            LoginEventBus.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe { event ->
                    AppLog.debug("from LoginEventBus Event is $event")
                    reloadCommentsAfterLogin()
                }
        )
    }

    // 토큰 이벤트 구독
    private fun subscribeTokenEvents() {
        // Token events lead to the same reload as login events. One sign-in that fires this bus,
        // the login bus and observeLoginChanged can therefore start several reloads.
        disposables.add(
            MyTokenEventBus.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe { event ->
                    AppLog.debug("from MyTokenEventBus Event is $event")
                    reloadCommentsAfterLogin()
                }
        )
    }

    /**
     * Clears the shown rows and the pinned cache, so that the next comment load takes the branch
     * that fetches pinned comments again. It then asks magazineViewModel to load the episode's
     * issue again.
     */
    private fun reloadCommentsAfterLogin() {
        commentAdapter?.clearItems()
        hasPinnedComments = false
        pinned_comments.clear()
        // Without an issue there is no issue id to ask for, so only the clearing takes place.
        if (episode.issue != null) {
            magazineViewModel.loadEpisodeIssue(magazine.id, episode.issue!!.id, episode.id)
        }
    }

    private fun reloadEpisodeContent() {
        episodeViewModel.loadEpisode(episode.id)
    }

    private fun hideKeyboard() {
        // Does nothing when the fragment is detached, because there is then no activity to get the
        // input method service from.
        val hostActivity: Context? = activity
        if (hostActivity != null) {
            val inputMethodManager = hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(binding.footerBinding.replyEditorEditText.windowToken, 0)
        }
    }

    private fun showCommentList(commentList: ArrayList<Replyment>) {
        AppLog.info("[매거진] 매거진 하단 탭 -> 댓글 목록 요철 성공 $commentList")
        // Replaces all adapter rows with the merged list. It then binds the stored user image to
        // the footer avatar and reveals the footer, which bindEpisodeViews hid.
        commentAdapter?.setReplies(commentList)
        val image = UserPreference.getInstance().getValue("IMAGE")
        binding.footerBinding.replyUserProfile.bindProfile(image, "", "")
        binding.footerBinding.root.visibility = View.VISIBLE
    }

    private fun setCommunityAdapter(cast: Cast2) {
        AppLog.info("[커뮤니티] setCommunityAdapter")
        // Built once per fragment with the first cast found. A later cast lookup keeps this
        // adapter, even when a different first cast comes back.
        commentAdapter = ReplyAdapter(
            cast,
            false,
            magazine,
            episode.issue,
            communityListener,
            commentActionListener,
            true
        )
        binding.footerBinding.magazineCommunityList.layoutManager = LinearLayoutManager(context)
        binding.footerBinding.magazineCommunityList.adapter = commentAdapter
    }

    private fun setReplyTargets(
        selectedReplyment: Replyment? = null,
        parentReplyment: Replyment? = null,
        replyListener: WriteReplyFragment.ReplyWriteListener? = null
    ) {
        this.selectedReplyment = selectedReplyment
        this.parentReplyment = parentReplyment
        this.replyListener = replyListener
    }

    // ────────────────────────────────────────────────
    // subscribeViewModels
    // ────────────────────────────────────────────────
    private fun subscribeViewModels() {
        // The LiveData observer is tied to viewLifecycleOwner, while the Rx subscriptions below go
        // into disposables and are switched to the main thread before they touch views. In RxJava
        // an error ends a subscription, so after a printed stack trace that stream delivers
        // nothing more.
        magazineViewModel.getEventFileLiveData().observe(viewLifecycleOwner, Observer { eventFile ->
            showEventFile(eventFile)
        })

        disposables.add(
            episodeViewModel.flagSubject
                .observeOn(Schedulers.mainThread())
                .subscribe({ liked -> onLikeResult(liked) }, { e -> e.printStackTrace() })
        )

        // isLiked is updated before the icon and count, so a tap that follows this state sends the
        // right negation.
        disposables.add(
            episodeViewModel.stateSubject
                .observeOn(Schedulers.mainThread())
                .subscribe({ state ->
                    isLiked = state.isLike
                    updateLikeState(state)
                }, { e -> e.printStackTrace() })
        )

        disposables.add(
            magazineViewModel.getEpisodeSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newEpisode -> onEpisodeLoaded(newEpisode) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            PlaybackEventBus.observePlaybackEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe({ event -> onPlayerEvent(event) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            userViewModel.observeLoginChanged()
                .observeOn(Schedulers.mainThread())
                .subscribe({ reloadCommentsAfterLogin() }, { e -> e.printStackTrace() })
        )

        // Only the total of the emitted count is used, wrapped in a CommentCount for
        // onCommentCount.
        disposables.add(
            magazineViewModel.getCastSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ count -> onCommentCount(CommentCount(count.total)) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            commentWriteViewModel.getErrorSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ message -> onWriteError(message) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            commentWriteViewModel.getImageUrlSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ imageUrl -> onImageUploaded(imageUrl) }, { e -> e.printStackTrace() })
        )

        // A null permission makes the assertion throw inside onNext. RxJava then routes that to
        // the error handler, which prints it and ends this subscription.
        disposables.add(
            commentWriteViewModel.getPermissionSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ permission -> setPermissionForMain(permission!!) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            commentWriteViewModel.getWriteResultSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ onReplyWritten() }, { e -> e.printStackTrace() })
        )

        disposables.add(
            commentWriteViewModel.getSuccessSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ onReplyModified() }, { e -> e.printStackTrace() })
        )

        disposables.add(
            magazineViewModel.getCommentSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ replyment -> onCommentLiked(replyment) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            magazineViewModel.getCommentDeleteSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ replyment -> onCommentDisliked(replyment) }, { e -> e.printStackTrace() })
        )

        // Answers the loadPermissions calls made from the reply and edit actions. Its outcome
        // decides whether the prepared editor is shown.
        disposables.add(
            commentViewModel.observePermissions()
                .observeOn(Schedulers.mainThread())
                .subscribe({ permission -> setPermissionForWrite(permission!!) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            commentViewModel.observeDeletedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe({ replyment -> onCommentDeleted(replyment) }, { e -> e.printStackTrace() })
        )

        disposables.add(
            commentViewModel.observeReportedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe({ onCommentBlinded() }, { e -> e.printStackTrace() })
        )
    }

    private fun onLikeResult(liked: Boolean) {
        isLiked = liked
        AppLog.debug("isLike = $isLiked")
        updateLikeIcon(liked)
    }

    private fun onEpisodeLoaded(newEpisode: MagazineEpisode?) {
        // A null emission keeps the current episode. A new one replaces it and reruns the whole
        // bind, which also reloads comments and rebuilds the file rows.
        if (newEpisode != null) {
            episode = newEpisode
            bindEpisodeViews()
        }
    }

    private fun onPlayerEvent(event: PlayerEvent) {
        // Progress events only read the position and change nothing. Preroll start, end and error
        // all redraw the play button.
        if (event is PlayerProgressEvent) {
            event.position
        } else if (event is PrerollEndedEvent) {
            updatePlayButton()
        } else if (event is PrerollStartedEvent || event is PrerollErrorEvent) {
            updatePlayButton()
        }
    }

    private fun onCommentCount(count: CommentCount) {
        // A null count is treated as 0. For example, a count of 0 shows an empty string, and a
        // count of 12 shows formattedCount.
        val text = if ((count.count ?: 0) > 0) count.formattedCount else ""
        runSafely { showIssueCount(text) }
        // The adapter receives the same total, with null counted as 0.
        commentAdapter?.totalCount = count.count ?: 0
    }

    private fun onWriteError(message: String?) {
        // The three known codes each return early. Any other message hides the spinner and, when
        // non-empty, is shown as-is in a confirm dialog.
        when (message) {
            "IMAGE_ERROR" -> {
                showErrorMessage(R.string.error_upload_image_fail)
                // A failed upload hides both the progress overlay and the photo row. As a result,
                // setPermissionForMain will not attach an image to the next comment.
                binding.footerBinding.replyEditorPhotoUploading.visibility = View.GONE
                binding.footerBinding.replyEditorPhotoRoot.visibility = View.GONE
                return
            }

            "WRITE_ERROR" -> {
                binding.footerBinding.replyEditorLoading.visibility = View.GONE
                showErrorMessage(R.string.error_reply_write)
                return
            }

            "PERMISSION_ERROR" -> {
                binding.footerBinding.replyEditorLoading.visibility = View.GONE
                return
            }
        }
        binding.footerBinding.replyEditorLoading.visibility = View.GONE
        if (!message.isNullOrEmpty()) {
            DialogManager.showConfirmDialog(activity, message)
        }
    }

    private fun onImageUploaded(imageUrl: String?) {
        uploadedImageUrl = imageUrl
        // A new upload cancels an earlier removal, so onReplyModified and updateComment see the
        // new photo as the current one.
        isImageRemoved = false
        binding.footerBinding.replyEditorPhotoUploading.visibility = View.GONE
    }

    private fun onReplyWritten() {
        hideKeyboard()
        // The reload asks for the count, so the footer counter includes the new comment. The
        // anchor is null because the new comment's key is not known here.
        loadComments(null, true, true, false)
        binding.footerBinding.replyEditorEditText.text.clear()
        binding.footerBinding.replyEditorLoading.visibility = View.GONE
        if (activity != null) {
            Toast.makeText(activity, getString(R.string.complete_reply_write), Toast.LENGTH_SHORT).show()
        }
        val hasImage = !uploadedImageUrl.isNullOrEmpty()
        replyListener?.onReplyUpdated(parentUniqueKey, hasImage)
        binding.footerBinding.replyEditorEditText.clearFocus()
    }

    private fun onReplyModified() {
        hideKeyboard()
        loadComments(null, true, true, false)
        if (activity != null) {
            Toast.makeText(activity, getString(R.string.complete_reply_update), Toast.LENGTH_SHORT).show()
        }
        // An edit counts as changing the image when a new photo was uploaded or the old one was
        // removed.
        val hasImage = !uploadedImageUrl.isNullOrEmpty() || isImageRemoved
        binding.footerBinding.replyEditorLoading.visibility = View.GONE
        val listener = replyListener
        if (listener != null) {
            listener.onReplyUpdated(selectedReplyment!!.uniqueKey, hasImage)
        }
        binding.footerBinding.replyEditorEditText.clearFocus()
    }

    private fun onCommentLiked(replyment: Replyment) {
        // The like count is raised locally first. The reload then refetches the thread that
        // contains this comment.
        replyment.setLiked(true)
        replyment.likeCount = replyment.likeCount + 1
        refreshAroundReply(replyment)
    }

    private fun onCommentDisliked(replyment: Replyment) {
        // Clears the liked mark and bumps a local count before the same anchored reload as a like.
        replyment.setLiked(false)
        replyment.hatesCount = replyment.dislikeCount + 1
        refreshAroundReply(replyment)
    }

    private fun onCommentDeleted(replyment: Replyment) {
        // The adapter removes the row and then calls back, so the reload and the success dialog
        // come after the row is gone.
        commentAdapter?.removeReply(replyment) { onDeleteFinished(replyment) }
    }

    private fun onDeleteFinished(replyment: Replyment) {
        showPinnedUpdate(replyment)
        showDeleteSuccessDialog(getString(R.string.reply_alert_delete_success))
    }

    private fun onCommentBlinded() {
        // Posts on the global EventBus. This fragment also receives the event while it is between
        // onStart and onStop.
        EventBus.getDefault().post(ReplyEvent(null))
        DialogManager.showConfirmDialog(activity, getString(R.string.reply_alert_blind_success))
    }

    // ────────────────────────────────────────────────
    // showEventFile
    // ────────────────────────────────────────────────
    private fun showEventFile(eventFile: EventFile) = runSafely { handleEventFile(eventFile) }

    /**
     * Loads the event file URL into the web view and replaces its download listener. Because
     * openFileDownload also replaces that listener, the last event file or file row that was set
     * up decides the name of the next download.
     */
    private fun handleEventFile(eventFile: EventFile) {
        AppLog.info("EventFile $eventFile")
        eventFile.url?.let {
            binding.webView.loadUrl(it)
        }
        binding.webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            downloadEventFile(eventFile, url, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    private fun downloadEventFile(
        eventFile: EventFile,
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        val uri = Uri.parse(url)
        // Uses the event's own file name instead of the name in the response headers. A null name
        // means no download is queued.
        var path = eventFile.fileName
        AppLog.info("FILEDOWN path $path")
        if (path != null) {
            // The extension comes from the MIME type only when the name has no dot. For example,
            // "report" with application/pdf becomes "report.pdf", while "report.v2" is kept
            // unchanged.
            if (!path.contains(".")) {
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)
                if (extension != null) path += ".$extension"
            }
            AppLog.info("FILEDOWN fileName $path")
            val request = DownloadManager.Request(uri)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path)
            // The system download manager shows its notification both during the download and
            // after it completes. The page's user agent is forwarded, so the request looks like it
            // came from the web view.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.addRequestHeader("User-Agent", userAgent)
            (activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
            // This toast says the download has started. It appears as soon as the request is
            // queued, not when the download finishes.
            Toast.makeText(activity, "다운로드가 시작 되었습니다.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setPermissionForMain(permission: Permission) {
        AppLog.debug("setPermission")
        // A null or empty denial code does nothing, so no comment is sent and no dialog appears.
        if (permission.denied.isNullOrEmpty()) return
        when (permission.denied) {
            "NONE" -> {
                var text: String? = null
                if (activity?.supportFragmentManager != null) {
                    // replyAction is set to 3000 whenever the fragment manager exists. The 3003
                    // branch below can therefore only be reached while the fragment is detached.
                    replyAction = 3000
                    setReplyTargets(replyListener = replyWriteListener)
                }
                // The uploaded URL is attached only when the upload overlay is gone and the photo
                // row is visible. An upload still running or a removed photo sends no image.
                if (binding.footerBinding.replyEditorPhotoUploading.visibility != View.VISIBLE &&
                    binding.footerBinding.replyEditorPhotoRoot.visibility == View.VISIBLE
                ) {
                    text = uploadedImageUrl
                }
                when (replyAction) {
                    3000, 3001 -> writeComment(text)
                    3003 -> updateComment(uploadedImageUrl)
                }
            }

            "ADMIN" -> DialogManager.showConfirmDialog(activity, getString(R.string.you_are_blinded_by_cast_admin))
            "BLOCK" -> {
                val defaultMessage = getString(R.string.you_are_blinded_reply)
                // The server's own message is preferred. The string resource is used only when
                // that message is null or empty.
                val message = if (!permission.message.isNullOrEmpty()) permission.message else defaultMessage
                DialogManager.showConfirmDialog(activity, message)
            }

            "PODBBANG" -> DialogManager.showConfirmDialog(activity, getString(R.string.you_are_blinded_by_podbbang))
        }
    }

    fun setCategoryUid(uid: Int?) {
        replyCategoryUid = uid
    }

    // ────────────────────────────────────────────────
    // setPermissionForWrite (댓글 권한 분기)
    // ────────────────────────────────────────────────
    private fun setPermissionForWrite(permission: Permission) {
        AppLog.debug("setPermission")
        // Acts only on a non-empty denial code, and each code opens the dialog that explains it.
        if (!permission.denied.isNullOrEmpty()) {
            when (permission.denied) {
                "NONE" -> {
                    val fragment = write_fragment
                    // The isAdded check keeps a second permission answer from showing the same
                    // editor twice.
                    if (fragment != null && !fragment.isAdded) {
                        activity?.supportFragmentManager?.let { fragmentManager ->
                            write_fragment?.show(fragmentManager, write_fragment?.tag)
                        }
                    }
                }

                "ADMIN" -> DialogManager.showConfirmDialog(activity, getString(R.string.you_are_blinded_by_cast_admin))
                "BLOCK" -> {
                    val defaultMessage = getString(R.string.you_are_blinded_reply)
                    val message = if (!permission.message.isNullOrEmpty()) permission.message else defaultMessage
                    DialogManager.showConfirmDialog(activity, message)
                }

                "PODBBANG" -> DialogManager.showConfirmDialog(activity, getString(R.string.you_are_blinded_by_podbbang))
            }
        }

        // NONE이 아니면 작성 창 해제
        if (!permission.denied.isNullOrEmpty() && permission.denied == "NONE") return
        write_fragment = null
    }

    // ────────────────────────────────────────────────
    // 재생 버튼
    // ────────────────────────────────────────────────
    private fun startPlayState() {}

    private fun resetPlayState() {}

    private fun updatePlayButton() {
        // With a duration, the label shows the formatted time, and a formatting failure leaves it
        // empty. Without a duration, the label is cleared to null.
        val duration = episode.media?.duration
        binding.commentText.text = if (duration != null) {
            var text = ""
            try {
                text = TimeFormatter.formatTime(context, TimeFormatter.toSeconds(duration))
            } catch (e: Exception) {
            }
            text
        } else {
            null
        }

        // Three states follow. If this episode is playing, the control shows pause and pauses. If
        // it is loaded but paused, the control shows play and resumes. If another episode is
        // loaded, the control shows play and starts this one.
        if (PlaybackController.getCurrentEpisodeId() == episode.id) {
            if (PlaybackController.isPlaying()) {
                startPlayState()
                binding.likeImage.setImageResource(R.drawable.ic_pause_one_color)
                // Pausing also goes through the purchase check, so a locked episode cannot be
                // paused from here without that check.
                binding.commentLayout.setOnClickListener { stopAndShowPlay(it) }

                val position = PlaybackController.getCurrentPositionSeconds()
                if (episode.media != null) {
                    val mediaDuration = episode.media?.duration
                    if (!mediaDuration.isNullOrEmpty() && position > 0) {
                        TimeFormatter.format(position)
                    }
                }
                binding.likeText.text = "일시정지"
            } else {
                resetPlayState()
                binding.likeImage.setImageResource(R.drawable.ic_play_one_color)
                binding.likeText.text = "재생"
                binding.commentLayout.setOnClickListener(ViewClickListener { playEpisodeFromButton(it) })

                val position = PlaybackController.getCurrentPositionSeconds()
                if (episode.media != null) {
                    val mediaDuration = episode.media?.duration
                    if (!mediaDuration.isNullOrEmpty() && position > 0) {
                        TimeFormatter.format(position)
                        return
                    }
                }
                TimeFormatter.format(position)
            }
        } else {
            // The control is forced visible, and the click handler is replaced on every redraw, so
            // the most recent state always decides what a tap does.
            binding.commentLayout.visibility = View.VISIBLE
            binding.likeImage.setImageResource(R.drawable.ic_play_one_color)
            binding.likeText.text = "재생"
            binding.commentLayout.setOnClickListener(ViewClickListener { playEpisodeWithCategory(it) })

            if (episode.media != null) {
                episode.media?.duration
            }
        }
    }

    private fun stopAndShowPlay(view: View) {
        // Each handler below wraps its playback call in the purchase check. For a locked episode,
        // the call runs only through that check's callback.
        checkPurchaseThen_currentPage_total { PlaybackController.pausePlayback() }
    }

    private fun playEpisodeFromButton(view: View) {
        checkPurchaseThen_currentPage_total { playEpisodeNow() }
    }

    private fun playEpisodeWithCategory(view: View) {
        checkPurchaseThen_currentPage_total { playEpisodeInCategory() }
    }

    private fun playEpisodeNow() {
        val topicId = if (episode.issue != null) episode.issue!!.id else null
        PlaybackController.setPlaylistMode("PLAYLIST_CAST")
        // Always uses cast playlist mode. The issue id is passed as the topic when there is one.
        PlaybackController.playEpisode(magazine.id, episode.id, topicId, false)
    }

    private fun playEpisodeInCategory() {
        val topicId = if (episode.issue != null) episode.issue!!.id else null
        AppLog.info("mCategorySelectUid $replyCategoryUid")
        // The category playlist is chosen only when a category uid was given to newInstance.
        if (replyCategoryUid != null) {
            PlaybackController.setPlaylistMode("PLAYLIST_CATEGORY")
        } else {
            PlaybackController.setPlaylistMode("PLAYLIST_CAST")
        }
        PlaybackController.playEpisode(magazine.id, episode.id, topicId, false)
    }

    private fun isLoggedIn(): Boolean {
        return UserPreference.getInstance().isLoggedIn()
    }

    private fun isFreeOrPurchased(): Boolean {
        // True for a free episode, or when the issue's permissions report it as playable. A
        // missing issue or missing permissions count as not playable.
        return episode.isFree ||
                episode.issue?.permissions?.isPlayable == true
    }

    private fun updateLikeState(state: EpisodeState) {
        if (state.isLike) {
            // The like icon lives on the view bound as shareImage.
            binding.shareImage.setImageResource(R.drawable.ic_like_on)
        } else {
            binding.shareImage.setImageResource(R.drawable.ic_support_red)
        }

        runSafely {
            updateLikeCount(state)
        }
    }

    private fun updateLikeIcon(liked: Boolean) {
        val iconRes = when {
            liked -> R.drawable.ic_like_on
            else -> R.drawable.ic_support_red
        }

        binding.shareImage.setImageResource(iconRes)
    }

    private fun updateLikeCount(state: EpisodeState) {
        // The pattern groups digits by three, so 1234567 becomes "1,234,567" and the label reads
        // "좋아요 1,234,567". The separator follows the default locale.
        val countText = DecimalFormat("#,###,###")
            .format(state.likesCount)
        binding.replyCountText.text = "좋아요 $countText"
    }

    /**
     * The confirm listener does nothing, so closing the dialog only dismisses it.
     */
    private fun showDeleteSuccessDialog(message: String) = DialogManager.showConfirmDialog(
        activity,
        message,
        listener = object : com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment.OnConfirmListener { override fun onClicked() {} }
    )

    private fun showErrorMessage(messageRes: Int) {
        // When the dialog cannot be shown, for example while detached, the same text falls back to
        // a short toast.
        try {
            DialogManager.showConfirmDialog(activity, getString(messageRes))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, getString(messageRes), Toast.LENGTH_SHORT).show()
        }
    }

    private fun showIssueCount(count: String?) {
        // Both branches set the same value, so a null or empty count simply blanks the counter.
        if (count != null && count.length > 0) {
            binding.footerBinding.countText.setText(count)
        } else {
            binding.footerBinding.countText.setText(count)
        }
    }

    private fun sendPlayLog() {
        val postId = episode.id
        var topicId: String? = null
        // A topic id is sent only for casts of type "J" that have an issue.
        if (cast.type == "J") {
            if (episode.issue != null) {
                topicId = episode.issue!!.id
            }
        }

        // Reached from onCastsLoaded on modify-style loads that do not want a write log.
        magazineViewModel.loadCast(
            cast.uniqueKey,
            postId,
            topicId,
            null,
            true
        )
    }

    private fun addFileDownloadViews(episode: MagazineEpisode) {
        try {
            val fileDownloadLayout: ViewGroup = binding.topLayout
            // Rows from the previous bind are removed first, so a rebind after onEpisodeLoaded
            // does not duplicate them.
            for (row in fileDownloadRows) (row.parent as? ViewGroup)?.removeView(row)
            fileDownloadRows.clear()
            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val files = episode.files
            if (files != null) {
                for (fileItem in files) {
                    // Each row is inflated without a parent and then appended to topLayout, so
                    // rows appear after the existing children in list order.
                    val filedownloadLayout = inflater.inflate(R.layout.filedownload, null)
                    val fileNameView = filedownloadLayout?.findViewById<TextView>(R.id.fileName)
                    fileNameView?.text = fileItem.name

                    fileDownloadLayout.addView(filedownloadLayout)
                    fileDownloadRows.add(filedownloadLayout)

                    filedownloadLayout.setOnClickListener { openFileDownload(fileItem, this@MagazineEpisodeFragment, it) }
                }
            }
        } catch (exception: Exception) {
            // Any failure is only logged, and rows added before the failure stay on screen.
            AppLog.info("Exception " + exception.message)
        }
    }

    // ────────────────────────────────────────────────
    // openFileDownload
    // ────────────────────────────────────────────────
    private fun openFileDownload(fileItem: Files, mainActivity: MagazineEpisodeFragment, view: View) {
        // Loading the file URL in the web view lets the web view decide whether the response is a
        // download. If it is, the listener set below receives the URL, user agent and MIME type.
        AppLog.info("fileItem.url ${fileItem.url}")
        val url = fileItem.url

        mainActivity.binding.webView.loadUrl(url)
        mainActivity.binding.webView.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
            downloadFileItem(fileItem, mainActivity, downloadUrl, userAgent, contentDisposition, mimetype, contentLength)
        }
    }

    // ────────────────────────────────────────────────
    // downloadFileItem
    // ────────────────────────────────────────────────
    private fun downloadFileItem(
        fileItem: Files,
        mainActivity: MagazineEpisodeFragment,
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        val uri = Uri.parse(url)
        // The file's display name becomes the saved file name, with the same extension rule as
        // downloadEventFile.
        var path = fileItem.name

        AppLog.info("FILEDOWN path $path")

        if (!path.contains(".")) {
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)
            if (extension != null) path += ".$extension"
        }

        AppLog.info("FILEDOWN fileName $path")

        DownloadManager.Request(uri).apply {
            // Saves into the public Downloads directory under that name.
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path)
            setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
            )
            addRequestHeader("User-Agent", userAgent)

            (mainActivity.activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(this)
            Toast.makeText(mainActivity.activity, "다운로드가 시작 되었습니다.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun checkIssuePurchase(
        episode: MagazineEpisode,
        callback: () -> Unit
    ) {
        // A missing issue counts as unpublished. The non-null assertions further down are
        // therefore reached only when issue is present.
        val isOpen = episode.issue?.isPublished ?: false
        if (!isOpen) {
            // The flag is cleared before the coming-soon toast, so a later tap can try again.
            isPurchaseDialogShown = false
            Toast.makeText(context, R.string.magazine_coming_soon_issue_message, Toast.LENGTH_LONG).show()
            return
        }

        // Free or playable content runs the callback at once, without a dialog.
        if (episode.isFree) {
            callback.invoke()
            return
        }

        if (episode.issue?.permissions?.isPlayable == true) {
            callback.invoke()
            return
        }

        // The purchase description defaults to a string resource and is replaced by the issue's
        // canPayConfirm description when that is non-empty.
        var description = getString(R.string.magazine_play_after_purchase_dialog_description)
        if (episode.issue!!.canPayConfirm != null) {
            val confirmDescription = episode.issue!!.canPayConfirm?.description
            if (!confirmDescription.isNullOrEmpty()) {
                description = confirmDescription
            }
        }

        (activity as? MainActivity)?.promptSubscribeOrPurchase(
            magazine,
            episode.issue!!,
            getString(R.string.magazine_play_after_subscribe_dialog_description),
            description
        )

        // The flag is cleared right after the prompt is requested, so it guards only this call and
        // not the lifetime of the dialog.
        isPurchaseDialogShown = false
    }

    private fun openCommentSheet(fragment: MagazineEpisodeFragment, view: View) {
        (fragment.activity as? MainActivity)?.openMagazineIssue(fragment.magazine.id, fragment.issue.id, fragment.magazine)
    }

    private fun onScrollChanged(fragment: MagazineEpisodeFragment, view: NestedScrollView, scrollX: Int, scrollY: Int, olderScrollX: Int, olderScrollY: Int) {
        runSafely {
            handleScrollPosition(fragment, scrollY)
        }
    }

    private fun handleScrollPosition(fragment: MagazineEpisodeFragment, scrollY: Int) {
        // The paywall applies to paid episodes when the user is logged out or lacks purchase
        // rights.
        if (!fragment.episode.isFree && (!fragment.isLoggedIn() || !fragment.isFreeOrPurchased())) {
            val paywallBottom = fragment.binding.headerBinding.bottomGradient1.bottom
            // Example: with the gradient bottom at 1500 px and 40 dp equal to 110 px, the
            // threshold is 1390. A scroll to 1450 is pulled back to 1390. The scroll event fired
            // by that reset has scrollY equal to the threshold, not above it, so it does not clamp
            // again.
            val paywallThreshold = paywallBottom - DisplayUtils.dpToPx(40.0f, fragment.requireContext())
            if (scrollY > paywallThreshold) {
                fragment.binding.scrollView.scrollY = paywallThreshold
                // The empty action means only the login dialog or purchase prompt appears. Nothing
                // runs after a purchase succeeds.
                fragment.checkPurchaseThen_currentPage_total { }
            }
        }
        // canScrollVertically(-1) is true whenever the view is not at the top, so the
        // scroll-to-top button shows from the first pixel down.
        if (fragment.binding.scrollView.canScrollVertically(-1)) {
            fragment.binding.commentImage.visibility = View.VISIBLE
        } else {
            fragment.binding.commentImage.visibility = View.GONE
        }

        val commentTop = fragment.binding.statusBarView.top
        // Example: with statusBarView.top at 3000 px and a footer 800 px tall, the limit is 2300.
        // Scrolling past 2300 hides replyRootLayout, and scrolling back above it shows the layout
        // again.
        val commentBox = commentTop - fragment.binding.footerBinding.root.height + 100
        if (commentBox < scrollY) {
            fragment.binding.replyRootLayout.visibility = View.GONE
        } else {
            fragment.binding.replyRootLayout.visibility = View.VISIBLE
        }
    }

    fun updateDescriptionVisibility() {
        // Uses the same locked test as the scroll paywall, and shows the dim over the description
        // while locked.
        if (!episode.isFree && (!isLoggedIn() || !isFreeOrPurchased())) {
            binding.headerBinding.bottomDim.visibility = View.VISIBLE
        } else {
            binding.headerBinding.bottomDim.visibility = View.GONE
        }
    }

    private fun showFooter() {
        // A new footer fragment replaces the old one in id_footer, so repeated binds do not stack
        // footers.
        footerFavoritesFragment = MagazineFooterNewFragment.newInstance(magazine, episode.issue, episode, true, false)
        try {
            childFragmentManager.beginTransaction()
                .replace(R.id.id_footer, footerFavoritesFragment!!)
                .commit()
        } catch (e: IllegalStateException) {
            // commit throws IllegalStateException once the state is saved. The fallback commits
            // anyway and accepts that the change may be lost on restore.
            childFragmentManager.beginTransaction()
                .replace(R.id.id_footer, footerFavoritesFragment!!)
                .commitAllowingStateLoss()
        }
    }

    private fun setupFooter() {
        showFooter()
    }

    // ────────────────────────────────────────────────
    // bindEpisodeViews  (UI 바인딩)
    // ────────────────────────────────────────────────
    private fun bindEpisodeViews() {
        // The comment footer stays hidden until showCommentList reveals it with loaded rows.
        binding.footerBinding.root.visibility = View.GONE

        binding.footerBinding.replyUserProfile.bindProfile(null, null, null)
        binding.footerBinding.replyUserProfile.setProfileSize(profileSize)

        binding.replyFrameLayout2.setOnClickListener { toggleLike(this@MagazineEpisodeFragment, it) }
        binding.frameLayout.setOnClickListener { goBackIfStacked(this@MagazineEpisodeFragment, it) }

        // The first title comes from the episode's own issue, and the second from the issue passed
        // in the arguments.
        binding.titleText.text = episode.issue?.title
        binding.replyTimeText.text = issue.title
        if (!episode.image.isNullOrEmpty()) {
            try {
                binding.playImage.visibility = View.VISIBLE
                // A Glide failure that throws synchronously hides the image instead of leaving an
                // empty slot.
                Glide.with(requireContext()).load(episode.image).into(binding.playImage)
            } catch (e: Exception) {
                binding.playImage.visibility = View.GONE
            }
        } else {
            binding.playImage.visibility = View.GONE
        }

        if (!episode.title.isNullOrEmpty()) {
            binding.durationText.visibility = View.VISIBLE
            binding.durationText.text = episode.title
        } else {
            binding.durationText.visibility = View.GONE
        }

        if (!episode.subTitle.isNullOrEmpty()) {
            binding.dateText.visibility = View.VISIBLE
            binding.dateText.text = episode.subTitle
        } else {
            binding.dateText.visibility = View.GONE
        }

        if (!episode.summary.isNullOrEmpty()) {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = episode.summary
        } else {
            binding.countText.visibility = View.GONE
        }

        // Shown only for free episodes.
        if (episode.isFree) {
            binding.replyAuthorText.visibility = View.VISIBLE
        } else {
            binding.replyAuthorText.visibility = View.GONE
        }

        if (!episode.description.isNullOrEmpty()) {
            binding.headerBinding.contentsWebView.visibility = View.VISIBLE
            binding.headerBinding.contentsWebView.loadHtml(activity, episode.description)
        } else {
            binding.headerBinding.contentsWebView.visibility = View.GONE
        }

        binding.footerBinding.reviewMore.setOnClickListener { openCommentSheet(this@MagazineEpisodeFragment, it) }
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, olderScrollX, olderScrollY ->
            onScrollChanged(this@MagazineEpisodeFragment, view, scrollX, scrollY, olderScrollX, olderScrollY)
        })

        binding.commentImage.setOnClickListener { scrollTopOnClick(this@MagazineEpisodeFragment, it) }
        binding.footerBinding.replyWriteRoot.setOnClickListener(null)
        binding.footerBinding.replyEditorOriCommentUserProfile.setProfileSize(profileSize)
        binding.footerBinding.replyEditorOriCommentUserProfile.bindProfile(null, null, null)

        // The same watcher object is added on every bind, and onEpisodeLoaded rebinds, so the
        // watcher can be registered more than once.
        binding.footerBinding.replyEditorEditText.addTextChangedListener(replyTextWatcher)
        binding.footerBinding.replyEditorEditText.setHint(R.string.write_reply_editor_caution_hint)
        binding.footerBinding.replyMaxTextCount.text = getString(R.string.reply_max_text_byte_magazine)
        // Caps input at 500 characters, and the emoji filter runs on each input as well.
        binding.footerBinding.replyEditorEditText.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(500), AppUtils.emojiFilter)

        binding.footerBinding.replyEditorPhotoDelete.setOnClickListener(ViewClickListener { removePhoto(this@MagazineEpisodeFragment, it) })
        binding.footerBinding.uploadPictureLayout.setOnClickListener { openPhotoPicker(this@MagazineEpisodeFragment, it) }
        binding.footerBinding.communityText.setOnClickListener { showCommentsFromFooter(this@MagazineEpisodeFragment, it) }
        binding.footerBinding.writeReplyButton.setOnClickListener { writeReplyClicked(this@MagazineEpisodeFragment, it) }
        binding.replyFrameLayout.setOnClickListener { shareMagazine(this@MagazineEpisodeFragment, it) }
        binding.replyRootLayout.setOnClickListener { goBackPopAll(this@MagazineEpisodeFragment, it) }

        // Order of the closing steps: the footer fragment, then the play control for the current
        // duration, then the episode content reload, then comments with isModify set, which also
        // sends the play log, and finally the file rows.
        setupFooter()
        updatePlayButton()
        reloadEpisodeContent()
        loadComments(null, true, false, false)
        addFileDownloadViews(episode)
    }

    private fun toggleLike(fragment: MagazineEpisodeFragment, btn: View) {
        if (UserPreference.getInstance().isLoggedIn()) {
            // Sends the opposite of the cached like state. The result returns through flagSubject
            // into onLikeResult.
            fragment.episodeViewModel.updateEpisodeFlag(fragment.episode.id, !fragment.isLiked)
        } else {
            DialogManager.showLoginRequired(fragment.activity)
        }
    }

    private fun goBackIfStacked(fragment: MagazineEpisodeFragment, view: View) {
        // Pops one entry only when the back stack has one, and otherwise does nothing.
        if (fragment.parentFragmentManager.backStackEntryCount > 0) fragment.parentFragmentManager.popBackStack()
    }

    private fun scrollTopOnClick(fragment: MagazineEpisodeFragment, view: View) {
        // Posting to the main looper delays the scroll until after the current click has been
        // handled.
        Handler(Looper.getMainLooper()).post {
            fragment.binding.scrollView.smoothScrollTo(0, 0)
        }
    }

    private fun openPhotoPicker(fragment: MagazineEpisodeFragment, view: View) {
        try {
            fragment.hideKeyboard()
            // The picked image comes back through onActivityResult. A media permission answer
            // comes back through onRequestPermissionsResult.
            ImagePicker.pickImage(fragment, null)
        } catch (e: Throwable) {
            AppLog.debug("PHOTO UPDATE TEST:::  " + e.localizedMessage)
        }
    }

    private fun removePhoto(fragment: MagazineEpisodeFragment, view: View) {
        // Hiding the row also makes setPermissionForMain leave the image out of a new comment.
        fragment.isImageRemoved = true
        fragment.binding.footerBinding.replyEditorPhotoRoot.visibility = View.GONE
    }

    private fun showCommentsFromFooter(fragment: MagazineEpisodeFragment, view: View) {
        AppLog.info("getCommentsList ")
        (fragment.activity as? MainActivity)?.openMagazineIssue(fragment.magazine.id, fragment.issue.id, fragment.magazine)
    }

    private fun writeReplyClicked(fragment: MagazineEpisodeFragment, view: View) {
        AppLog.info("[커뮤니티] writeReplyButton")
        // A visible spinner means a write is in progress, so a second tap is ignored.
        if (fragment.binding.footerBinding.replyEditorLoading.visibility == View.VISIBLE) return
        // Only an exactly empty editor is rejected here. Whitespace and the markup tags are
        // removed later, in readAndTrimReplyText.
        if (fragment.binding.footerBinding.replyEditorEditText.text.toString() == "") {
            Toast.makeText(fragment.context, fragment.getString(R.string.input_replyment_please), Toast.LENGTH_SHORT).show()
            return
        }

        // Missing permissions block commenting just as an explicit false canComment does.
        if (fragment.episode.issue?.permissions == null || !fragment.episode.issue?.permissions!!.canComment) {
            DialogManager.showConfirmDialog(fragment.activity, fragment.getString(R.string.magazine_not_available_message), null, null, null)
            return
        }

        if (!UserPreference.getInstance().isLoggedIn()) {
            DialogManager.showLoginRequired(fragment.activity)
            return
        }

        // The real-name flag is stored as a string and must equal "true". Anything else, including
        // a missing value, opens the real-name dialog.
        val isRealName = UserPreference.getInstance().getValue("ISREALNAME")
        if (isRealName == "true") {
            // The answer comes back through getPermissionSubject into setPermissionForMain, which
            // then sends the comment.
            fragment.commentWriteViewModel.requestPermission(fragment.magazine.id)
        } else {
            DialogManager.showReplyRealnameDialog(fragment.activity)
        }
    }

    private fun shareMagazine(fragment: MagazineEpisodeFragment, view: View) {
        val magazine = fragment.magazine
        var imageUrl = magazine.imageUrl
        val title = magazine.title
        var description = magazine.description

        var topicId: String? = null
        val episode = fragment.episode

        // When there is an issue, its title, image and id replace the magazine's description,
        // image and topic. The title shared is always the magazine's.
        if (episode.issue != null) {
            description = episode.issue!!.title
            imageUrl = episode.issue!!.image
            topicId = episode.issue!!.id
        }

        // Missing title or image are sent as empty strings. The description can stay null.
        val shareContent = Share(
            true,
            magazine.id,
            "J",
            title ?: "",
            description,
            imageUrl ?: "",
            magazineId = magazine.id,
            magazineIssueId = topicId,
            episodeId = episode.id
        )
        val shareSheet = ShareBottomSheet.newInstance(shareContent)
        fragment.activity?.supportFragmentManager?.let { shareSheet.show(it, shareSheet.tag) }
    }

    private fun goBackPopAll(fragment: MagazineEpisodeFragment, view: View) {
        Handler(Looper.getMainLooper()).post {
            // Scrolls so that the bottom of statusBarView reaches the top, which brings the
            // comment area into view.
            fragment.binding.scrollView.smoothScrollTo(0, fragment.binding.statusBarView.bottom)
        }
    }

    // ────────────────────────────────────────────────
    // loadComments
    // ────────────────────────────────────────────────
    private fun loadComments(
        commentId: String?,
        isModify: Boolean,
        isWantCount: Boolean = false,
        isWantWriteLog: Boolean = false
    ) {
        // commentId anchors the request on one thread and is null for a fresh list. isModify makes
        // onCastsLoaded send the play log, isWantCount asks for a total, and isWantWriteLog
        // switches to a single-item request.
        AppLog.info("getCommentsList")
        // A call that arrives while a load is running is dropped, not queued. The flag is cleared
        // in onCommentsLoaded, logCommentError and onCastsLoaded when no cast comes back.
        if (isCommentLoading) return
        isCommentLoading = true

        // The loading indicator is hidden by whichever path clears isCommentLoading.
        binding.footerBinding.replyLoading.visibility = View.VISIBLE

        val categoryIds = ArrayList<String>()
        // Only the magazine id is looked up. onCastsLoaded receives the result, and no error
        // callback is given.
        categoryIds.add(magazine.id)
        ChannelRepository.getInstance().getCasts(
            categoryIds,
            { castList -> onCastsLoaded(commentId, isModify, isWantCount, isWantWriteLog, castList) },
            null
        )
    }

    private fun onCastsLoaded(
        commentId: String?,
        isModify: Boolean,
        isWantCount: Boolean,
        isWantWriteLog: Boolean,
        castList: List<*>?
    ) {
        try {
            // A null or empty cast list ends the load here, with the counter blanked and the flag
            // cleared.
            if (!castList.isNullOrEmpty()) {
                cast = castList[0] as Cast2
                if (commentAdapter == null) setCommunityAdapter(cast)

                var count = pageSize
                var wantCount = isWantCount
                // Example: a write-log load asks for 1 comment and forces the count on. A normal
                // load asks for pageSize, which is 3, and keeps the caller's count flag.
                if (isWantWriteLog) {
                    count = 1
                    wantCount = true
                }
                if (!isWantWriteLog && isModify) sendPlayLog()

                var request: CastNoticeRequest? = null
                // A request is built only for casts of type "J". For any other type it stays null,
                // the non-null assertion in loadCommentsForCast throws inside this try, and
                // logCommentError clears the flag.
                if (cast.type == "J") {
                    AppLog.info("테스트 " + episode.issue?.id + " : " + episode.id + "  ")
                    request = if (episode.issue != null) {
                        CastNoticeRequest(cast.uniqueKey, episode.id, episode.issue!!.id, commentId, count, wantCount)
                    } else {
                        CastNoticeRequest(cast.uniqueKey, episode.id, null, commentId, count, wantCount)
                    }
                }

                // A copy of the current adapter rows taken on the main thread. The merge functions
                // modify this copy on the io thread instead of the adapter's own list.
                val currentList = ArrayList<Replyment>()
                commentAdapter?.let { currentList.addAll(it.replies) }

                loadCommentsForCast(commentId, request, currentList)
                return
            }
            binding.footerBinding.countText.setText("")
            isCommentLoading = false
            binding.footerBinding.replyLoading.visibility = View.GONE
        } catch (e: Exception) {
            logCommentError(e)
        }
    }

    private fun loadCommentsForCast(
        commentId: String?,
        request: CastNoticeRequest?,
        currentList: ArrayList<Replyment>
    ) {
        // The cached branch strips pinned rows from the current copy before merging, and then
        // places the stored pinned_comments in front. In both branches, zip emits once, after both
        // streams have produced a value.
        if (hasPinnedComments) {
            val generalComments = Observable
                .just(request!!)
                .subscribeOn(Schedulers.io())
                .flatMap { req -> commentRepository.fetchCommentsPaged(req.isPrefetch(), req) }
                .map { commentList -> keepGeneralComments(commentId, currentList, commentList) }
            // 고정 댓글은 이미 받은 목록을 그대로 쓴다
            val pinnedComments = Observable
                .just(request)
                .subscribeOn(Schedulers.io())
                .flatMap { req -> commentRepository.fetchPinnedComments(req).map { ArrayList<Replyment>() } }
                .onErrorReturnItem(ArrayList())
            disposables.add(
                Observable.zip(
                    generalComments.observeOn(Schedulers.io()),
                    pinnedComments.observeOn(Schedulers.io()),
                    BiFunction<ArrayList<Replyment>, ArrayList<Replyment>, ArrayList<Replyment>> { general, pinned ->
                        mergeWithCurrentPinned(general, pinned)
                    }
                )
                    .observeOn(Schedulers.mainThread())
                    .subscribe({ stitchedList -> onCommentsLoaded(stitchedList) }, { err -> logCommentError(err) })
            )
            return
        }

        // The fresh branch drops the current rows, so only the fetched page goes through
        // stitchComments. It then stores the newly fetched pinned list.
        val generalComments = Observable
            .just(request!!)
            .subscribeOn(Schedulers.io())
            .flatMap { req -> commentRepository.fetchCommentsPaged(req.isPrefetch(), req) }
            .map { commentList -> mergeComments(currentList, commentList) }
        val pinnedComments = Observable
            .just(request)
            .subscribeOn(Schedulers.io())
            .flatMap { req -> commentRepository.fetchPinnedComments(req) }
            .onErrorReturnItem(ArrayList())
        disposables.add(
            Observable.zip(
                generalComments.observeOn(Schedulers.io()),
                pinnedComments.observeOn(Schedulers.io()),
                BiFunction<ArrayList<Replyment>, ArrayList<Replyment>, ArrayList<Replyment>> { general, pinned ->
                    mergeWithNewPinned(general, pinned)
                }
            )
                .observeOn(Schedulers.mainThread())
                .subscribe({ stitchedList -> onCommentsLoaded(stitchedList) }, { err -> logCommentError(err) })
        )
    }

    private fun keepGeneralComments(
        commentId: String?,
        dbList: ArrayList<Replyment>,
        webList: ArrayList<Replyment>
    ): ArrayList<Replyment> {
        // An empty page with no anchor clears the current copy, so the result holds only what the
        // server returned, which here is nothing.
        if (webList.size == 0 && commentId == null) {
            dbList.clear()
        }
        // Pinned rows are removed because the caller adds pinned_comments in front of this result.
        val generalList = dbList.filter { !it.isPinned }.toCollection(ArrayList())
        return stitchComments(webList, generalList)
    }

    private fun mergeComments(
        dbList: ArrayList<Replyment>,
        webList: ArrayList<Replyment>
    ): ArrayList<Replyment> {
        // Clearing the copy makes stitchComments return the fetched page, minus at most one row
        // with an empty profile.
        dbList.clear()
        return stitchComments(webList, dbList)
    }

    private fun mergeWithCurrentPinned(
        generalComments: ArrayList<Replyment>,
        pinnedComments: ArrayList<Replyment>
    ): ArrayList<Replyment> {
        // Runs on the io thread inside zip and sets the flag that makes later loads reuse
        // pinned_comments.
        pinnedCount = pinnedComments.size
        hasPinnedComments = true
        val list = ArrayList<Replyment>()
        list.addAll(pinned_comments)
        list.addAll(generalComments)
        return list
    }

    private fun mergeWithNewPinned(
        generalComments: ArrayList<Replyment>,
        pinnedComments: ArrayList<Replyment>
    ): ArrayList<Replyment> {
        pinnedCount = pinnedComments.size
        hasPinnedComments = true
        // Replaces the cached pinned list with the one just fetched, so the cached branch reuses
        // it from then on.
        pinned_comments = pinnedComments
        val list = ArrayList<Replyment>()
        list.addAll(pinned_comments)
        list.addAll(generalComments)
        return list
    }

    private fun onCommentsLoaded(list: ArrayList<Replyment>) {
        // Clearing the guard first lets loads started by later events go ahead.
        isCommentLoading = false
        showCommentList(list)
        binding.footerBinding.replyLoading.visibility = View.GONE
    }

    private fun logCommentError(err: Throwable) {
        isCommentLoading = false
        err.printStackTrace()
        binding.footerBinding.replyLoading.visibility = View.GONE
    }

    // 두 목록을 고유키 순서로 이어 붙인다. 답글(부모 키가 있는 항목)은 앞의 댓글과 함께 옮긴다.
    private fun stitchComments(
        webList: ArrayList<Replyment>,
        dbList: ArrayList<Replyment>
    ): ArrayList<Replyment> {
        // Keys are parsed with toInt, so a key that is not a number throws NumberFormatException,
        // which the caller's error handler receives. Example with top-level rows only: web keys
        // 10, 9, 7 and db keys 9, 5. Key 10 is copied, the shared 9 is taken from web, 7 is copied
        // because it is above 5, and the leftover 5 is appended, giving 10, 9, 7, 5.
        val stitched = ArrayList<Replyment>()
        var dbIndex = 0
        var webIndex = 0

        if (webList.isNotEmpty() && dbList.isNotEmpty()) {
            // Each do-while copies a head row plus the following rows that have a parent key. A
            // comment's replies therefore always move together with it.
            if (webList[0].uniqueKey.toInt() >= dbList[0].uniqueKey.toInt()) {
                webIndex = 0
                // This lead-in compares only against the first db key, copying web groups until
                // that key appears in web or web runs out.
                while (webIndex < webList.size && dbList[0].uniqueKey != webList[webIndex].uniqueKey) {
                    do {
                        stitched.add(webList[webIndex])
                        webIndex++
                        if (webIndex >= webList.size) break
                    } while (!webList[webIndex].parentKey.isNullOrEmpty())
                }
            } else {
                dbIndex = 0
                // Here the db list starts higher, so db groups are copied until the first web key
                // appears. Web then starts from its beginning.
                while (dbIndex < dbList.size && dbList[dbIndex].uniqueKey != webList[0].uniqueKey) {
                    do {
                        stitched.add(dbList[dbIndex])
                        dbIndex++
                        if (dbIndex >= dbList.size) break
                    } while (!dbList[dbIndex].parentKey.isNullOrEmpty())
                }
                webIndex = 0
            }

            if (dbIndex < dbList.size && webIndex < webList.size) {
                while (dbIndex < dbList.size && webIndex < webList.size) {
                    // On equal keys the web group is kept, and the matching db group is skipped,
                    // including its replies.
                    if (dbList[dbIndex].uniqueKey == webList[webIndex].uniqueKey) {
                        do {
                            stitched.add(webList[webIndex])
                            webIndex++
                            if (webIndex >= webList.size) break
                        } while (!webList[webIndex].parentKey.isNullOrEmpty())
                        do {
                            dbIndex++
                            if (dbIndex >= dbList.size) break
                        } while (!dbList[dbIndex].parentKey.isNullOrEmpty())
                        continue
                    }

                    // When the keys differ, groups are copied from the side with the larger key
                    // until its head is no longer the larger one.
                    if (webList[webIndex].uniqueKey.toInt() >= dbList[dbIndex].uniqueKey.toInt()) {
                        while (webIndex < webList.size && webList[webIndex].uniqueKey.toInt() > dbList[dbIndex].uniqueKey.toInt()) {
                            do {
                                stitched.add(webList[webIndex])
                                webIndex++
                                if (webIndex >= webList.size) break
                            } while (!webList[webIndex].parentKey.isNullOrEmpty())
                        }
                        continue
                    }

                    // When the db head is the larger key, db groups are copied until the db head
                    // is no longer above the web head.
                    while (dbIndex < dbList.size && dbList[dbIndex].uniqueKey.toInt() > webList[webIndex].uniqueKey.toInt()) {
                        do {
                            stitched.add(dbList[dbIndex])
                            dbIndex++
                            if (dbIndex >= dbList.size) break
                        } while (!dbList[dbIndex].parentKey.isNullOrEmpty())
                    }
                }
            }
        }

        // 남은 항목을 순서대로 추가
        if (dbIndex < dbList.size && webIndex >= webList.size) {
            do {
                stitched.add(dbList[dbIndex])
                dbIndex++
            } while (dbIndex < dbList.size)
        } else if (webIndex < webList.size && dbIndex >= dbList.size) {
            do {
                stitched.add(webList[webIndex])
                webIndex++
            } while (webIndex < webList.size)
        }

        var emptyItemToRemove: Replyment? = null
        for (replyment in stitched) {
            // Only the last row with an empty profileNo is remembered, so at most one such row is
            // removed and earlier ones remain.
            if (TextUtils.isEmpty(replyment.profileNo)) {
                emptyItemToRemove = replyment
            }
        }
        if (emptyItemToRemove != null) {
            stitched.remove(emptyItemToRemove)
        }

        return stitched
    }

    private fun refreshAroundReply(reply: Replyment?) {
        // A reply is anchored on its parent, and a top-level comment on itself. For example, reply
        // "120" with parent "100" reloads around "100".
        val targetId = if (reply != null) {
            if (!reply.parentKey.isNullOrEmpty()) reply.parentKey else reply.uniqueKey
        } else {
            null
        }
        loadComments(targetId, true, true, false)
    }

    private fun showPinnedUpdate(reply: Replyment?) {
        // Uses the same anchor rule and reload as refreshAroundReply.
        val targetId = if (reply != null) {
            if (!reply.parentKey.isNullOrEmpty()) reply.parentKey else reply.uniqueKey
        } else {
            null
        }
        loadComments(targetId, true, true, false)
    }

    private fun writeReplyIfLoggedIn(replyment: Replyment) {
        if (checkLoginAndRealName()) {
            val isRealName = UserPreference.getInstance().getValue("ISREALNAME")
            if (isRealName == "true") {
                val replyId = replyment.uniqueKey
                val content = replyment.content
                // A target without a key opens no editor and requests no permission, and returns
                // silently.
                if (!replyId.isNullOrEmpty()) {
                    // Opens the editor in reply mode 3001 with the target's content as the second
                    // argument. The adapter's matching row is passed as the anchor.
                    openWriteReply(3001, content, replyment, commentAdapter?.findMatchingReply(replyment))
                    commentViewModel.loadPermissions(cast.uniqueKey)
                }
                return
            }
            DialogManager.showReplyRealnameDialog(activity)
        }
    }

    private fun openWriteReply(mode: Int, replyAuthorId: String?, parent: Replyment?, anchor: Replyment?) {
        // The editor is only built and stored here. It is shown later by setPermissionForWrite
        // once the permission answer is NONE.
        val editor = WriteReplyFragment.newInstance(cast.uniqueKey, replyAuthorId, cast.type, issue.id, mode)
        editor.setReplyData(anchor, parent, replyWriteListener)
        write_fragment = editor
    }

    private fun checkLoginAndRealName(): Boolean {
        // Only the login state is checked here. Callers check the real-name flag on their own.
        if (UserPreference.getInstance().isLoggedIn()) {
            return true
        }
        // The login dialog is not stacked when one is already showing.
        if (!DialogManager.loginDialogShown) {
            DialogManager.showLoginRequired(activity)
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ImagePicker.getPickRequestCode() && resultCode == Activity.RESULT_OK) {
            if (data != null && !data.dataString.isNullOrEmpty()) {
                // An unresolved path becomes an empty file name, which never exists, so it ends in
                // the read-error message.
                val saveFile = File(CommonUtils.getInstance().getPath(PbApplication.instance, Uri.parse(data.dataString)) ?: "")
                if (!saveFile.exists()) {
                    showErrorMessage(R.string.comment_error_read_image)
                    return
                }

                // 확장자 체크
                val extension = saveFile.extension
                AppLog.debug("extension: $extension")
                // The match is case-sensitive. For example, "photo.JPG" has extension "JPG", which
                // matches none of the three, and shows the not-an-image error.
                if (extension.isNotEmpty() && (extension == "jpeg" || extension == "jpg" || extension == "png")) {
                    binding.footerBinding.replyEditorPhotoRoot.visibility = View.VISIBLE
                    binding.footerBinding.replyEditorPhoto.visibility = View.VISIBLE
                    Glide.with(this)
                        .load(data.dataString)
                        .placeholder(R.drawable.default_img_square)
                        .into(binding.footerBinding.replyEditorPhoto)

                    // The overlay stays until onImageUploaded or an IMAGE_ERROR hides it. Until
                    // then, setPermissionForMain attaches no image.
                    binding.footerBinding.replyEditorPhotoUploading.visibility = View.VISIBLE
                    binding.footerBinding.replyEditorPhotoUploading.gravity = Gravity.CENTER

                    commentWriteViewModel.uploadImage(saveFile.absolutePath)
                    return
                }
                showErrorMessage(R.string.comment_error_not_image)
                return
            }
            showErrorMessage(R.string.comment_error_read_image)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Binding runs inside runSafely, and only when arguments exist.
            runSafely { bindArguments(this@MagazineEpisodeFragment) }
        }
    }

    private fun bindArguments(fragment: MagazineEpisodeFragment) {
        // Each key must be present, or the non-null assertion throws.
        fragment.magazine = fragment.arguments?.getParcelable<Magazine>("OBJECT_MAGAZINE")!!
        fragment.issue = fragment.arguments?.getParcelable<MagazineIssue>("OBJECT_ISSUE")!!
        fragment.episode = fragment.arguments?.getParcelable<MagazineEpisode>("OBJECT_EPISODE")!!
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(replyEvent: ReplyEvent) {
        AppLog.debug("onEventMainThread ReplyMainFragment ${replyEvent.action.name} event.replyment?.isPinned = ${replyEvent.reply?.isPinned}")

        // Events arrive only between onStart and onStop, because registration follows those
        // callbacks.
        when (replyEvent.action) {
            ReplyEventType.NONE -> {
                return
            }

            ReplyEventType.WRITE -> {
                val reply = replyEvent.reply
                // A newly written pinned comment resets the pinned cache and reloads the whole
                // list without a count. Other writes reload around the written comment.
                if (reply != null && reply.isPinned) {
                    hasPinnedComments = false
                    loadComments(null, true, false, false)
                    return
                }
                showPinnedUpdate(replyEvent.reply)
            }

            ReplyEventType.DELETE -> {
                AppLog.debug("[DELETE] Attempting to delete comment ${replyEvent.reply?.uniqueKey}")
                val parentId = replyEvent.reply?.parentKey
                // A deleted reply whose parent is among the cached pinned rows counts as pinned,
                // because its thread sits inside the cached block.
                val isReplyToPinned = !parentId.isNullOrEmpty() &&
                        pinned_comments.any { it.uniqueKey == parentId }
                val isPinnedEvent = replyEvent.reply?.isPinned == true

                // Pinned cases clear the cache and reload everything with a count. General cases
                // reload only around the affected thread.
                if (isPinnedEvent || isReplyToPinned) {
                    AppLog.debug("[DELETE] Target is a Pinned comment OR a child of a Pinned comment. Full refresh.")
                    hasPinnedComments = false
                    loadComments(null, true, true, false)
                    return
                }
                AppLog.debug("[DELETE] Target is a General comment or child of a general comment.")
                showPinnedUpdate(replyEvent.reply)
            }

            ReplyEventType.MODIFY -> {
                AppLog.debug("[MODIFY] Attempting to modify comment ${replyEvent.reply?.uniqueKey}")
                val parentId = replyEvent.reply?.parentKey
                // The same pinned test as for delete, applied to edits.
                val isReplyToPinned = !parentId.isNullOrEmpty() &&
                        pinned_comments.any { it.uniqueKey == parentId }
                val isPinnedEvent = replyEvent.reply?.isPinned == true

                if (isPinnedEvent || isReplyToPinned) {
                    AppLog.debug("[MODIFY] Target is/becomes a Pinned comment OR is a child of a Pinned comment. Full refresh.")
                    hasPinnedComments = false
                    loadComments(null, true, true, false)
                    return
                }
                AppLog.debug("[MODIFY] Target is a General comment or child of a general comment (and remains general).")
                showPinnedUpdate(replyEvent.reply)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the image picker's permission request is handled. When media permission is granted,
        // the picker opens again.
        if (requestCode == ImagePicker.getPermissionRequestCode()) {
            if (ImagePicker.hasMediaPermissions()) {
                ImagePicker.pickImage(this@MagazineEpisodeFragment, null)
                return
            }
            AppLog.debug("No Permission")
            if (activity != null) {
                AppLog.debug("No Permission")
                (activity as BaseActivity<*>?)!!.showPermissionDialog()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // register EventBus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering on stop means events posted while this screen is in the background are not
        // delivered here.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedInternal()
    }

    private fun onViewCreatedInternal() {
        // Binding runs before subscribing, so the first comment load is already under way when its
        // result streams are subscribed. Each view creation adds a new set of subscriptions to
        // disposables.
        viewCreated = false
        bindEpisodeViews()
        subscribeViewModels()
        subscribeLoginEvents()
        subscribeTokenEvents()
        updateDescriptionVisibility()
    }
}
