/*
 * Shows the thread under one target comment in a pull-to-refresh list, and routes the list's like,
 * dislike, report, option, reply and edit actions through a CommentViewModel. Results come back as
 * Rx streams subscribed in bindObservers; most successful actions reload the list through
 * CommentMapper and post EventBus events so other screens can refresh. Writing is two-step:
 * showWriteReply builds a WriteReplyFragment held in replyFragment, permissions are requested, and
 * setPermission shows the writer only when the denial code is "NONE". setCast must run before the
 * view is created, and instances should come from newInstance, which supplies the arguments
 * onCreate reads.
 */
package com.quavalio.podbbang.screen.reply.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.reply.adapter.ReplyAdapter
import api.ApiUrls
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.reply.ReplyOptionFragment
import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import app.databinding.RefreshableListBinding
import event.ReplyEvent
import event.ReplyEventType
import event.ReplyUpdatedEvent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import app.comment.WriteListener
import log.AppLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import comment3.CommentParams
import cast.Cast2
import app.prefs.MyInfoManager
import comment2.Reply
import comment.CommentMapper
import app.rx.schedulers.Schedulers
import app.reply.ui.CommentViewModel

class ReplyTargetDetailFragment : BaseFragment<RefreshableListBinding>(R.layout.fragment_reply_target_detail) {

    /**
     * Key of the target comment; it is the only input to the fetch in loadComments, so it must be
     * set in onCreate before any load.
     */
    private lateinit var commentId: String
    private var episodeId: String? = null
    private var magazine: Magazine? = null
    private var magazineIssue: MagazineIssue? = null
    /**
     * When true, the first item of every loaded list is marked pinned before it reaches the
     * adapter.
     */
    private var isPin = false
    /**
     * Injected through setCast rather than the arguments bundle, so it is not restored with them;
     * setupViews, the option dialog, report URLs and the writer all read it.
     */
    private lateinit var cast: Cast2

    private val repository = CommentMapper()
    private val viewModel: CommentViewModel by lazy {
        ViewModelProvider(this).get(CommentViewModel::class.java)
    }

    private lateinit var adapter: ReplyAdapter
    /**
     * Writer waiting for a permission result; setPermission shows it on "NONE" and drops it on any
     * other outcome.
     */
    private var replyFragment: WriteReplyFragment? = null

    /**
     * Callbacks raised by ReplyAdapter rows: onLoading likes, onError dislikes, onComplete reports
     * by key, onNext opens the options sheet and onResult opens the episode in the channel screen.
     */
    private val adapterListener = object : WriteListener {
        override fun onLoading(replyment: Reply) = viewModel.likeComment(replyment)
        override fun onComplete(replyment: Reply) {
            optionListener.onReport(replyment.uniqueKey)
        }

        override fun onError(replyment: Reply) {
            viewModel.hateComment(replyment)
        }

        // The sheet gets optionListener, so its reply, edit, delete, blind and report choices come
        // back to this fragment.
        override fun onNext(replyment: Reply) {
            val optionsDialog = ReplyOptionFragment.newInstance(magazineIssue)
            optionsDialog.configure(cast, replyment, optionListener)
            activity?.let { activity ->
                optionsDialog.show(activity.supportFragmentManager, optionsDialog.tag)
            }
        }

        // Does nothing when the host is not MainActivity; episodeTitle is not used.
        override fun onResult(episodeId: String, episodeTitle: String?) {
            val mainActivity = (activity as? MainActivity) ?: return
            mainActivity.openChannelFragment3(cast.uniqueKey, episodeId)
        }
    }

    /**
     * Actions chosen in ReplyOptionFragment; all except onReply check login first, and onReply's
     * path checks it inside openReplyWriter.
     */
    private val optionListener = object : ReplyOptionFragment.ReplyActionListener {
        override fun onReply(replyment: Reply) = openReplyWriter(replyment)
        override fun onDelete(deleteReplyment: Reply) {
            AppLog.logDebug("onDelete")
            if (!checkLogin()) return
            viewModel.deleteComment(deleteReplyment)
        }

        // Editing uses writer code 3003 with the episode id as parent; the writer is built before
        // permissions are requested so setPermission finds it when the result arrives.
        override fun onEdit(replyment: Reply) {
            if (!checkLogin()) return
            val isRealName = MyInfoManager.getInstance().getValue("ISREALNAME")
            if ("true" == isRealName) {
                val deleteReplyment = adapter.findReply(replyment)
                showWriteReply(3003, episodeId, replyment, deleteReplyment)
                viewModel.loadPermissions(cast.uniqueKey)
            } else {
                DialogManager.showReplyRealnameDialog(activity)
            }
        }

        override fun onBlind(replyment: Reply) {
            if (!checkLogin()) return
            viewModel.blindComment(replyment)
        }

        // Fills the report URL format with the cast key and then the reply id, in that order, and
        // opens it through MainActivity.
        override fun onReport(replymentId: String) {
            if (!checkLogin()) return
            val activity = (activity as? MainActivity) ?: return
            val url = String.format(ApiUrls.reportUrlFormat(), cast.uniqueKey, replymentId)
            activity.openBrowser2(url, 1, true, null)
        }
    }

    /**
     * Both a new reply and an edit reload the whole list instead of patching the adapter.
     */
    private val writeListener = object : WriteReplyFragment.ReplyWriteListener {
        override fun onReplySubmitted(replyment: Reply, updated: Boolean) {
            loadComments()
        }

        override fun onReplyUpdated(message: String?, updated: Boolean) {
            loadComments()
        }
    }

    /**
     * Pops the parent fragment manager first and falls back to the activity's manager only when
     * the parent stack is empty.
     */
    private fun onBackClick() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStackImmediate()
            return
        }
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
    }

    fun setCast(cast: Cast2) {
        this.cast = cast
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the fields keep their defaults and commentId stays uninitialized, so
        // the first load would throw; the !! also throws if the key is absent.
        arguments?.let { args ->
            commentId = args.getString(KEY_COMMENT)!!
            episodeId = args.getString(KEY_EPISODE, null)
            magazine = args.getParcelable(OBJECT_MAGAZINE)
            magazineIssue = args.getParcelable(OBJECT_MAGAZINE_ISSUE)
            isPin = args.getBoolean(IS_PIN)
        }
    }

    /**
     * After a delete is confirmed, a reply with a non-empty parentKey leaves the screen in place,
     * while a top-level one pops the back stack of the activity tracked by PbApplication, if it
     * has entries.
     */
    private fun showDeleteDialog(message: String, deleteReplyment: Reply) {
        DialogManager.showConfirmDialog(
            activity,
            message,
            listener = object : ConfirmDialogFragment.OnConfirmListener {
                override fun onClicked() {
                    // A deleted child reply keeps this screen open; deleting the target itself closes it.
                    if (!deleteReplyment.parentKey.isNullOrEmpty()) {
                        return
                    }
                    val currentActivity = PbApplication.instance.currentActivity as? androidx.fragment.app.FragmentActivity
                    currentActivity?.let { activity ->
                        val fm = activity.supportFragmentManager
                        if (fm.backStackEntryCount > 0) {
                            fm.popBackStackImmediate()
                        }
                    }
                }
            })
    }


    /***************************************************************************************
     ****댓글 달기 WRITE/MODIFY*******************************************************************/
    private fun openReplyWriter(reply: Reply) {
        // A reply opens the writer with code 3001 and the reply's own id as parent, but only when
        // the reply has a comment key; without one nothing happens.
        if (!checkLogin()) return
        val isRealName = MyInfoManager.getInstance().getValue("ISREALNAME")
        if ("true" == isRealName) {
            if (!reply.commentKey().isNullOrEmpty()) {
                val currentReply = adapter.findReply(reply)
                showWriteReply(3001, reply.replyId(), reply, currentReply)
                viewModel.loadPermissions(cast.uniqueKey)
            }
        } else {
            DialogManager.showReplyRealnameDialog(activity)
        }
    }

    // Prepares the writer; it is shown once the permission check reports "NONE".
    private fun showWriteReply(replyCode: Int, parentId: String?, targetReply: Reply, replyment: Reply?) {
        // Building the writer does not show it; the show happens later in setPermission, and a
        // newer call replaces any writer still waiting.
        replyFragment = WriteReplyFragment.newInstance(
            cast.uniqueKey,
            parentId,
            cast.type,
            magazineIssue?.id,
            replyCode
        ).apply {
            setReplyData(targetReply, replyment, writeListener)
        }
    }


    /**
     * Shows the login-required dialog as a side effect when it returns false.
     */
    private fun checkLogin(): Boolean {
        if (MyInfoManager.getInstance().isLoggedIn) {
            return true
        }

        DialogManager.showLoginRequired(activity)
        return false
    }


    /***************************************************************************************
     ****VIEW MODEL*******************************************************************/
    private fun bindObservers() {
        // Each stream is observed on the main thread and added to disposables, so callbacks can
        // touch views and end with the fragment's disposables; errors are only printed.
        disposables.add(
            viewModel.observePermissions()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    {
                        setPermission(it)
                    },
                    { t -> t.printStackTrace() })
        )

        disposables.add(
            viewModel.observeDeletedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    actionDeleteSuccess(it)
                }, { t -> t.printStackTrace() })
        )

        disposables.add(
            viewModel.observeReportedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    actionBlindSuccess(it)
                }, { t -> t.printStackTrace() })
        )

        disposables.add(
            viewModel.observeLikedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    loadComments()
                }, { t -> t.printStackTrace() })
        )

        // This second subscription to the reported-comment stream runs actionLikeSuccess on the
        // same emissions that the earlier one passes to actionBlindSuccess.
        disposables.add(
            viewModel.observeReportedComment()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    actionLikeSuccess(it)
                }, { t -> t.printStackTrace() })
        )

    }

    /**
     * Fetch runs on the io2 scheduler and results land on the main thread; the refresh spinner is
     * turned off on both success and error.
     */
    private fun loadComments() {
        binding.refreshLayout.isRefreshing = true
        disposables += Observable.just(CommentParams(commentId))
            .flatMap {
                repository.fetchComments(it)
            }
            .subscribeOn(Schedulers.io2())
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { list ->
                    binding.refreshLayout.isRefreshing = false
                    // Copies into a mutable list so index 0 can be marked pinned; this branch
                    // expects at least one item.
                    if (isPin) {
                        AppLog.logDebug("[댓글작업] loadData() 고정")
                        val newList: MutableList<Reply> = ArrayList()
                        newList.addAll(list)
                        newList[0].setPinned(true)
                        adapter.setReplies(newList)
                    } else {
                        AppLog.logDebug("[댓글작업] loadData() 일반")
                        adapter.setReplies(list)
                    }
                },
                {
                    it.printStackTrace()
                    binding.refreshLayout.isRefreshing = false
                }
            )
    }

    private fun setupViews() {
        binding.coverImage.setOnClickListener(ViewClickListener { onBackClick() })
        binding.refreshLayout.setOnRefreshListener { loadComments() }
        binding.refreshLayout.setProgressViewOffset(false, 0, 0)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ReplyAdapter(cast, episodeId, magazine, magazineIssue, adapterListener)
        binding.recyclerView.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound before the first load, and setupViews must create the adapter before
        // loadComments' result arrives.
        bindObservers()
        setupViews()
        loadComments()
    }

    /**
     * Write and modify events from elsewhere reload this list; delete and none are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ReplyEvent) {
        AppLog.logDebug("[댓글작업]onEventMainThread ReplyMainFragment " + event.action.name)
        when (event.action) {
            ReplyEventType.NONE -> {}
            ReplyEventType.WRITE -> {
                AppLog.logDebug("[WRITE] !!")
                loadComments()
            }

            ReplyEventType.DELETE -> {}
            ReplyEventType.MODIFY -> {
                AppLog.logDebug("[MODIFY] !!")
                loadComments()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered guard keeps a second onStart from registering twice, which EventBus
        // rejects; onStop mirrors it.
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

    /**
     * Marks the comment reported, adds one to its report count, broadcasts the change and updates
     * only that row instead of reloading.
     */
    private fun actionLikeSuccess(comment: Reply) {
        comment.setReported(true)
        comment.setReportCount(comment.reportCount() + 1)
        EventBus.getDefault().post(ReplyUpdatedEvent(comment))
        adapter.updateReply(comment)
    }

    /**
     * Denial codes: "BLOCK" shows the server message, or a default text when it is empty;
     * "PODBBANG" and "ADMIN" show fixed texts; "NONE" shows the waiting writer if it exists and is
     * not yet added.
     */
    private fun setPermission(permission: Permission) {
        AppLog.logDebug("setPermission")
        val permissionStr = permission.denied

        if (!permissionStr.isNullOrEmpty()) {
            when (permission.denied) {
                "BLOCK" -> {
                    var permissionText = getString(R.string.you_are_blinded_reply)
                    if (!permission.message.isNullOrEmpty()) {
                        permissionText = permission.message
                    }
                    DialogManager.showConfirmDialog(activity, permissionText)
                }

                "PODBBANG" -> {
                    DialogManager.showConfirmDialog(
                        activity,
                        getString(R.string.you_are_blinded_by_podbbang)
                    )
                }

                "ADMIN" -> {
                    DialogManager.showConfirmDialog(
                        activity,
                        getString(R.string.you_are_blinded_by_cast_admin)
                    )
                }

                "NONE" -> {
                    if (replyFragment != null) {
                        if (replyFragment?.isAdded == false) {
                            activity?.let { activity ->
                                replyFragment?.show(
                                    activity.supportFragmentManager,
                                    replyFragment?.tag
                                )
                            }
                        }
                    }
                }
            }
        }

        // Any result other than "NONE", including a null or empty code, discards the waiting
        // writer, so a later permission result cannot show it.
        if (permission.denied.isNullOrEmpty() || permission.denied != "NONE") {
            replyFragment = null
        }
    }

    /**
     * Posts a ReplyEvent built from null so listeners refresh, then reloads and confirms the
     * blind.
     */
    private fun actionBlindSuccess(deleteReplyment: Reply) {
        EventBus.getDefault().post(ReplyEvent(null))
        loadComments()
        DialogManager.showConfirmDialog(
            activity,
            getString(R.string.reply_alert_blind_success)
        )
    }

    /**
     * Marks the comment liked, adds one to its like count, broadcasts it and updates its row.
     */
    private fun actionReportSuccess(comment: Reply) {
        comment.setLiked(true)
        comment.setLikeCount(comment.likeCount() + 1)
        val event = ReplyUpdatedEvent(comment)
        EventBus.getDefault().post(event)
        adapter.updateReply(comment)
    }

    /**
     * Reloads first, then announces the delete and shows the confirm dialog whose button decides
     * whether this screen closes.
     */
    private fun actionDeleteSuccess(deleteReplyment: Reply) {
        loadComments()
        val event = ReplyEvent(deleteReplyment, ReplyEventType.DELETE)
        EventBus.getDefault().post(event)
        val message = getString(R.string.reply_alert_delete_success)
        showDeleteDialog(message, deleteReplyment)
    }

    companion object {
        private const val KEY_COMMENT = "KEY_COMMENT"
        private const val KEY_EPISODE = "KEY_EPISODE"
        private const val OBJECT_MAGAZINE = "OBJECT_MAGAZINE"
        private const val OBJECT_MAGAZINE_ISSUE = "OBJECT_MAGAZINE_ISSUE"
        private const val IS_PIN = "IS_PIN"

        /**
         * episodeId, magazine and issue may be null; isPin controls marking the first loaded item
         * pinned.
         */
        fun newInstance(
            commentId: String,
            episodeId: String?,
            magazine: Magazine?,
            issue: MagazineIssue?,
            isPin: Boolean
        ): ReplyTargetDetailFragment {
            return ReplyTargetDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_COMMENT, commentId)
                    putString(KEY_EPISODE, episodeId)
                    putParcelable(OBJECT_MAGAZINE, magazine)
                    putParcelable(OBJECT_MAGAZINE_ISSUE, issue)
                    putBoolean(IS_PIN, isPin)
                }
            }
        }
    }
}
