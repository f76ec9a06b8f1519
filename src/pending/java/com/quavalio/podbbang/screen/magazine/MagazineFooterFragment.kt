/*
 * Shows the footer under a magazine or one of its issues: a comment preview, support and donate
 * buttons, magazine details, and either share buttons or a gift link. newInstance packs the
 * arguments, onCreate reads them into fields, and onViewCreated subscribes to the view model
 * before setupViews binds the views and starts the comment load. Preview results flow into
 * onResponseData, which switches between the list and empty states. Permission results flow into
 * onResponsePermissions, which opens the reply writer or a notice. Whether issue is null picks
 * issue mode (share buttons, write entry) or magazine mode (gift link, plain empty text).
 */
package com.quavalio.podbbang.screen.magazine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DetailScreenBinding
import app.json.Formatter
import app.notice.ui.CommentPreviewViewModel
import app.prefs.MyInfoManager
import app.reply.CommentListAdapter
import app.rx.schedulers.Schedulers
import app.share.ShareHelper
import app.util2.TimeFormatter
import rx.RxUtils
import base.ViewClickListener
import comment2.CommentPaging
import comment2.Reply
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.replyment.data.comment.write.Permission
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.reply.WriteReplyFragment
import api.ApiUrls

class MagazineFooterFragment : BaseFragment<DetailScreenBinding>(R.layout.fragment_magazine_footer) {

    /**
     * Scoped to this fragment, so it survives configuration changes. It is first touched in
     * subscribeData.
     */
    private val viewModel: CommentPreviewViewModel by lazy {
        ViewModelProvider(this).get(CommentPreviewViewModel::class.java)
    }

    private val adapter: CommentListAdapter by lazy {
        CommentListAdapter()
    }

    /**
     * Set only in onCreate. If the fragment has no arguments it stays unset, and the first read in
     * setupViews throws.
     */
    private lateinit var magazine: Magazine
    /**
     * Null means magazine-level mode; every issue check in this class branches on it.
     */
    private var issue: MagazineIssue? = null
    private var episode: MagazineEpisode? = null
    private var showSupport = false
    private var showInfo = false


    /**
     * Preview errors are mapped to onResponseData(null), so a failed load shows the same
     * zero-count state as an empty one. Permission errors are only printed, so a failed permission
     * check shows no dialog. Both streams are observed on the main thread because their handlers
     * touch views.
     */
    private fun subscribeData() {
        RxUtils.addTo(disposables,
            viewModel.preview
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    onResponseData(it)
                }, {
                    onResponseData(null)
                })
        )
        disposables.add(viewModel.permissions
                .observeOn(Schedulers.mainThread())
            .subscribe({
                onResponsePermissions(it)
            }, {
                it.printStackTrace()
            })
        )
    }

    /**
     * bindDonateButton and bindSupportButton run before checkComment starts the load, so
     * supportLayout's visibility is already set when onResponseData reads it to choose the
     * divider.
     */
    private fun setupViews() {
        binding.commentRecycler.layoutManager = LinearLayoutManager(context)
        binding.commentRecycler.adapter = adapter

        bindDonateButton()
        bindSupportButton()
        checkComment()
        bindMagazineInfo()

        // Issue mode hides the gift strip and shows the share row. Magazine mode hides the share
        // row and shows the gift strip only when the magazine has gift products.
        if (issue != null) {
            binding.shareLayout.visibility = View.GONE
            bindShareButton()
        } else {
            binding.sideLayout.visibility = View.GONE
            if (magazine.hasGiftProducts) {
                binding.shareLayout.visibility = View.VISIBLE
                // The label wraps the magazine title in angle brackets after a fixed phrase.
                binding.shareText.text = "함께 들으면 더 좋은 <" + magazine.title +">"
                binding.likeLayout.setOnClickListener(ViewClickListener {
                    val activity = activity as? MainActivity ?: return@ViewClickListener
                    // Opens a web view at the URL built by putting magazine.id into
                    // ApiUrls.magazineUrlFormat.
                    activity.openWebviewAndStack(
                        String.format(ApiUrls.magazineUrlFormat, magazine.id),
                        1, true
                    )
                })
            } else {
                binding.shareLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Returns early when comments are off, so the header and info click listeners are never
     * attached. In issue mode an unpublished issue starts no load, so onResponseData never runs
     * and moreLayout keeps its layout default. Also called again after a reply is updated to
     * reload the preview.
     */
    private fun checkComment() {
        if (!magazine.canComment) {
            binding.moreLayout.visibility = View.GONE
            return
        }

        if (issue == null) {
            viewModel.loadCommentPreview(magazine.id, null)
        } else {
            issue?.let {
                if (it.isPublished) {
                    viewModel.loadCommentPreview(magazine.id, it.id)
                }
            }
        }

        if (issue == null) {
            binding.moreText.text = getString(R.string.total_reply)
            binding.nameText.text = getString(R.string.see_all_comments)
        } else {
            binding.moreText.text = getString(R.string.magazine_comments)
            binding.nameText.text = getString(R.string.show_magazine_reply)
        }

        // The header and the info row run the same action, passing the episode id only when an
        // episode argument was given.
        binding.headerLayout.setOnClickListener(ViewClickListener {
            val activity = activity as? MainActivity ?: return@ViewClickListener
            val lastEpisode = episode
            if (lastEpisode != null) {
                activity.fetchSubscribedState(magazine, issue, lastEpisode.id)
            } else {
                activity.fetchSubscribedState(magazine, issue, null)
            }
        })
        binding.infoLayout.setOnClickListener(ViewClickListener {
            val activity = activity as? MainActivity ?: return@ViewClickListener
            val lastEpisode = episode
            if (lastEpisode != null) {
                activity.fetchSubscribedState(magazine, issue, lastEpisode.id)
            } else {
                activity.fetchSubscribedState(magazine, issue, null)
            }
        })
    }


    // Writing a comment needs a signed-in user with a verified real name
    private fun checkWritePermission() {
        // Only an issue whose permissions allow commentAction gets past this. In magazine mode, or
        // when permissions are null, control falls through to the not-available dialog. The
        // real-name flag is compared with the string "true", so a missing value counts as not
        // verified.
        issue?.permissions?.let {
            if (it.commentAction) {
                if (MyInfoManager.getInstance().isLoggedIn) {
                    val isRealName = MyInfoManager.getInstance().getValue("ISREALNAME")
                    if (isRealName == "true") {
                        // The answer arrives asynchronously in onResponsePermissions; nothing
                        // opens here.
                        viewModel.loadPermission(magazine.id)
                    } else {
                        DialogManager.showReplyRealnameDialog(activity)
                    }
                } else {
                    DialogManager.showLoginDialog(activity)
                }
                // Skips the not-available dialog once a login, real-name or permission path has
                // been taken.
                return
            }
        }

        DialogManager.showConfirmDialog(activity, getString(R.string.magazine_not_available_message), null, null, null)
    }

    /**
     * Treats a null result, a null or empty list, or a null total as empty. In issue mode the
     * empty state shows 0, hides the list and info row, and shows bottomLayout, whose errorText
     * starts the write-permission check. In magazine mode it shows descText instead and offers no
     * write entry.
     */
    private fun onResponseData(data: CommentPaging?) {
        if (data == null || data.commentList.isNullOrEmpty() || data.totalCount == null) {
            if (issue != null) {
                binding.moreLayout.visibility = View.VISIBLE
                binding.emptyText.text = "0"
                binding.commentRecycler.visibility = View.GONE
                binding.infoLayout.visibility = View.GONE
                binding.descText.visibility = View.GONE
                binding.bottomLayout.visibility = View.VISIBLE
                binding.errorText.setOnClickListener {
                    checkWritePermission()
                }
            } else {
                binding.moreLayout.visibility = View.VISIBLE
                binding.emptyText.text = "0"
                binding.descText.visibility = View.VISIBLE
                binding.infoLayout.visibility = View.GONE
            }
            return
        }

        binding.moreLayout.visibility = View.VISIBLE
        // The !! is safe because the check above returned on a null total.
        binding.emptyText.text = Formatter.create().format(data.totalCount!!)
        binding.commentRecycler.visibility = View.VISIBLE
        binding.infoLayout.visibility = View.VISIBLE
        binding.bottomLayout.visibility = View.GONE
        binding.descText.visibility = View.GONE

        // The divider shows only when supportLayout is hidden, so the two are never visible
        // together after a loaded preview.
        if (binding.supportLayout.visibility == View.VISIBLE) binding.divider.visibility = View.GONE
        else binding.divider.visibility = View.VISIBLE

        // setItems is posted to the recycler's queue, so it runs after the visibility changes
        // above.
        binding.commentRecycler.post {
            adapter.setItems(data.commentList!!)
        }
    }

    /**
     * Needs all four conditions. Otherwise it hides only playLayout and leaves supportLayout
     * alone, because bindDonateButton may already have shown it. For example, with isCanSupport
     * true and isCanFeedBack false, supportLayout is shown with only the donate button.
     */
    private fun bindSupportButton() {
        if (showSupport && issue != null &&
            issue!!.isCanFeedBack && issue!!.isPublished) {
            binding.supportLayout.visibility = View.VISIBLE
            binding.playLayout.visibility = View.VISIBLE
            binding.playLayout.setOnClickListener(ViewClickListener {
                val activity = activity as? MainActivity ?: return@ViewClickListener
                activity.showMagazineSubscribeDialog(magazine, issue!!)
            })
        } else {
            binding.playLayout.visibility = View.GONE
        }
    }

    /**
     * Each of the four fields shows or hides its own label and value pair, and any field that is
     * present shows extraLayout. When showInfo is true but all four are empty, extraLayout keeps
     * its layout default.
     */
    private fun bindMagazineInfo() {
        if (showInfo) {
            if (!magazine.firstPublishedAt.isNullOrEmpty()) {
                binding.extraLayout.visibility = View.VISIBLE
                binding.likeText.visibility = View.VISIBLE
                binding.playText.visibility = View.VISIBLE
                val year = TimeFormatter.year(magazine.firstPublishedAt, "-")
                val month = TimeFormatter.month(magazine.firstPublishedAt, "-")
                // Builds the text as year, the year string, a space, the month, then the month
                // string, with both parts read from firstPublishedAt using "-" as the separator.
                binding.playText.text = year + getString(R.string.year) + " " +
                        month + getString(R.string.month)
            } else {
                binding.likeText.visibility = View.GONE
                binding.playText.visibility = View.GONE
            }
            if (!magazine.rating.isNullOrEmpty()) {
                binding.extraLayout.visibility = View.VISIBLE
                binding.reportText.visibility = View.VISIBLE
                binding.commentText.visibility = View.VISIBLE
                binding.commentText.text = magazine.rating
            } else {
                binding.reportText.visibility = View.GONE
                binding.commentText.visibility = View.GONE
            }
            if (!magazine.copyright.isNullOrEmpty()) {
                binding.extraLayout.visibility = View.VISIBLE
                binding.countText.visibility = View.VISIBLE
                binding.durationText.visibility = View.VISIBLE
                binding.durationText.text = magazine.copyright
            } else {
                binding.countText.visibility = View.GONE
                binding.durationText.visibility = View.GONE
            }
            if (!magazine.uploadDays.isNullOrEmpty()) {
                binding.extraLayout.visibility = View.VISIBLE
                binding.extraText2.visibility = View.VISIBLE
                binding.extraText.visibility = View.VISIBLE
                binding.extraText.text = magazine.uploadDays
            } else {
                binding.extraText2.visibility = View.GONE
                binding.extraText.visibility = View.GONE
            }
        } else {
            binding.extraLayout.visibility = View.GONE
        }
    }

    /**
     * The issue's title and image replace the magazine's description and image. The share title
     * stays the magazine's title, and a null image becomes an empty string. setupViews calls this
     * only in issue mode.
     */
    private fun bindShareButton() {
        binding.sideLayout.visibility = View.VISIBLE
        var imageUrl = magazine.image
        val title = magazine.title
        var description = magazine.description
        var issueId: String? = null
        if (issue != null) {
            description = issue!!.title
            imageUrl = issue!!.image
            issueId = issue!!.id
        }

        // One Share object is built and captured by all four listeners below, so each channel
        // sends the same payload.
        val share = Share(
            true, magazine.id,
            "J", title, description, imageUrl?:"",
            null, null, null, null, null, null, null, issueId, null
        )
        binding.thumbnail.setOnClickListener(ViewClickListener { ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.link) })
        binding.closeIcon.setOnClickListener(ViewClickListener { ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.kakao) })
        binding.bottomIcon.setOnClickListener(ViewClickListener { ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.facebook) })
        binding.sideIcon.setOnClickListener(ViewClickListener { ShareHelper.shareWithReferral(share, ShareHelper.ShareChannel.twitter) })
    }

    private fun bindDonateButton() {
        // Any one failed condition hides the donate button and leaves supportLayout untouched for
        // bindSupportButton.
        if (!showSupport || issue == null || !issue!!.isCanSupport || !issue!!.isPublished) {
            binding.rightLayout.visibility = View.GONE
            return
        }
        binding.supportLayout.visibility = View.VISIBLE
        binding.rightLayout.visibility = View.VISIBLE
        binding.rightLayout.setOnClickListener(ViewClickListener {
            val activity = activity as? MainActivity ?: return@ViewClickListener
            activity.showMagazineSupport(magazine, issue!!)
        })
    }

    /**
     * A null or empty denied value does nothing. Values not listed in the when also do nothing, so
     * neither case shows a dialog.
     */
    private fun onResponsePermissions(data: Permission) {
        if (data.denied.isNullOrEmpty()) {
            return
        }

        when (data.denied) {
            "BLOCK" -> {
                // A non-empty server message is shown as is; otherwise the local blocked-reply
                // string is used.
                DialogManager.showConfirmDialog(activity, data.message.let {
                    if (it.isNullOrEmpty()) {
                        getString(R.string.you_are_blinded_reply)
                    } else {
                        it
                    }
                })
            }

            "ADMIN" -> {
                val message = getString(R.string.you_are_blinded_by_cast_admin)
                DialogManager.showConfirmDialog(activity, message)
            }

            "PODBBANG" -> {
                val message = getString(R.string.you_are_blinded_by_podbbang)
                DialogManager.showConfirmDialog(activity, message)
            }

            "NONE" -> {
                // NONE means writing is allowed. The reply writer opens with the magazine id, the
                // optional episode and issue ids, "J" and 3000.
                activity?.supportFragmentManager?.let {
                    val dialog = WriteReplyFragment.newInstance(magazine.id, episode?.id,
                        "J", issue?.id,3000)
                    dialog.setReplyListener(listener = object :
                        WriteReplyFragment.ReplyWriteListener {
                        override fun onReplyUpdated(replyId: String?, isBestComment: Boolean) {
                            // Reloads the preview so the count and list reflect the change. A
                            // submitted reply triggers no reload here.
                            checkComment()
                        }

                        override fun onReplySubmitted(replyment: Reply, isBestComment: Boolean) {
                        }
                    })
                    it.let { dialog.show(it, dialog.tag) }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the Facebook share helper, when one exists, so its share
        // flow receives its callback.
        ShareHelper.facebookInstance?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != arguments) {
            // The magazine argument is required and !! throws if it is missing. Issue and episode
            // may be absent and stay null.
            magazine = arguments?.getParcelable<Magazine>("OBJECT_MAGAZINE")!!
            issue = arguments?.getParcelable<MagazineIssue>("OBJECT_ISSUE")
            episode = arguments?.getParcelable<MagazineEpisode>("OBJECT_EPISODE")
            showSupport = arguments?.getBoolean("SHOW_SUPPORT", false)!!
            showInfo = arguments?.getBoolean("SHOW_INFO", false)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing first means the load that checkComment starts inside setupViews already has
        // observers for its result.
        subscribeData()
        setupViews()
    }

    companion object Factory {
        /**
         * The bundle keys here must match those read in onCreate. Passing a null issue selects
         * magazine mode.
         */
        fun newInstance(magazine: Magazine, issue: MagazineIssue?, episode: MagazineEpisode?,
                        showSupport: Boolean, showInfo: Boolean): MagazineFooterFragment {
            val fragment = MagazineFooterFragment()
            val bundle = Bundle()
            bundle.putParcelable("OBJECT_MAGAZINE", magazine)
            bundle.putParcelable("OBJECT_ISSUE", issue)
            bundle.putParcelable("OBJECT_EPISODE", episode)
            bundle.putBoolean("SHOW_SUPPORT", showSupport)
            bundle.putBoolean("SHOW_INFO", showInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

}
