/*
 * Shows the episodes of one playlist inside a podcast and pages more of them in as the user
 * scrolls to the bottom. setCastData must run before the view is built, because bindViews and the
 * click handlers read the lateinit cast and playListItem. onCreate creates the view model and
 * payment observers, onCreateView binds views and subscribes to player events, and
 * onActivityCreated asks for the first page. Pages come back through the episodePages LiveData
 * into applyEpisodePage, which fills the adapter. The offset and hasMore fields are shared by the
 * scroll listener and applyEpisodePage so that only one page request is out at a time.
 */
package com.quavalio.podbbang.screen.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import data.EpisodePagingData
import databinding.FragmentCastPlaylistInEpisodeBinding
import download.DownloadManager
import episodelist.EpisodeClickListener
import app.episodelist.EpisodeListAdapter
import event.PlayerEvent
import event.PlayerEventPause
import event.PlayerEventPlay
import event.PlayerEventStop
import event.PlayerEvents
import hc.a_2
import log.AppLog as AppLogger
import paging.LoadState
import payment.CashViewModel
import payment.PlayerLauncher
import player.PlayerManager
import app.rx.schedulers.Schedulers
import viewmodel.PlayListViewModel
import listener.SafeClickListener
import java.text.DecimalFormat

class PlayListDetailFragment : BaseFragment<FragmentCastPlaylistInEpisodeBinding>(), DownloadManager.Listener {
    private lateinit var rootView: View
    /**
     * Created lazily on first use in bindViews, so it outlives any one view; the scroll listener
     * reads positions from this same instance.
     */
    private val layoutManager by lazy { LinearLayoutManager(context) }
    private var adapter: EpisodeListAdapter? = null
    private val castViewModel: CashViewModel by activityViewModels()
    private var playListTitleView: TextView? = null
    private var castTitleView: TextView? = null
    private var episodeCountView: TextView? = null
    private var closeButton: ConstraintLayout? = null
    var castId: String? = null
        private set
    private lateinit var cast: Podcast
    private lateinit var playListItem: PlayListItem
    private lateinit var viewModel: PlayListViewModel
    /**
     * Works as an in-flight guard, not an end-of-data marker: the scroll listener sets it false
     * when it requests a page, and applyEpisodePage sets it back to true on any response.
     */
    var hasMore = true
    /**
     * A page index, not an item index: it goes 0, 1, 2 as pages are requested and returns to 0 in
     * loadFirstPage.
     */
    private var offset = 0
    var contentsRecyclerView: RecyclerView? = null
        private set
    private lateinit var topInfoImage: ImageView

    /**
     * Given to the adapter; a play tap launches the player with this cast and playlist, the source
     * tag "PLAYLIST_CAST" and -1.
     */
    private val episodeActionListener = object : EpisodeClickListener {
        override fun onPlay(episode: EpisodeEntity) {
            activity?.let {
                PlayerLauncher.launch(it, episode, cast.id, cast.title, playListItem.id, "PLAYLIST_CAST", -1)
            }
        }
        override fun onMore(episode: EpisodeEntity) {
            showEpisodeMore(episode)
        }
    }

    /**
     * Progress, start and cancel callbacks do nothing; only onComplete updates the list.
     */
    override fun onProgress(
        code: Int, aid: String?, contentsId: String?, contentsTitle: String?,
        episodeId: Int, episodeTitle: Long,
    ) {
    }
    override fun onStart(aid: String?, playlistId: String?, title: String?) {
    }
    override fun onCancel(aid: String?, playlistId: String?, title: String?) {
    }
    override fun onComplete(episodeId: String?, title: String?, imagePath: String?) {
        try {
            // Redraws every row so the finished download shows; anything thrown while redrawing is
            // ignored.
            if (episodeId != null) adapter?.notifyDataSetChanged()
        } catch (tr: Throwable) {
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so the adapter and the episodePages observer already exist when
        // the first page arrives.
        loadFirstPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, while castViewModel is shared with the activity.
        viewModel = ViewModelProvider(this).get(PlayListViewModel::class.java)
        observeCashDialogAndBuyState()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCastPlaylistInEpisodeBinding.inflate(inflater, container, false)
        // Consume all touches so they don't reach the screen underneath
        rootView = binding.root.apply { setOnTouchListener { view: View?, motionEvent: MotionEvent? -> true } }
        // Fails with an uninitialized lateinit error if setCastData was not called first.
        bindViews()
        observePlayerEvents()
        return rootView
    }

    override fun onDestroyView() {
        // A LayoutManager can be attached to only one RecyclerView, so the lazily kept one is
        // detached here for the next view to reuse.
        contentsRecyclerView?.layoutManager = null
        super.onDestroyView()
    }

    private fun observeCashDialogAndBuyState() {
        // The map step buys the episode when the dialog closes; the same closed flag then flows to
        // subscribe, which may start playback.
        compositeDisposable.add(castViewModel.dialogClosed()
            .observeOn(a_2.a()).map { closed: Boolean ->
                if (closed) {
                    AppLogger.log("cashUserOrChargeDialog closed")
                    // The purchase is requested only when both the playlist title and the cast
                    // title are non-empty.
                    if (!castViewModel.getPlayListTitle().isNullOrEmpty() &&
                        !castViewModel.getCastTitle().isNullOrEmpty()) {
                        viewModel.buyEpisode(castViewModel.getCastTitle(), castViewModel.getPlayListTitle())
                    }
                }
                closed
            }.observeOn(a_2.a()).subscribe({ success: Boolean? ->
                if (success!!) {
                    AppLogger.log("cashUserOrChargeDialog closed")
                    if (!castViewModel.getPlayListTitle().isNullOrEmpty()) {
                        if (!castViewModel.getCastTitle().isNullOrEmpty() && castViewModel.isPaid()) {
                            PlayerManager.setAutoPlay(true)
                            PlayerManager.setPlaySource("PLAYLIST_CAST")
                            PlayerManager.play(cast.id, castViewModel.getPlayListTitle(), castViewModel.getEpisodeTitle(), true, true, -1)
                        }
                    }
                }
            }) { _: Throwable -> }
        )
        // Each episode emitted after a purchase replaces its row in the adapter, so its paid state
        // is shown.
        compositeDisposable.add(viewModel.buyEpisodeSate
            .observeOn(a_2.a()).subscribe({ episode: EpisodeEntity? ->
                if (episode != null) {
                    AppLogger.log("cashUserOrChargeDialog updateEpisode " + episode.id + " , paid(" + episode.paid + ")")
                    adapter?.updateEpisode(episode)
                }
            }) { _: Throwable -> }
        )
    }

    private fun observePlayerEvents() {
        compositeDisposable.add(
            PlayerEvents.observe()
                .observeOn(Schedulers.mainThread()).subscribe({ playerEvent: PlayerEvent? ->
                    if (playerEvent is PlayerEventPause || playerEvent is PlayerEventStop) {
                        adapter?.notifyDataSetChanged()
                    } else if (playerEvent is PlayerEventPlay) {
                        AppLogger.log("PlayerEventOnPlay")
                        val currentEpisodeId = PlayerManager.currentEpisodeId()
                        if (currentEpisodeId != adapter?.playingId) {
                            adapter?.playingId = currentEpisodeId
                        }
                        adapter?.notifyDataSetChanged()
                    }
                })
                { obj: Throwable -> obj.printStackTrace() }
        )
    }

    private fun loadFirstPage() {
        // Nothing is requested when castId is null or empty.
        if (!castId.isNullOrEmpty()) {
            offset = 0
            // Both the adapter's items and its own state are cleared, so the reloaded page 0 does
            // not append to old rows.
            adapter?.items?.clear()
            adapter?.clear()
            viewModel.loadEpisodes(castId!!, playListItem.id.toString(), offset)
        }
    }

    private fun applyEpisodePage(page: EpisodePagingData?) {
        // The list is re-enabled and hasMore restored for every response, including a null one, so
        // scrolling can ask again.
        contentsRecyclerView!!.isEnabled = true
        hasMore = true
        if (page?.episodes != null) {
            // totalCount changes only for a positive value; otherwise the earlier total stays and
            // the scroll check keeps comparing against it.
            if (page.totalCount != null && page.totalCount!! > 0) {
                adapter?.totalCount = page.totalCount!!
            }
            AppLogger.log("setEpisodeList() paging size(" + page.episodes!!.size + ")")
            adapter?.submitEpisodes(page.episodes!!)
            AppLogger.log("setEpisodeList() list size(" + adapter?.items?.size + ")")
        } else {
            // A null page or a page without episodes marks loading as done.
            adapter?.setLoadState(LoadState.DONE)
        }
    }

    private fun bindViews() {
        val nestedRoot = rootView.findViewById<NestedScrollView?>(R.id.ns_root)
        val appBar = rootView.findViewById<AppBarLayout?>(R.id.appbar)
        closeButton = rootView.findViewById(R.id.id_close)
        contentsRecyclerView = rootView.findViewById(R.id.id_channel_contents_playlist) as RecyclerView?
        topInfoImage = rootView.findViewById(R.id.id_channel_top_info_img)
        playListTitleView = rootView.findViewById(R.id.ctxt_playlist_title)
        castTitleView = rootView.findViewById(R.id.txtCastTitle)
        episodeCountView = rootView.findViewById(R.id.txt_episode_count)

        contentsRecyclerView?.layoutManager = layoutManager
        adapter = EpisodeListAdapter(
            binding.idChannelContentsPlaylist, false, null, null
        )
        adapter!!.setClickListener(episodeActionListener)
        // Seeds the playing id so the episode already playing is marked when the list first shows.
        adapter!!.playingId = PlayerManager.currentEpisodeId()
        contentsRecyclerView?.adapter = adapter

        contentsRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with 20 rows, position 19 fully visible and totalCount 45, the list
                // holds fewer than 45 items, so the next page (offset + 1) is requested if hasMore
                // is true.
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                if (adapter != null && layoutManager.itemCount - 1 == lastVisibleItemPosition) {
                    // An empty list never triggers paging; the first page comes only from
                    // loadFirstPage.
                    if (adapter?.items?.size == 0) return
                    if (adapter!!.items.size < adapter?.totalCount!! && hasMore) {
                        // Cleared before the request so repeated onScrolled calls during the same
                        // scroll send no duplicate loads.
                        hasMore = false
                        contentsRecyclerView?.isEnabled = false
                        if (castId != null) {
                            adapter?.setLoadState(LoadState.LOADING)
                            offset += 1
                            AppLogger.log("onScrolled() offset = $offset")
                            viewModel.loadEpisodes(castId!!, playListItem.id.toString(), offset)
                        }
                    }
                }
            }
        })

        closeButton?.setOnClickListener(SafeClickListener {
            // Pops the parent back stack only when it has an entry; otherwise the tap does
            // nothing.
            if (parentFragmentManager.backStackEntryCount > 0) { parentFragmentManager.popBackStack() }
        })

        playListTitleView?.text = playListItem.title
        // Groups thousands, so 1234 episodes shows as "1,234" in an English locale.
        val formatter = DecimalFormat("#,###")
        episodeCountView?.text = formatter.format(playListItem.episodeCount)
        if (!cast.title.isNullOrEmpty()) { castTitleView?.text = cast.title }
        if (!cast.imageUrl.isNullOrEmpty()) {
            Glide.with(requireContext()).load(cast.imageUrl).placeholder(R.drawable.default_img_square)
                .into(topInfoImage)
        }

        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed and a new view
        // observes again.
        viewModel.episodePages.observe(viewLifecycleOwner) { applyEpisodePage(it) }
    }

    /**
     * Must be called before the fragment's view is created; castId set here is what loadFirstPage
     * checks.
     */
    fun setCastData(cast: Podcast, playListItem: PlayListItem) {
        this.cast = cast
        this.castId = cast.id
        this.playListItem = playListItem
    }

    /**
     * Opens the episode's more-options sheet with the SheetDialog style; any error while building
     * or showing it is ignored.
     */
    fun showEpisodeMore(episode: EpisodeEntity) {
        try {
            val episodeMoreFragment = ChannelEpisodeMoreFragment()
            episodeMoreFragment.setPodcast(cast)
            episodeMoreFragment.setEpisode(episode)
            episodeMoreFragment.setStyle(0, R.style.SheetDialog)
            activity?.supportFragmentManager?.let {
                episodeMoreFragment.show(it, episodeMoreFragment.tag)
            }
        } catch (ex: Throwable) {
        }
    }
}
