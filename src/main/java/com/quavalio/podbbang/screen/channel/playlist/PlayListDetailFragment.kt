/*
 * Shows one playlist of a podcast as a paged episode list, under a header with the playlist name,
 * the episode count, the podcast title and the podcast image. The podcast and the playlist arrive
 * as arguments set by newInstance and are read in onCreate. onViewCreated then subscribes to the
 * playback, download and episode event streams before bindViews builds the adapter and starts the
 * paged load from the view model. Each stream only asks the adapter to redraw one episode, the
 * current episode or the progress bar. Taps go to DialogManager, and long presses open
 * EpisodeMoreFragment.
 */
package com.quavalio.podbbang.screen.channel.playlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import base.ViewClickListener
import com.bumptech.glide.Glide
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.channel.episodelist.EpisodeMoreFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.ContentSectionBinding
import app.download3.DownloadManager3
import app.episode.events2.EpisodeCastEvent
import app.episode.events2.EpisodeEventBus
import app.episodelist.EpisodeListAdapter
import java.text.DecimalFormat
import java.text.Format
import app.episode.events.EpisodeListener
import app.view.holders.ProgressLoadStateAdapter
import log.AppLog
import playback.PlaybackController
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollErrorEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.SeekEvent
import app.screen.playlist.PlayListDetailViewModel
import app.ui.widget.DotProgressBar
import app.rx.schedulers.Schedulers

// 플레이리스트 상세 프래그먼트 기능을 제공합니다.
class PlayListDetailFragment : BaseFragment<ContentSectionBinding>(R.layout.fragment_cast_playlist_in_episodelist) {
    private val viewModel: PlayListDetailViewModel by lazy {
        ViewModelProvider(this).get(PlayListDetailViewModel::class.java)
    }
    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(context)
    }
    /**
     * Both fields are set in onCreate from the arguments and are read by the listener, the
     * subscriptions and bindViews. A fragment created without these arguments leaves them
     * uninitialized, and the first read throws.
     */
    private lateinit var playlist: PlayListItem
    private lateinit var cast: Podcast
    /**
     * This is created in bindViews, so any event handled before then is dropped by the safe calls.
     */
    private var episodeAdapter: EpisodeListAdapter? = null

    /**
     * 에피소드 선택 및 길게 누름 처리
     */
    @SuppressLint("CheckResult")
    private val episodeListener = object : EpisodeListener {
        // A null episode returns without opening anything; otherwise playback goes through
        // DialogManager with both the podcast id and the playlist id.
        override fun onEpisodeSelected(episode: EpisodeEntity?) {
            activity?.let {
                DialogManager.playEpisode(it, episode ?: return, cast.id, playlist.id)
            }
        }

        override fun onEpisodeLongPressed(episode: EpisodeEntity?) {
            // A null episode returns here, before the activity is checked; the dialog is built
            // before that check.
            val dialog = EpisodeMoreFragment.newInstance(cast, episode ?: return)
            activity?.let {
                it.supportFragmentManager?.let {
                    dialog.show(it, dialog.tag)
                }
            }
        }
    }

    // 플레이리스트 에피소드 목록 로드 기능을 처리합니다.
    @SuppressLint("CheckResult")
    private fun loadPlayListEpisodes() {
        // Paging data is fetched on io2 and handed to the adapter on the main thread, and
        // submitData is tied to the fragment lifecycle. Errors are only printed, so the list stays
        // as it was.
        disposables.add(
            viewModel.getPlaylistFlow(cast.id, playlist.id)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    episodeAdapter?.submitData(lifecycle, it)
                },
                    {
                        it.printStackTrace()
                    }
                )
        )
    }

    // 플레이어 상태 관찰 설정 기능을 처리합니다.
    @SuppressLint("CheckResult")
    private fun observePlayerAndEpisodes() {
        // 플레이어 상태 수신에 따른 에피소드 목록 변경 처리
        disposables.add(
            EpisodeEventBus
                .events
                .observeOn(Schedulers.mainThread())
                .subscribe({ it ->
                    when (it) {
                        is EpisodeCastEvent -> {
                            // The episode is reloaded for every cast event. Only enabled events
                            // also start playback: replay suppression and the PLAYLIST_CAST mode
                            // are set first, then the episode plays under this fragment's podcast
                            // id rather than the event's cast id.
                            viewModel.loadEpisode(it.getCastId(), it.getEpisodeId())
                            if (it.isEnabled()) {
                                PlaybackController.setSuppressReplay(true)
                                PlaybackController.setPlaylistMode("PLAYLIST_CAST")
                                PlaybackController.playEpisode(cast.id, it.getEpisodeId(), it.getLabel())
                            }
                        }
                    }
                }, {
                    it.printStackTrace()
                })
        )

        disposables.add(
            viewModel.getEpisodeSubject()
                .observeOn(Schedulers.mainThread())
                .subscribe({ it ->
                    val episode = it
                    // Null emissions are skipped, and a non-null episode redraws only its own row,
                    // found by id.
                    if (episode != null) {
                        AppLog.logDebug("cashUserOrChargeDialog updateEpisode " + episode?.title + " , paid(" + episode?.isPaid + ")")
                        episodeAdapter?.refreshEpisode(episode.id)
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    // 다운로드 상태 이벤트 관찰 기능을 처리합니다.
    @SuppressLint("CheckResult")
    private fun observeUnlockEvents() {
        disposables.add(
            DownloadManager3.statusSubject
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // Only status updates whose state is 1 redraw the matching row; all other
                    // states are ignored.
                    if (it.state == 1) {
                        episodeAdapter?.refreshEpisode(it.episodeId)
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    // 플레이백 상태 변화 관찰 기능을 처리합니다.
    @SuppressLint("CheckResult")
    private fun observeStateChanges() {
        disposables.add(
            PlaybackEventBus
                .observePlaybackEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    when (it) {
                        is PrerollEndedEvent -> {
                            episodeAdapter?.refreshCurrentEpisode()
                        }
                        is PrerollErrorEvent -> {
                            episodeAdapter?.refreshCurrentEpisode()
                        }
                        is PrerollStartedEvent -> {
                            episodeAdapter?.refreshCurrentEpisode()
                        }
                        is SeekEvent -> {
                            // A seek position of zero or less leaves the progress display
                            // unchanged.
                            if (it.position > 0)
                                episodeAdapter?.updateProgress(binding.listView, it.position)
                        }
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    // 로딩 상태 UI 처리 기능을 처리합니다.
    private fun handleLoadState(loadState: CombinedLoadStates) {
        // The choice between the empty message and the list is made only once the source refresh
        // has finished and append reports the end of pagination, so a partly loaded list never
        // switches to the empty message. The count comes from the view model rather than the
        // adapter: fewer than one entry shows subtitleText and hides the list.
        if (loadState.source.refresh is LoadState.NotLoading &&
            loadState.append.endOfPaginationReached
        ) {
            if (viewModel.getPlaylistCount() < 1) {
                binding.subtitleText.visibility = View.VISIBLE
                binding.listView.visibility = View.GONE
            } else {
                binding.subtitleText.visibility = View.GONE
                binding.listView.visibility = View.VISIBLE
            }
        }
        // Each Loading callback replaces the bar in idProgress. The else branch removes the bar
        // added.
        if (loadState.refresh is LoadState.Loading) {
            // The bar is rebuilt from dotSize 4, which gives a radius of 4 and a margin of 2
            // between three dots scaling from 0.3 to 1 over a duration of 500.
            binding.footerLayout.visibility = View.VISIBLE
            val dotSize = 4
            val dotProgressBar: DotProgressBar = DotProgressBar.Builder()
                .setMargin(dotSize / 2)
                .setDuration(500)
                .setMaxScale(1f)
                .setMinScale(0.3f)
                .setCount(3)
                .setRadius(dotSize)
                .build(requireContext())

            binding.footerLayout.removeAllViews()
            binding.footerLayout.addView(dotProgressBar)
            dotProgressBar.startPulse()
        } else {
            // Any refresh state other than Loading, errors included, clears and hides the footer.
            binding.footerLayout.removeAllViews()
            binding.footerLayout.visibility = View.GONE
        }
    }

    // 화면 바인딩 처리 기능을 처리합니다.
    fun bindViews() {
        // A new adapter is made each time the view is created. The load state listener is added
        // before the adapter is attached and before loadPlayListEpisodes runs, so the first load
        // states reach handleLoadState.
        episodeAdapter = EpisodeListAdapter()
        episodeAdapter?.bind(cast, episodeListener, null, null)

        binding.listView.layoutManager = LinearLayoutManager(context)
        episodeAdapter?.addLoadStateListener { onLoadStateChanged ->
            handleLoadState(onLoadStateChanged)
        }

        // The footer adapter shows append load states, while handleLoadState drives the separate
        // footerLayout from the refresh state.
        binding.listView.adapter = episodeAdapter?.withLoadStateFooter(ProgressLoadStateAdapter())

        loadPlayListEpisodes()
        binding.sectionLayout.setOnClickListener(
            ViewClickListener { view ->
                onBackClick(view)
            }
        )

        binding.moreText.text = playlist.name
        // Thousands are grouped, so an episodeCount of 12345 shows as 12,345.
        var format: Format = DecimalFormat("#,###")
        binding.countText.text = "${format.format(playlist.episodeCount)}"

        // A null or empty title leaves the layout's own text in place.
        if (!cast.title.isNullOrEmpty())
            binding.titleText.text = cast.title

        Glide.with(requireContext())
            .load(cast.image)
            .placeholder(R.drawable.default_img_square)
            .into(binding.iconImage)
    }

    // 생성 시 전달받은 인자로 초기화 처리 기능을 처리합니다.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Both keys must be present, or !! throws here. With no arguments at all, the fields
            // stay unset until their first read.
            cast = arguments?.getParcelable("CAST_OBJECT")!!
            playlist = arguments?.getParcelable("PLAYLIST_OBJECT")!!
        }
    }

    // 뷰가 생성된 후 초기화 기능을 처리합니다.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These streams are subscribed before bindViews creates the adapter. Their handlers run on
        // the main thread and reach episodeAdapter only through safe calls.
        observeStateChanges()
        observeUnlockEvents()
        observePlayerAndEpisodes()

        bindViews()
    }

    private fun onBackClick(view: View) {
        // With an empty back stack, the tap does nothing.
        if (parentFragmentManager.backStackEntryCount > 0)
            parentFragmentManager.popBackStack()
    }

    // 클래스 정적 멤버를 제공합니다.
    companion object {
        /**
         * The keys must match the ones read in onCreate.
         */
        fun newInstance(cast: Podcast, playList: PlayListItem): PlayListDetailFragment {
            val fragment = PlayListDetailFragment()
            // supply arguments to bundle.
            val args = Bundle()
            args.putParcelable("CAST_OBJECT", cast)
            args.putParcelable("PLAYLIST_OBJECT", playList)
            fragment.arguments = args
            return fragment
        }
    }

}
