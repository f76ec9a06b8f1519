/*
 * Shows one magazine: a swipeable pager of its issues, with the selected issue's cover,
 * description, video, purchase and subscription chips, episodes, curations, notice and event rows,
 * and a comment section with a write box. Issues arrive from the view model in batches, and
 * onPageSelected drives everything else: it records the page's issue, asks for more issues at
 * either end, and reloads episodes, issue details and comments for that issue. Result streams
 * wired in subscribeViewModels push data back into the views. Login, token, subscription and reply
 * events lead into refresh or a comment reload around one reply. Comment loads pass through
 * loadComments, which guards against overlap and merges pinned and general comments.
 */
package com.quavalio.podbbang.screen.magazine

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import analytics.AnalyticsLogger
import app.reply.CommentActionListener
import app.reply.ReplyAdapter
import app.reply.CurationAdapter
import app.reply.MagazineEpisodeAdapter
import app.reply.MagazineIssueAdapter
import app.reply.IssueAdapter as MagazineIssueAdapter2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import comment.CommentMapper
import base.OnClosedListener
import base.ViewClickListener
import blur.BlurUtil
import cast.Cast2
import cast.api.ChannelRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.base.ActionButton
import com.quavalio.podbbang.components.base.SummaryPaging
import com.quavalio.podbbang.components.cast.data.Club
import com.quavalio.podbbang.components.cast.data.Notice
import com.quavalio.podbbang.components.cast.data.NoticeChild
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineCuration
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.screen.banner.bottomsheet.BottomBannerFragment
import com.quavalio.podbbang.screen.base.BaseActivity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.magazine.bottomsheet.MagazineMoreFragment
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import com.quavalio.podbbang.screen.reply.ReplyOptionFragment
import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import com.quavalio.podbbang.screen.webview.WebviewFragment
import app.reply.ui.CommentViewModel
import app.json.Formatter as CommonUtil
import api.ApiUrls
import app.databinding.MagazineDetailBinding4
import event.ReplyEvent
import event.ReplyEventType
import app.magazine.MagazineEpisodeViewHolder as CurationEpisodeViewHolder
import app.magazine.IssueViewHolder
import app.reply2.ImageViewHolder
import java.io.File
import java.text.DecimalFormat
import log.AppLog
import app.event.EventStream as LoginEventBus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.prefs.MyInfoManager
import comment2.Reply
import app.notice.request.CastNoticeRequest
import app.rx.schedulers.Schedulers
import event.bus.EventBus as MyTokenEventBus
import cf.MagazineViewModel
import app.notice.ui.SpacingItemDecoration
import app.notice.ui.StateViewModel
import util.DisplayUtils
import app.util2.ImagePicker
import app.util2.AppUtils as TextFormatter
import app.util2.runSafely
import app.comment.CommentWriteViewModel

/**
 * Built through newInstance, which stores the magazine and an optional starting issue in the
 * arguments that onCreate reads. Those arguments must carry the magazine: if they are missing, the
 * lateinit magazine is never set and the first access in onViewCreated throws.
 */
class MagazineFragment :
    BaseFragment<MagazineDetailBinding4>(R.layout.fragment_magazine) {

    /**
     * Set in onCreate from the OBJECT_MAGAZINE argument. Nearly every load and click handler reads
     * magazine.id, so any access before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var magazine: Magazine
    private var replyStateListener: WriteReplyFragment.ReplyWriteListener? = null
    private var editingReply: Reply? = null
    private var uploadedImageUrl: String? = null
    /**
     * Set to true when the user deletes the attached photo and back to false when a new upload URL
     * arrives. The write-result handler counts either a non-empty uploadedImageUrl or this flag as
     * an image change.
     */
    private var isImageRemoved = false

    /**
     * Assigned from the first element of the ChannelRepository result in handleComments. Reply,
     * edit, report, detail and permission calls all read cast.uniqueKey, so they depend on one
     * comment load having succeeded first.
     */
    private lateinit var cast: Cast2

    /**
     * Created on the first successful channel load by setCommunityAdapter and reused after that.
     * Until then every call through it is skipped by the safe calls.
     */
    private var commentAdapter: ReplyAdapter? = null

    /**
     * Guard against overlapping loads in loadComments. It is set when a load starts and cleared on
     * every completion, failure and early-exit path, so a call made while a load is in flight
     * returns at once.
     */
    private var isLoadingComments = false
    /**
     * The zip subscription of the comment load now running. onPageSelected disposes it when the
     * user moves to another issue.
     */
    private var commentLoadDisposable: Disposable? = null
    /**
     * True between onStart and onPause. The banner stream shows its bottom sheet only while this
     * is set.
     */
    private var isStarted = false
    /**
     * The issue whose content is on screen. onPageSelected sets it from the pager adapter, and the
     * issue LiveData observer then replaces it with the fully loaded issue. Comments, payment
     * chips, video and preview all read from it.
     */
    private var currentIssue: MagazineIssue? = null

    private var issueGridAdapter: MagazineIssueAdapter2? = null
    private var episodeListAdapter: MagazineEpisodeAdapter? = null
    /**
     * Adapter behind the issue ViewPager2. setLibrary fills it, prepends to it and appends to it,
     * and onPageSelected reads positions and the item count from it.
     */
    private var issueAdapter: MagazineIssueAdapter? = null
    private var gridLayoutManager : GridLayoutManager? = null
    /**
     * Feeds magazineList with curations. Taps on a curated episode go to curationListener.
     */
    private var curationAdapter: CurationAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Target of openClub: nothing opens while it is null, and clearClub resets it when the club
     * web view closes.
     */
    private var club : Club? = null
    private var videoFragment : VideoFragment? = null

    /**
     * Parsed from the stored USERID string in onViewCreated. It stays 0 when the stored value is
     * empty.
     */
    private var userId = 0

    /**
     * Prepared by prepareWriteReply but shown only later, by setPermission, and only when the
     * permission answer is NONE. Every other answer drops it.
     */
    private var writeReplyFragment: WriteReplyFragment? = null

    /**
     * Total number of issues on the server, taken from each issue page's summary. It is reset to 0
     * in onViewCreated and onDestroyView. onPageSelected compares it with the adapter's item count
     * to decide whether to fetch more and which arrows to hide.
     */
    private var totalCount = 0

    // Always null: passed as the open side of an issue range request
    private var previousIssueId = null
    /**
     * Goes in the last argument of loadIssues when the first page is reached, the counterpart of
     * previousIssueId at the other end.
     */
    private var nextIssueId = null

    /**
     * Issue the screen should open on, taken from the OBJECT_MAGAZINE_ISSUE argument or from a
     * fragment result. The issues LiveData observer jumps the pager to its index, and
     * onPageSelected uses whether it is set to pick the rule for the next arrow.
     */
    private var selectedIssue : MagazineIssue? = null
    /**
     * Holds a value only until the first loadMagazine call that uses selectedIssue. Clearing it
     * there makes any later loadMagazine fetch the issue list from the start.
     */
    private var initialMagazine: Magazine? = null
    /**
     * While true, handleComments keeps the pinned rows it already holds and merges only the
     * general comments. refresh and the pinned-related reply events set it back to false, which
     * forces the next load to fetch both.
     */
    private var hasPinnedComments = false
    /**
     * Set from the pinned half of each zipped load.
     */
    private var pinnedCount = 0

    /**
     * Issue on the page most recently selected. setLibrary uses it to find that issue's new
     * position after older issues are inserted before it.
     */
    private var pendingIssue: MagazineIssue? = null

    /**
     * Scoped to this fragment, so its state goes away with the fragment. Most loads and result
     * streams on this screen run through it.
     */
    private val castViewModel: MagazineViewModel by lazy {
        ViewModelProvider(this).get(MagazineViewModel::class.java)
    }
    /**
     * Scoped to the activity, so a state emitted from another screen on the same activity reaches
     * this fragment and triggers refresh.
     */
    private val communityViewModel: StateViewModel by lazy {
        ViewModelProvider(requireActivity()).get(StateViewModel::class.java)
    }
    /**
     * Fragment-scoped model used for deleting and blinding comments and for the write-permission
     * check.
     */
    private val userViewModel: CommentViewModel by lazy {
        ViewModelProvider(this).get(CommentViewModel::class.java)
    }

    //페이지 체크
    private val pageSize = 10

    private val noticeList: MutableList<Notice> = mutableListOf()
    private val noticeChildren: MutableList<List<NoticeChild>> = mutableListOf()

    private var selectedPosition: Int = -1

    /**
     * Pinned comments from the last full load. They are placed before the general comments in
     * every merged list, and the reply-event handler checks a reply's parentKey against their
     * keys.
     */
    private var pinnedComments = arrayListOf<Reply>()

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only fires while the
     * view exists.
     */
    private val pageChangeListener =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                AppLog.logWarning("\ub9c1\ud06c onPageSelected $position")
                // Recorded first, so that if a batch of earlier issues is prepended later,
                // setLibrary can keep this issue on screen.
                setPendingIssue(issueAdapter?.getItem(position))

                // The subscribe action is fetched again for each page, because the button state is
                // requested per page selection.
                castViewModel.loadSubscribeAction(magazine.id)

                // Load more issues when the first or last loaded issue is reached
                if (issueAdapter?.itemCount != 0) {
                    // More issues are fetched only while fewer are loaded than the server total.
                    // For example, with totalCount 12 and 10 loaded, reaching position 9 or
                    // position 0 fetches more; with 12 of 12 loaded nothing is fetched.
                    if (totalCount > issueAdapter!!.itemCount) {
                        if (position == issueAdapter?.itemCount!! - 1)
                            // At the last loaded page, that page's issue id goes in the final
                            // argument, with previousIssueId in the one before.
                            castViewModel.loadIssues(
                                magazine.id, 0, 0, false, previousIssueId,
                                issueAdapter!!.getItem(position).id
                            )

                        if (position == 0)
                            // At the first page, that page's issue id goes in the fifth argument
                            // instead. The two calls differ only in which side carries the current
                            // id.
                            castViewModel.loadIssues(
                                magazine.id, 0, 0, false,
                                issueAdapter!!.getItem(position).id, nextIssueId
                            )
                    }
                }

                if (issueAdapter?.itemCount != null) {

                    // With zero or one issue there is nowhere to page to, so the else branch hides
                    // both arrows.
                    if (issueAdapter?.itemCount != 0 && issueAdapter?.itemCount != 1 ) {

                        binding.overlayLayout1.visibility = View.VISIBLE
                        binding.overlayLayout2.visibility = View.VISIBLE

                        // True once every issue on the server is in the adapter, e.g. totalCount 5
                        // with 5 items.
                        val isLastItemForFullList = (totalCount == (issueAdapter?.itemCount ?: 0))

                        // The previous arrow (overlayLayout1, which moves the pager back one page)
                        // is hidden only on page 0. That happens when the view model reports no
                        // earlier issues or when the whole list is already loaded.
                        val shouldBeGone =
                            (!castViewModel.isHasPrevIssues() && position == 0) ||
                                    (isLastItemForFullList && position == 0)

                        if (shouldBeGone) {
                            binding.overlayLayout1.visibility = View.GONE
                        } else {
                            binding.overlayLayout1.visibility = View.VISIBLE
                        }

                        // With no selected issue, the list was loaded from its start. The next
                        // arrow then hides only on the last page of a complete list: 5 of 5 loaded
                        // at position 4 hides it, while 5 of 8 loaded never does.
                        if (selectedIssue == null) {
                            if (isLastItemForFullList) {
                                if (position == (issueAdapter?.itemCount ?: 0) - 1) {
                                    binding.overlayLayout2.visibility = View.GONE
                                } else {
                                    binding.overlayLayout2.visibility = View.VISIBLE
                                }

                            } else {
                                binding.overlayLayout2.visibility = View.VISIBLE
                            }

                        } else {

                            // With a selected issue, the list was loaded around that issue. Here
                            // the view model's has-next flag can also hide the next arrow on the
                            // last loaded page, even when the list is incomplete.
                            val noMoreNext = !castViewModel.isHasNextIssues()
                            if (noMoreNext && position == (issueAdapter?.itemCount ?: 0) - 1) {
                                binding.overlayLayout2.visibility = View.GONE
                            } else if (isLastItemForFullList) {
                                if (position == (issueAdapter?.itemCount ?: 0) - 1) {
                                    binding.overlayLayout2.visibility = View.GONE
                                } else {
                                    binding.overlayLayout2.visibility = View.VISIBLE
                                }

                            } else {
                                binding.overlayLayout2.visibility = View.VISIBLE
                            }

                        }
                    } else {

                        binding.overlayLayout1.visibility = View.GONE
                        binding.overlayLayout2.visibility = View.GONE

                    }

                    // Each page change restarts the comment and episode sections for the new
                    // issue, emptying them before any new data arrives.
                    commentAdapter?.clearReplies()
                    // A comment load still running for the previous issue is cancelled so the
                    // new issue's load can start.
                    commentLoadDisposable?.dispose()
                    // Reset here because the disposed subscription never reaches its own callbacks
                    // to clear the flag. Without this line, loadComments below would return at its
                    // guard.
                    isLoadingComments = false
                    episodeListAdapter?.clear()
                    // Taken from the pager item for now. The issue LiveData observer replaces it
                    // with the full issue once loadIssue answers.
                    currentIssue = issueAdapter?.getItem(position)
                    // setupVideo reads currentIssue, so it must run after the assignment above.
                    setupVideo()

                    castViewModel.loadEpisodes(magazine.id, currentIssue?.id.toString())

                    if (currentIssue?.id != null) {
                        // Asked for only when the page has an issue id. Its result comes back
                        // through getIssueLiveData, which refreshes the title, blur, preview and
                        // payment views.
                        castViewModel.loadIssue(magazine.id, currentIssue?.id.toString(), true, true, true)
                    }

                    binding.toolbarInclude.refreshLayout.visibility = View.GONE

                    // A null page with refresh true asks for the first page of comments for the
                    // new issue.
                    loadComments(null, true, true)
                }
            }
        }

    private val issueClickListener = IssueItemListener()

    /**
     * Opens the tapped issue through MainActivity. Nothing happens when the host is another
     * activity.
     */
    private val issueSelectedListener =
        object : IssueViewHolder.OnIssueClickListener {
            override fun onIssueClick(item: MagazineIssue) {
                val activity =  activity as? MainActivity
                if (activity != null) {
                    val magazineIssueId = item.id
                    val magazineId = magazine.id
                    activity.openMagazineIssue(magazineId, magazineIssueId, magazine)
                }

            }
        }

    /**
     * Episode rows in the player section go straight to playEpisode.
     */
    private val episodeListener =
        object : MagazineEpisodeAdapter.MagazineEpisodeViewHolder.OnEpisodeClickListener {
            override fun onEpisodeClick(item: MagazineEpisode) {
                playEpisode(item)
            }
        }

    /**
     * Handles taps on curated episodes. Unpublished issues only show the coming-soon toast;
     * published ones either play or prompt for subscription or purchase.
     */
    private val curationListener =
        object : CurationEpisodeViewHolder.OnEpisodeClickListener {
            override fun onEpisodeClick(episode: MagazineEpisode) {
                val issue = episode.issue

                if (issue != null && issue.isPublished) {
                    // 열람 권한 확인
                    val canViewNow = episode.isFree

                    // Playback is allowed when the episode is free or the issue grants canPlay.
                    // Otherwise a prompt is shown, and a non-empty canPayConfirm description
                    // replaces the default purchase text.
                    if (!canViewNow && episode.issue?.permissions?.canPlay != true) {
                        var dialogDescription = getString(R.string.magazine_play_after_purchase_dialog_description)
                        episode.issue?.canPayConfirm?.let { confirm ->
                            val description = confirm.description
                            if (!description.isNullOrEmpty()) dialogDescription = description
                        }

                        val activity = activity as? MainActivity

                        if(activity != null) {
                            val listenDescription = getString(R.string.magazine_play_after_subscribe_dialog_description)

                            activity.promptSubscribeOrPurchase(magazine, episode.issue!!,
                                listenDescription,
                                dialogDescription )
                        }

                    } else {
                        //재생
                        val activity = activity as? MainActivity
                        if (activity != null) {
                            val magazineIssueId = episode.issue!!.id
                            val episodeId = episode.id
                            val magazineId = magazine.id
                            // Unlike playEpisode, this passes only ids and null for the issue
                            // object.
                            activity.loadIssueWithEpisode(null, magazineIssueId, episodeId, magazineId, null)
                        }
                    }

                } else {
                    // 공개 예정 issue
                    Toast.makeText(context, R.string.magazine_coming_soon_issue_message, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

    /**
     * Kept as a field initializer because registerForActivityResult must be called before the
     * fragment reaches the CREATED state. Results go to handlePermissionMap.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionMap ->
            handlePermissionMap(permissionMap)
        }

    /**
     * Handles image upload and comment writing. Its error, image URL and write-result streams are
     * observed in subscribeViewModels.
     */
    private val imageViewModel: CommentWriteViewModel by lazy {
        ViewModelProvider(this).get(CommentWriteViewModel::class.java)
    }

    private var refreshDelayMs: Int = 3000
    private val avatarSize = 40
    /**
     * Sort value sent with comment requests. A resetSort load sends 1 instead.
     */
    private val commentSortType = 3
    /**
     * Fetches both general comment pages and pinned lists for handleComments.
     */
    private var commentApi = CommentMapper()
    private var lastPage: Int = Int.MAX_VALUE

    private val writeReplyListener =
        object : WriteReplyFragment.ReplyWriteListener {
            override fun onReplySubmitted(reply: Reply, hasImage: Boolean) {
            }

            override fun onReplyUpdated(replyId: String?, hasImage: Boolean) {
            }
        }

    /**
     * After each edit, the counter beside the input shows the field's length, formatted by
     * formatCount. The 500-character LengthFilter set in setupClickListeners caps that length at
     * 500.
     */
    private var commentTextWatcher: TextWatcher =
        object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                binding.toolbarInclude.idReplyBottomInputTextcount.text =
                    CommonUtil.getInstance().formatCount(editable.length.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        }

    /**
     * Row callbacks from ReplyAdapter. Reply opens the write sheet and more opens the options
     * sheet. Like calls saveComment and dislike calls deleteComment; their result streams raise
     * likeCount or hatesCount by one and reload the group.
     */
    private var commentActionListener: CommentActionListener =
        object : CommentActionListener {
            override fun onReply(replyment: Reply) {
                openReplyFromOption(replyment)
            }

            override fun onLike(replyment: Reply) {
                castViewModel.saveComment(replyment)
            }

            override fun onDislike(replyment: Reply) {
                castViewModel.deleteComment(replyment)
            }

            override fun onMore(replyment: Reply) {
                // ReplyOptionFragment is configured with cast, so this needs an earlier successful
                // comment load.
                val fragment = ReplyOptionFragment.newInstance(currentIssue)
                fragment.configure(cast, replyment, replyOptionListener)
                val manager = activity?.supportFragmentManager
                if (manager != null) {
                    fragment.show(manager, fragment.tag)
                }
            }
        }

    /**
     * Actions from the options sheet. Each requires login, and isLoggedIn itself shows the login
     * dialog when the user is signed out.
     */
    private val replyOptionListener =
        object : ReplyOptionFragment.ReplyActionListener {
            override fun onReply(replyment: Reply) {
                openReplyFromOption(replyment)
            }

            override fun onDelete(deleteReplyment: Reply) {
                if (isLoggedIn()) {
                    userViewModel.deleteComment(deleteReplyment)
                }
            }

            override fun onEdit(replyment: Reply) {
                if (isLoggedIn()) {
                    // Editing requires the stored ISREALNAME value to be exactly the string
                    // "true". Anything else shows the real-name dialog.
                    val isRealname = MyInfoManager.getInstance().getValue("ISREALNAME")
                    if (isRealname == "true") {
                        val targetComment = commentAdapter?.findMatchingReply(replyment)
                        // The sheet is prepared with request code 3003, the reply being edited and
                        // its matching row from the adapter. It is shown only after
                        // loadPermissions answers NONE.
                        prepareWriteReply(3003, null, replyment, targetComment)
                        userViewModel.loadPermissions(cast.uniqueKey)
                        return
                    }
                    DialogManager.showReplyRealnameDialog(activity)
                }
            }

            override fun onBlind(replyment: Reply) {
                if (isLoggedIn()) {
                    userViewModel.blindComment(replyment)
                }
            }

            override fun onReport(replymentId: String) {
                if (isLoggedIn()) {
                    val activity = activity as? MainActivity
                    if (activity != null) {
                        // Builds the report URL from the cast key and the reply id and opens it in
                        // a stacked web view.
                        val url = String.format(ApiUrls.getReportUrl(), cast.uniqueKey, replymentId)
                        activity.openWebviewAndStack(url, 1, true)
                    }
                }
            }
        }

    private val communityListener =
        object : ImageViewHolder.ImageActionListener {
            override fun onRemove() {
            }

            // Opens the detail screen for the selected comment with the current magazine and
            // issue.
            override fun onSelect(commentId: String) {
                val main = activity as? MainActivity
                if (main != null) {
                    main.openReplyTargetDetailFragment(commentId, cast.uniqueKey, null, magazine, currentIssue, true)
                }
            }
        }

    /**
     * Fetches the channel for this magazine first, because the comment request needs the Cast2 it
     * returns; everything after that happens in handleComments. page is a reply key used to reload
     * the part of the list around that reply, or null for the first page. refresh and resetSort
     * are passed through to the request.
     */
    private fun loadComments(
        page: String?,
        loadInfo: Boolean,
        refresh: Boolean = false,
        resetSort: Boolean = false
    ) {
        AppLog.logWarning("getCommentsList")

        // Drops the call while another load is running. Callers that need a fresh start, like
        // onPageSelected, dispose the old load and clear the flag first.
        if (isLoadingComments) return
        isLoadingComments = true
        // Shown for the length of the load and hidden again on each success, failure and empty
        // path.
        binding.toolbarInclude.writeReplyLayout.visibility = View.VISIBLE
        val channelIds = arrayListOf<String>().apply { add(magazine.id) }

        ChannelRepository.getInstance().loadChannels(
            channelIds,
            { list -> handleComments(refresh, resetSort, loadInfo, page, list) },
            object : ChannelRepository.Callback {
                // Channel failure ends the load here: the guard and indicator are reset, and the
                // comment list keeps what it showed.
                override fun onFailure() {
                    isLoadingComments = false
                    binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
                }

            }
        )
    }

    /**
     * Runs with the channel list. It takes the first Cast2 and builds the request. Then it either
     * merges only general comments behind the pinned rows it already holds (while
     * hasPinnedComments is set) or fetches both lists and replaces pinnedComments. An empty or
     * null list shows the empty state instead.
     */
    private fun handleComments(
        refresh: Boolean,
        resetSort: Boolean,
        loadInfo: Boolean,
        page: String?,
        list: List<*>?
    ) {
        var refreshValue = refresh
        try {
            if (!list.isNullOrEmpty()) {
                if (!list.isNullOrEmpty()) {
                    // Only the first channel is used. The adapter is built on the first non-empty
                    // result and reused after that, so a later result does not rebuild it.
                    cast = list[0] as Cast2
                    if (commentAdapter == null) {
                        setCommunityAdapter(cast)
                    }

                    var sortTypeValue = commentSortType

                    // A reset forces sort 1 and a refresh, whatever refresh flag the caller
                    // passed. Cast info is requested only when not resetting and loadInfo is set.
                    if (resetSort) {
                        sortTypeValue = 1
                        refreshValue = true
                    }

                    if (!resetSort && loadInfo) {
                        requestCastInfo()
                    }

                    var request: CastNoticeRequest? = null
                    // The request is built only for a cast of type "J". It carries the current
                    // issue's id when there is one, and null for the issue otherwise.
                    if (cast.type == "J") {
                        request = if (currentIssue != null) {
                            CastNoticeRequest(
                                cast.uniqueKey, null, currentIssue!!.id, page, sortTypeValue, refreshValue
                            )
                        } else {
                            CastNoticeRequest(
                                cast.uniqueKey, null, null, page, sortTypeValue, refreshValue
                            )
                        }
                    }

                    // Copy of the adapter's current rows, taken on the calling thread. The
                    // background map works on this copy, not on the adapter's own list.
                    val replies = ArrayList<Reply>()
                    val adapter = commentAdapter
                    if (adapter != null) {
                        replies.addAll(adapter.replies)
                    }

                    if (hasPinnedComments) {
                        // Pinned comments are already loaded; only the general list is fetched
                        val generalSource = Observable.just(request)
                            .subscribeOn(Schedulers.io())
                            .flatMap { req -> commentApi.fetchCommentsPaged(req!!.isPrefetch(), req) }
                            .map { commentList ->
                                val generalReplies = replies.filter { !it.isPinned }.toCollection(ArrayList())
                                // Pinned rows are filtered out before merging. The merge then
                                // matches general comments only, and the pinned snapshot is not
                                // duplicated when the two are joined below.
                                replies.clear()
                                AppLog.logDebug("commentList: " + commentList.size)
                                // Worked case: held general groups 9 and 7 plus a fetched page
                                // starting 10, 9 give 10, 9 (fetched), 7.
                                mergeComments(commentList, generalReplies)
                            }
                        // onErrorReturnItem turns a failed pinned request into an empty list. zip
                        // still emits, so the general comments are shown anyway.
                        val pinnedSource = Observable.just(request)
                            .subscribeOn(Schedulers.io())
                            .flatMap { req -> commentApi.fetchPinnedComments(req!!).map { ArrayList<Reply>() } }
                            .onErrorReturnItem(ArrayList())
                        // Taken before subscribing, so the merged list uses the pinned rows as
                        // they are now, even if pinnedComments is replaced while this load runs.
                        val pinnedSnapshot = ArrayList(pinnedComments)
                        // zip waits for one item from each source. It then puts the pinned rows
                        // first and the merged general rows after them.
                        commentLoadDisposable =
                            Observable.zip(
                                generalSource.observeOn(Schedulers.io()),
                                pinnedSource.observeOn(Schedulers.io())
                            ) { generalComments, pinned ->
                                pinnedCount = pinned.size
                                hasPinnedComments = true
                                val merged = ArrayList<Reply>()
                                merged.addAll(pinnedSnapshot)
                                merged.addAll(generalComments)
                                merged
                            }
                                .observeOn(Schedulers.mainThread())
                                .subscribe({ merged ->
                                    isLoadingComments = false
                                    // Runs on the main thread after observeOn, so the adapter and
                                    // views are touched only there.
                                    setComments(merged)
                                    binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
                                }, { e ->
                                    isLoadingComments = false
                                    e.printStackTrace()
                                    binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
                                })
                        // Also added to the fragment's disposables. Either the dispose on a page
                        // change or the container can cancel it.
                        disposables.add(commentLoadDisposable!!)
                        return
                    }

                    val generalSource = Observable.just(request)
                        .subscribeOn(Schedulers.io())
                        .flatMap { req -> commentApi.fetchCommentsPaged(req!!.isPrefetch(), req) }
                        .map { commentList ->
                            replies.clear()
                            AppLog.logDebug("commentList: " + commentList.size)
                            // replies was just cleared, so mergeComments gets an empty existing
                            // list and returns the fetched page as it is, minus one row with empty
                            // content. This path replaces the general list rather than merging
                            // into it.
                            mergeComments(commentList, replies)
                        }
                    // Pinned comments are fetched fresh on this path. A failure again becomes an
                    // empty list, so general comments still show.
                    val pinnedSource = Observable.just(request)
                        .subscribeOn(Schedulers.io())
                        .flatMap { req -> commentApi.fetchPinnedComments(req!!) }
                        .onErrorReturnItem(ArrayList())
                    commentLoadDisposable =
                        Observable.zip(
                            generalSource.observeOn(Schedulers.io()),
                            pinnedSource.observeOn(Schedulers.io())
                        ) { generalComments, pinned ->
                            pinnedCount = pinned.size
                            hasPinnedComments = true
                            // The freshly fetched pinned list replaces pinnedComments. Since
                            // hasPinnedComments was just set, the next load reuses this list
                            // instead of fetching it again.
                            pinnedComments = pinned
                            val merged = ArrayList<Reply>()
                            merged.addAll(pinnedComments)
                            merged.addAll(generalComments)
                            merged
                        }
                            .observeOn(Schedulers.mainThread())
                            .subscribe({ merged ->
                                isLoadingComments = false
                                setComments(merged)
                                binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
                            }, { e ->
                                isLoadingComments = false
                                e.printStackTrace()
                                binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
                            })
                    disposables.add(commentLoadDisposable!!)
                    return
                }
                binding.toolbarInclude.countText.text = ""
                isLoadingComments = false
                binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
                binding.toolbarInclude.emptyCommentText.visibility = View.VISIBLE
                binding.toolbarInclude.magazineCommunityList.visibility = View.GONE
                binding.toolbarInclude.idReviewMore.visibility = View.GONE
                return
            }
            // Null or empty channel list: the comment list and the more link are hidden. The
            // first-comment button appears only if the current issue allows comments.
            isLoadingComments = false
            binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
            binding.toolbarInclude.emptyCommentText.visibility = View.VISIBLE
            binding.toolbarInclude.magazineCommunityList.visibility = View.GONE
            binding.toolbarInclude.idReviewMore.visibility = View.GONE
            binding.toolbarInclude.firstCommentButton.visibility =
                if (currentIssue?.permissions?.canComment == true) View.VISIBLE else View.GONE
        } catch (we: Exception) {
            // Any exception thrown while setting up the load ends here. Only the guard and
            // indicator are reset, so the list keeps what it showed.
            we.printStackTrace()
            isLoadingComments = false
            binding.toolbarInclude.writeReplyLayout.visibility = View.GONE
        }
    }

    // Merges newly loaded comments into the existing ones by unique key, keeping reply groups together
    private fun mergeComments(comments: ArrayList<Reply>, existing: ArrayList<Reply>): ArrayList<Reply> {
        // Both lists are made of groups: a row with an empty parentKey followed by its child rows,
        // which have a non-empty parentKey. Each do-while below copies or skips one whole group
        // and stops at the next row whose parentKey is empty. Keys are compared as integers, and a
        // larger key is placed earlier.
        val merged = ArrayList<Reply>()
        var existingIndex = 0
        var commentIndex: Int
        if (!comments.isEmpty() && !existing.isEmpty()) {
            // uniqueKey must parse as an Int; otherwise toInt throws, and inside the Rx map the
            // load ends in its error handler. When the fetched list starts at an equal or larger
            // key, its groups come first until the group matching existing[0] is reached.
            if (comments[0].uniqueKey.toInt() >= existing[0].uniqueKey.toInt()) {
                commentIndex = 0
                while (commentIndex < comments.size && existing[0].uniqueKey != comments[commentIndex].uniqueKey) {
                    do {
                        merged.add(comments[commentIndex])
                        commentIndex++
                        if (commentIndex >= comments.size) break
                        val parentKey = comments[commentIndex].parentKey
                    } while (!parentKey.isNullOrEmpty())
                }
            } else {
                // When the existing list starts at the larger key, its groups come first until the
                // group with comments[0]'s key is reached.
                existingIndex = 0
                while (existingIndex < existing.size && existing[existingIndex].uniqueKey != comments[0].uniqueKey) {
                    do {
                        merged.add(existing[existingIndex])
                        existingIndex++
                        if (existingIndex >= existing.size) break
                        val parentKey = existing[existingIndex].parentKey
                    } while (!parentKey.isNullOrEmpty())
                }
                commentIndex = 0
            }
            // Both lists are now positioned at group starts. The loop repeats until either list
            // runs out.
            if (existingIndex < existing.size && commentIndex < comments.size) {
                while (existingIndex < existing.size && commentIndex < comments.size) {
                    // On equal keys the fetched group wins: its rows are copied, and the existing
                    // group with the same key is skipped.
                    if (existing[existingIndex].uniqueKey == comments[commentIndex].uniqueKey) {
                        do {
                            merged.add(comments[commentIndex])
                            commentIndex++
                            if (commentIndex >= comments.size) break
                            val parentKey = comments[commentIndex].parentKey
                        } while (!parentKey.isNullOrEmpty())
                        do {
                            existingIndex++
                            if (existingIndex >= existing.size) break
                            val parentKey = existing[existingIndex].parentKey
                        } while (!parentKey.isNullOrEmpty())
                        continue
                    }
                    // A larger or equal fetched key copies fetched groups until one matches the
                    // current existing key. Otherwise, below, existing groups are copied until one
                    // matches the current fetched key.
                    if (comments[commentIndex].uniqueKey.toInt() >= existing[existingIndex].uniqueKey.toInt()) {
                        while (commentIndex < comments.size && existing[existingIndex].uniqueKey != comments[commentIndex].uniqueKey) {
                            do {
                                merged.add(comments[commentIndex])
                                commentIndex++
                                if (commentIndex >= comments.size) break
                                val parentKey = comments[commentIndex].parentKey
                            } while (!parentKey.isNullOrEmpty())
                        }
                        continue
                    }
                    while (existingIndex < existing.size && existing[existingIndex].uniqueKey != comments[commentIndex].uniqueKey) {
                        do {
                            merged.add(existing[existingIndex])
                            existingIndex++
                            if (existingIndex >= existing.size) break
                            val parentKey = existing[existingIndex].parentKey
                        } while (!parentKey.isNullOrEmpty())
                    }
                }
            }
        } else {
            // If either list is empty, the tail step below just copies the other one.
            commentIndex = 0
        }
        // Whatever is left of one list, once the other is used up, is appended row by row. For
        // existing groups 9, 7 and fetched 10, 9 the result is 10 and 9 from the fetched list,
        // then 7 from the existing one.
        if (existingIndex < existing.size && commentIndex >= comments.size) {
            do {
                merged.add(existing[existingIndex])
                existingIndex++
            } while (existingIndex < existing.size)
        } else if (commentIndex < comments.size && existingIndex >= existing.size) {
            do {
                merged.add(comments[commentIndex])
                commentIndex++
            } while (commentIndex < comments.size)
        }
        // The loop keeps the last row whose content is empty, and that row is removed once. Other
        // rows with empty content stay.
        var emptyReply: Reply? = null
        for (reply in merged) {
            if (TextUtils.isEmpty(reply.content)) {
                emptyReply = reply
            }
        }
        if (emptyReply != null) {
            merged.remove(emptyReply)
        }
        return merged
    }

    /**
     * Pushes the merged list into the adapter and switches between the list and the empty state.
     * The write box's profile image is reloaded from the stored IMAGE value on every call.
     */
    private fun setComments(list: ArrayList<Reply>) {
        commentAdapter?.setReplies(list)
        if (list.isEmpty()) {
            binding.toolbarInclude.emptyCommentText.visibility = View.VISIBLE
            binding.toolbarInclude.magazineCommunityList.visibility = View.GONE
            binding.toolbarInclude.idReviewMore.visibility = View.GONE
            binding.toolbarInclude.firstCommentButton.visibility =
                if (currentIssue?.permissions?.canComment == true) View.VISIBLE else View.GONE
        } else {
            binding.toolbarInclude.emptyCommentText.visibility = View.GONE
            binding.toolbarInclude.firstCommentButton.visibility = View.GONE
            binding.toolbarInclude.magazineCommunityList.visibility = View.VISIBLE
            binding.toolbarInclude.idReviewMore.visibility = View.VISIBLE
        }
        val image = MyInfoManager.getInstance().getValue("IMAGE")
        binding.toolbarInclude.idReplyUserProfile.bindProfile(image, "", "")
    }

    /**
     * Builds the adapter with the magazine and issue current at that moment. It is not rebuilt on
     * later page changes.
     */
    private fun setCommunityAdapter(cast: Cast2) {
        AppLog.logWarning("[\ucf1c\ubba4\ub2c8\ud2f0] setCommunityAdapter")
        commentAdapter = ReplyAdapter(
            cast, false, magazine, currentIssue, communityListener, commentActionListener, false
        )
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        layoutManager.isAutoMeasureEnabled = false
        binding.toolbarInclude.magazineCommunityList.layoutManager = layoutManager
        binding.toolbarInclude.magazineCommunityList.adapter = commentAdapter
    }

    /**
     * Opens the club only if every requested permission was granted; a single false shows the
     * settings dialog. An empty map counts as granted: {} opens the club, while {a=true, b=false}
     * shows the dialog.
     */
    private fun handlePermissionMap(permissionMap: Map<String, Boolean>) {
        var granted = true
        for ((_, value) in permissionMap) {
            if (!value) granted = false
        }
        if (granted) {
            openClub()
        } else {
            showPermissionDialog()
        }
    }

    /**
     * FLAG_SECURE is set on the activity window while the club web view is open, which blocks
     * screenshots and screen recording. It is cleared, together with club, when the web view
     * reports that it closed. Nothing happens while club is null.
     */
    private fun openClub() {
        if (club != null) {
            AnalyticsLogger().logWebviewEvent()
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            val url = String.format(ApiUrls.getClubUrl(), magazine.id, club?.id)
            val mainActivity = activity as MainActivity?
            val webviewFragment: WebviewFragment? = mainActivity?.openWebview(url, 1)
            webviewFragment?.setOnClosedListener(object : OnClosedListener {
                override fun onClosed() {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    clearClub()
                }
            })
        }
    }

    private fun clearClub() {
        club = null
    }

    /**
     * The settings button opens this app's system details page through the application-details
     * settings action and a package URI.
     */
    private fun showPermissionDialog() {
        DialogManager.showTwoButtonDialog(
            activity,
            getString(R.string.audio_recording_permission_title),
            getString(R.string.permission_description),
            null,
            null,
            getString(R.string.do_setting),
            object : TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    val intent = Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:com.quavalio.podbbang")
                    )
                    startActivity(intent)
                }
            }
        )
    }

    /**
     * Falls back to a short toast with the same message when the dialog cannot be shown.
     */
    private fun showErrorDialog(messageResId: Int) {
        try {
            DialogManager.showConfirmDialog(activity, getString(messageResId))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, getString(messageResId), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Replying needs login and a stored ISREALNAME of "true"; rows without a uniqueKey are
     * ignored. The sheet is prepared with request code 3001 and the target's nickname, then shown
     * by setPermission once the permission check answers.
     */
    private fun openReplyFromOption(replyment: Reply) {
        if (isLoggedIn()) {
            val isRealname = MyInfoManager.getInstance().getValue("ISREALNAME")
            if (isRealname == "true") {
                val uniqueKey = replyment.uniqueKey
                val nickname = replyment.nickname
                if (!uniqueKey.isNullOrEmpty()) {
                    val targetComment = commentAdapter?.findMatchingReply(replyment)
                    prepareWriteReply(3001, nickname, replyment, targetComment)
                    userViewModel.loadPermissions(cast.uniqueKey)
                }
                return
            }
            DialogManager.showReplyRealnameDialog(activity)
        }
    }

    /**
     * Only builds and stores the sheet; it is shown later. The caller must follow with
     * userViewModel.loadPermissions, as both callers in this class do.
     */
    private fun prepareWriteReply(requestCode: Int, nickname: String?, reply: Reply?, targetReply: Reply?) {
        val fragment = WriteReplyFragment.newInstance(
            cast.uniqueKey, nickname, cast.type, currentIssue?.id, requestCode
        )
        fragment.setReplyData(reply, targetReply, writeReplyListener)
        writeReplyFragment = fragment
    }

    /**
     * Shows the login-required dialog as a side effect when the user is signed out, so callers
     * just return on false.
     */
    private fun isLoggedIn(): Boolean {
        if (MyInfoManager.getInstance().isLoggedIn) {
            return true
        }
        DialogManager.showLoginRequired(activity)
        return false
    }

    /**
     * Falls back to an empty string when the magazine has no id.
     */
    val magazineId: String
        get() = magazine.id ?: ""

    /**
     * Empty until a page or issue has been loaded.
     */
    val issueId: String
        get() = currentIssue?.id ?: ""

    /**
     * The current issue id goes as the plan id only for a "J" cast that has an issue; otherwise
     * planId is null.
     */
    private fun requestCastInfo() {
        val planId =
            if (cast.type == "J" && currentIssue != null) currentIssue!!.id else null
        castViewModel.loadCast(cast.uniqueKey, null, planId, null, true)
    }

    private fun hideKeyboard() {
        val activity: Context? = activity
        if (activity != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the comment field's window token, so it only hides a keyboard opened on this
            // fragment's window.
            inputMethodManager.hideSoftInputFromWindow(
                binding.toolbarInclude.idReplyEditorEdittext.windowToken, 0
            )
        }
    }

    /**
     * Any login event, whatever it holds, triggers a full refresh on the main thread.
     */
    private fun subscribeLoginEvent() {
        disposables.add(
            LoginEventBus.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe { event ->
                    AppLog.logDebug("from LoginEventBus Event is $event")
                    refresh()
                }
        )
    }

    /**
     * Token events are handled the same way as login events: each one triggers a full refresh.
     */
    private fun subscribeTokenEvent() {
        disposables.add(
            MyTokenEventBus.observeEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe { event ->
                    AppLog.logDebug("from MyTokenEventBus Event is $event")
                    refresh()
                }
        )
    }

    /**
     * Drops the pinned state and the visible comments first, so the next comment load takes the
     * full pinned-plus-general path. It also reloads the subscribe action, the current issue,
     * episodes, banner, notice and event.
     */
    private fun refresh() {
        commentAdapter?.clearReplies()
        hasPinnedComments = false
        pinnedComments.clear()
        AppLog.logWarning("\ub791\ud06c refresh()")
        castViewModel.loadSubscribeAction(magazine.id)
        currentIssue?.id?.let { castViewModel.loadIssue(magazine.id, it, true, true, true) }
        castViewModel.loadEpisodes(magazine.id, currentIssue?.id ?: "")
        castViewModel.loadBanner(magazine.id)
        castViewModel.loadNotice(magazine.id, "notice")
        castViewModel.loadNoticeDefault(magazine.id, "event")
        loadComments(null, true, true)
    }

    /**
     * Wires each result stream to its view updates, always on the main thread. Rx subscriptions go
     * into disposables, and LiveData observers are tied to viewLifecycleOwner. It therefore runs
     * once per view and needs the binding to exist.
     */
    private fun subscribeViewModels() {
        disposables.add(
            castViewModel.getSubscribeActionSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ button ->
                    AppLog.logWarning("\ub9c1\ud06c subscribeActionState : $button")
                    binding.refreshLayout.isRefreshing = false
                    setActionButton(button)
                }, { e ->
                    binding.refreshLayout.isRefreshing = false
                    e.printStackTrace()
                })
        )
        // The three issue streams update totalCount only when the summary carries a count. Only
        // the previous-issues stream tells setLibrary to prepend.
        disposables.add(
            castViewModel.getIssuesSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ paging ->
                    binding.refreshLayout.isRefreshing = false
                    if (paging.summary?.totalCount != null) {
                        totalCount = paging.summary?.totalCount ?: 0
                    }
                    setLibrary(paging, false)
                }, { e -> e.printStackTrace() })
        )
        disposables.add(
            castViewModel.getPrevIssuesSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ paging ->
                    binding.refreshLayout.isRefreshing = false
                    if (paging.summary?.totalCount != null) {
                        totalCount = paging.summary?.totalCount ?: 0
                    }
                    setLibrary(paging, true)
                }, { e -> e.printStackTrace() })
        )
        disposables.add(
            castViewModel.getNextIssuesSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ paging ->
                    binding.refreshLayout.isRefreshing = false
                    if (paging.summary?.totalCount != null) {
                        totalCount = paging.summary?.totalCount ?: 0
                    }
                    setLibrary(paging, false)
                }, { e -> e.printStackTrace() })
        )
        // Curations are shown only when the list is non-empty, as setCurations decides.
        disposables.add(
            castViewModel.getCurationsSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ paging -> setCurations(paging.data) }, { e -> e.printStackTrace() })
        )
        disposables.add(
            castViewModel.getNoticeSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ notice -> setNotice(notice) }, { e -> e.printStackTrace() })
        )
        disposables.add(
            castViewModel.getNoticeDefaultSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ notice -> setEvent(notice) }, { e -> e.printStackTrace() })
        )
        // Any emitted state, such as a subscription result from another screen, reloads the whole
        // screen.
        disposables.add(
            communityViewModel.state
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    AppLog.logWarning("[\ub9e4\uac70\uc9c4] \uad6c\ub3c5 \uacb0\uacfc]")
                    refresh()
                }, { e -> e.printStackTrace() })
        )
        // The banner sheet is shown only between onStart and onPause, and only when the activity's
        // fragment manager is available.
        disposables.add(
            castViewModel.getBannerSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ banner ->
                    if (isStarted) {
                        val fragment = BottomBannerFragment.newInstance(banner, "POPUP_MAGAZINE_BOTTOM")
                        val manager = activity?.supportFragmentManager
                        if (manager != null) {
                            fragment.show(manager, fragment.tag)
                        }
                    }
                }, { e -> e.printStackTrace() })
        )
        disposables.add(
            castViewModel.getEpisodesSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ list ->
                    AppLog.logWarning("\ub9c1\ud06c episodeListState " + list.size)
                    // The episode count is grouped with commas, e.g. 1234 episodes show as
                    // "1,234". An empty list shows "0" and the empty text.
                    if (!list.isEmpty()) {
                        runSafely {
                            val count = DecimalFormat("#,###,###").format(list.size)
                            binding.playerInclude.countText.text = count
                        }
                        binding.playerInclude.emptyText.visibility = View.GONE
                        binding.playerInclude.episodeList.visibility = View.VISIBLE
                    } else {
                        binding.playerInclude.countText.text = "0"
                        binding.playerInclude.emptyText.visibility = View.VISIBLE
                        binding.playerInclude.episodeList.visibility = View.GONE
                    }
                    episodeListAdapter?.setItems(list)
                    magazine.isLinkEnabled
                }, {
                    magazine.isLinkEnabled
                    binding.playerInclude.countText.text = ""
                })
        )
        // Called whenever a full issue arrives. It replaces currentIssue and redraws the title,
        // blur, description, preview and payment chips for it.
        castViewModel.getIssueLiveData().observe(viewLifecycleOwner) { issue ->
            currentIssue = issue
            binding.buttonText1.isSelected = true
            binding.buttonText1.text = currentIssue?.title
            setupBlurAndDescription()
            setupPreview()
            setupPayment()
        }
        // indexOf compares each item with selectedIssue. The scroll to top is posted, so it runs
        // after this callback returns. The pager then jumps to that index without animation.
        castViewModel.getIssuesLiveData().observe(viewLifecycleOwner) { list ->
            val index = list.indexOf(selectedIssue)
            Handler(Looper.getMainLooper()).post { binding.scrollView.scrollTo(0, 0) }
            issueAdapter?.setItems(list)
            binding.pager.setCurrentItem(index, false)
        }
        disposables.add(
            castViewModel.getCastSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ total ->
                    if ((total.total ?: 0) > 0) {
                        runSafely { binding.toolbarInclude.countText.text = total.total.toString() }
                    } else {
                        binding.toolbarInclude.countText.text = ""
                    }
                    commentAdapter?.totalCount = total.total ?: 0
                }, { e -> e.printStackTrace() })
        )
        // The string codes map to specific dialogs and spinners. Any other non-empty code is shown
        // as the dialog text itself.
        disposables.add(
            imageViewModel.getErrorSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ error ->
                    when (error) {
                        "IMAGE_ERROR" -> {
                            showErrorDialog(R.string.error_upload_image_fail)
                            binding.toolbarInclude.idReplyEditorPhotoUploading.visibility = View.GONE
                            binding.toolbarInclude.idReplyEditorPhotoRoot.visibility = View.GONE
                        }
                        "WRITE_ERROR" -> {
                            binding.toolbarInclude.idReplyLoading.visibility = View.GONE
                            showErrorDialog(R.string.error_reply_write)
                        }
                        "PERMISSION_ERROR" -> {
                            binding.toolbarInclude.idReplyLoading.visibility = View.GONE
                        }
                        else -> {
                            binding.toolbarInclude.idReplyLoading.visibility = View.GONE
                            if (!error.isNullOrEmpty()) {
                                DialogManager.showConfirmDialog(activity, error)
                            }
                        }
                    }
                }, { e -> e.printStackTrace() })
        )
        // Stores the uploaded image URL that the write button sends, and clears the removal flag.
        disposables.add(
            imageViewModel.getImageUrlSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ imageUrl ->
                    uploadedImageUrl = imageUrl
                    isImageRemoved = false
                    binding.toolbarInclude.idReplyEditorPhotoUploading.visibility = View.GONE
                }, { e -> e.printStackTrace() })
        )
        // Each permission answer decides whether the prepared write sheet is shown; see
        // setPermission.
        disposables.add(
            userViewModel.observePermissions()
                .observeOn(Schedulers.mainThread())
                .subscribe({ permission -> setPermission(permission) }, { e -> e.printStackTrace() })
        )
        // After a successful write, the keyboard is hidden and comments reload from the first
        // page.
        disposables.add(
            imageViewModel.getWriteResultSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    hideKeyboard()
                    loadComments(null, true, true)
                    if (activity != null) {
                        Toast.makeText(activity, getString(R.string.complete_reply_update), Toast.LENGTH_SHORT).show()
                    }
                    // An image change means a new upload URL exists or the photo was removed.
                    val hasImageChange = !uploadedImageUrl.isNullOrEmpty() || isImageRemoved
                    binding.toolbarInclude.idReplyLoading.visibility = View.GONE
                    replyStateListener?.onReplySubmitted(editingReply!!, hasImageChange)
                    binding.toolbarInclude.idReplyEditorEdittext.clearFocus()
                }, { e -> e.printStackTrace() })
        )
        // The like result's reply gets likeCount raised by one, then the comments around it
        // reload.
        disposables.add(
            castViewModel.getCommentSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ reply ->
                    reply.likeCount = reply.likeCount + 1
                    reloadFromReply(reply)
                }, { e -> e.printStackTrace() })
        )
        // The dislike result's reply gets hatesCount raised by one, then the comments around it
        // reload.
        disposables.add(
            castViewModel.getCommentDeleteSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ reply ->
                    reply.hatesCount = reply.hatesCount + 1
                    reloadFromReply(reply)
                }, { e -> e.printStackTrace() })
        )
    }

    private fun setActionButton(button: ActionButton) {}

    /**
     * Acts on the denied code. NONE shows the prepared write sheet unless it is already added. The
     * other listed codes show a confirm dialog; BLOCK prefers the server's message over the
     * default text.
     */
    private fun setPermission(permission: Permission) {
        AppLog.logDebug("setPermission")
        if (!permission.denied.isNullOrEmpty()) {
            when (permission.denied) {
                "NONE" -> {
                    if (writeReplyFragment != null) {
                        if (!writeReplyFragment!!.isAdded) {
                            val manager = activity?.supportFragmentManager
                            if (manager != null) {
                                val fragment = writeReplyFragment
                                fragment?.show(manager, fragment.tag)
                            }
                        }
                    }
                }
                "ADMIN" -> DialogManager.showConfirmDialog(
                    activity, getString(R.string.you_are_blinded_by_cast_admin)
                )
                "BLOCK" -> {
                    val defaultMessage = getString(R.string.you_are_blinded_reply)
                    val message = permission.message
                    val text = if (!message.isNullOrEmpty()) message else defaultMessage
                    DialogManager.showConfirmDialog(activity, text)
                }
                "PODBBANG" -> DialogManager.showConfirmDialog(
                    activity, getString(R.string.you_are_blinded_by_podbbang)
                )
            }
        }
        // Only NONE keeps writeReplyFragment. Any other value, including null, empty or an unknown
        // code, clears it, so a stale sheet is not shown by a later answer.
        if (!permission.denied.isNullOrEmpty() && permission.denied == "NONE") {
            return
        }
        writeReplyFragment = null
    }

    /**
     * Reloads the part of the list around the reply's group: a child reply sends its parentKey as
     * the page, a top-level reply its own key. For example, key "120" with parent "100" sends
     * "100"; a null reply reloads the first page.
     */
    private fun reloadFromReply(reply: Reply?) {
        val page = if (reply != null) {
            if (!reply.parentKey.isNullOrEmpty()) reply.parentKey else reply.uniqueKey
        } else {
            null
        }
        loadComments(page, true, true)
    }

    /**
     * Besides setting listeners, this creates and attaches all the list adapters. It must
     * therefore run before the first issue batch arrives, because setLibrary does nothing while
     * issueAdapter is null.
     */
    private fun setupClickListeners() {
        updateHeaderInfo()
        setupBlurAndDescription()
        binding.scrollTopButton.setOnClickListener {
            Handler(Looper.getMainLooper()).post { binding.scrollView.smoothScrollTo(0, 0) }
        }
        binding.bottomBarConstraint.setOnClickListener {
            Handler(Looper.getMainLooper()).post {
                val activity = activity
                if (activity != null) {
                    // Scrolls to 640 dp past the bottom of the footer. The activity is needed to
                    // turn dp into pixels.
                    binding.scrollView.smoothScrollTo(
                        0, binding.footerConstraint.bottom + DisplayUtils.dpToPx(640, activity).toInt()
                    )
                }
            }
        }
        binding.toolbarInclude.idReviewMore.setOnClickListener {
            val activity = activity as? MainActivity
            activity?.fetchSubscribedState(magazine, currentIssue, null)
        }
        binding.toolbarInclude.firstCommentButton.setOnClickListener(ViewClickListener {
            val activity = activity as? MainActivity
            activity?.fetchSubscribedState(magazine, currentIssue, null)
        })
        binding.headerFrame.setOnClickListener {
            // Pops only when there is a back-stack entry, so a root fragment ignores the tap.
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            }
        }
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                runSafely {
                    // The bottom bar hides once the scroll passes 100 px beyond the footer's top.
                    if (binding.footerConstraint.top + 100 < scrollY) {
                        binding.bottomBarConstraint.visibility = View.GONE
                    } else {
                        binding.bottomBarConstraint.visibility = View.VISIBLE
                    }
                    // The content fades with scroll. If footerLayout is 400 px tall, scrollY 100
                    // gives alpha 0.75, and 400 or more gives 0.
                    val headerHeight = binding.footerLayout.height.toDouble()
                    val scrolled = scrollY.toDouble()
                    if (scrolled >= headerHeight) {
                        binding.contentLayout2.alpha = 0.0f
                    } else {
                        binding.contentLayout2.alpha = 1f - (scrolled / headerHeight).toFloat()
                    }
                    // The scroll-to-top button shows whenever the view can still scroll upward.
                    if (binding.scrollView.canScrollVertically(-1)) {
                        binding.scrollTopButton.visibility = View.VISIBLE
                    } else {
                        binding.scrollTopButton.visibility = View.GONE
                    }
                }
            }
        )
        binding.buttonText1.setOnClickListener {
            val issue = currentIssue
            if (issue != null) {
                val activity = activity as? MainActivity
                activity?.openIssueInfo(magazine, issue)
            }
        }
        binding.toolbarInclude.communityText.setOnClickListener {
            val activity = activity as? MainActivity
            activity?.fetchSubscribedState(magazine, currentIssue, null)
        }
        binding.emptyFrame.setOnClickListener(ViewClickListener {
            val fragment = MagazineMoreFragment.newInstance(magazine, currentIssue, null)
            val manager = activity?.supportFragmentManager
            if (manager != null) {
                fragment.show(manager, fragment.tag)
            }
        })
        val manager = GridLayoutManager(context, 2)
        // 1 is RecyclerView.VERTICAL.
        manager.setOrientation(1)
        gridLayoutManager = manager
        issueGridAdapter = MagazineIssueAdapter2(binding.magazineList).apply { itemListener = issueSelectedListener }
        episodeListAdapter = MagazineEpisodeAdapter().apply { itemListener = episodeListener }
        issueAdapter = MagazineIssueAdapter().apply { itemListener = issueClickListener }
        // Keeps one page on each side of the current one built.
        binding.pager.offscreenPageLimit = 1
        binding.pager.adapter = issueAdapter
        linearLayoutManager = LinearLayoutManager(context)
        curationAdapter = CurationAdapter().apply { itemListener = curationListener }
        binding.magazineList.layoutManager = linearLayoutManager
        binding.magazineList.adapter = curationAdapter
        // The overlays step the pager back or forward one page, which fires onPageSelected and
        // reloads that issue's content.
        binding.overlayLayout1.setOnClickListener {
            binding.pager.currentItem = binding.pager.currentItem - 1
        }
        binding.overlayLayout2.setOnClickListener {
            binding.pager.currentItem = binding.pager.currentItem + 1
        }
        val episodeList = binding.playerInclude.episodeList
        // Episode rows are separated by 1 dp dividers with 20 dp padding.
        val dividerHeight = DisplayUtils.dpToPx(1, episodeList.context)
        val dividerPadding = DisplayUtils.dpToPx(20, episodeList.context)
        val color = episodeList.resources.getColor(R.color.lightEAEAEADark515151)
        episodeList.addItemDecoration(SpacingItemDecoration(dividerHeight.toFloat(), dividerPadding.toFloat(), color))
        episodeList.adapter = episodeListAdapter
        episodeList.layoutManager = LinearLayoutManager(episodeList.context)
        binding.toolbarInclude.idReplyWriteRoot.setOnClickListener(null)
        binding.toolbarInclude.idReplyUserProfile.setProfileSize(avatarSize)
        binding.toolbarInclude.idReplyUserProfile.bindProfile(null, null, null)
        binding.toolbarInclude.idReplyEditorEdittext.addTextChangedListener(commentTextWatcher)
        binding.toolbarInclude.idReplyEditorEdittext.setHint(R.string.write_reply_editor_caution_hint)
        binding.toolbarInclude.idReplyMaxTextCount.text = getString(R.string.reply_max_text_byte_magazine)
        // Caps the comment at 500 characters and applies the emoji filter to the input.
        binding.toolbarInclude.idReplyEditorEdittext.filters =
            arrayOf(InputFilter.LengthFilter(500), TextFormatter.emojiFilter)
        // Only hides the preview and sets the removal flag, which the write-result handler reads.
        binding.toolbarInclude.idReplyEditorPhotoDelete.setOnClickListener(ViewClickListener {
            isImageRemoved = true
            binding.toolbarInclude.idReplyEditorPhotoRoot.visibility = View.GONE
        })
        binding.toolbarInclude.uploadPictureLayout.setOnClickListener(ViewClickListener {
            try {
                hideKeyboard()
                // Picker errors are caught and only logged. The picked file comes back through
                // onActivityResult.
                ImagePicker.pickImage(this, null)
            } catch (e: Throwable) {
                AppLog.logDebug("PHOTO UPDATE TEST:::  " + e.localizedMessage)
            }
        })
        binding.toolbarInclude.writeReplyButton.setOnClickListener {
            // Taps are ignored while idReplyLoading is visible. The write-result and error
            // handlers hide it again.
            if (binding.toolbarInclude.idReplyLoading.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            if (binding.toolbarInclude.idReplyEditorEdittext.text.toString() == "") {
                Toast.makeText(context, getString(R.string.input_replyment_please), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val issue = currentIssue
            if (issue != null && issue.permissions != null) {
                // Checks run in order: the issue allows comments, then the user is logged in, then
                // ISREALNAME is "true". A failure at each step shows its own dialog; a null issue
                // or null permissions falls through to the not-available dialog.
                if (currentIssue?.permissions!!.canComment) {
                    if (MyInfoManager.getInstance().isLoggedIn) {
                        val isRealname = MyInfoManager.getInstance().getValue("ISREALNAME")
                        if (isRealname == "true") {
                            imageViewModel.writeComment(magazine.id, null, currentIssue?.id, null, null, binding.toolbarInclude.idReplyEditorEdittext.text.toString(), uploadedImageUrl, null, null)
                            return@setOnClickListener
                        }
                        DialogManager.showReplyRealnameDialog(activity)
                        return@setOnClickListener
                    }
                    DialogManager.showLoginRequired(activity)
                    return@setOnClickListener
                }
            }
            DialogManager.showConfirmDialog(
                activity, getString(R.string.magazine_not_available_message), null, null, null
            )
        }
        binding.playerInclude.searchButton.setOnClickListener {
            val activity = activity as? MainActivity
            if (activity != null) {
                // Opens the magazine's search page under the web base URL.
                activity.openWebview(
                    ApiUrls.getWebBaseUrl() + "/pages/" + magazine.id + "/search-magazine", 1
                )
            }
        }
    }

    /**
     * Called during view setup and again each time a full issue arrives, so it rebinds the cover,
     * description and listeners for the current currentIssue.
     */
    private fun setupBlurAndDescription() {
        try {
            AppLog.logWarning("\ube14\ub7ec \uc774\ubbf8\uc9c0")
            // Loads the issue image as a bitmap and shows it blurred with radius 20. A failed load
            // leaves the previous cover in place.
            Glide.with(this).asBitmap()
                .load(currentIssue?.image)
                .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    override fun onLoadCleared(drawable: Drawable?) {}

                    override fun onLoadFailed(drawable: Drawable?) {
                        super.onLoadFailed(drawable)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        binding.coverImage.setImageBitmap(BlurUtil.blur(resource, 20, false))
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!currentIssue?.description.isNullOrEmpty()) {
            // Collapsed before the new text is set, so every issue starts collapsed.
            binding.descriptionText.collapse()
            binding.infoLayout.visibility = View.VISIBLE
            binding.descriptionText.text = TextFormatter.getInstance().parseHtml(currentIssue?.description)
            // lineCount is known only after layout, so the read-more check is posted to the text
            // view.
            binding.descriptionText.post { updateReadMoreButton() }
        } else {
            binding.infoLayout.visibility = View.GONE
            binding.bottomBarLayout.visibility = View.GONE
        }
        binding.bottomBarLayout.setOnClickListener { binding.descriptionText.toggle() }
        binding.buttonLayout1.setOnClickListener {
            val activity = activity as? MainActivity
            if (activity != null) {
                activity.showMagazineDetail(magazine.id, null, magazine)
            }
        }
        // The bar under the description shows while it is collapsed and hides once it is expanded.
        binding.descriptionText.changeListener = (object : CustomReadMoreTextView.OnStateChangeListener {
            override fun onStateChanged(state: CustomReadMoreTextView.State) {
                if (state == CustomReadMoreTextView.State.COLLAPSED) {
                    binding.bottomBarLayout.visibility = View.VISIBLE
                    return
                }
                binding.bottomBarLayout.visibility = View.GONE
            }
        })
    }

    /**
     * The read-more bar shows only for collapsed text longer than 5 lines. For example, 8 lines
     * show it and make the text clickable, while 4 lines hide it and turn clicks off.
     */
    private fun updateReadMoreButton() {
        if (binding.descriptionText.state == CustomReadMoreTextView.State.COLLAPSED
            && binding.descriptionText.lineCount > 5
        ) {
            binding.bottomBarLayout.visibility = View.VISIBLE
            binding.descriptionText.isClickable = true
            return
        }
        binding.bottomBarLayout.visibility = View.GONE
        binding.descriptionText.isClickable = false
    }

    private fun setupPreview() {
        val issue = currentIssue
        // The preview button shows only for a published issue that has a preview.
        if (issue != null && issue.isPreviewAvailable && currentIssue!!.isPublished) {
            binding.previewInclude.previewLabel.visibility = View.VISIBLE
            binding.previewInclude.previewButton.visibility = View.VISIBLE
            binding.previewInclude.previewButton.setOnClickListener(ViewClickListener {
                val activity = activity as? MainActivity
                activity?.showIssueInMainFragment(magazine, currentIssue!!)
            })
            return
        }
        binding.previewInclude.previewButton.visibility = View.GONE
    }

    /**
     * Shows a VideoFragment for the current issue's media URL. It is replaced on every page
     * change, and the footer is hidden when there is no URL.
     */
    private fun setupVideo() {
        if (currentIssue?.video != null) {
            if (currentIssue?.video?.media != null) {
                val url = currentIssue?.video?.media?.url
                if (!url.isNullOrEmpty()) {
                    binding.footerFrame.visibility = View.VISIBLE
                    videoFragment = VideoFragment.newInstance(
                        currentIssue!!.video!!.media!!.url, currentIssue?.image
                    )
                    try {
                        // commit throws IllegalStateException once the state is saved; the retry
                        // with commitAllowingStateLoss still swaps in the video.
                        childFragmentManager.beginTransaction().replace(R.id.id_video, videoFragment!!).commit()
                        return
                    } catch (e: IllegalStateException) {
                        childFragmentManager.beginTransaction().replace(R.id.id_video, videoFragment!!).commitAllowingStateLoss()
                        return
                    }
                }
            }
        }
        binding.footerFrame.visibility = View.GONE
    }

    /**
     * Shows the link button when the magazine enables it, and builds the status chips from the
     * current issue's state buttons.
     */
    private fun setupPayment() {
        if (magazine.isLinkEnabled) {
            binding.linkButton.visibility = View.VISIBLE
            binding.linkButton.setOnClickListener(ViewClickListener {
                val activity = activity as? MainActivity
                if (activity != null) {
                    val url = String.format(ApiUrls.getMagazineLinkUrl(), magazine.id)
                    activity.openWebviewAndStack(url, 1, true)
                }
            })
        } else {
            binding.linkButton.visibility = View.GONE
        }
        val buttons = currentIssue?.state?.buttons
        // With buttons present, all three chips start hidden and each known type turns its own
        // chip on. Unknown types are skipped.
        if (!buttons.isNullOrEmpty()) {
            binding.chipLayout.visibility = View.VISIBLE
            binding.authorText.visibility = View.GONE
            binding.chipText1.visibility = View.GONE
            binding.categoryText.visibility = View.GONE
            val buttonList = currentIssue?.state?.buttons
            if (buttonList != null) {
                for (button in buttonList) {
                    when (button.type) {
                        "subscribed" -> {
                            AppLog.logWarning("[\ub9e4\uac70\uc9c4TEST]")
                            val view = binding.chipText1
                            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_border_1fa1eb)
                            view.setTextColor(ContextCompat.getColor(requireContext(), R.color.color1FA1EB))
                            view.text = button.text
                            view.setOnClickListener(null)
                            view.visibility = View.VISIBLE
                        }
                        "publish" -> {
                            binding.categoryText.visibility = View.VISIBLE
                            binding.categoryText.text = button.text
                        }
                        "pay" -> {
                            binding.authorText.visibility = View.VISIBLE
                            // A completed pay button whose text equals one fixed string is shown
                            // with a second fixed string. Other texts are shown as they are.
                            binding.authorText.text =
                                if (button.isCompleted && button.text == "\uad6c\ub9e4\ud568") "\uc18c\uc7a5\uc911" else button.text
                            val view = binding.authorText
                            // Completed buttons get the outline style and no click. A pay button
                            // that is not completed opens the purchase sheet.
                            if (button.isCompleted) {
                                view.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_border_0f5ea9)
                                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.color0F5EA9))
                                view.setOnClickListener(null)
                            } else {
                                view.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_0f5ea9)
                                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                                view.setOnClickListener(ViewClickListener { openPurchase() })
                            }
                        }
                        "paid" -> {
                            AppLog.logWarning("[\ub9e4\uac70\uc9c4TEST]")
                            val view = binding.authorText
                            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_border_1fa1eb)
                            view.setTextColor(ContextCompat.getColor(requireContext(), R.color.color1FA1EB))
                            view.text = button.text
                            view.setOnClickListener(null)
                            view.visibility = View.VISIBLE
                        }
                        "subscribe" -> {
                            binding.chipText1.visibility = View.VISIBLE
                            binding.chipText1.text = button.text
                            val view = binding.chipText1
                            if (button.isCompleted) {
                                view.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_border_1fa1eb)
                                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.color1FA1EB))
                                view.setOnClickListener(null)
                            } else {
                                view.background = ContextCompat.getDrawable(requireContext(), R.drawable.rect_radius10_1fa1eb)
                                view.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                                view.setOnClickListener(ViewClickListener {
                                    val activity = activity as? MainActivity
                                    activity?.subscribeMagazine(magazine)
                                })
                            }
                        }
                    }
                }
            }
            // The divider shows only when both the subscription chip and the pay chip are visible.
            if (binding.chipText1.visibility == View.VISIBLE && binding.authorText.visibility == View.VISIBLE) {
                binding.divider4.visibility = View.VISIBLE
                return
            }
            binding.divider4.visibility = View.GONE
            return
        }
        binding.chipLayout.visibility = View.GONE
    }

    /**
     * Needs login and a non-null currentIssue, which the !! below requires.
     */
    private fun openPurchase() {
        if (MyInfoManager.getInstance().isLoggedIn) {
            val fragment = PurchaseFragment.newInstance(magazine, currentIssue!!)
            val activity = activity as? MainActivity
            activity?.addBottomSheetFragment(fragment)
            return
        }
        DialogManager.showLoginRequired(activity)
    }

    /**
     * An empty title hides the event row. The shared tag row hides only when the notice row is
     * hidden too, so the order in which notice and event arrive does not matter.
     */
    private fun setEvent(notice: Notice) {
        if (notice.title.length == 0) {
            binding.metaLayout.visibility = View.GONE
            binding.divider2.visibility = View.GONE
            if (binding.shareLayout.visibility == View.GONE) {
                binding.tagLayout.visibility = View.GONE
            }
        } else {
            binding.divider2.visibility = View.VISIBLE
            binding.metaLayout.visibility = View.VISIBLE
            binding.subtitleText.text = notice.badge?.text
            binding.titleText.text = notice.title
        }
        binding.titleText.isSelected = true
        binding.metaLayout.setOnClickListener {
            val activity = activity as? MainActivity
            activity?.forwardMagazineIssue(magazine, currentIssue, "event")
        }
    }

    /**
     * Mirror of setEvent for the notice row: the tag row hides only once both rows are hidden.
     */
    private fun setNotice(notice: Notice) {
        if (notice.title.length == 0) {
            binding.shareLayout.visibility = View.GONE
            if (binding.metaLayout.visibility == View.GONE) {
                binding.tagLayout.visibility = View.GONE
            }
            return
        }
        binding.countText.text = notice.title
        binding.shareLayout.visibility = View.VISIBLE
        binding.countText.isSelected = true
        binding.shareLayout.setOnClickListener {
            val activity = activity as? MainActivity
            activity?.forwardMagazineIssue(magazine, currentIssue, "notice")
        }
    }

    /**
     * An empty or null list leaves the curation section as it was.
     */
    private fun setCurations(list: List<MagazineCuration>?) {
        if (!list.isNullOrEmpty()) {
            binding.headerLayout.visibility = View.VISIBLE
            curationAdapter?.setCurations(list)
        }
    }

    /**
     * The first non-empty batch fills the empty adapter; later batches are appended, or prepended
     * when isPrev is set. After a prepend, the pager jumps to pendingIssue's new position: if
     * issue A was at index 0 and 3 older issues arrive, A moves to index 3 and stays on screen.
     */
    private fun setLibrary(paging: SummaryPaging<MagazineIssue>, isPrev: Boolean) {
        AppLog.logWarning(
            "\ub9e4\uac70\uc9c4 \uc774\uc288 \ubaa9\ub85d \ud638\ucd9c  setLibrary " + paging.data.size + " prev " + isPrev
        )
        if (!paging.data.isNullOrEmpty()) {
            binding.buttonFrame1.visibility = View.VISIBLE
            if (issueAdapter != null && issueAdapter!!.itemCount == 0) {
                issueAdapter?.setItems(paging.data)
            } else if (isPrev) {
                issueAdapter?.prependItems(paging.data)
                binding.pager.setCurrentItem(issueAdapter!!.getItemPosition(pendingIssue!!), false)
            } else {
                issueAdapter?.addItems(paging.data)
            }
        }
    }

    private fun playEpisode(episode: MagazineEpisode) {
        // Unpublished or missing issues show the coming-soon toast instead of playing.
        if (episode.issue?.isPublished ?: false) {
            val activity = activity as? MainActivity
            if (activity != null) {
                val magazineIssueId = episode.issue?.id ?: ""
                activity.loadIssueWithEpisode(null, magazineIssueId, episode.id, magazine.id, episode.issue)
            }
            return
        }
        Toast.makeText(context, R.string.magazine_coming_soon_issue_message, Toast.LENGTH_LONG).show()
    }

    /**
     * Starts the screen's first loads. When the screen was opened on a specific issue, the issue
     * pages around that issue are loaded instead of the list from the start.
     */
    fun loadMagazine(magazineId: String) {
        AppLog.logWarning("initData()")

        castViewModel.loadBanner(magazineId)
        castViewModel.loadSubscribeAction(magazineId)
        castViewModel.loadNotice(magazineId,  "notice")
        castViewModel.loadNoticeDefault(magazineId, "event")

        if (initialMagazine != null && selectedIssue != null) {

            castViewModel.loadIssuePages(
                this.selectedIssue!!, magazine.id, 0, 0, false, selectedIssue?.id, selectedIssue?.id
            )
            // Cleared after first use, so a recreated view loads the issue list from the start.
            initialMagazine = null

        } else {
            castViewModel.loadIssues(magazineId, 0, 0, false, null, null)
        }
    }

    fun updateHeaderInfo() {
        AppLog.logWarning("\uc784\uc2dc " + magazine.title + "  :  " + magazine.subtitle)
        if (!magazine.title.isNullOrEmpty()) {
            binding.titleText.text = magazine.title
        }

        if (!magazine.subtitle.isNullOrEmpty()) {
            binding.subtitleText.text = magazine.subtitle
        }

        // The meta row shows only when both title and subtitle are non-empty.
        if (magazine.title.isNullOrEmpty() || magazine.subtitle.isNullOrEmpty()) {
            binding.metaLayout.visibility = View.GONE
        } else {
            binding.metaLayout.visibility = View.VISIBLE
        }
    }

    fun setPendingIssue(pendingIssue: MagazineIssue?) {
        this.pendingIssue = pendingIssue
    }

    /**
     * Handles the picked image. The path must resolve to an existing file, and the extension must
     * be exactly jpeg, jpg or png in lowercase. The image is then previewed and its upload starts;
     * the URL comes back through getImageUrlSubject.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == ImagePicker.getPickRequestCode() && resultCode == Activity.RESULT_OK) {
            if (data != null && !data.dataString.isNullOrEmpty()) {
                val uri = Uri.parse(data.dataString)
                val absolutePath = CommonUtil.getInstance().getPath(PbApplication.instance, uri) ?: ""
                val file = File(absolutePath)

                if (!file.exists()) {
                    showErrorDialog(R.string.comment_error_read_image)
                    return
                }

                val extension = file.extension
                AppLog.logDebug("extension: " + extension)
                if (extension.isNotEmpty() && (extension == "jpeg" || extension == "jpg" || extension == "png")) {
                    binding.toolbarInclude.idReplyEditorPhotoRoot.visibility = View.VISIBLE
                    binding.toolbarInclude.idReplyEditorPhoto.visibility = View.VISIBLE

                    Glide.with(this)
                        .load(data.dataString)
                        .placeholder(R.drawable.default_img_square)
                        .into(binding.toolbarInclude.idReplyEditorPhoto)

                    binding.toolbarInclude.idReplyEditorPhotoUploading.visibility = View.VISIBLE
                    binding.toolbarInclude.idReplyEditorPhotoUploading.gravity = Gravity.CENTER
                    imageViewModel.uploadImage(file.absolutePath)
                    return
                }
                showErrorDialog(R.string.comment_error_not_image)
                return
            }
            showErrorDialog(R.string.comment_error_read_image)
        }
    }

    /**
     * Reads the magazine and optional starting issue from the arguments. It also listens for issue
     * picks returned under requestKey.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logWarning("\ub9c1\ud06c onCreate")
        if (arguments != null) {
            magazine = arguments?.getParcelable<Magazine>("OBJECT_MAGAZINE")!!
            initialMagazine = arguments?.getParcelable<Magazine>("OBJECT_MAGAZINE")!!
            selectedIssue = arguments?.getParcelable("OBJECT_MAGAZINE_ISSUE")
        }

        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // results are delivered only while this fragment is at least started. It is removed when
        // the fragment is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "requestKey",
            this
        ) { _, bundle ->
            val issue: MagazineIssue? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("item", MagazineIssue::class.java)
            } else {
                // Before API 33 the untyped getParcelable is used and cast.
                bundle.getParcelable<Parcelable>("item")!! as MagazineIssue
            }
            if (issue != null) {
                selectedIssue = issue
                castViewModel.loadIssuePages(issue, magazine.id, 0, 0, false, issue.id, issue.id)
            }
        }
    }

    /**
     * The video player is released before super.onDestroyView while the child fragment still
     * exists. The page callback is removed so the old listener does not outlive the view.
     */
    override fun onDestroyView() {
        videoFragment?.releasePlayer()
        videoFragment = null
        super.onDestroyView()
        totalCount = 0
        binding.pager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    /**
     * Reply events arrive only between onStart and onStop, while the fragment is registered on
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ReplyEvent) {
        val reason = event.action.name
        val incoming = event.reply
        AppLog.logDebug("onEventMainThread ReplyMainFragment $reason event.replyment?.isPin = ${incoming?.isPinned}")

        when (event.action) {
            ReplyEventType.NONE -> return
            ReplyEventType.WRITE -> {
                // A pinned write clears hasPinnedComments, so the reload fetches the pinned list
                // again.
                if (event.reply?.isPinned == true) {
                    hasPinnedComments = false
                    loadComments(null, true)
                } else {
                    reloadFromReply(event.reply)
                }
            }
            ReplyEventType.DELETE -> {
                AppLog.logDebug("[DELETE] Attempting to delete comment ${event.reply?.uniqueKey}")

                val parentId = event.reply?.parentKey // 삭제하려는 댓글의 부모 ID
                // A reply counts as belonging to a pinned thread when its parentKey matches a
                // pinned comment's uniqueKey.
                val isTargetAChildOfPinnedComment = !parentId.isNullOrEmpty() &&
                        pinnedComments.any { pinned -> pinned.uniqueKey == parentId.toString() }

                if (event.reply?.isPinned == true || isTargetAChildOfPinnedComment) {
                    // 삭제 대상이 핀된 댓글이거나, 핀된 댓글의 자식 댓글인 경우 -> 전체 새로고침
                    AppLog.logDebug("[DELETE] Target is a Pinned comment OR a child of a Pinned comment. Full refresh.")
                    hasPinnedComments = false
                    loadComments(null, true, true)
                } else {
                    AppLog.logDebug("[DELETE] Target is a General comment or child of a general comment.")
                    reloadFromReply(event.reply)
                }
            }
            ReplyEventType.MODIFY -> {
                AppLog.logDebug("[MODIFY] Attempting to modify comment ${event.reply?.uniqueKey}")

                val parentId = event.reply?.parentKey
                val isTargetAChildOfPinnedComment = !parentId.isNullOrEmpty() &&
                        pinnedComments.any { pinned -> pinned.uniqueKey == parentId.toString() }

                if (event.reply?.isPinned == true || isTargetAChildOfPinnedComment) {
                    // 수정 대상이 핀 댓글이거나, 핀 댓글의 자식인 경우 -> 전체 새로고침
                    AppLog.logDebug("[MODIFY] Target is/becomes a Pinned comment OR is a child of a Pinned comment. Full refresh.")
                    hasPinnedComments = false
                    loadComments(null, true, true)
                } else {
                    AppLog.logDebug("[MODIFY] Target is a General comment or child of a general comment (and remains general).")
                    reloadFromReply(event.reply)
                }
            }
        }
    }

    /**
     * Ends the window in which the banner sheet may be shown.
     */
    override fun onPause() {
        super.onPause()
        isStarted = false
    }

    /**
     * When media permission is granted the picker reopens; otherwise the host activity's
     * permission dialog is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ImagePicker.getPermissionRequestCode()) {
            if (ImagePicker.hasMediaPermissions()) {
                ImagePicker.pickImage(this, null)
            } else {
                AppLog.logDebug("No Permission")
                if (getActivity() != null) {
                    AppLog.logDebug("No Permission")
                    (getActivity() as BaseActivity<*>?)!!.showPermissionDialog()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        isStarted = true
        // The isRegistered check avoids EventBus's exception on a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Runs in this order: register the page callback, subscribe the streams, create adapters and
     * listeners, then start loading. Results are observed from the first request on, and the
     * adapters exist by the time data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppLog.logWarning("\ub9c1\ud06c onViewCreated")
        totalCount = 0
        binding.pager.registerOnPageChangeCallback(pageChangeListener)

        subscribeViewModels()
        subscribeLoginEvent()
        subscribeTokenEvent()
        setupClickListeners()

        loadMagazine(magazine.id)
        binding.refreshLayout.setDistanceToTriggerSync(600)
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }

        val userIdString = MyInfoManager.getInstance().getValue("USERID")
        // The stored id is parsed inside runSafely. An empty string leaves userId at 0.
        if (userIdString.length > 0) {

            runSafely {
                userId = MyInfoManager.getInstance().getValue("USERID").toInt()
            }
        }
    }

    companion object {
        /**
         * Puts the magazine and the optional issue into the arguments under the keys that onCreate
         * reads.
         */
        fun newInstance(
            magazine: Magazine,
            magazineIssue: MagazineIssue?,
        ): MagazineFragment {
            val magazineFragment = MagazineFragment()
            val args = Bundle()
            args.putParcelable("OBJECT_MAGAZINE", magazine)
            args.putParcelable("OBJECT_MAGAZINE_ISSUE", magazineIssue)
            magazineFragment.arguments = args

            return magazineFragment
        }
    }
}
