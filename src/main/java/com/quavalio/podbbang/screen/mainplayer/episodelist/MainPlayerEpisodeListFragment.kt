/*
 * Shows a bottom sheet that lists episodes around a given episode, for either a cast or a magazine
 * issue. onCreate reads the arguments. onViewCreated subscribes to the view model, playback and
 * download streams, then starts loading. For a magazine issue it binds the header and loads at
 * once; for a cast it first requests the podcast, and that result binds the header, builds the
 * adapter and starts the load. The scroll listener and showEpisodes share canLoad and loadMode, so
 * only one page request runs at a time and each result is replaced, prepended or appended to match
 * the request that produced it.
 */
package com.quavalio.podbbang.screen.mainplayer.episodelist

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Cast
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodePaging
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.RecyclerPageBinding
import app.download3.DownloadManager3
import app.episode.EpisodeAdapter
import app.episode.EpisodePagingViewModel
import app.playback.event.PlaybackEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.SeekEvent
import app.util2.ImageLoader
import app.episode.events.EpisodeListener
import log.AppLog
import playback.PlaybackController
import app.rx.schedulers.Schedulers
import base.ViewClickListener
import app.json.Formatter

/**
 * Lays out its views from the R.layout.fragment_mainplayer_episode_list resource and reaches them
 * through a RecyclerPageBinding.
 */
class MainPlayerEpisodeListFragment : BaseBottomSheetDialogFragment<RecyclerPageBinding>(R.layout.fragment_mainplayer_episode_list) {

    // Values read from the arguments
    private lateinit var castId: String
    private lateinit var episode: EpisodeEntity
    /**
     * Holds the issue id instead of the argument whenever a magazine issue was passed, so every
     * page request is scoped to that issue.
     */
    private var playlistId: String? = null
    private var magazineIssue: MagazineIssue? = null

    // Internal state
    private var adapter: EpisodeAdapter? = null
    private val viewModel by lazy { ViewModelProvider(this)[EpisodePagingViewModel::class.java] }
    private val layoutManager by lazy { androidx.recyclerview.widget.LinearLayoutManager(context) }
    /**
     * False while a page request is in flight; only the scroll listener clears it, and only a page
     * result or a page error sets it again.
     */
    private var canLoad = true
    /**
     * Tells showEpisodes how to merge the next result: CURRENT replaces the list, PREV prepends
     * and NEXT appends.
     */
    private var loadMode = LoadMode.CURRENT

    private enum class LoadMode {
        PREV, CURRENT, NEXT
    }

    companion object {
        /**
         * Builds the fragment with its argument bundle; castId and episode must be non-null,
         * because onCreate dereferences them with !!.
         */
        fun newInstance(
            castId: String,
            episode: EpisodeEntity,
            playlistId: String?,
            magazineIssue: MagazineIssue?
        ): MainPlayerEpisodeListFragment {
            return MainPlayerEpisodeListFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_CAST", castId)
                    putParcelable("OBJECT_EPISODE", episode)
                    putString("KEY_PLAYLIST", playlistId)
                    putParcelable("OBJECT_MAGAZINE_ISSUE", magazineIssue)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SheetDialogTransparent)

        // Throws if the fragment was created without these arguments, so it must be built through
        // newInstance.
        castId = arguments?.getString("KEY_CAST")!!
        episode = arguments?.getParcelable<EpisodeEntity>("OBJECT_EPISODE")!!
        playlistId = arguments?.getString("KEY_PLAYLIST")
        magazineIssue = arguments?.getParcelable("OBJECT_MAGAZINE_ISSUE")
        // The issue id replaces any playlist id passed in, so magazine pages are fetched by issue.
        if (magazineIssue != null) {
            playlistId = magazineIssue!!.id
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val bottomSheetBehavior = dialog.behavior

        // The behaviour is configured each time the dialog is shown, not when it is created.
        dialog.setOnShowListener { di -> setupBottomSheet(bottomSheetBehavior, dialog, di) }

        return dialog
    }

    private fun setupBottomSheet(behavior: BottomSheetBehavior<*>, dialog: BottomSheetDialog, di: DialogInterface) {
        behavior.isDraggable = true
        behavior.setHideable(true)
        behavior.setSkipCollapsed(true)
        val bottomSheetInternal = dialog.findViewById<View>(R.id.design_bottom_sheet)

        bottomSheetInternal?.let {
            // Opens the sheet fully expanded. Together with skipCollapsed, a drag down hides it
            // without stopping at a collapsed height.
            if (BottomSheetBehavior.from(it).state != BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeEpisodeLists()
        observePlayerEvents()
        observePlaybackChanges()

        // The magazine path creates the adapter synchronously before loading. The cast path has no
        // adapter until podcastSubject emits.
        if (magazineIssue != null) {
            bindMagazineHeader()
            loadEpisodes()
        } else {
            viewModel.loadPodcast(castId)
        }
    }

    private fun observeEpisodeLists() {
        disposables.add(viewModel.episodePagingSubject.observeOn(Schedulers.mainThread()).subscribe({ paging ->
            if (paging.summary != null && paging.summary.totalCount > 0) {
                showEpisodeCount(paging.summary.totalCount)
            }
            showEpisodes(paging)
        }, { throwable ->
            binding.progress.visibility = View.GONE
            throwable.printStackTrace()
        }))

        // On a page error the progress indicator is cleared and canLoad is restored, so the next
        // scroll can retry. loadMode keeps its last value.
        disposables.add(viewModel.pageErrorSubject.observeOn(Schedulers.mainThread()).subscribe({
            binding.progress.visibility = View.GONE
            binding.recyclerView.setEnabled(true)
            canLoad = true
        }, { throwable -> throwable.printStackTrace() }))

        // bindCast builds the adapter before loadEpisodes runs, so the first page result has a
        // list to go into.
        disposables.add(viewModel.podcastSubject.observeOn(Schedulers.mainThread()).subscribe({ podcast ->
            bindCast(podcast!!)
            loadEpisodes()
        }, { throwable -> throwable.printStackTrace() }))
    }

    fun observePlayerEvents() {
        disposables.add(PlaybackEventBus.observePlaybackEvents().observeOn(Schedulers.mainThread()).subscribe({ event: PlaybackEvent ->
            when (event) {
                is PrerollStartedEvent, is PrerollEndedEvent -> {
                    // Refreshes the row of the previously playing episode, then takes the
                    // controller's current id and refreshes that row, so the playing marker moves
                    // to the right episode.
                    adapter?.let { ad ->
                        ad.currentEpisodeId?.let { prevId ->
                            ad.refreshEpisode(prevId)
                        }
                        ad.currentEpisodeId = PlaybackController.getCurrentEpisodeId()
                        val currentId = ad.currentEpisodeId
                        currentId?.takeIf { it.isNotEmpty() }?.let { id ->
                            ad.refreshEpisode(id)
                        }
                    }
                }
                is SeekEvent -> {
                    // Seek events at position 0 or below are ignored.
                    if (event.position > 0) {
                        adapter?.highlightPlaying(event.position)
                    }
                }
                else -> {
                    // Ignore other events
                }
            }
        }, { throwable -> throwable.printStackTrace() }))
    }

    private fun observePlaybackChanges() {
        // Download status updates refresh the matching row only when the state equals 1; every
        // other state is ignored.
        disposables.add(DownloadManager3.statusSubject
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.mainThread())
            .subscribe({ data ->
                if (data.state == 1) {
                    adapter?.refreshEpisode(data.episodeId)
                }
            }, { throwable -> throwable.printStackTrace() }))
    }

    private fun bindCast(cast: Cast) {
        binding.emptyText.visibility = View.GONE

        ImageLoader.loadRounded20Image(requireContext(), cast.image, 10, binding.image)

        binding.countText.text = cast.title

        // Tapping the header closes the sheet and opens the channel page for this cast.
        binding.container.setOnClickListener(ViewClickListener { v -> openCastPage(cast, v) })

        setupRecyclerView(cast)
    }

    private fun openCastPage(cast: Cast, v: View) {
        // The sheet is dismissed first. If the activity is not a MainActivity or is gone, no page
        // opens.
        dismiss()

        (activity as MainActivity?)?.openChannelFragment3(cast.id, null)
    }

    /**
     * Creates a new adapter on each call, marks the currently playing episode and attaches a
     * scroll listener that handles sheet dragging and paging.
     */
    private fun setupRecyclerView(cast: Cast?) {
        val playingTargetId = PlaybackController.getCurrentEpisodeId()
        AppLog.logDebug("setRecyclerView() playingTargetId(" + playingTargetId + ")")

        binding.recyclerView.setLayoutManager(layoutManager)
        val ad = EpisodeAdapter(binding.recyclerView)
        ad.listener = adapterListener
        ad.currentEpisodeId = playingTargetId

        // Magazine issues always use sort order "J" with autoplay on. Casts use their own type as
        // the sort order, and autoplay is turned on only for type "A" or for a Podcast with a
        // non-empty tickets list. Otherwise the adapter's own default applies.
        if (magazineIssue != null) {
            ad.sortOrder = "J"
            ad.autoPlayEnabled = true
        } else {
            cast?.let {
                ad.sortOrder = it.type

                if (it.type == "A") {
                    ad.autoPlayEnabled = true
                } else if (it is Podcast) {
                    if (!it.tickets.isNullOrEmpty()) {
                        ad.autoPlayEnabled = true
                    }
                }
            }
        }
        this.adapter = ad

        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                AppLog.logDebug("onScrollStateChanged newState: $newState")
                // The sheet can be dragged only while the list is idle, so scrolling the list does
                // not also drag the sheet.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setBehaviorDraggable(true)
                } else {
                    setBehaviorDraggable(false)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val ad = adapter
                // canLoad allows a single page request at a time. It is cleared when a request
                // starts and set again in showEpisodes or when the request fails.
                if (ad == null || !canLoad) return

                // No paging is attempted until a first result has filled the list.
                if (ad.extras.size == 0) return

                val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

                // The top check runs first. When the first item is visible, only a previous page
                // can be requested, even if the last item is visible too.
                if (firstVisiblePosition == 0) { // 리스트 상단에서 페이징
                    AppLog.logDebug("onScrollStateChanged() top")
                    val totalCount = ad.totalCount
                    // Paging back needs both fewer items than the total and a non-empty previous
                    // cursor. For example, 20 of 50 items loaded with a cursor present triggers
                    // loadPrevPage.
                    if (ad.extras.size < totalCount && !viewModel.prevCursor.isNullOrEmpty()) {
                        loadMode = LoadMode.PREV
                        binding.progress.visibility = View.VISIBLE
                        canLoad = false
                        binding.recyclerView.setEnabled(false)
                        viewModel.loadPrevPage(castId, playlistId)
                    }
                } else if (layoutManager.getItemCount() - 1 == lastVisiblePosition) { // 리스트 하단에서 페이징
                    AppLog.logDebug("onScrollStateChanged() end")
                    val totalCount = ad.totalCount
                    if ((ad.extras.size < totalCount) && !viewModel.nextCursor.isNullOrEmpty()) {
                        loadMode = LoadMode.NEXT
                        binding.progress.visibility = View.VISIBLE
                        canLoad = false
                        binding.recyclerView.setEnabled(false)
                        viewModel.loadNextPage(castId, playlistId)
                    }
                }
            }
        })
    }

    private fun bindMagazineHeader() {
        episode.channel?.let {
            binding.emptyText.visibility = View.VISIBLE
            binding.emptyText.text = it.title
        }

        magazineIssue?.let { issue ->
            ImageLoader.loadRounded20Image(requireContext(), issue.image, 10, binding.image)

            // Category playlists show the player's last title rather than the issue title.
            if (PBPlayerService.castPlaylistType == "PLAYLIST_CATEGORY") {
                binding.countText.text = PBPlayerService.lastTitle
            } else {
                binding.countText.text = issue.title
            }

            binding.container.setOnClickListener(ViewClickListener { v -> openIssue(issue, v) })
        }

        setupRecyclerView(null)
    }

    private fun openIssue(issue: MagazineIssue, v: View) {
        dismiss()

        // Category playlists open the player's current magazine and issue, and return silently if
        // either one is null. Other playlists open the issue within the episode's channel.
        if (PBPlayerService.castPlaylistType == "PLAYLIST_CATEGORY") {
            val magazine = PBPlayerService.currentMagazine ?: return
            val selectedIssue = PBPlayerService.currentMagazineIssue ?: return
            (activity as? MainActivity)?.showIssueInMainFragment(magazine, selectedIssue)
        } else {
            episode.channel?.let {
                (activity as? MainActivity)?.openMagazineIssue(it.id, issue.id, null)
            }
        }
    }

    private val adapterListener = object : EpisodeListener {
        override fun onEpisodeSelected(entity: EpisodeEntity?) {
            // The sheet closes before playback starts. Playback uses castId, playlistId (the issue
            // id for magazines) and the player's playlist type.
            dismiss()

            if (activity != null) {

                val target = PBPlayerService.castPlaylistType
                DialogManager.playEpisode(activity!!, entity!!, castId, playlistId, target)
            }
        }

        override fun onEpisodeLongPressed(entity: EpisodeEntity?) {

        }
    }

    private fun setBehaviorDraggable(draggable: Boolean) {
        (dialog as BottomSheetDialog).getBehavior().setDraggable(draggable)
    }

    private fun showEpisodeCount(count: Int) {
        val countStr = Formatter.formatter.convertStringToCurrency(count.toString())

        // Category playlists show the player's subtitle in place of the formatted episode count.
        if (PBPlayerService.castPlaylistType == "PLAYLIST_CATEGORY") {
            binding.title.text = String.format(getString(R.string.append_count_episode), PBPlayerService.subtitle)
        } else {
            binding.title.text = String.format(getString(R.string.append_count_episode), countStr)
        }
    }

    /**
     * Handles every page result. It first turns paging back on, then merges the data according to
     * loadMode, then decides whether to show the end-of-list marker.
     */
    private fun showEpisodes(paging: EpisodePaging?) {
        binding.progress.visibility = View.GONE
        binding.recyclerView.setEnabled(true)
        // Paging is re-enabled even when the result carries no data.
        canLoad = true

        if (paging != null && paging.data != null && adapter != null) {
            AppLog.logDebug("setEpisodeList()")

            when (loadMode) {
                LoadMode.PREV -> {
                    // The position is read before prepending. After prepending, the view scrolls
                    // forward by the number of new items to keep the same row in view. For
                    // example, with 10 items prepended and position 3 fully visible, it scrolls to
                    // 13.
                    val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    adapter?.prependItems(paging.data)
                    AppLog.logDebug("setEpisodeList() prev paging size(" + paging.data.size + ") lastVisiblePosition : " + lastVisiblePosition)
                    binding.recyclerView.scrollToPosition(paging.data.size + lastVisiblePosition)
                }
                LoadMode.NEXT -> {
                    AppLog.logDebug("setEpisodeList() next paging size(" + paging.data.size + ")")
                    adapter?.appendItems(paging.data)
                }
                LoadMode.CURRENT -> {
                    AppLog.logDebug("setEpisodeList() current paging size(" + paging.data.size + ")")

                    // totalCount is set only in CURRENT mode. Previous and next pages rely on it
                    // for their more-to-load checks.
                    if (paging.summary != null && paging.summary.totalCount > 0) {
                        adapter?.totalCount = paging.summary.totalCount
                    }

                    adapter?.replaceItems(paging.data)

                    // Find the position of the episode this list was opened for
                    var scrollPosition = 0
                    // Finds the opened episode by id and scrolls to it. Items that are not
                    // EpisodeEntity are skipped, and if no match is found the list stays at
                    // position 0.
                    adapter?.let { ad ->
                        for (i in 0..<ad.itemCount) {
                            val data = ad.extras.get(i)
                            if (data is EpisodeEntity) {
                                val entity = data

                                if (entity.id == episode.id) {
                                    scrollPosition = i
                                    break
                                }
                            }
                        }
                    }
                    AppLog.logDebug("setEpisodeList() scoll position (" + scrollPosition + ")")
                    binding.recyclerView.scrollToPosition(scrollPosition)
                }
            }
        }

        // A null next cursor means there are no later pages, so the end marker is shown.
        if (viewModel.nextCursor == null) {
            adapter?.showDone()
        } else {
            val totalCount = adapter?.totalCount
            val currentCount = adapter?.extras?.size
            // With a cursor still present, the end marker is shown only when the loaded count
            // equals the total. For example, 50 of 50 items shows it.
            if (totalCount == currentCount) {
                adapter?.showDone()
            }
        }
    }

    private fun loadEpisodes() {
        // Clears the existing items and sets CURRENT mode so the result replaces the list and
        // scrolls to the opened episode.
        adapter?.extras?.clear()
        loadMode = LoadMode.CURRENT
        binding.progress.visibility = View.VISIBLE
        viewModel.loadAroundEpisode(castId, episode, playlistId)
    }
}
