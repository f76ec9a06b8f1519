/*
 * Bottom sheet of actions for one bookmark, passed in the arguments under "OBJECT_BOOKMARK":
 * close, rewrite its memo, share the current episode at the bookmark's time, or delete it after
 * confirmation. Deletion goes through the shared BookmarkViewModel. The sheet listens to
 * deleteSuccess, showing a toast on success and dismissing either way. The share footer is hidden
 * when nothing is playing or the episode's channel type is "J".
 */
package com.quavalio.podbbang.screen.mainplayer.bookmark

import android.os.Bundle
import android.view.View
import android.widget.Toast
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.bookmark.data.Bookmark
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.share.ShareFragment
import app.databinding.SectionBinding
import playback.PlaybackController
import app.rx.schedulers.Schedulers

class BookmarkMoreFragment: BaseBottomSheetDialogFragment<SectionBinding>(R.layout.bottom_sheet_mainplayer_bookmark_more) {
    companion object Factory {

        fun newInstance(bookmark: Bookmark): BookmarkMoreFragment {
            val fragment = BookmarkMoreFragment()
            val args = Bundle()
            // The bookmark travels as a Parcelable in the arguments, so it can be read back in
            // onCreate after recreation.
            args.putParcelable("OBJECT_BOOKMARK", bookmark)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Confirmation-dialog callback. The episode id is captured when the dialog is shown, while the
     * bookmark id is read from the fragment only when the confirm button is pressed.
     */
    class DeleteConfirmListener (
        fragment: BookmarkMoreFragment, episodeId: String?
    ) : TwoButtonDialog.ClickCallback {
        private val fragment = fragment
        private val episodeId = episodeId

        override fun onClicked() {
            fragment.viewModel.deleteBookmark(episodeId, fragment.bookmark.id)
        }
    }

    /**
     * Assigned in onCreate only when arguments exist; reading it before that throws.
     */
    private lateinit var bookmark: Bookmark

    private val viewModel: BookmarkViewModel by lazy { createViewModel() }

    private fun createViewModel(): BookmarkViewModel {
        return BookmarkViewModel.getViewModel(this)
    }

    private fun bindClicks() {
        binding.titleText.setOnClickListener(ViewClickListener { onCloseClick(it) })
        binding.actionLayout.setOnClickListener(ViewClickListener { onWriteClick(it) })
        val episode = PlaybackController.getCurrentEpisode()

        if (episode != null) {
            // A playing episode must carry a channel here, or the non-null assertion throws.
            val cast = episode.channel!!
            if (cast.type == "J") {
                binding.footerLayout.visibility = View.GONE
            } else {
                binding.footerLayout.visibility = View.VISIBLE
                binding.footerLayout.setOnClickListener(ViewClickListener { onShareClick(episode, it) })
            }
        } else {
            binding.footerLayout.visibility = View.GONE
        }

        binding.contentLayout.setOnClickListener(ViewClickListener { onDeleteClick(it) })
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onWriteClick(v: View) {
        // Opens WriteBookmarkFragment with a null cast id and the existing bookmark, so it takes
        // its edit path for this bookmark's seconds; this sheet closes right after.
        val episodeId = PlaybackController.getCurrentEpisodeId()
        val fragment = WriteBookmarkFragment.newInstance(null, episodeId, bookmark.seconds,bookmark)
        activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
        dismiss()
    }

    private fun onDeleteClick(v: View) {
        val episodeId = PlaybackController.getCurrentEpisodeId()
        // Only shows the confirmation dialog; the view model is called later, from
        // DeleteConfirmListener.onClicked.
        DialogManager.showTwoButtonDialog(
            activity,
            getString(R.string.bookmark_delete_confirm),
            null,
            null,
            null,
            getString(R.string.delete),
            DeleteConfirmListener(this, episodeId)
            )
    }

    private fun onShareClick(episode: EpisodeEntity, v: View) {
        // Builds the share from the episode and its channel, passing bookmark.seconds as the final
        // argument; the channel and its type, title and image are all asserted non-null.
        val podcast = episode.channel!!
        val share = Share(
            false,
            podcast.id,
            podcast.type!!,
            episode.title,
            podcast.title!!,
            podcast.image!!,
            null,
            null,
            episode.id,
            episode.likeCount,
            episode.commentCount,
            bookmark.seconds
        )

        val fragment = ShareFragment.newInstance(share)
        activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
    }


    private fun subscribeDeleteResult() {
        // Results are handled on the main thread; errors only print a stack trace and leave the
        // sheet open.
        disposables.add(viewModel
            .deleteSuccess
            .observeOn(Schedulers.mainThread())
            .subscribe({ onDeleteResult(it) }, { logError(it) }))
    }

    private fun onDeleteResult(success: Boolean) {
        // Both outcomes dismiss the sheet; only success shows the toast.
        if (success) {
            Toast.makeText(requireContext(), getString(R.string.bookmark_delete_success),
                Toast.LENGTH_SHORT
            ).show()
        }
        dismiss()
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialogRoundTop)

        if (arguments != null) {
            // The bookmark is asserted non-null once arguments exist, so a bundle without it
            // throws here.
            bookmark = arguments?.getParcelable("OBJECT_BOOKMARK")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeDeleteResult()
        bindClicks()

    }
}
