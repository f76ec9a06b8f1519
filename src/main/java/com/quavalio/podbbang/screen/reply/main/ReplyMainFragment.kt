package com.quavalio.podbbang.screen.reply.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.replyment.data.ImagePaging
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.magazine.bottomsheet.SupportViewModel
import com.quavalio.podbbang.screen.reply.ReplyOptionFragment
import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import comment.CommentMapper
import app.databinding.RefreshListBinding
import app.reply2.ImageViewHolder
import app.prefs.MyInfoManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import app.comment.WriteListener
import log.AppLog
import comment2.Reply
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import cast.Cast2
import app.reply.ui.CommentViewModel
import app.reply.ui.ReplyAdapter
import app.notice.request.CastNoticeRequest
import app.rx.schedulers.Schedulers
import summary.CommentCount
import event.ReplyEvent
import event.ReplyEventType
import event.ReplyUpdatedEvent

/**
 * Shows a cast's or episode's comment list, with pinned comments kept in a block above the general
 * ones. Comments are fetched in pages through CommentMapper, merged into the rows already on
 * screen and handed to ReplyAdapter. View-model streams, EventBus events and the write sheet's
 * callbacks all end either in fetchComments or in an in-place adapter update. setCast must be
 * called before the view is created, because setupViews, fetchComments and reloadComments all read
 * the lateinit cast.
 */
class ReplyMainFragment : BaseFragment<RefreshListBinding>(R.layout.fragment_reply_main) {
    /**
     * Scoped to the activity, so the support bottom sheet and this fragment share one instance.
     * Its status stream drives onBottomSheetResult.
     */
    private val bottomSheetViewModel: SupportViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SupportViewModel::class.java)
    }
    /**
     * Scoped to this fragment. It runs the comment actions (like, hate, delete, blind,
     * permissions, totals, image paging) and reports their results through the streams subscribed
     * in observeViewModel.
     */
    private val replyViewModel: CommentViewModel by lazy {
        ViewModelProvider(this).get(CommentViewModel::class.java)
    }

    private lateinit var cast: Cast2
    private var episodeId: String? = null
    private var episodeTitle: String? = null
    private var tabTitle: String? = null
    private var magazine: Magazine? = null
    private var magazineIssue: MagazineIssue? = null

    /**
     * Number of pinned rows at the head of the adapter list. It is subtracted from the adapter's
     * highlight position when deciding whether paging should be armed.
     */
    private var pinnedCount: Int = 0
    /**
     * Stays false until a fetch has stored pinned comments. While it is true, fetchComments reuses
     * pinnedComments instead of the server's pinned list. It is reset wherever the pinned block
     * may have changed.
     */
    private var pinnedLoaded = false
    /**
     * Guards fetchComments against overlapping requests. A call made while this is true is
     * dropped, not queued. The flag is cleared only in applyLoadedComments or onFetchFailed.
     */
    private var loading = false
    private val pageSize = 50
    private var adapter: ReplyAdapter? = null

    /**
     * Last-visible position that triggers the next page. Int.MAX_VALUE means paging is off. It is
     * set back to that value before each page load, so repeated scroll events don't start a second
     * load.
     */
    private var loadMoreThreshold: Int = Int.MAX_VALUE
    private var repository = CommentMapper()
    /**
     * The pinned comments from the latest full fetch. The event handler also uses this list to
     * tell whether a changed reply belongs to a pinned thread.
     */
    private var pinnedComments = ArrayList<Reply>()

    /**
     * Write sheet prepared by showWriteReply. It is shown only when handlePermission gets a "NONE"
     * denial result, and it is dropped on any other result.
     */
    private var writeReplyFragment: WriteReplyFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys match the ones written by newInstance. Without arguments, every field here
        // stays null.
        arguments?.let {
            episodeId = it.getString("KEY_EPISODE", null)
            episodeTitle = it.getString("EPISODE_TITLE", null)
            magazine = it.getParcelable("OBJECT_MAGAZINE")
            magazineIssue = it.getParcelable("OBJECT_MAGAZINE_ISSUE")
            tabTitle = it.getString("TAB_TITLE", null)
        }
    }

    /**
     * Shows the login dialog as a side effect when the user is not logged in, so callers only need
     * to return on false.
     */
    private fun isLoggedInFor(): Boolean {
        if (!MyInfoManager.getInstance().isLoggedIn) {
            DialogManager.showLoginRequired(activity)
            return false
        }
        return true
    }

    private val replyOptionListener = object : ReplyOptionFragment.ReplyActionListener {
        // Opening the reply sheet needs a login and the stored ISREALNAME value equal to "true";
        // otherwise the real-name dialog appears instead. The sheet is only built here. The
        // loadPermissions call that follows decides, through handlePermission, whether it is ever
        // shown.
        override fun onReply(replyment: Reply) {
            // 로그인 여부 확인
            if (!isLoggedInFor()) return
            val isRealName = MyInfoManager.getInstance().getValue("ISREALNAME")
            // 실명 인증 여부 체크
            if (isRealName == "true") {
                val uniqueKey = replyment.uniqueKey
                val replyKey = replyment.replyId
                // A reply without a unique key gets no sheet and no permission request.
                if (uniqueKey.isNullOrEmpty()) return
                // The adapter's match for this reply is passed on as the comment the new reply
                // attaches to.
                val parentComment = adapter?.findReply(replyment)
                showWriteReply(
                    3001,
                    replyKey,
                    replyment,
                    parentComment
                )
                // The result arrives through observePermissions on the main thread. By then
                // writeReplyFragment already holds the sheet built just above.
                replyViewModel.loadPermissions(cast.uniqueKey)
            } else {
                DialogManager.showReplyRealnameDialog(activity)
            }
        }

        // The adapter is not touched here. The row is removed only when the view model reports the
        // deletion through observeDeletedComment.
        override fun onDelete(deleteReplyment: Reply) {
            if (!isLoggedInFor()) return
            replyViewModel.deleteComment(deleteReplyment)
        }

        override fun onEdit(replyment: Reply) {
            if (!isLoggedInFor()) return
            val isRealName = MyInfoManager.getInstance().getValue("ISREALNAME")
            if (isRealName == "true") {
                val parentComment = adapter?.findReply(replyment)
                // Editing passes the episode id as the thread key, whereas onReply passes the
                // reply's replyId.
                showWriteReply(
                    3003,
                    episodeId,
                    replyment,
                    parentComment
                )
                replyViewModel.loadPermissions(cast.uniqueKey)
            } else {
                DialogManager.showReplyRealnameDialog(activity)
            }
        }

        override fun onBlind(replyment: Reply) {
            if (!isLoggedInFor()) return
            replyViewModel.blindComment(replyment)
        }

        // The format string receives the cast key first and the comment id second. Without a
        // MainActivity host, nothing opens.
        override fun onReport(replymentId: String) {
            // 로그인 여부 확인
            if (!isLoggedInFor()) return
            // 신고하기 웹뷰 열기
            val mainActivity = activity as? MainActivity
            mainActivity?.let {
                val reportUrl = ApiUrls.reportUrlFormat()
                val url = String.format(reportUrl, cast.uniqueKey, replymentId)
                it.openBrowser2(url, 1, true, null)
            }
        }
    }

    /**
     * Callbacks from the adapter's comment rows. onComplete routes into replyOptionListener's
     * report flow, so its login check applies there too.
     */
    private var commentActionListener: WriteListener = object : WriteListener {
        // 더보기
        override fun onNext(replyment: Reply) {
            // The options sheet is configured with replyOptionListener, so reply, edit, delete,
            // blind and report chosen there run the handlers above.
            val replyOptionFragment = ReplyOptionFragment.newInstance(magazineIssue)
            replyOptionFragment.configure(cast, replyment, replyOptionListener)
            activity?.supportFragmentManager?.let {
                replyOptionFragment.show(it, replyOptionFragment.tag)
            }
        }

        // Sends a hate request for the row; the row is redrawn only through whatever stream the
        // view model reports on.
        override fun onError(replyment: Reply) {
            replyViewModel.hateComment(replyment)
        }

        // 좋아요
        override fun onLoading(replyment: Reply) {
            replyViewModel.likeComment(replyment)
        }

        override fun onComplete(replyment: Reply) {
            replyOptionListener.onReport(replyment.uniqueKey)
        }

        // episodeTitle is not used. Only the cast key and the episode id reach the channel screen.
        override fun onResult(episodeId: String, episodeTitle: String?) {
            val mainActivity = activity as? MainActivity
            mainActivity?.let {
                it.openChannelFragment3(cast.uniqueKey, episodeId)
            }
        }
    }

    /**
     * Image actions from the adapter. Both need a MainActivity host and pass the current cast key.
     */
    private val commentListener = object : ImageViewHolder.ImageActionListener {
        override fun onSelect(commentId: String) {
            val mainActivity = activity as? MainActivity
            mainActivity?.let {
                it.openReplyTargetDetailFragment(
                    commentId,
                    cast.uniqueKey,
                    null,
                    magazine,
                    magazineIssue,
                    false
                )
            }
        }

        override fun onRemove() {
            val mainActivity = activity as? MainActivity
            mainActivity?.let {
                it.openReplyImageListFragment(cast.uniqueKey, episodeId)
            }
        }
    }

    private val writeListener = object : WriteReplyFragment.ReplyWriteListener {
        // After an edit to a top-level comment (no parent key), the list first scrolls to the top.
        // The refetch starts from the given parent key, with the total reloaded and caching off.
        // Owners also reload the image paging.
        override fun onReplyUpdated(parentKey: String?, isOwner: Boolean) {
            if (parentKey.isNullOrEmpty()) {
                binding.recyclerView.scrollToPosition(0)
            }
            fetchComments(parentKey, true, true, false, false)
            if (isOwner) {
                reloadComments()
            }
        }

        override fun onReplySubmitted(replyment: Reply, isOwner: Boolean) {
            // The thread head is refetched: the parent key for a reply, or the reply's own key for
            // a top-level comment. Both branches leave parentKey holding that choice.
            val replyKey: String? = replyment.uniqueKey
            val parentKeyNullable: String? = replyment.parentKey
            var parentKey = parentKeyNullable

            if (!parentKey.isNullOrEmpty()) {
                parentKey = replyment.parentKey
            } else {
                parentKey = replyKey
            }
            // With firstPage set, fetchComments requests a single row with its cache flag forced
            // on, and it skips the total request.
            fetchComments(parentKey, false, true, true, false)
            if (isOwner) {
                reloadComments()
            }
        }
    }

    /**
     * Must run before onViewCreated, because the adapter and every network call read this value.
     */
    fun setCast(_cast: Cast2) {
        this.cast = _cast
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ReplyEvent) {
        val isPinned = event.reply?.isPinned == true
        val parentKey = event.reply?.parentKey

        AppLog.logDebug("[댓글작업] onEventMainThread ReplyMainFragment event.action.name " + event.action.name + " ")
        AppLog.logDebug("[댓글작업] onEventMainThread ReplyMainFragment event.replyment " + event.reply + " ")
        when (event.action) {
            ReplyEventType.NONE -> {
            }

            ReplyEventType.WRITE -> {
                if (isPinned) {
                    //고정댓글 변경할 경우에는 1페이지만 바로 가져오도록 수정
                    pinnedLoaded = false
                    fetchComments(null, true, false, false, false)
                    return
                } else {
                    // A WRITE event without a reply becomes a fetch with no reply key. Because
                    // forceRefresh is set, the list also scrolls to the top, but only on the path
                    // where pinned comments are already stored.
                    val updatePinned = event.reply == null
                    refreshAfterLike(event.reply, updatePinned)
                }
            }

            ReplyEventType.DELETE -> {
                AppLog.logDebug("[댓글작업] DELETE Attempting to delete comment ${event.reply?.uniqueKey}")
                // A reply counts as part of the pinned block when its parent key matches a stored
                // pinned comment. The stored list is the one from the last full fetch.
                val isChildOfPinned: Boolean =
                    !parentKey.isNullOrEmpty() && pinnedComments.any { it.uniqueKey == parentKey }
                if (event.reply?.isPinned == true || isChildOfPinned) {
                    AppLog.logDebug("[댓글작업] DELETE Target event.replyment " + event.reply?.comment)
                    pinnedLoaded = false
                    fetchComments(null, true, true, false, false)
                    return
                }
                AppLog.logDebug("[댓글작업] DELETE Target event.replyment " + event.reply?.comment)
                // The row is removed from the adapter first, and the thread refetch starts from
                // removeReply's callback.
                adapter?.removeReply(event.reply) {
                    refreshAfterLike(event.reply)
                }
            }

            ReplyEventType.MODIFY -> {
                AppLog.logDebug("[댓글작업] Attempting to modify comment ${event.reply?.uniqueKey}")
                val isTargetOrDescendantPinned =
                    !parentKey.isNullOrEmpty() && pinnedComments.any { it.uniqueKey == parentKey }
                // Example: editing a reply whose parentKey equals a stored pinned comment's key
                // takes the full-refresh path, even though the reply itself isn't pinned.
                val needsFullRefresh = event.reply?.isPinned == true || isTargetOrDescendantPinned
                if (needsFullRefresh) {
                    AppLog.logDebug("[댓글작업]  Target is/becomes a Pinned comment OR is a child of a Pinned comment. Full refresh.")
                    pinnedLoaded = false
                    fetchComments(null, true, true, false, false)
                } else {
                    AppLog.logDebug("[댓글작업] Target is a General comment or child of a general comment (and remains general).")
                    refreshAfterLike(event.reply)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ReplyUpdatedEvent) {
        AppLog.logDebug("onEventMainThread $event")
        event.reply?.let {
            adapter?.updateReply(it)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is limited to the started state, so events posted while the fragment is
        // stopped are not delivered here. The isRegistered checks prevent double registration and
        // unregistering an absent subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLog.logDebug("onEventMainThread onViewCreated")
        // Order matters here. setupViews creates the adapter that the subscriptions and the first
        // fetch fill. observeViewModel subscribes next. Then the first page with pinned comments
        // and the image paging are requested.
        setupViews()
        observeViewModel()
        fetchComments(null, true, false, false, false)
        reloadComments()
    }

    private fun setupViews() {
        binding.image.setOnClickListener(ViewClickListener { onBackClicked(it) })

        // The second argument is true when no episode id was given.
        adapter = ReplyAdapter(
            cast,
            episodeId.isNullOrEmpty(),
            magazine,
            magazineIssue,
            commentListener,
            commentActionListener
        )

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast relies on the LinearLayoutManager set above.
                val lastVisibleItemPosition =
                    (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Example: with loadMoreThreshold at 49, scrolling until position 49 is visible
                // loads the page after the adapter's last reply key. That load leaves the total
                // alone and keeps the cache flag off.
                if (lastVisibleItemPosition >= loadMoreThreshold) {
                    adapter?.let {
                        loadMoreThreshold = Int.MAX_VALUE
                        fetchComments(it.getLastReplyKey(), false, false)
                    }
                }
            }
        })
        // The pull spinner is stopped inside onRefresh itself; the fetch's progress is shown by
        // progressIndicator instead.
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        binding.refreshLayout.setProgressViewOffset(false, 0, 0)
        binding.progressIndicator.visibility = View.GONE

        updateHeader()
        // The write bar appears only when canReply allows it. The support button inside it also
        // needs a magazine, an issue that allows support, and a published issue.
        if (canReply()) {
            binding.firstLayout.visibility = View.VISIBLE
            binding.secondLayout.setOnClickListener(ViewClickListener { onWriteClicked(it) })

            if (magazine != null) {
                val magazineIssue = magazineIssue
                if (magazineIssue != null) {
                    if (magazineIssue.canSupport) {
                        if (magazineIssue.isPublished) {
                            binding.thirdLayout.visibility = View.VISIBLE
                            binding.thirdLayout.setOnClickListener(ViewClickListener {
                                onMagazineClicked(it)
                            })
                        } else {
                            binding.thirdLayout.visibility = View.GONE
                        }
                    } else {
                        binding.thirdLayout.visibility = View.GONE
                    }
                } else {
                    binding.thirdLayout.visibility = View.GONE
                }
            } else {
                binding.thirdLayout.visibility = View.GONE
            }
        } else {
            binding.firstLayout.visibility = View.GONE
        }
        updateWriteButton()
    }

    /**
     * Every result is observed on the main thread. An error only prints its stack trace, and by
     * RxJava's rules that subscription then ends and delivers nothing more.
     */
    private fun observeViewModel() {
        disposables.add(
            replyViewModel.observeErrorMessages()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { message -> showToast(message) },
                    { ex -> ex.printStackTrace() }
                )
        )
        disposables += bottomSheetViewModel
            .supportStatusSubject
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { status -> onBottomSheetResult(status) },
                { ex -> ex.printStackTrace() }
            )

        disposables.add(
            replyViewModel.observePermissions()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { permission -> handlePermission(permission) },
                    { ex -> ex.printStackTrace() }
                ))

        disposables.add(
            replyViewModel.observeDeletedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { replyment -> deleteReplyment(replyment) },
                    { ex -> ex.printStackTrace() }
                ))

        // Marks the reported row blinded in place. The subscription further down on the same
        // stream also refetches the thread for each emission.
        disposables.add(
            replyViewModel.observeReportedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { replyment -> markReplymentReported(replyment) },
                    { ex -> ex.printStackTrace() }
                ))

        disposables.add(
            replyViewModel.observeLikedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { replyment -> refreshAfterLike(replyment) },
                    { ex -> ex.printStackTrace() }
                ))

        disposables.add(
            replyViewModel.observeCommentTotal()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { total -> updateCommentCount(total) },
                    { ex -> ex.printStackTrace() }
                ))

        // A second subscriber to observeReportedComment. Each emission also reaches
        // markReplymentReported above, then refetches the thread and shows the blind success
        // dialog.
        disposables.add(
            replyViewModel.observeReportedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { replyment -> showBlindSuccess(replyment) },
                    { ex -> ex.printStackTrace() }
                ))

        disposables.add(
            replyViewModel.observePagingResult()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { paging -> updateImagePaging(paging) },
                    { ex -> ex.printStackTrace() }
                ))
    }

    // 답글작성
    private fun onWriteClicked(view: View) {
        // Uses the same login and real-name checks as replying. The new-comment sheet takes the
        // episode id as its thread key and waits for the permission result before it is shown.
        if (!isLoggedInFor()) return
        val realNameStatus = MyInfoManager.getInstance().getValue("ISREALNAME")
        // 실명 인증 여부 체크
        if (realNameStatus != "true") {
            DialogManager.showReplyRealnameDialog(activity)
            return
        }
        showWriteReply(3000, episodeId)
        // 권한확인 위한 레이블 조회
        replyViewModel.loadPermissions(cast.uniqueKey)
    }

    /**
     * The double bangs rely on setupViews, which wires this click only when magazine and
     * magazineIssue are both set.
     */
    private fun onMagazineClicked(view: View) {
        val mainActivity = activity as? MainActivity
        mainActivity?.let {
            it.showMagazineSupport(magazine!!, magazineIssue!!)
        }
    }

    /**
     * Loads a page of comments and replaces the adapter list with the merged result. replyKey goes
     * into the request as is. reloadTotal also requests the comment total. noCache becomes the
     * request's last flag. firstPage asks for one row with that flag forced on. forceRefresh
     * scrolls to the top afterwards, but only the branch with stored pinned comments passes it on.
     */
    private fun fetchComments(
        replyKey: String?,
        reloadTotal: Boolean,
        noCache: Boolean = false,
        firstPage: Boolean = false,
        forceRefresh: Boolean = false
    ) {
        // loading checking..
        if (loading) {
            return
        }
        loading = true

        // Example: a scroll load asks for 50 rows with the flag false, while a post-submit refetch
        // with firstPage asks for 1 row with the flag true.
        var itemInfo = pageSize
        var firstPageInfo = noCache

        showLoading()

        // 한 건만 요청하는 경우
        if (firstPage) {
            itemInfo = 1
            firstPageInfo = true
        }

        // The total is requested on every non-firstPage fetch with reloadTotal set. It arrives
        // separately through observeCommentTotal.
        if (!firstPage && reloadTotal) {
            requestFirstPage()
        }

        // Every branch builds the same request, except a "J" cast with a magazine issue, which
        // adds the issue id.
        val request = when {
            cast.type == "J" -> {
                if (magazineIssue != null) {
                    CastNoticeRequest(
                        cast.uniqueKey, episodeId,
                        magazineIssue!!.id,
                        replyKey, itemInfo, firstPageInfo
                    )
                } else {
                    CastNoticeRequest(
                        cast.uniqueKey, episodeId, null,
                        replyKey, itemInfo, firstPageInfo
                    )
                }
            }
            !episodeId.isNullOrEmpty() -> {
                CastNoticeRequest(
                    cast.uniqueKey, episodeId, null,
                    replyKey, itemInfo, firstPageInfo
                )
            }
            else -> {
                CastNoticeRequest(
                    cast.uniqueKey, episodeId, null,
                    replyKey, itemInfo, firstPageInfo
                )
            }
        }

        // Snapshot of the rows on screen, taken on the main thread before the work moves to the io
        // scheduler. The merge works on this copy.
        val comments = arrayListOf<Reply>().apply {
            adapter?.let {
                addAll(it.replies)
            }
        }

        // With pinned comments stored, pinned rows are stripped from the snapshot and the fetched
        // page is merged with what remains. The stored pinned block then goes back on top.
        if (pinnedLoaded) {
            // 고정댓글은 이미 있으므로 일반댓글만 새로 합친다.
            val generalCommentsSource = Observable.just(request)
                .subscribeOn(Schedulers.io())
                .flatMap { req ->
                    repository.fetchCommentsPaged(req.isPrefetch(), req)
                }
                .map { commentList ->
                    filterUnpinned(replyKey, comments, commentList)
                }

            // The server's pinned list is fetched but mapped to an empty list, and a failure also
            // yields an empty list. So this source never fails the zip, and the pinned rows come
            // from pinnedComments.
            val pinnedCommentsSource = Observable.just(request)
                .subscribeOn(Schedulers.io())
                .flatMap { req ->
                    repository.fetchPinnedComments(req).map { ArrayList<Reply>() }
                }
                .onErrorReturnItem(ArrayList())

            // zip waits for both sources. A failed general fetch, or a parseInt failure in the
            // merge, ends in onFetchFailed, which clears the loading flag.
            disposables += Observable.zip(
                generalCommentsSource.observeOn(Schedulers.io()),
                pinnedCommentsSource.observeOn(Schedulers.io())
            ) { general, pinned -> combineWithStoredPinned(general, pinned) }
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { list -> applyLoadedComments(forceRefresh, list) },
                    { ex -> onFetchFailed(ex) }
                )
            AppLog.logDebug("[댓글작업]  일반댓글 가져오기 ")
            return
        }

        AppLog.logDebug("[댓글작업]  고정댓글 + 일반댓글 가져오기 ")
        // This is the first load or a load after a reset. The snapshot is discarded, so the result
        // is the fetched page alone, minus an entry without text.
        val generalCommentsSource = Observable.just(request)
            .subscribeOn(Schedulers.io())
            .flatMap { req ->
                repository.fetchCommentsPaged(req.isPrefetch(), req)
            }
            .map { commentList ->
                mergeGeneralComments(comments, commentList)
            }

        // Here the server's pinned list is kept and stored by combineWithPinned. On error, an
        // empty list means no pinned block, and pinnedLoaded still becomes true.
        val pinnedCommentsSource = Observable.just(request)
            .subscribeOn(Schedulers.io())
            .flatMap { req ->
                repository.fetchPinnedComments(req)
            }
            .onErrorReturnItem(ArrayList())

        // forceRefresh is not passed here, so this path never scrolls to the top after loading.
        disposables += Observable.zip(
            generalCommentsSource.observeOn(Schedulers.io()),
            pinnedCommentsSource.observeOn(Schedulers.io())
        ) { general, pinned -> combineWithPinned(general, pinned) }
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { list -> applyLoadedComments(false, list) },
                { ex -> onFetchFailed(ex) }
            )
    }

    // 일단은 여기서 일반댓글만 먼저 merge한다.
    private fun mergeGeneralComments(
        items: ArrayList<Reply>,
        response: ArrayList<Reply>
    ): ArrayList<Reply> {
        // Clearing items empties the snapshot passed in, so mergeCommentLists returns the response
        // rows in their own order.
        items.clear()
        return mergeCommentLists(response, items)
    }

    // 일반댓글 + 고정댓글을 합친다 (고정댓글을 새로 저장)
    private fun combineWithPinned(
        generalComments: ArrayList<Reply>,
        pinnedComments: ArrayList<Reply>
    ): ArrayList<Reply> {
        // Runs in the zip combiner on a background thread. It replaces the stored pinned block and
        // sets pinnedCount from its size.
        pinnedCount = pinnedComments.size
        pinnedLoaded = true
        this.pinnedComments = pinnedComments

        val mergedList = arrayListOf<Reply>()
        mergedList.addAll(this.pinnedComments) // First, add the pinned ones
        mergedList.addAll(generalComments)
        return mergedList
    }

    // 저장해 둔 고정댓글 + 일반댓글을 합친다
    private fun combineWithStoredPinned(
        generalComments: ArrayList<Reply>,
        pinnedComments: ArrayList<Reply>
    ): ArrayList<Reply> {
        // The pinnedComments parameter is not read. The block and its count come from the stored
        // list.
        pinnedCount = this.pinnedComments.size
        pinnedLoaded = true

        val mergedList = arrayListOf<Reply>()
        mergedList.addAll(this.pinnedComments)
        mergedList.addAll(generalComments)
        return mergedList
    }

    // 고정댓글 + 일반 댓글을 가져온 후
    private fun applyLoadedComments(forceRefresh: Boolean, commentList: ArrayList<Reply>) {
        // Clears the loading flag before drawing, so another fetch can start right away.
        loading = false
        showComments(commentList)
        if (forceRefresh) {
            // Posted so the scroll runs after the recycler view has taken the new rows.
            binding.recyclerView.post {
                binding.recyclerView.scrollToPosition(0)
            }
        }
        hideLoading()
    }

    /**
     * Clears the flag so that a failed fetch does not block later ones.
     */
    private fun onFetchFailed(ex: Throwable) {
        loading = false
        ex.printStackTrace()
        hideLoading()
    }

    /**
     * Merges two lists ordered by unique key, keeping each comment together with
     * the replies that follow it, and drops an entry without comment text.
     */
    private fun mergeCommentLists(
        listGreat: ArrayList<Reply>,
        listLittle: ArrayList<Reply>
    ): ArrayList<Reply> {
        // cursorGreat walks the fetched list and cursorLittle walks the shown list. A group is a
        // row with an empty parentKey followed by the rows that have one. Only group heads are
        // compared, as integers, with larger keys coming first.
        var cursorGreat = 0
        var cursorLittle = 0

        val listFinal = ArrayList<Reply>()
        // If either list is empty, this block is skipped and the tail step below returns the other
        // list whole.
        if (listGreat.size > 0 && listLittle.size > 0) {
            val compareUniqueIdFromApi1 = listGreat.get(0).uniqueKey
            val compareUniqueIdFromApi2 = listLittle.get(0).uniqueKey

            // 비교대상
            val valueCompare1 = Integer.parseInt(compareUniqueIdFromApi1)
            val valueCompare2 = Integer.parseInt(compareUniqueIdFromApi2)

            val judgeFirstApi: Boolean
            if (valueCompare1 >= valueCompare2) {
                judgeFirstApi = true
            } else {
                judgeFirstApi = false
            }

            // The fetched list starts higher, so its groups whose heads are above the shown list's
            // first head are new and are copied first.
            if (judgeFirstApi) {
                while (cursorGreat < listGreat.size &&
                    Integer.parseInt(listGreat.get(cursorGreat).uniqueKey) > Integer.parseInt(listLittle.get(0).uniqueKey)
                ) {
                    do {
                        listFinal.add(listGreat.get(cursorGreat))
                        cursorGreat++
                    } while (cursorGreat < listGreat.size && !listGreat.get(cursorGreat).parentKey.isNullOrEmpty())
                }
            } else {
                // The shown list starts higher, so its groups are kept up to the one whose head
                // equals the fetched list's first head. If no head matches, the whole shown list
                // is kept here.
                while (cursorLittle < listLittle.size &&
                    listLittle.get(cursorLittle).uniqueKey != listGreat.get(0).uniqueKey
                ) {
                    do {
                        listFinal.add(listLittle.get(cursorLittle))
                        cursorLittle++
                    } while (cursorLittle < listLittle.size && !listLittle.get(cursorLittle).parentKey.isNullOrEmpty())
                }
            }

            // Worked example: fetched [10, reply of 10, 8], shown [9, 8, 7]. The first step copies
            // 10 and its reply. Here 9 is above 8, so group 9 is dropped. 8 matches, so the
            // fetched group 8 is copied and the shown one skipped. The shown 7 is left for the
            // tail, giving [10, reply of 10, 8, 7].
            if (cursorLittle < listLittle.size && cursorGreat < listGreat.size) {
                while (cursorLittle < listLittle.size && cursorGreat < listGreat.size) {
                    // When the heads are equal, the fetched group replaces the shown one. So the
                    // text, counts and replies of that thread come from the server.
                    if (listLittle.get(cursorLittle)
                            .uniqueKey.equals(listGreat.get(cursorGreat).uniqueKey)
                    ) {
                        do {
                            listFinal.add(listGreat.get(cursorGreat)) //리스트추가
                            cursorGreat++
                        } while (cursorGreat < listGreat.size && !listGreat.get(cursorGreat).parentKey.isNullOrEmpty())
                        do {
                            cursorLittle++
                        } while (cursorLittle < listLittle.size && !listLittle.get(cursorLittle).parentKey.isNullOrEmpty())
                    } else {
                        val valueCompare22 = Integer.parseInt(listGreat.get(cursorGreat).uniqueKey)
                        val valueCompare11 = Integer.parseInt(listLittle.get(cursorLittle).uniqueKey)

                        val judgeFirstApi22: Boolean
                        if (valueCompare22 >= valueCompare11) {
                            judgeFirstApi22 = true
                        } else {
                            judgeFirstApi22 = false
                        }

                        if (judgeFirstApi22) {
                            // A fetched head above the current shown head is new, so it is copied
                            // together with its replies.
                            while (cursorGreat < listGreat.size && Integer.parseInt(listGreat.get(cursorGreat).uniqueKey) > Integer.parseInt(listLittle.get(cursorLittle).uniqueKey)) {
                                do {
                                    listFinal.add(listGreat.get(cursorGreat)) //리스트추가
                                    cursorGreat++
                                } while (cursorGreat < listGreat.size && !listGreat.get(cursorGreat).parentKey.isNullOrEmpty())
                            }
                        } else {
                            // Shown comments missing from the fetched page were removed on the
                            // server and are not kept.
                            while (cursorLittle < listLittle.size && Integer.parseInt(listLittle.get(cursorLittle).uniqueKey) > Integer.parseInt(listGreat.get(cursorGreat).uniqueKey)) {
                                do {
                                    cursorLittle++
                                } while (cursorLittle < listLittle.size && !listLittle.get(cursorLittle).parentKey.isNullOrEmpty())
                            }
                        }
                    }
                }
            }
        }

        // Once one list is used up, the rest of the other is appended row by row, including reply
        // rows.
        if (cursorLittle < listLittle.size) {
            if (cursorGreat >= listGreat.size) {
                while (cursorLittle < listLittle.size) {
                    listFinal.add(listLittle.get(cursorLittle)) //리스트추가
                    cursorLittle++
                }
            }
        } else if (cursorGreat < listGreat.size) {
            if (cursorLittle >= listLittle.size) {
                while (cursorGreat < listGreat.size) {
                    listFinal.add(listGreat.get(cursorGreat)) //리스트추가
                    cursorGreat++
                }
            }
        }

        var removeObject: Reply? = null
        for (replyment in listFinal) {
            if (TextUtils.isEmpty(replyment.comment)) {
                removeObject = replyment
            }
        }
        if (removeObject != null) {
            listFinal.remove(removeObject)
        }

        return listFinal
    }

    /**
     * Used when pinned comments are stored. An empty fetch with no reply key clears the shown
     * rows. Otherwise pinned rows are dropped from the shown rows before the merge, because
     * combineWithStoredPinned puts the stored block back on top.
     */
    private fun filterUnpinned(
        replyKey: String?,
        replies: ArrayList<Reply>,
        finalReplies: ArrayList<Reply>
    ): ArrayList<Reply> {
        if (finalReplies.size == 0 && replyKey == null) {
            replies.clear()
        }

        val unpinned = ArrayList<Reply>()
        for (replyment in replies) {
            if (!replyment.isPinned) {
                unpinned.add(replyment)
            }
        }
        return mergeCommentLists(finalReplies, unpinned)
    }

    // 새로고침
    private fun onRefresh() {
        // The adapter is emptied before the fetch, so the snapshot in fetchComments is empty.
        // Resetting the pinned state sends the fetch down the path that stores a fresh pinned
        // block.
        adapter?.clearAll()
        /**
         * 사용자 의도로 refresh 수행하면 pinnedComments도 초기화..
         */
        pinnedLoaded = false
        pinnedComments.clear()
        fetchComments(null, true, true, false, false)
        reloadComments()
        // The pull spinner stops at once; progressIndicator shows the fetch instead.
        binding.refreshLayout.isRefreshing = false
    }

    private fun onBackClicked(view: View) {
        activity?.supportFragmentManager?.run {
            if (backStackEntryCount > 0) {
                popBackStack()
            }
        }
    }

    /**
     * An empty result clears the rows and leaves loadMoreThreshold as it was. Otherwise the
     * threshold is armed only when the reply count exceeds the highlight position minus
     * pinnedCount. Example: highlight 50, 2 pinned and 60 replies gives 60 > 48, so the next page
     * loads once position 49 is visible.
     */
    private fun showComments(comments: ArrayList<Reply>) {
        AppLog.logWarning("[댓글] 댓글 UI에 그리기 setCommentsList")
        if (comments.isEmpty()) {
            adapter?.clearReplies()
        } else {
            loadMoreThreshold = Int.MAX_VALUE
            adapter?.let {
                it.setReplies(comments)
                if (it.getReplyCount() > it.getHighlightPosition() - pinnedCount) {
                    loadMoreThreshold = it.getHighlightPosition() - 1
                }
            }
        }
    }

    private fun reloadComments() {
        // Image paging is not loaded for "J" casts. For other casts, the result reaches
        // updateImagePaging through observePagingResult.
        if (cast.type == "J") return
        replyViewModel.loadPagingResult(cast.uniqueKey, episodeId)
    }

    /**
     * The footer appears only for magazine content whose issue permissions don't set commentAction
     * to true. Its text is the disabled-reply title by default, or the subscribe tip if the issue
     * can be subscribed. Failing that, it is the purchase tip, replaced by the state description
     * when that is not empty.
     */
    private fun updateWriteButton() {
        if (magazine == null && magazineIssue == null) {
            binding.footerLayout.visibility = View.GONE
            return
        }
        if (magazineIssue?.permissions?.commentAction == true) {
            binding.footerLayout.visibility = View.GONE
            return
        }

        var title = getString(R.string.magazine_total_reply_disable_alert_title)
        if (magazineIssue?.canSubscribe == true) {
            title = getString(R.string.magazine_reply_tooltip_subscribe)
        } else if (magazineIssue?.canPay == true) {
            title = getString(R.string.magazine_reply_tooltip_purchase)
            if (magazineIssue?.state?.description?.isNullOrEmpty() == false) {
                title = magazineIssue?.state?.description.toString()
            }
        }

        binding.footerText.text = title
        binding.footerLayout.visibility = View.VISIBLE
    }


    /**
     * Loads the comment total, not comments. The issue id is sent only for a "J" cast with an
     * issue, and the result returns through observeCommentTotal to updateCommentCount.
     */
    private fun requestFirstPage() {
        val type = if (cast.type == "J" && magazineIssue != null) magazineIssue!!.id else null
        replyViewModel.loadCommentTotal(cast.uniqueKey, episodeId, type, null, true)
    }

    /**
     * Runs when the view model reports a finished delete. The row is removed and a DELETE event is
     * posted from the removal callback. While the fragment is started, its own handler receives
     * that event and refetches the affected thread or the pinned block.
     */
    private fun deleteReplyment(replyment: Reply) {
        val currentReplies = adapter?.replies ?: emptyList()
        var prevItem: Reply? = null
        // The DELETE event carries the deleted row, so the bus handler checks the pinned block and
        // refetches around that row's thread. The previous row is looked up for logging only.
        val currentIndex =
            currentReplies.indexOfFirst { it.uniqueKey == replyment.uniqueKey }

        if (currentIndex > 0) {
            val targetIndex = currentIndex - 1
            prevItem = currentReplies.getOrNull(targetIndex)
        }

        AppLog.logDebug("[댓글작업] DELETE replyment.comment ${replyment.comment}")
        AppLog.logDebug("[댓글작업] DELETE prevItem?.comment ${prevItem?.comment}")
        adapter?.removeReply(replyment) {
            EventBus.getDefault()
                .post(ReplyEvent(replyment, ReplyEventType.DELETE))
        }
        // Image paging is reloaded only if the adapter lists an image for this reply.
        if (adapter?.containsImageFor(replyment) == true) {
            reloadComments()
        }
        DialogManager.showConfirmDialog(activity, getString(R.string.reply_alert_delete_success))
    }

    /**
     * Changes the reply object itself, adding one to its report count, before redrawing its row.
     */
    private fun markReplymentReported(replyment: Reply) {
        replyment.isBlinded = true
        replyment.reportCount = replyment.reportCount + 1
        adapter?.updateReply(replyment)
    }

    private fun markReplymentUnliked(replyment: Reply) {
        replyment.isBlinded = false
        replyment.likeCount = replyment.likeCount + 1
        adapter?.updateReply(replyment)
    }

    /**
     * Refetches the reply's thread, then shows the success dialog.
     */
    private fun showBlindSuccess(replyment: Reply) {
        refreshAfterBlind(replyment)
        DialogManager.showConfirmDialog(activity, getString(R.string.reply_alert_blind_success))
    }

    /**
     * Only a "NONE" denial shows the pending write sheet, and only if it isn't already added.
     * "BLOCK" shows the server message or a default text, while "PODBBANG" and "ADMIN" show fixed
     * texts. Any other outcome, including an empty or unknown value, drops the pending sheet.
     */
    private fun handlePermission(permission: Permission) {
        if (permission.denied.isNullOrEmpty() == false) {
            when (permission.denied) {
                "BLOCK" -> DialogManager.showConfirmDialog(
                    activity,
                    if (permission.message.isNullOrEmpty() == false) permission.message else getString(
                        R.string.you_are_blinded_reply
                    )
                )
                "PODBBANG" -> DialogManager.showConfirmDialog(
                    activity,
                    getString(R.string.you_are_blinded_by_podbbang)
                )
                "ADMIN" -> DialogManager.showConfirmDialog(
                    activity,
                    getString(R.string.you_are_blinded_by_cast_admin)
                )
                "NONE" -> {
                    // The null check before the double bang runs first, so the bang only sees an
                    // existing sheet.
                    if (writeReplyFragment != null && writeReplyFragment?.isAdded?.not()!!) {
                        activity?.supportFragmentManager?.let {
                            writeReplyFragment?.show(
                                it,
                                writeReplyFragment?.tag
                            )
                        }
                    }
                }
            }
        }
        if (permission.denied.isNullOrEmpty() == false && permission.denied == "NONE") {
            return
        }
        writeReplyFragment = null
    }

    /**
     * Null or empty messages are ignored. Any other message appears as a confirm dialog.
     */
    private fun showToast(message: String?) {
        if (message.isNullOrEmpty() == false) {
            DialogManager.showConfirmDialog(activity, message)
        }
    }

    private fun hideLoading() {
        // Pull-to-refresh is turned back on once a fetch ends, whether it succeeded or failed.
        binding.refreshLayout.isEnabled = true
        binding.progressIndicator.visibility = View.GONE
    }

    private fun showLoading() {
        // Pull-to-refresh is disabled while a fetch runs, so a pull can't start another fetch
        // meanwhile.
        binding.refreshLayout.isEnabled = false
        binding.progressIndicator.visibility = View.VISIBLE
    }

    /**
     * The fetch is keyed on the thread: a reply's parent key, or the comment's own key for a
     * top-level one. A null item fetches with no key. Example: a like on a reply whose parentKey
     * is "120" refetches from "120". updatePinned true asks for a scroll to the top.
     */
    private fun refreshAfterLike(updatedItem: Reply?, updatePinned: Boolean? = false) {
        val fetchKey = updatedItem?.let {
            if (it.parentKey.isNullOrEmpty() == false) {
                it.parentKey
            } else {
                it.uniqueKey
            }
        }
        fetchComments(fetchKey, true, true, false, updatePinned == true)
    }

    /**
     * Uses the same thread-key choice as refreshAfterLike, without the scroll option.
     */
    private fun refreshAfterBlind(updatedItem: Reply?) {
        val fetchKey = updatedItem?.let {
            if (it.parentKey.isNullOrEmpty() == false) {
                it.parentKey
            } else {
                it.uniqueKey
            }
        }
        fetchComments(fetchKey, true, true, false, false)
    }

    private fun updateImagePaging(paging: ImagePaging) {
        adapter?.setImages(paging.data)
    }

    /**
     * A count of zero or null leaves the title as it was. The threshold rule matches showComments
     * but uses the server total and needs a positive highlight position. Example: a total of 120,
     * highlight 50 and 3 pinned gives 120 > 47, so the threshold becomes 49.
     */
    private fun updateCommentCount(total: CommentCount) {
        if (tabTitle != null) {
            if ((total.count ?: 0) > 0) {
                binding.titleText.text = "댓글 " + total.formattedCount
            }
        } else {
            if ((total.count ?: 0) > 0) {
                binding.titleText.text = total.formattedCount
            }
        }
        adapter?.let {
            it.setTotalCount(total.count ?: 0)
            if ((total.count ?: 0) > it.getHighlightPosition() - pinnedCount && it.getHighlightPosition() > 0) {
                loadMoreThreshold = it.getHighlightPosition() - 1
            }
        }
    }

    /**
     * Only builds the write sheet and keeps it in writeReplyFragment; handlePermission shows it
     * once the permission check allows. formerReply is the reply acted on, and comment is the
     * adapter's match for it.
     */
    private fun showWriteReply(
        action: Int,
        threadKey: String?,
        formerReply: Reply? = null,
        comment: Reply? = null
    ) {
        writeReplyFragment = WriteReplyFragment.newInstance(
            cast.uniqueKey, threadKey, cast.type,
            magazineIssue?.id, action
        )
            .apply {
                setReplyData(formerReply, comment, writeListener)
            }
    }

    /**
     * A successful support refetches with the total reloaded and caching off. The stored pinned
     * state is kept.
     */
    private fun onBottomSheetResult(status: SupportViewModel.SupportStatus) {
        if (status == SupportViewModel.SupportStatus.SUCCESS) {
            fetchComments(null, true, true, false, false)
        }
    }


    /**
     * Header modes are checked in order: magazine issue, then tab title, then episode, then the
     * default. Each one returns as soon as its views are set.
     */
    private fun updateHeader() {
        if (magazineIssue != null) {
            binding.countText.visibility = View.GONE
            binding.subtitleText.text = getString(R.string.magazine_comments)
            binding.subtitleText.visibility = View.VISIBLE
            return
        }
        if (tabTitle != null) {
            binding.countText.text = tabTitle
            binding.countText.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
            binding.headerText.visibility = View.GONE
            return
        }
        if (!episodeId.isNullOrEmpty()) {
            binding.countText.visibility = View.GONE
            binding.subtitleText.text = getString(R.string.episode_reply)
            binding.subtitleText.visibility = View.VISIBLE
            if (!episodeTitle.isNullOrEmpty()) {
                binding.headerText.text = episodeTitle
                binding.headerText.visibility = View.VISIBLE
                return
            }
            binding.headerText.visibility = View.GONE
            return
        }
        binding.countText.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.GONE
        binding.headerText.visibility = View.GONE
    }

    /**
     * A magazine without an issue can't be replied to. An issue with permissions follows
     * commentAction, and anything else can be replied to.
     */
    private fun canReply(): Boolean {
        if (magazine != null && magazineIssue == null) {
            return false
        }
        val permissions = magazineIssue?.permissions
        if (permissions != null) {
            return permissions.commentAction
        }
        return true
    }

    companion object {

        /**
         * Builds the argument bundle that onCreate reads back under the same keys. Null values
         * come back as null, and setCast still has to be called on the result.
         */
        fun newInstance(
            episodeId: String?,
            episodeTitle: String?,
            magazine: Magazine?,
            magazineIssue: MagazineIssue?,
            tabTitle: String?
        ): ReplyMainFragment {
            val fragment = ReplyMainFragment()
            Bundle().apply {
                putString("KEY_EPISODE", episodeId)
                putString("EPISODE_TITLE", episodeTitle)
                putParcelable("OBJECT_MAGAZINE", magazine)
                putParcelable("OBJECT_MAGAZINE_ISSUE", magazineIssue)
                putString("TAB_TITLE", tabTitle)
            }.let { fragment.arguments = it }
            return fragment
        }
    }

}
