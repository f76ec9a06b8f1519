/*
 * Shows one magazine issue with its cover, titles, description, episode list, subscribe and pay
 * buttons, an optional video and a footer. onCreate reads the magazine and issue from the
 * arguments. onViewCreated subscribes to the view-model streams and event buses, builds the views,
 * then requests the episodes. Every issue the view model emits replaces `issue` and rebuilds the
 * whole screen, while login, token and activity-state events reload both issue and episodes. A
 * scroll listener cross-fades the header against the info views and resumes or pauses the video by
 * where its holder sits on screen.
 */
package com.quavalio.podbbang.screen.magazine

import app.reply.LatestEpisodeAdapter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.ViewClickListener
import bus.TokenEventBus
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.magazine.bottomsheet.MagazineMoreFragment
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import app.databinding.ArticleDetailBinding2
import app.event.EventStream
import app.magazine.EpisodeCardViewHolder
import kotlin.math.abs
import log.AppLog
import app.prefs.MyInfoManager
import rx.RxUtils
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import cf.MagazineViewModel
import app.notice.ui.StateViewModel

class MagazineIssueFragment : BaseFragment<ArticleDetailBinding2>(R.layout.fragment_magazine_issue) {

    /**
     * Scoped to this fragment and created on first use; its episode and issue subjects drive the
     * list and the rebuilds.
     */
    private val viewModel: MagazineViewModel by lazy { ViewModelProvider(this).get(MagazineViewModel::class.java) }
    /**
     * Scoped to the activity, so other fragments of the same activity share it; every value it
     * emits only triggers refreshIssue.
     */
    private val activityViewModel: StateViewModel by lazy { ViewModelProvider(requireActivity()).get(StateViewModel::class.java) }
    companion object

    /**
     * Set in onCreate from the arguments; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var magazine: Magazine
    /**
     * Starts as the argument copy and is replaced each time getIssueSubject emits, so click
     * handlers read whichever issue is current at click time.
     */
    private lateinit var issue: MagazineIssue
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }
    /**
     * The lazy block runs on first use in setupViews, by which time `listener` below has been
     * initialized even though it is declared later.
     */
    private val adapter: LatestEpisodeAdapter by lazy { LatestEpisodeAdapter().apply { setEpisodeListener(listener) } }
    /**
     * Opens the tapped episode only when the current issue is published; otherwise it shows the
     * coming-soon toast.
     */
    private val listener = object: EpisodeCardViewHolder.OnEpisodeClickListener {
        override fun onEpisodeClick(episode: MagazineEpisode) {
            if (issue.isPublished) {
                // If the host is not a MainActivity the safe cast yields null and the tap does
                // nothing.
                val activity = (activity as? MainActivity)
                activity?.loadIssueWithEpisode(null, issue.id, episode.id, magazine.id, issue)
            } else {
                Toast.makeText(context, R.string.magazine_coming_soon_issue_message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Holds a value only after setupVideo found a video URL; the player is released in onDestroy.
     */
    private var videoFragment: VideoFragment? = null
    /**
     * Height in pixels, filled at the end of onViewCreated; doPlayerScroll2 uses it for its
     * half-screen test.
     */
    private var screenHeight = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both parcelables must be present, or `!!` throws; with no arguments at all the lateinit
        // fields stay unset and the first later read throws.
        arguments?.let { bundle ->
            this.magazine = bundle.getParcelable("OBJECT_MAGAZINE")!!
            this.issue = bundle.getParcelable("OBJECT_ISSUE")!!
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released when the fragment itself is destroyed, not when its view is.
        videoFragment?.releasePlayer2()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscriptions are attached before loadEpisodes runs, so its result reaches the adapter
        // through the episodes subject.
        subscribeData()
        subscribeLoginEvent()
        subscribeTokenEvent()
        setupViews()

        viewModel.loadEpisodes(magazine.id, issue.id)

        // Index 1 of screenSize is used as the height.
        screenHeight = AppUtils.getInstance().screenSize[1] //height
    }

    private fun subscribeLoginEvent() {
        // Any event on this stream causes a full reload; the payload is only logged.
        val disposable = EventStream.observeEvents()
            .subscribeOn(Schedulers.instance.mainThread())
            .subscribe {
                AppLog.instance.logDebug("from LoginEventBus Event is $it")
                refreshIssue()
            }
        RxUtils.addTo(disposables, disposable)
    }

    private fun subscribeTokenEvent() {
        // Token events are handled exactly like login events: the payload is logged and the issue
        // and episodes reloaded.
        val disposable = TokenEventBus.instance.observeEvents()
            .subscribeOn(Schedulers.instance.mainThread())
            .subscribe {
                AppLog.instance.logDebug("from MyTokenEventBus Event is $it")
                refreshIssue()
            }
        RxUtils.addTo(disposables, disposable)
    }

    /**
     * Replaced on every showFooter call; the comment-jump click reads whichever footer is current.
     */
    private var footerFragment: MagazineFooterFragment? = null

    private fun subscribeData() {
        var disposable = viewModel.getEpisodesSubject()
            .subscribeOn(Schedulers.instance.mainThread())
            .subscribe({ episodes->
                binding.bottomLayout.visibility = View.VISIBLE
                adapter.setEpisodes(episodes)
            }, { error->
                error.printStackTrace()
            })
        RxUtils.addTo(disposables, disposable)

        disposable = viewModel.getIssueSubject()
            .subscribeOn(Schedulers.instance.mainThread())
            .subscribe({ issue->
                this.issue = issue
                // Rebuilding reattaches listeners and replaces the video and footer child
                // fragments with new instances.
                setupViews()
            }, { error->
                error.printStackTrace()
            })
        RxUtils.addTo(disposables, disposable)

        disposable = activityViewModel.getState()
            .subscribeOn(Schedulers.instance.mainThread())
            .subscribe({
                refreshIssue()
            }, { error->
                error.printStackTrace()
            })
        RxUtils.addTo(disposables, disposable)
    }

    private fun setupViews() {
        // Tapping the content frame pops the back stack if it has entries; with an empty stack
        // nothing happens.
        binding.contentFrame.setOnClickListener {
            // 아티클 상세 화면 터치 시 화면 backpress 처리
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            }
        }

        binding.moreIcon.setOnClickListener(ViewClickListener {
            val moreFragment = MagazineMoreFragment.newInstance(magazine, issue, null)
            activity?.let {
                moreFragment.show(it.supportFragmentManager, moreFragment.tag)
            }
        })

        // The cover view is hidden for a null or empty image and shown otherwise.
        if (issue.image.isNullOrEmpty()) binding.coverImage.visibility = View.GONE
        else binding.coverImage.visibility = View.VISIBLE

        if (issue.image.isNotEmpty()) {
            try {
                // The same image goes to two views: the cover loads it as is, likeImage with the
                // extra request options below; a failure in either is printed and does not stop
                // the rest of the setup.
                Glide.with(this).load(issue.image).into(binding.coverImage)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            try {
                Glide.with(this).load(issue.image).apply(
                    t5.g_2.q0(cm.b_2(10, 3))
                ).into(binding.likeImage)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The issue title fills both the price and title views, and the magazine title fills the
        // date and subtitle views.
        binding.priceText.text = issue.title
        binding.titleText.text = issue.title

        binding.dateText.text = magazine.title
        binding.subtitleText.text = magazine.title

        // Text is built as the "all" string, a space, then the episode-count format filled with
        // episodeTotalCount, e.g. count 12 gives the format string with 12 substituted.
        val builder = StringBuilder()
        builder.append(getString(R.string.all))
        builder.append(" ")
        builder.append(String.format(getString(R.string.append_count_of_episode), issue.episodeTotalCount))


        setupPaymentButtons()

        // The total duration is appended after a spaced dot symbol only for published issues with
        // a non-empty duration.
        if (issue.isPublished && !issue.episodeTotalDuration.isNullOrEmpty() && builder.isNotEmpty()) {
            builder.append(" ")
            builder.append(getString(R.string.dot_symbol))
            builder.append(" ")
            builder.append(issue.episodeTotalDuration)
        }
        binding.moreText.text = builder.toString()
        binding.moreText.visibility = View.VISIBLE

        // The same manager and adapter instances are reattached on every rebuild.
        binding.recyclerList.layoutManager = layoutManager
        binding.recyclerList.adapter = adapter

        if (issue.description.isNullOrEmpty()) {
            binding.tagLayout.visibility = View.GONE
        } else {
            binding.tagLayout.visibility = View.VISIBLE
            // The description is rendered from HTML through AppUtils.parseHtml.
            binding.descriptionText.text = AppUtils.getInstance().parseHtml(issue.description)
        }
        setupVideo()
        showFooter()

        // Cross-fade the header and info views by how far the content has scrolled
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val startAlphaScrollY: Double = binding.footerLayout.height.toDouble()
            val endAlphaScrollY = scrollY.toDouble()

            // At or past the threshold the header and comment layouts are fully opaque and the
            // info, loading and error frames fully transparent.
            if (endAlphaScrollY >= startAlphaScrollY) {
                val imageAlpha = 1.0f
                val textAlpha = 0.0f
                val imageAlpha02 = 1.0f

                binding.headerLayout.alpha = imageAlpha
                binding.commentLayout.alpha = imageAlpha02
                binding.infoLayout.alpha = textAlpha
                binding.loadingFrame.alpha = textAlpha
                binding.errorFrame.alpha = textAlpha

            } else {
                val imageAlpha = (endAlphaScrollY / startAlphaScrollY).toFloat()
                val textAlpha = 1 - imageAlpha
                val imageAlpha02 = imageAlpha

                binding.headerLayout.alpha = imageAlpha
                binding.commentLayout.alpha = imageAlpha02
                binding.infoLayout.alpha = textAlpha
                binding.loadingFrame.alpha = textAlpha
                binding.errorFrame.alpha = textAlpha
            }

            // Only moves of more than 20 pixels re-check the player, so small scroll steps skip
            // the screen-location lookup.
            val delta = abs(scrollY - oldScrollY)
            if (delta > 20) {
                doPlayerScroll2()
                onScrollY(scrollY)
            }
        })

        // The comment-jump button is offered only when the magazine allows comments and the issue
        // is published.
        if (magazine.canComment && issue.isPublished) {
            binding.playImage.setOnClickListener(ViewClickListener {
                val footer = footerFragment
                // The jump happens only while the footer is resumed; the negative app-bar height
                // offsets the target so it lands below the app bar.
                if (footer?.isResumed == true) {
                    val delta = -binding.appBar.height  //height
                    AppUtils.scrollToView(footer.binding.moreLayout, binding.scrollView, 0, delta)
                }
            })

            binding.playImage.visibility = View.VISIBLE
        } else {
            binding.playImage.visibility = View.GONE
        }
    }

    // Resumes the video while its holder sits in the upper half of the screen, pauses it otherwise
    private fun doPlayerScroll2() {
        // The holder's top y on screen decides playback; e.g. with screenHeight 2000 and holder
        // height 600 it plays for 0 < y < 1600 and pauses at y ≤ 0 or y ≥ 1600. A user pause is
        // kept even in range.
        if (videoFragment != null) {
            val location = IntArray(2)
            binding.actionLayout.getLocationOnScreen(location)
            AppLog.instance.logDebug("doPlayerScroll() holder y(${location[1]}) height(${binding.actionLayout.height})  center(${screenHeight/2 + binding.actionLayout.height})")
            if (location[1] > 0 && location[1] < screenHeight/2 + binding.actionLayout.height) {
                if (!videoFragment!!.isUserPaused()) videoFragment?.resumePlayback()
            } else {
                videoFragment?.pausePlayback()
            }
        }
    }

    private fun onScrollY(scrollY: Int) {
    }

    private fun refreshIssue() {
        // Both loads deliver their results through the subjects subscribed in subscribeData, which
        // then update the list and rebuild the views.
        viewModel.loadIssue(magazine.id, issue.id, true, true, true)
        viewModel.loadEpisodes(magazine.id, issue.id)
    }

    private fun showFooter() {
        // A new footer instance is created for every rebuild and put into the id_footer container.
        val fragment = MagazineFooterFragment.newInstance(magazine, issue, null, isIssue = true, isEpisode = false)
        footerFragment = fragment
        try {
            childFragmentManager.beginTransaction().replace(R.id.id_footer, fragment).commit()
        } catch (ex: IllegalStateException) {
            // commit throws IllegalStateException once state has been saved, so the same replace
            // is retried allowing state loss.
            childFragmentManager.beginTransaction().replace(R.id.id_footer, fragment).commitAllowingStateLoss()
        }
    }

    private fun setupPaymentButtons() {
        // The info layout is shown only when the state carries a guide; a null or non-playing
        // permissions value shows the share view instead of the thumbnail.
        if (!issue.state?.guide.isNullOrEmpty()) {
            binding.infoLayout.visibility = View.VISIBLE

            val permissions = issue.permissions
            if (permissions != null) {
                if (permissions.play) {
                    binding.thumbnailImage.visibility = View.VISIBLE
                    binding.shareImage.visibility = View.GONE
                } else {
                    binding.thumbnailImage.visibility = View.GONE
                    binding.shareImage.visibility = View.VISIBLE
                }
            } else {
                binding.thumbnailImage.visibility = View.GONE
                binding.shareImage.visibility = View.VISIBLE
            }

            binding.ratingText.text = issue.state?.guide
        }

        // countText shows the state description, and is hidden when that description is null or
        // empty.
        if (!issue.state?.description.isNullOrEmpty()) {
            binding.countText.visibility = View.VISIBLE
            binding.countText.text = issue.state?.description
        } else {
            binding.countText.visibility = View.GONE
        }

        // All three button views are hidden first, then each button type shows only its own view;
        // unknown types are ignored. A later button of the same kind overwrites an earlier one,
        // since subscribe and subscribed share statusText and pay and paid share nameText.
        if (issue.state?.buttons.isNullOrEmpty()) {
            binding.chipLayout.visibility = View.GONE
        } else {
            binding.chipLayout.visibility = View.VISIBLE

            binding.nameText.visibility = View.GONE
            binding.statusText.visibility = View.GONE
            binding.authorText.visibility = View.GONE

            // The non-empty check above guarantees both the state and its button list are non-null
            // here.
            for (button in issue.state!!.buttons!!) {
                when (button.type) {
                    "subscribed" -> {
                        binding.statusText.background = ContextCompat.getDrawable(requireContext(),
                            R.drawable.rect_radius4_border_1fa1eb
                        )
                        binding.statusText.setTextColor(ContextCompat.getColor(requireContext(),
                            R.color.color1FA1EB_100
                        ))
                        binding.statusText.text = button.name
                        binding.statusText.setOnClickListener(null)
                        binding.statusText.visibility = View.VISIBLE
                    }
                    "subscribe" -> {
                        binding.statusText.visibility = View.VISIBLE
                        binding.statusText.text = button.name

                        // A disabled subscribe button uses the outlined style with no click
                        // handler, the same look as subscribed.
                        if (button.isDisabled) {
                            binding.statusText.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.rect_radius4_border_1fa1eb
                                )
                            binding.statusText.setTextColor(ContextCompat.getColor(requireContext(),
                                    R.color.color1FA1EB_100
                                ))
                            binding.statusText.setOnClickListener(null)
                        } else {    //subscribe
                            binding.statusText.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.rect_radius4_1fa1eb
                                )
                            binding.statusText.setTextColor(ContextCompat.getColor(requireContext(),
                                    R.color.white
                                ))
                            // The enabled subscribe button hands the magazine to MainActivity;
                            // with any other host the tap does nothing.
                            binding.statusText.setOnClickListener(ViewClickListener {
                                val activity = (activity as? MainActivity)
                                activity?.subscribeMagazine(magazine)
                            })
                        }
                    }
                    "publish" -> {
                        binding.authorText.visibility = View.VISIBLE
                        binding.authorText.text = button.name
                    }
                    "pay" -> {
                        binding.nameText.visibility = View.VISIBLE
                        binding.nameText.text = button.name

                        if (button.isDisabled) {
                            binding.nameText.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.rect_radius4_border_2cacb4
                                )
                            binding.nameText.setTextColor(ContextCompat.getColor(requireContext(),
                                    R.color.color2CACB4
                                ))
                            binding.nameText.setOnClickListener(null)
                        } else {    //Pay
                            binding.nameText.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.rect_radius4_2cacb4
                                )
                            binding.nameText.setTextColor(ContextCompat.getColor(requireContext(),
                                    R.color.white
                                ))
                            binding.nameText.setOnClickListener(ViewClickListener {
                                // Login is checked at click time: a logged-in user gets the
                                // purchase screen, anyone else gets the login-required dialog.
                                if (MyInfoManager.getInstance().isLoggedIn) {
                                    val fragment = PurchaseFragment.newInstance(magazine, issue)
                                    (activity as? MainActivity)?.replaceFragment(fragment)
                                } else {
                                    DialogManager.instance.showLoginRequired(activity)
                                }
                            })
                        }
                    }
                    "paid" -> {
                        // Paid uses the outlined pay style, shows the button's name and has no
                        // click handler.
                        binding.nameText.visibility = View.VISIBLE
                        binding.nameText.background = ContextCompat.getDrawable(requireContext(),
                            R.drawable.rect_radius4_border_2cacb4
                        )
                        binding.nameText.setTextColor(ContextCompat.getColor(requireContext(),
                            R.color.color2CACB4
                        ))
                        binding.nameText.text = button.name
                        binding.nameText.setOnClickListener(null)
                    }
                }
            }
        }
    }

    private fun setupVideo() {
        // With no video URL the holder is hidden and no player is created; otherwise a new
        // VideoFragment built from the URL and cover image replaces the one in id_video, with the
        // same fallback on saved state as the footer.
        if (issue.video?.media?.url.isNullOrEmpty()) {
            binding.actionLayout.visibility = View.GONE
        } else {
            binding.actionLayout.visibility = View.VISIBLE
            val fragment = VideoFragment.newInstance(issue.video?.media?.url, issue.image)
            videoFragment = fragment
            try {
                childFragmentManager.beginTransaction().replace(R.id.id_video, fragment).commit()
            } catch (ex: IllegalStateException) {
                childFragmentManager.beginTransaction().replace(R.id.id_video, fragment).commitAllowingStateLoss()
            }
        }
    }
}
