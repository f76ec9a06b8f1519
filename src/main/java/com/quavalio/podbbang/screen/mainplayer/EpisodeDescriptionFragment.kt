/*
 * Shows the full details of one episode over a dimmed background. newInstance packs the episode
 * and an optional magazine issue into arguments, onCreate reads them back, and onViewCreated then
 * binds the views. With no issue, the episode's text description appears in the scroll view, with
 * date and duration lines chosen by the channel type. With an issue, the view model is asked for
 * the magazine episode, and its emission switches the screen to the web view with HTML content.
 * Tapping the subtitle or the dim frame pops the back stack.
 */
package com.quavalio.podbbang.screen.mainplayer

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.magazine.data.MagazineEpisode
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.HtmlDetailBinding
import base.ViewClickListener
import app.rx.schedulers.Schedulers
import app.util2.TimeFormatter
import app.magazine2.MagazineEpisodeViewModel

/**
 * 선택한 에피소드의 자세한 정보를 보기위해 화면에 디자인된 내용을 표시하는 기능을 담당한다.
 */
class EpisodeDescriptionFragment()
    : BaseFragment<HtmlDetailBinding>(R.layout.fragment_mainplayer_episode_description) {

    companion object {
        /**
         * The two keys must match those read in onCreate; a null issue is still stored under its
         * key.
         */
        fun newInstance(episode : EpisodeEntity, issue: MagazineIssue? = null): EpisodeDescriptionFragment {
            return EpisodeDescriptionFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("OBJECT_EPISODE", episode)
                bundle.putParcelable("OBJECT_MAGAZINE_ISSUE", issue)
                this.arguments = bundle
            }
        }
    }


    /**
     * Assigned only in onCreate from the arguments, and read by every later step.
     */
    private lateinit var episode: EpisodeEntity
    /**
     * A null value selects the plain episode layout, and a non-null value selects the magazine
     * layout.
     */
    private var issue : MagazineIssue? = null

    /**
     * The view model is scoped to this fragment, so it lives as long as the fragment does.
     */
    private val viewModel: MagazineEpisodeViewModel by lazy {
        ViewModelProvider(this)
                .get(MagazineEpisodeViewModel::class.java)
    }


    /**
     * The count falls back to 0 when there is no activity, so a pop happens only when at least one
     * entry exists.
     */
    private fun derrCloseFragment(){
        (activity?.supportFragmentManager?.backStackEntryCount ?: 0).run {
            if(this > 0) {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun subscribeEpisode() {
        // Results are observed on the main thread because the handler updates views; errors are
        // only printed.
        disposables.add(viewModel.episodeSubject.observeOn(Schedulers.mainThread())
                .subscribe({ episode -> showWebViewDescription(episode) }
                        , { error -> error.printStackTrace() }))
    }

    private fun bindDescriptionViews() {
        binding.subtitleText?.setOnClickListener(ViewClickListener { derrCloseFragment()  })
        binding.frameLayout?.setOnClickListener(ViewClickListener { derrCloseFragment()  })

        // For an issue the title becomes "issue title | channel title", and it ends in " | " when
        // the episode has no channel. The assignment makes run return Unit, so the elvis branch
        // runs only when issue is null.
        issue?.run {
            val stringBuilder = StringBuilder()
            stringBuilder.append(this.title).append(" | ")
            this@EpisodeDescriptionFragment.episode.channel?.also { c ->
                stringBuilder.append(c.title)
            }
            binding?.titleText?.text = stringBuilder.toString()
        } ?:  // 매거진 이슈가 아닌 경우에만 진행한다.
        episode.channel?.also { c ->
            binding?.titleText?.text = c.title
        }

        binding.uploadDaysText.text = episode.title
        if (issue == null) {
            episode.channel?.also { c ->
                if (!c.type.isNullOrEmpty()) {
                    // J, A 유형이 아니면 부제목을 표시한다.
                    if (c.type != "J" && c.type != "A") {
                        binding.countText.visibility = View.VISIBLE
                        binding.countText.text = TimeFormatter.formatDate(this@EpisodeDescriptionFragment.episode.publishedAt)
                    } else {
                        binding.ratingText.visibility = View.GONE
                        binding.countText.visibility = View.GONE
                    }


                    if (c.type == "J") {
                        binding.ratingText.visibility = View.GONE
                        binding.copyrightText.visibility = View.GONE
                    } else {
                        binding.copyrightText.visibility = View.VISIBLE

                        this@EpisodeDescriptionFragment.episode.media?.also { m ->
                            m.duration?.also { d ->
                                if (!d.isEmpty()) {
                                    binding.copyrightText.text = TimeFormatter.formatDuration(this.context, m.duration)
                                }
                            }
                        }
                    }
                }
            }
        }

        if (issue == null) { // 매거진 이슈가 아닌 경우에만 진행한다.
            binding.scrollView.visibility = View.VISIBLE
            binding.htmlWebView.visibility = View.GONE
            if (episode.description.isNullOrEmpty()) {
                binding.dateText.text = episode.title
            } else {

                // xml tag 부분 제거해주는 기능
                val regex = Regex("(<[a-z]*>)|(<.[a-z]*>)")
                var str = regex.replace(episode.description!!, "")
                binding.dateText.text = str
            }
            // Lets link spans in the description respond to taps.
            binding.dateText.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Used only for magazine episodes: the scroll view is swapped for the web view, and the
     * subtitle goes into countText.
     */
    private fun showWebViewDescription(episode: MagazineEpisode) {
        binding.ratingText.visibility = View.GONE
        binding.copyrightText.visibility = View.GONE
        binding.countText.visibility = View.VISIBLE
        binding.countText.text = episode.subTitle
        binding.scrollView.visibility = View.GONE
        binding.htmlWebView.visibility = View.VISIBLE
        binding.htmlWebView.loadHtml(activity, episode.description)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            episode = this.getParcelable("OBJECT_EPISODE")!!
            issue = this.getParcelable("OBJECT_MAGAZINE_ISSUE")
        }
    }

    override fun onViewCreated( view: View,savedInstanceState: Bundle?) {
        super.onViewCreated( view,savedInstanceState)


        // Turns on the dim overlay that the frame's tap listener later dismisses.
        DialogManager.toggleDimView(binding.frameLayout,true)

        // Loads only when both a channel and an issue exist; the result arrives through the
        // subscription made next.
        episode.channel?.also { c ->
            issue?.also {
                viewModel.loadEpisode(c.id, it.id, episode.id)
            }
        }

        subscribeEpisode()
        // For magazine issues this sets only the title fields, and the body is filled later by
        // showWebViewDescription.
        bindDescriptionViews()
    }


}
