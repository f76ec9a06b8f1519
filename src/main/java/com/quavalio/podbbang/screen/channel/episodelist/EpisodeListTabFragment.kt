/*
 * Shows one podcast's episodes as a paged list with a header that can start the live stream, copy
 * a share link, flip the sort order or play the first episode. onCreate reads the podcast from the
 * arguments. onViewCreated then subscribes to playback, download and episode event streams before
 * building the adapter and starting the first page load. Every handler reaches the list through
 * the nullable adapter and the lateinit cast, and every subscription goes into the base class's
 * disposables. Because of this, cast must be set before any callback runs, and events that arrive
 * before setupRecyclerView are skipped.
 */
package com.quavalio.podbbang.screen.channel.episodelist

import app.episodelist.EpisodeListAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import api.ApiUrls
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.RecyclerContainerBinding
import app.download3.DownloadManager3
import app.episode.events2.EpisodeCastEvent
import app.episode.events2.EpisodeEventBus
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.disposables.Disposable
import app.episode.events.CastActionListener
import app.episode.events.EpisodeListener
import app.episode.events.PlayableItem
import episodelist.EpisodeListTabViewModel
import app.view.holders.ProgressLoadStateAdapter
import log.AppLog
import playback.PlaybackController
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollErrorEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.SeekEvent
import app.ui.widget.DotProgressBar
import app.rx.schedulers.Schedulers
import app.cast.viewmodel.CastViewModel

class EpisodeListTabFragment : BaseFragment<RecyclerContainerBinding>(R.layout.fragment_cast_episodelist_tab) {
    /**
     * Lazy, so the ViewModelProvider lookup scoped to this fragment happens on first use; this one
     * yields the CastViewModel that is read through episodeViewModel.
     */
    private val episodeViewModelLazy = lazy { createEpisodeViewModel() }
    /**
     * Yields the EpisodeListTabViewModel that is read through episodeListViewModel.
     */
    private val castViewModelLazy = lazy { createCastViewModel() }

    /**
     * Assigned in onCreate only when the arguments hold a Podcast under "KEY_CAST"; if it is never
     * assigned, any read throws UninitializedPropertyAccessException.
     */
    private lateinit var cast: Podcast
    /**
     * Stays null until setupRecyclerView, and the event handlers call it with ?. so earlier events
     * do nothing.
     */
    private var adapter: EpisodeListAdapter? = null
    /**
     * Kept so that loadEpisodes can remove the previous paging subscription before it starts a new
     * one.
     */
    private var episodeFlowDisposable: Disposable? = null
    /**
     * Holds either "desc" or "asc"; it is passed to getEpisodeFlow and flipped by
     * sortListener.play.
     */
    private var sortOrder = "desc"

    private val episodeActionCallbacks = object : EpisodeListener {
        override fun onEpisodeSelected(item: EpisodeEntity?) {
            activity?.also {
                // A null item returns from onEpisodeSelected without opening anything.
                DialogManager.playEpisode(it, item ?: return, cast.id)
            }
        }

        override fun onEpisodeLongPressed(item: EpisodeEntity?) {
            EpisodeMoreFragment.newInstance(cast, item ?: return).also {
                activity?.supportFragmentManager?.let { manager -> it.show(manager, it.tag) }
            }
        }
    }

    private val castActionListener = object : CastActionListener {
        override fun onPlayClick() {
            // Live playback starts only when title and image are non-empty and live.onair is true;
            // the live title and url are then unwrapped with !!.
            if (!cast.title.isNullOrEmpty() && !cast.image.isNullOrEmpty() && cast.live != null
                && cast.live?.onair != null && cast.live?.onair == true
            )
                PlaybackController.playLive(
                    cast.id,
                    cast.title!!, cast.image!!,
                    cast.live?.title!!, cast.live?.url!!, null
                )
        }

        override fun onReplyClick() {
            // shareUrl() is used as a format string with the podcast id substituted, and the text
            // is copied only when the host activity is a MainActivity.
            val code = ApiUrls.shareUrl().format(cast.id)
            (activity as? MainActivity)?.copyToCB(code)
        }
    }

    /**
     * A PlayableItem serves as the sort control: getTitle reports the current order, play toggles
     * it, and stop plays the podcast's first episode.
     */
    private val sortListener = object : PlayableItem {
        override fun getTitle(): String {
            return sortOrder
        }

        override fun play() {
            // For example, "desc" becomes "asc", and "asc" or any other value becomes "desc".
            sortOrder = if (sortOrder == "desc") "asc" else "desc"
            loadEpisodes()
        }

        override fun stop() {
            // Loads the first episode of this podcast and plays it in cast playlist mode; errors
            // are only printed.
            disposables.add(
                episodeViewModel.loadFirstEpisode(cast.id)
                    .observeOn(Schedulers.mainThread())
                    .subscribe(
                        { episode ->
                            AppLog.logDebug("setPlayButton() episode : ${episode.title}")
                            PlaybackController.setPlaylistMode("PLAYLIST_CAST")
                            PlaybackController.playEpisode(cast.id, episode.id)
                        },
                        { it.printStackTrace() }
                    )
            )
        }
    }

    private val episodeListViewModel: EpisodeListTabViewModel get() = castViewModelLazy.value
    private val episodeViewModel: CastViewModel get() = episodeViewModelLazy.value

    companion object {
        /**
         * Stores the podcast under "KEY_CAST", the same key that onCreate reads back.
         */
        fun newInstance(cast: Podcast): EpisodeListTabFragment {
            return EpisodeListTabFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("KEY_CAST", cast)
                arguments = bundle
            }
        }
    }

    private fun loadEpisodes() {
        // The view model receives the podcast before the flow for its id is requested.
        episodeListViewModel.podcast = cast
        // Removing an item from a CompositeDisposable also disposes it, so the old sort order's
        // stream stops before the new one feeds the adapter.
        episodeFlowDisposable?.let { disposables.remove(it) }
        // Paging data is produced on io2 and handed to the adapter on the main thread, tied to the
        // fragment lifecycle.
        disposables.add(
            episodeListViewModel.getEpisodeFlow(cast.id, sortOrder)
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { pagingData -> adapter?.submitData(lifecycle, pagingData) },
                    { error -> error.printStackTrace() }
                )
                .also { episodeFlowDisposable = it }
        )
    }

    /**
     * Sets up two subscriptions. The first reacts to EpisodeCastEvent on the shared bus and
     * ignores other event types. The second applies each non-null episode emitted by
     * episodeSubject to its row in the adapter.
     */
    private fun observeCashEvents() {
        disposables.add(
            EpisodeEventBus.events
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { event ->
                        if (event is EpisodeCastEvent) {
                            AppLog.logDebug("cashUserOrChargeDialog getBuyEpisode")
                            episodeViewModel.loadEpisode(event.getCastId(), event.getEpisodeId())
                            // Playback starts only for enabled events; replay is suppressed and
                            // playlist mode is set before playing, using this fragment's cast id
                            // together with the event's episode id.
                            if (event.isEnabled()) {
                                AppLog.logDebug("cashUserOrChargeDialog readyAction")
                                PlaybackController.setSuppressReplay(true)
                                PlaybackController.setPlaylistMode("PLAYLIST_CAST")
                                PlaybackController.playEpisode(cast.id, event.getEpisodeId())
                            }
                        }
                    },
                    { it.printStackTrace() }
                )
        )

        disposables.add(
            episodeViewModel.episodeSubject
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { it ->
                        it?.also {
                            AppLog.logDebug("cashUserOrChargeDialog updateEpisode ${it.title} , paid(${it.isPaid})")
                            adapter?.updateEpisode(it)
                        }
                    },
                    { it.printStackTrace() }
                )
        )
    }

    private fun observeCastInfo() {
        // Of all download statuses, only state 1 refreshes the matching episode row; other states
        // and stream errors change nothing.
        disposables += DownloadManager3.statusSubject
            .subscribeOn(Schedulers.io2())
            .observeOn(Schedulers.mainThread())
            .subscribe(
                {
                    when (it.state) {
                        1 -> {
                            adapter?.refreshEpisode(it.episodeId)
                        }
                    }
                },
                {
                    // errors are ignored
                })
    }

    /**
     * The preroll started, ended and error events all refresh the current episode's row; other
     * event types fall through the when without effect.
     */
    private fun observePlayerEvents() {
        disposables.add(
            PlaybackEventBus.observePlaybackEvents()
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { event ->
                        when (event) {
                            is PrerollStartedEvent -> {
                                AppLog.logDebug("PlayerEventOnPause")
                                adapter?.refreshCurrentEpisode()
                            }
                            is PrerollEndedEvent -> {
                                AppLog.logDebug("PlayerEventOnPlay")
                                adapter?.refreshCurrentEpisode()
                            }
                            is PrerollErrorEvent -> {
                                AppLog.logDebug("PlayerEventOnStop")
                                adapter?.refreshCurrentEpisode()
                            }
                            is SeekEvent -> {
                                // Only positive seek positions update progress, so a seek to 0
                                // leaves the row as it is.
                                if (event.position > 0) {
                                    adapter?.updateProgress(binding.recyclerView, event.position)
                                }
                            }
                        }
                    },
                    { it.printStackTrace() }
                )
        )
    }

    private fun setupRecyclerView() {
        // A new adapter is created each time the view is built and bound to the cast and to the
        // row, header and sort listeners.
        adapter = EpisodeListAdapter()
        adapter?.bind(cast, episodeActionCallbacks, castActionListener, sortListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The load-state footer shows progress while further pages are appended.
        binding.recyclerView.adapter = adapter?.withLoadStateFooter(
            footer = ProgressLoadStateAdapter()
        )
        adapter?.addLoadStateListener { loadState ->
            AppLog.logDebug("loadState = ${loadState}")
            // empty view is shown once the whole list has been loaded without items
            if (loadState.source.refresh is LoadState.NotLoading &&
                loadState.append.endOfPaginationReached
            ) {
                if (episodeListViewModel.episodeCount < 1) {
                    binding.titleText.visibility = View.VISIBLE
                } else {
                    binding.titleText.visibility = View.GONE
                }
            }
            // While a refresh is loading, the container shows a single dot progress bar, because
            // the childCount check prevents adding a second one on repeated Loading states. Any
            // other refresh state clears and hides the container.
            if (loadState.refresh is LoadState.Loading) {
                binding.containerLayout.visibility = View.VISIBLE
                if (binding.containerLayout.childCount == 0) DotProgressBar.Builder()
                    .setMargin(2)
                    .setDuration(500)
                    .setMaxScale(1.0F)
                    .setMinScale(0.3F)
                    .setCount(3)
                    .setRadius(4)
                    .build(requireContext())
                    .also {
                        binding.containerLayout.addView(it)
                        it.startPulse()
                    }
            } else {
                binding.containerLayout.removeAllViews()
                binding.containerLayout.visibility = View.GONE
            }
        }
        // Loading starts only after the listener is attached, so the first load states reach it.
        loadEpisodes()
    }

    private fun createEpisodeViewModel(): CastViewModel {
        return ViewModelProvider(this).get(CastViewModel::class.java)
    }

    private fun createCastViewModel(): EpisodeListTabViewModel {
        return ViewModelProvider(this).get(EpisodeListTabViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If "KEY_CAST" is missing, cast stays unassigned and the first later read throws.
        if (arguments != null && arguments?.getParcelable<Podcast?>("KEY_CAST") != null) {
            cast = arguments?.getParcelable<Podcast?>("KEY_CAST")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These observers subscribe before setupRecyclerView, so events delivered in between see a
        // null adapter and are dropped.
        observePlayerEvents()
        observeCastInfo()
        observeCashEvents()
        setupRecyclerView()
    }
}
