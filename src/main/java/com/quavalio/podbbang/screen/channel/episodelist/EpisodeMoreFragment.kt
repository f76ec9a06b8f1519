/*
 * A bottom sheet of actions for one episode of a cast: its title and description, a download
 * button, comment and like buttons, and a share panel inside a collapsible container. newInstance
 * puts the cast and episode into the arguments, onCreate reads them back, and onViewCreated
 * subscribes to the view model and the download tracker before binding views and loading the
 * episode. Every download button look is set either by updateDownloadButton with a code from 0 to
 * 3 or by the tracker callbacks, which skip events for other episodes. All Rx subscriptions go
 * into the base class's disposables.
 */
package com.quavalio.podbbang.screen.channel.episodelist

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import base.OnClosedListener
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeCast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodeState
import com.quavalio.podbbang.module.share.Share
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.share.ShareFragment
import app.databinding.DownloadItemBinding3
import download.DownloadManager2
import app.download3.DownloadManager3
import app.download3.DownloadStatusTracker
import app.download.state.DownloadStateData
import io.reactivex.rxjava3.core.Observable
import log.AppLog
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import app.magazine2.EpisodeViewModel

/**
 * The layout is fragment_channel_episode_list_item_more, bound through DownloadItemBinding3.
 */
class EpisodeMoreFragment : BaseBottomSheetDialogFragment<DownloadItemBinding3>(R.layout.fragment_channel_episode_list_item_more) {
    /**
     * Set only through setCloseListener and called only from onCommentClicked.
     */
    private var closeListener: OnClosedListener? = null

    /**
     * Holds the like state from the view model, so a like click can send its inverse.
     */
    private var liked = false

    /**
     * Toggled by each footer click; true starts the cover animator and false reverses it.
     */
    private var expanded = false

    /**
     * Both lateinit fields are assigned only in onCreate, and only when the arguments hold a cast;
     * if not, the first read in onViewCreated throws.
     */
    private lateinit var cast: Podcast

    private lateinit var episode: EpisodeEntity

    /**
     * Lazy, so the view model is looked up on first use; ViewModelProvider(this) scopes it to this
     * fragment's ViewModelStore.
     */
    private val viewModel by lazy {
        createViewModel(
            this
        )
    }

    /**
     * One tracker per sheet; it is registered at the end of observeDownloadState, after its two
     * subjects have subscribers.
     */
    private val downloadManager = DownloadStatusTracker()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialog)

        if (arguments != null) {
            // Only the cast is tested; the episode is read with !!, so a bundle with a cast but no
            // episode throws here.
            if (arguments?.getParcelable<Podcast>(OBJECT_CAST) != null) {
                cast = arguments?.getParcelable(OBJECT_CAST)!!
                episode = arguments?.getParcelable(OBJECT_EPISODE)!!
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscriptions come before bindEpisode and loadEpisode, so state that loadEpisode
        // publishes through the subjects is received.
        observeViewModel()
        observeDownloadState()

        bindEpisode()

        viewModel.loadEpisode(episode.id)
    }

    private fun bindEpisode() {
        binding.footerText.text = episode.title

        // A null or empty description hides the text; otherwise the HTML is parsed and
        // LinkMovementMethod makes its links clickable.
        if (episode.description.isNullOrEmpty()) {
            binding.sizeText.visibility = View.GONE
        }
        else {
            binding.sizeText.visibility = View.VISIBLE
            binding.sizeText.movementMethod = LinkMovementMethod.getInstance()
            binding.sizeText.text = AppUtils.getInstance().parseHtml(episode.description)
        }

        //다운로드 버튼 활성화
        if (episode.canDownload && (episode.isFree or episode.isPaid)) {
            // The stored state picks the button code: an existing file gives 1, a download info in
            // STATE_WAIT gives 3, and anything else, or an error, gives 0.
            disposables.add (
                DownloadManager3.getDownloadStateAsync(episode.id)
                    .observeOn( Schedulers.mainThread() )
                    .subscribe({ data: DownloadManager3.DownloadState ->
                        if (data.isExist) {
                            updateDownloadButton(1)
                        } else if (data.downloadInfo != null && data.downloadInfo!!.downloadState == DownloadManager2.STATE_WAIT) {
                            updateDownloadButton(3)
                        } else {
                            updateDownloadButton(0)
                        }
                    }, { error: Throwable? ->
                        updateDownloadButton(0)
                    })
            )
        }
        else {
            // Here code 2 shows the disabled look; with canDownload false it also makes the button
            // show the streaming-only message.
            updateDownloadButton(2)
        }

        // Types "A" and "J" hide both the comment button and progressLayout; any other type shows
        // them.
        if (cast.type == "A" || cast.type == "J") {
            binding.buttonLayout.visibility = View.GONE
            binding.progressLayout.visibility = View.GONE
        }
        else {
            binding.buttonLayout.visibility = View.VISIBLE
            binding.progressLayout.visibility = View.VISIBLE
            // With comments off the button is dimmed to half opacity and shows "-", and a click
            // opens a notice dialog instead of the reply screen.
            if (cast.useComment) {
                binding.titleText.text = episode.commentCount.toString()
                binding.buttonLayout.alpha = 1.0f
                binding.buttonLayout.setOnClickListener(ViewClickListener { view ->
                    onCommentClicked(this, view)
                })
            }
            else {
                binding.titleText.text = "-"
                binding.buttonLayout.alpha = 0.5f
                binding.buttonLayout.setOnClickListener(ViewClickListener { view ->
                    onNoCommentClicked(this, view)
                })
            }
        }

        // A tap on the root view just dismisses the sheet.
        binding.itemRoot.setOnClickListener(ViewClickListener { view ->
            onCloseClicked(this, view)
        })

        // The like area is hidden for type "J" and for a null or empty type; only other types get
        // the count and the click handler.
        if (cast.type == "J") {
            binding.infoLayout.visibility = View.GONE
            binding.moreLayout.visibility = View.GONE
        }
        else if (cast.type.isNullOrEmpty()) {
            binding.infoLayout.visibility = View.GONE
            binding.moreLayout.visibility = View.GONE
        } else {
            binding.percentText.text = episode.likeCount.toString()
            binding.infoLayout.setOnClickListener(ViewClickListener { view ->
                onLikeClicked(this, view)
            })
            binding.infoLayout.visibility = View.VISIBLE
        }

        // Puts the share panel into coverContainer before the layout pass below measures its
        // height.
        showShareSheet()

        // Runs after the first layout, when coverContainer has a measured height to animate to,
        // e.g. 400 px gives an animator from 0 to 400 over 300 ms.
        binding.coverContainer.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val expandAnimator =
                    ValueAnimator.ofInt( 0, binding.coverContainer.height)
                expandAnimator.duration = 300
                expandAnimator.interpolator = LinearInterpolator()
                expandAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                    val height = animation.animatedValue as Int

                    val layoutParams = binding.coverContainer.layoutParams
                    layoutParams.height = height
                    binding.coverContainer.layoutParams = layoutParams
                })

                // Collapses the container to 0 right away; the animator has already captured the
                // full height, so later layouts do not change its range.
                val layoutParams = binding.coverContainer.layoutParams
                layoutParams.height = 0
                binding.coverContainer.layoutParams = layoutParams

                // Each footer tap flips expanded; reverse runs the same 300 ms animation back from
                // full height to 0.
                binding.footerLayout.setOnClickListener(ViewClickListener { view ->
                    expanded = !expanded

                    if (expanded) {
                        expandAnimator.start()
                    }
                    else {
                        expandAnimator.reverse()
                    }
                })

                // Removed at once so the relayout caused by the height change does not run this
                // block again.
                binding.coverContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun showShareSheet() {
        // Arguments are positional; cast.image is read with !!, so a cast without an image throws
        // here.
        val share = Share(
            false,
            cast.id,
            cast.type,
            episode.title,
            cast?.title,
            cast.image!!,
            null,
            null,
            episode?.id,
            episode?.likeCount,
            episode?.commentCount,
            null,
            null,
            null,
            null
        )

        val shareFragment = ShareFragment.newInstance(share)
        // The share panel's own close button is hidden, and its close callback dismisses this
        // whole sheet.
        shareFragment.setCloseHidden(true)
        shareFragment.setCloseListener(object: OnClosedListener {
            override fun onClosed() {
                dismiss()
            }
        })

        // childFragmentManager ties the share panel's lifetime to this fragment; replace swaps out
        // anything already in the container.
        childFragmentManager.beginTransaction()
            .replace(binding.coverContainer.getId(), shareFragment)
            .commit()
    }

    private fun createViewModel(fragment: EpisodeMoreFragment): EpisodeViewModel {
        return ViewModelProvider(fragment).get(EpisodeViewModel::class.java)
    }

    /**
     * stateSubject gives the loaded like state; flagSubject gives the result of updateEpisodeFlag
     * and also changes the shown count.
     */
    private fun observeViewModel() {
        disposables.add(
            viewModel.stateSubject
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { state: EpisodeState ->
                        liked = state.isLike
                        updateLikeIcon(liked)
                    },
                    { throwable: Throwable -> throwable.printStackTrace() }
                )
        )

        disposables.add(
            viewModel.flagSubject
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { like: Boolean ->
                        liked = like
                        updateLikeIcon(like)
                        // 좋아요 결과 및 개수 노출
                        if (like) {
                            // The count is changed locally: 5 becomes 6 on a like. likeCount is
                            // read with !!, so a null count throws.
                            episode.likeCount = episode.likeCount!!.plus(1)
                        } else {
                            // On an unlike the count drops by one but stops at zero, so 0 stays 0.
                            if (episode.likeCount!! > 0) {
                                episode.likeCount = episode.likeCount!!.minus(1)
                            } else {
                                episode.likeCount = 0
                            }
                        }

                        binding.percentText.text =
                            episode.likeCount.toString()
                    },
                    { throwable: Throwable -> throwable.printStackTrace() }
                )
        )
    }

    private fun updateLikeIcon(like: Boolean) {
        if (like) {
            binding.thumbImage.setImageResource(R.drawable.ic_like_on)
        }
        else {
            binding.thumbImage.setImageResource(R.drawable.ic_like_off)
        }
    }

    /**
     * Errors from both tracker streams are ignored, so a failed stream leaves the button as it
     * was.
     */
    private fun observeDownloadState() {
        disposables.add(
            downloadManager.statusSubject
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { state: DownloadStateData -> applyDownloadStatus(this, state) },
                    { throwable: Throwable -> }
                )
        )

        disposables.add(
            downloadManager.progressSubject
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { state: DownloadStateData -> applyDownloadProgress(this, state) },
                    { throwable: Throwable -> }
                )
        )

        downloadManager.register()
    }

    /**
     * The tracker reports every download, so events for other episodes are skipped. Codes follow
     * the comment below.
     */
    private fun applyDownloadStatus(fragment: EpisodeMoreFragment, state: DownloadStateData) {
        if (state.episodeId != fragment.episode.id) return

        // 0: 중지, 1: 완료, 2: 실패, 3: 시작
        when (state.state) {
            1 -> {
                fragment.binding.downloadProgress.stopProgress()
                fragment.binding.downloadProgress.visibility = View.GONE
                fragment.binding.playIcon.visibility = View.VISIBLE
                fragment.binding.playIcon.setImageResource(R.drawable.ic_download_complete)
                fragment.binding.statusText.text = fragment.getString(R.string.download_complete_short)
                fragment.binding.downloadLayout.setOnClickListener(null)
            }
            0 -> {
                fragment.updateDownloadButton(0)
            }
            2 -> {
                fragment.binding.downloadProgress.stopProgress()
                fragment.binding.downloadProgress.visibility = View.GONE
                fragment.binding.playIcon.visibility = View.VISIBLE
                fragment.binding.playIcon.setImageResource(R.drawable.ic_download_disable)
                fragment.binding.statusText.text = fragment.getString(R.string.download_cannot_short)
                fragment.binding.downloadLayout.alpha = 0.3f
                fragment.binding.downloadLayout.setOnClickListener(null)
            }
            // Starting shows an indefinite progress at "0%", and a tap cancels the download.
            3 -> {
                fragment.binding.downloadLayout.setOnClickListener(ViewClickListener { fragment.onStartedCancelClicked(fragment, it) })
                fragment.binding.playIcon.visibility = View.GONE
                fragment.binding.statusText.text  = "0%"
                fragment.binding.downloadProgress.visibility = View.VISIBLE
                fragment.binding.downloadProgress.startProgress()
            }
        }
    }

    /**
     * Deletes the download and returns the button to code 0.
     */
    private fun onStartedCancelClicked(fragment: EpisodeMoreFragment, view: View) {
        fragment.downloadManager.deleteDownload(fragment.episode.id)
        fragment.updateDownloadButton(0)
    }

    /**
     * Each progress event enables the button and shows the percentage, e.g. progress 42 shows
     * "42%"; a tap cancels.
     */
    private fun applyDownloadProgress(fragment: EpisodeMoreFragment, state: DownloadStateData) {
        if (state.episodeId != fragment.episode.id) return

        fragment.binding.downloadLayout.alpha = 1.0f
        fragment.binding.downloadLayout.setOnClickListener(ViewClickListener { fragment.onProgressCancelClicked(fragment, it) })
        fragment.binding.playIcon.visibility = View.GONE
        fragment.binding.downloadProgress.visibility = View.VISIBLE
        fragment.binding.downloadProgress.setCurrentProgress(state.progress)
        fragment.binding.statusText.text = "${state.progress}%"
    }

    private fun onProgressCancelClicked(fragment: EpisodeMoreFragment, view: View) {
        fragment.downloadManager.deleteDownload(fragment.episode.id)
        fragment.updateDownloadButton(0)
    }

    // state: 0 다운로드 가능, 1 완료, 2 불가, 3 대기
    private fun updateDownloadButton(state: Int) {
        if (episode.canDownload) {
            when (state) {
                0 -> {
                    binding.statusText.text = getString(R.string.download)
                    binding.playIcon.visibility = View.VISIBLE
                    binding.playIcon.setImageResource(R.drawable.ic_download_more)
                    binding.downloadLayout.alpha = 1.0f
                    binding.downloadProgress.visibility = View.GONE
                    binding.downloadLayout.setOnClickListener(ViewClickListener { onDownloadClicked(this, it) })
                }
                1 -> {
                    binding.playIcon.visibility = View.VISIBLE
                    binding.playIcon.setImageResource(R.drawable.ic_download_complete)
                    binding.statusText.text = getString(R.string.download_complete_short)
                    binding.downloadLayout.alpha = 0.3f
                    binding.downloadLayout.setOnClickListener(null)
                }
                2 -> {
                    binding.playIcon.visibility = View.VISIBLE
                    binding.playIcon.setImageResource(R.drawable.ic_download_disable)
                    binding.statusText.text = getString(R.string.download_cannot_short)
                    binding.downloadLayout.alpha = 0.3f
                    binding.downloadLayout.setOnClickListener(null)
                }
                3 -> {
                    binding.downloadLayout.setOnClickListener(ViewClickListener { onRemoveDownloadClicked(this, it) })
                    binding.downloadLayout.alpha = 1.0f
                    binding.playIcon.visibility = View.GONE
                    binding.statusText.text = "0%"
                    binding.downloadProgress.visibility = View.VISIBLE
                    binding.downloadProgress.startProgress()
                }
                else -> {
                    binding.downloadLayout.alpha = 0.3f
                    binding.downloadLayout.setOnClickListener(null)
                }
            }
        }
        else {
            when (state) {
                // Without download rights only code 1, a file already on the device, shows as
                // complete; every other code shows the disabled look.
                1 -> {
                    binding.playIcon.visibility = View.VISIBLE
                    binding.playIcon.setImageResource(R.drawable.ic_download_complete)
                    binding.downloadProgress.visibility = View.GONE
                    binding.statusText.text = getString(R.string.download_complete_short)
                    binding.downloadLayout.setOnClickListener(null)
                }
                else -> {
                    binding.playIcon.visibility = View.VISIBLE
                    binding.playIcon.setImageResource(R.drawable.ic_download_disable)
                    binding.downloadProgress.visibility = View.GONE
                    binding.statusText.text = getString(R.string.download_cannot_short)
                    binding.downloadLayout.setOnClickListener(ViewClickListener { onStreamingOnlyClicked(this, it) })
                }
            }
            // The button is always dimmed in this branch, whatever the code.
            binding.downloadLayout.alpha = 0.3f
        }
    }

    /**
     * A logged-out user gets the sheet dismissed and a login prompt; no download is requested.
     */
    private fun onDownloadClicked(fragment: EpisodeMoreFragment, view: View) {
        if (!MyInfoManager.getInstance().isLoggedIn()) {
            fragment.dismiss()

            DialogManager.showLoginRequired(fragment.activity)

            return
        }

        // The cast's id, title, image and type are attached to the episode as its channel before
        // the download request.
        val cast = EpisodeCast()
        cast.id = fragment.cast.id
        cast.title = fragment.cast.title
        cast.image = fragment.cast.image
        cast.type = fragment.cast.type
        fragment.episode.channel = cast

        AppLog.logDebug("requestDownloadWithFileName() " +
                "type(${fragment.cast.type})" +
                ", cast(${fragment.cast.title})" +
                ", episode(${fragment.episode.title})")
        // requestDownload runs on an io2 thread; its emitted value is discarded, and button
        // changes come through the tracker subjects.
        fragment.disposables.add(
            Observable.fromCallable { fragment.createEpisodeSource(fragment) }
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { data: Any? -> },
                    { error: Throwable -> error.printStackTrace() }
                )
        )
    }

    private fun createEpisodeSource(fragment: EpisodeMoreFragment): Observable<*> {
        return fragment.downloadManager.requestDownload(fragment.episode)
    }

    /**
     * Used while the button is in the waiting state 3: cancels and resets to code 0.
     */
    private fun onRemoveDownloadClicked(fragment: EpisodeMoreFragment, view: View) {
        fragment.downloadManager.deleteDownload(fragment.episode.id)
        fragment.updateDownloadButton(0)
    }

    private fun onStreamingOnlyClicked(fragment: EpisodeMoreFragment, view: View) {
        // Shows the episode's own message when it has one, otherwise a default streaming-only
        // text.
        if (fragment.episode.canDownloadMessage.isNullOrEmpty()) {
            Toast.makeText(fragment.context, R.string.this_episode_is_only_streaming, Toast.LENGTH_SHORT).show()
        }
        else {
            Toast.makeText(fragment.context, fragment.episode.canDownloadMessage, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onLikeClicked(fragment: EpisodeMoreFragment, view: View) {
        if (MyInfoManager.getInstance().isLoggedIn()) {
            // Sends the inverse of the current state; the result returns through flagSubject,
            // which updates the icon and count.
            fragment.viewModel.updateEpisodeFlag(fragment.episode.id, !fragment.liked)
        }
        else {
            fragment.dismiss()

            DialogManager.showLoginRequired(fragment.activity)
        }
    }

    /**
     * Must be set by the host before a comment click if it needs to know that the sheet closed.
     */
    fun setCloseListener(listener: OnClosedListener) {
        this.closeListener = listener
    }

    private fun onCloseClicked(fragment: EpisodeMoreFragment, view: View) {
        fragment.dismiss()
    }

    /**
     * Dismisses, calls the close listener if one is set, and opens the reply screen only when the
     * host activity is MainActivity.
     */
    private fun onCommentClicked(fragment: EpisodeMoreFragment, view: View) {
        fragment.dismiss()

        if (closeListener != null) {
            closeListener!!.onClosed()
        }

        val activity = fragment.activity
        if (activity is MainActivity) {
            activity.openReplyFragment2(fragment.cast.id, fragment.episode.id, null, null)
        }
    }


    private fun onNoCommentClicked(fragment: EpisodeMoreFragment, view: View) {
        DialogManager.showConfirmDialog(fragment.activity, fragment.getString(R.string.no_write_comment), null, null, null)
    }

    companion object {
        private const val OBJECT_CAST = "OBJECT_CAST"
        private const val OBJECT_EPISODE = "OBJECT_EPISODE"

        /**
         * The only place the arguments are filled; onCreate expects both keys, and the episode is
         * read only when a cast is present.
         */
        fun newInstance(cast: Podcast, episode: EpisodeEntity): EpisodeMoreFragment {
            val fragment = EpisodeMoreFragment()

            val args = Bundle()
            args.putParcelable(OBJECT_CAST, cast)
            args.putParcelable(OBJECT_EPISODE, episode)
            fragment.arguments = args

            return fragment
        }
    }
}
