/*
 * Shows a bottom sheet that cannot be dragged, listing the episodes of one cast or playlist,
 * scrolled to a given episode, and loads more pages as the list reaches either end. onCreateView
 * either asks ChannelViewModel for the podcast first, and its arrival sets cast and starts the
 * first fetch, or it fetches at once. Both view models feed showEpisodeList, which reads
 * pagingMode to decide whether a response replaces the adapter's items, is prepended or is
 * appended. The scroll listener sets pagingMode and derives each page from offset and the up and
 * down counters. canLoadMore blocks new requests until a response arrives, and play or pause
 * events from EventBus refresh which row is marked as playing.
 */
package com.quavalio.podbbang.screen.mainplayer

import action.CastActionHelper
import adapter.EpisodeClickListener
import app.episodelist.EpisodeListAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Cast
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import databinding.FragmentMainplayerEpisodeListBinding
import event.EventBus
import event.PlayerEvent
import event.PlayerEventPause
import event.PlayerEventPlay
import java.text.DecimalFormat
import kc.d_2
import launcher.PlayerLauncher
import listener.SafeClickListener
import log.AppLog as AppLogger
import paging.EpisodePagingData
import player.PlayerManager
import app.rx.schedulers.Schedulers
import util.Utils
import viewmodel.ChannelViewModel
import app.screen.playlist.PlayListDetailViewModel

/**
 * Playlist mode is used when playlistId is above zero. Of the CastActionHelper callbacks, only
 * onEpisodeChanged does anything: it redraws the list.
 */
class MainPlayerEpisodeListFragment : BaseBottomSheetDialogFragment<FragmentMainplayerEpisodeListBinding>(),
    CastActionHelper.OnActionListener {
    /**
     * Set in onCreate only when KEY_EPISODE was supplied; fetchEpisodes and the scroll-to-episode
     * search read it, and reading a lateinit before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var episodeId: String
    /**
     * Taken from the parcelled cast in onCreate, then overwritten from KEY_CAST in onCreateView
     * when that argument exists.
     */
    private lateinit var castId: String

    /**
     * Supplies the title, image, id and episode count; the podcast from podcastState replaces it,
     * and most later uses assume it is non-null.
     */
    private var cast: Cast? = null

    private lateinit var viewModel: ChannelViewModel
    private var playListDetailViewModel: PlayListDetailViewModel? = null
    private var episodeAdapter: EpisodeListAdapter? = null

    /**
     * Base position taken from the last "current" response; previous and next pages are requested
     * at this offset minus or plus the scroll counters.
     */
    private var offset = 0
    /**
     * Counts end-of-list requests since the base offset, e.g. offset 3 requests 4, then 5.
     */
    private var downScrollCount = 0
    /**
     * Counts attempts at the top of the list; it still grows when offset - upScrollCount is
     * negative and no request is sent.
     */
    private var upScrollCount = 0
    /**
     * A value above zero selects playlist mode; it must be set through setPlaylistId before
     * onCreate, since PlayListDetailViewModel is only created there.
     */
    private var playlistId: Int = 0
    /**
     * Read in onCreateView and bindTopLayout, so setCastHeaderVisible must be called before the
     * view is created.
     */
    private var castHeaderVisible: Boolean = false

    /**
     * Lazy so it is built once a context exists; the RecyclerView and the scroll listener's
     * visibility queries share it.
     */
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

    /**
     * Cleared when a page request is sent and set again in showEpisodeList, so scrolling cannot
     * send a second request while one is pending.
     */
    private var canLoadMore = true
    /**
     * Holds "current", "prev" or "next"; showEpisodeList uses it to replace, prepend or append the
     * next response.
     */
    private var pagingMode = "current"

    /**
     * Tapping an episode closes the sheet and starts playback with the cast's id and title and
     * with playlistId, so cast must be non-null by then.
     */
    private val episodeClickListener = object : EpisodeClickListener {
        override fun onEpisodeClick(episode: EpisodeEntity) {
            dismiss()
            if (activity != null) {
                PlayerLauncher.play(
                    activity!!,
                    episode,
                    cast!!.id,
                    cast!!.title,
                    playlistId
                )
            }
        }

        override fun onEpisodeMenuClick(episode: EpisodeEntity) {
        }
    }

    companion object {
        /**
         * Stores the cast as a parcelable and the cast and episode ids under the keys that
         * onCreate and onCreateView read back.
         */
        fun newInstance(cast: Cast?, castId: String, episodeId: String): MainPlayerEpisodeListFragment {
            val fragment = MainPlayerEpisodeListFragment()
            val bundle = Bundle()
            bundle.putParcelable("OBJECT_CAST", cast)
            bundle.putString("KEY_CAST", castId)
            bundle.putString("KEY_EPISODE", episodeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.SheetDialogRoundTop)

        viewModel = ViewModelProvider(this).get(ChannelViewModel::class.java)
        // playlistId is only above zero here if setPlaylistId ran before creation; otherwise no
        // playlist view model exists and every playlist branch is skipped.
        if (playlistId > 0) {
            playListDetailViewModel = ViewModelProvider(this).get(PlayListDetailViewModel::class.java)
        }
        if (arguments != null) {
            // When KEY_EPISODE is missing, episodeId stays uninitialized.
            if (arguments?.getString("KEY_EPISODE") != null) {
                this.episodeId = arguments?.getString("KEY_EPISODE")!!
            }
        }
        if (arguments != null) {
            // castId follows the parcelled cast's id; without a cast, only KEY_CAST sets it later.
            if (arguments?.getParcelable<Cast>("OBJECT_CAST") != null) {
                this.cast = arguments?.getParcelable<Cast>("OBJECT_CAST")!!
                this.castId = cast!!.id
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // With dragging disabled, drag gestures cannot move or dismiss the sheet, so vertical
        // drags go to the episode list.
        behavior.isDraggable = false
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentMainplayerEpisodeListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding

        // The sheet height is two thirds of the second screenSize value, using integer division:
        // 1000 gives 333 and a height of 666, or 716 with the cast header.
        val screenHeightThreeBy = Utils.getInstance().screenSize[1] / 3

        val lp = this.binding.idPanelEpisodeListRoot.layoutParams
        lp.height = screenHeightThreeBy * 2
        if (castHeaderVisible) {
            lp.height += 50
        }

        this.binding.idPanelEpisodeListRoot.layoutParams = lp

        // Observers are registered before the first load starts below; bindTopLayout does nothing
        // yet if no cast was passed.
        bindTopLayout()
        observeViewModels()
        subscribeToEvents()

        if (arguments != null) {
            // With a cast id, the podcast loads first and its observer starts the episode fetch;
            // without one, episodes are fetched at once using castId from the parcelled cast.
            if (arguments?.getString("KEY_CAST") != null) {
                this.castId = arguments?.getString("KEY_CAST")!!
                viewModel.loadPodcast(castId, false)
            } else {
                fetchEpisodes()
            }
        } else {
            fetchEpisodes()
        }

        return this.binding.root
    }

    private fun observeViewModels() {
        // Results from ChannelViewModel and, in playlist mode, from PlayListDetailViewModel both
        // go through showEpisodeList.
        viewModel.episodeListState.observe(viewLifecycleOwner, object : Observer<EpisodePagingData?> {
            override fun onChanged(episodePagingData: EpisodePagingData?) {
                showEpisodeList(episodePagingData)
            }
        })

        viewModel.podcastState.observe(viewLifecycleOwner, object : Observer<Podcast?> {
            override fun onChanged(podcast: Podcast?) {
                // A newly loaded podcast replaces cast, rebuilds the header and adapter, then
                // resets and fetches the first page.
                this@MainPlayerEpisodeListFragment.cast = podcast

                bindTopLayout()
                fetchEpisodes()
            }
        })

        if (playListDetailViewModel != null) {
            playListDetailViewModel!!.episodeListState.observe(viewLifecycleOwner, object : Observer<EpisodePagingData?> {
                override fun onChanged(data: EpisodePagingData?) {
                    showEpisodeList(data)
                }
            })
            playListDetailViewModel!!.totalCountState.observe(viewLifecycleOwner, object : Observer<Int?> {
                override fun onChanged(count: Int?) {
                    // Formats with grouping, e.g. 12345 becomes 12,345, then appends the count
                    // suffix string.
                    val sTotal = DecimalFormat("#,###").format(count)
                    binding.idCount.text = sTotal + requireContext().getString(R.string.count)
                }
            })
        }
    }

    private fun bindTopLayout() {
        // Nothing is built until a cast is known; the podcast observer calls this again once one
        // arrives.
        if (this.cast == null) {
            return
        }

        updateEpisodeCount()
        // Each call builds a new adapter, so items held by the previous adapter are dropped.
        setupRecyclerView()

        if (castHeaderVisible) {
            binding.idReplyTopLayout.visibility = View.VISIBLE
            binding.idCastTitle.text = cast!!.title

            binding.idCastButton.setOnClickListener(
                SafeClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The channel screen opens only when the activity is MainActivity, but the
                        // sheet closes either way.
                        val mainActivity = activity as? MainActivity
                        if (mainActivity != null) {
                            mainActivity.openChannelFragment3(cast!!.id, null)
                        }
                        this@MainPlayerEpisodeListFragment.dismiss()
                    }
                })
            )
        } else {
            // Without the header, the episode top layout gets a top margin of 20 instead.
            val params = binding.idEpisodeTopLayout.layoutParams as LinearLayout.LayoutParams
            params.topMargin = 20
            binding.idEpisodeTopLayout.layoutParams = params
        }
    }

    private fun fetchEpisodes() {
        // Resets to a first-page state: offset 0, no items, "current" mode and the spinner shown.
        offset = 0
        if (episodeAdapter != null) {
            episodeAdapter!!.items.clear()
        }
        pagingMode = "current"
        binding.idProgress.visibility = View.VISIBLE
        // Playlist loads also pass playlistId as a string; the null last argument stands where the
        // scroll listener passes a page offset.
        if (playlistId > 0 && playListDetailViewModel != null) {
            playListDetailViewModel!!.loadEpisodes(castId, episodeId, playlistId.toString(), null)
        } else {
            viewModel.loadEpisodes(castId, episodeId, null)
        }
    }

    private fun updateEpisodeCount() {
        val numberFormat = DecimalFormat("#,###")
        var sCount = StringBuilder()
        // In playlist mode the label stays blank until totalCountState holds a value; the
        // totalCountState observer fills it in later.
        if (playlistId > 0) {
            if (playListDetailViewModel != null && playListDetailViewModel!!.totalCountState.value != null) {
                sCount.append(numberFormat.format(playListDetailViewModel!!.totalCountState.value))
                sCount.append(requireContext().getString(R.string.count))
            }
        } else {
            // Outside playlist mode the cast's own episodeCount is shown, e.g. 1234 as 1,234 plus
            // the count suffix.
            sCount.append(numberFormat.format(cast!!.episodeCount))
            sCount.append(requireContext().getString(R.string.count))
        }

        binding.idCount.text = sCount.toString()
    }

    private fun showEpisodeList(data: EpisodePagingData?) {
        // Every response, even a null one, hides the spinner and allows loading again, which
        // releases the lock the scroll listener takes.
        binding.idProgress.visibility = View.GONE
        binding.idList.isEnabled = true
        this.canLoadMore = true
        if (data?.list != null) {
            AppLogger.log("setEpisodeList() offset(" + data.offset + ")")
            if (episodeAdapter != null) {
                if (this.pagingMode == "prev") {
                    AppLogger.log("setEpisodeList() prev paging size(" + data.list!!.size + ")")
                    this.episodeAdapter!!.prependItems(data.list!!)
                    // Moving off position 0 after prepending stops firstVisiblePosition from
                    // staying 0, which would make the next onScrolled request another previous
                    // page.
                    binding.idList.scrollToPosition(20)
                } else if (this.pagingMode == "next") {
                    AppLogger.log("setEpisodeList() next paging size(" + data.list!!.size + ")")
                    this.episodeAdapter!!.appendItems(data.list!!)
                } else {
                    AppLogger.log("setEpisodeList() current paging size(" + data.list!!.size + ")")

                    // The total is only taken from "current" responses, and only when positive;
                    // the scroll listener compares items.size against it to decide whether more
                    // pages exist.
                    if (data.totalCount != null && data.totalCount!! > 0) {
                        if (episodeAdapter != null) {
                            episodeAdapter!!.setTotalCount(data.totalCount!!)
                        }
                    }

                    // Clearing before adding means a repeated first-page load does not duplicate
                    // rows.
                    this.episodeAdapter!!.items.clear()
                    this.episodeAdapter!!.addItems(data.list!!)
                }
                AppLogger.log("setEpisodeList() list size(" + episodeAdapter!!.items.size + ")")

                if (this.pagingMode == "current") {
                    var scroll_position = 0

                    // Finds the first EpisodeEntity whose id equals episodeId and scrolls to it;
                    // if none matches, the list stays at position 0.
                    for (i in 0 until this.episodeAdapter!!.itemCount) {
                        if (this.episodeAdapter!!.items[i] is EpisodeEntity) {
                            if ((this.episodeAdapter!!.items[i] as EpisodeEntity).id == this.episodeId) {
                                scroll_position = i
                                break
                            }
                        }
                    }
                    AppLogger.log("setEpisodeList() scoll position (" + scroll_position + ")")
                    binding.idList.scrollToPosition(scroll_position)
                }
            }
        }

        // Only "current" responses move the base offset, so paged requests are placed relative to
        // it through the counters; null data leaves offset unchanged.
        if (this.pagingMode == "current" && data != null) {
            this.offset = data.offset
        }
    }

    private fun setupRecyclerView() {
        // The adapter starts with PlayerManager's current target so the playing row is marked at
        // once; play and pause events update it later.
        val playingTargetId = PlayerManager.playingTargetId

        AppLogger.log("setRecyclerView() playingTargetId($playingTargetId)")

        binding.idList.layoutManager = layoutManager
        episodeAdapter = EpisodeListAdapter(
            binding.idList,
            false,
            null,
            null
        )
        episodeAdapter!!.setOnEpisodeClickListener(episodeClickListener)
        episodeAdapter!!.setPlayingId(playingTargetId)

        episodeAdapter!!.setEditMode(false)
        episodeAdapter!!.setCheckMode(false)
        episodeAdapter!!.setHeaderVisible(false)

        if (this.cast != null) {
            episodeAdapter!!.setCastImage(this.cast!!.image)
        } else {
            episodeAdapter!!.setCastImage(cast!!.image)
        }

        // The podcast data is only handed over when cast really is a Podcast, as it is after
        // podcastState delivers one.
        if (this.cast is Podcast) {
            episodeAdapter!!.setPodcast(this.cast as Podcast)
        }

        binding.idList.adapter = episodeAdapter
        binding.idList.isNestedScrollingEnabled = true
        // Loads the previous page at the top of the list and the next page at its end.
        binding.idList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (episodeAdapter != null) {
                    // A request is only considered while none is pending, the list has items and
                    // offset is not negative.
                    if (canLoadMore && episodeAdapter!!.items.size != 0 && offset >= 0) {
                        val lastVisibleItem =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        val firstVisiblePosition =
                            layoutManager.findFirstVisibleItemPosition()
                        AppLogger.log(
                            ("lastVisiblePosition: " + lastVisibleItem
                                    + ", firstVisiblePosition: "
                                    + firstVisiblePosition
                                    + ", linearLayoutManager.itemCount: "
                                    + layoutManager.itemCount)
                        )

                        // The top check runs first, so a list short enough to show position 0 and
                        // its last item together only ever pages backwards.
                        if (firstVisiblePosition == 0) {
                            AppLogger.log("onScrollStateChanged() top")

                            // Outside playlist mode, items are compared with the adapter's total
                            // count. The return ends handling even when nothing is loaded: offset
                            // 1 loads page 0 on the first attempt and sends nothing afterwards.
                            if (playlistId <= 0 && episodeAdapter!!.items.size < episodeAdapter!!.totalCount!!) {
                                setPagingMode("prev")
                                upScrollCount++
                                AppLogger.log("offset: " + offset + ", upScroll: " + upScrollCount)

                                if (offset - upScrollCount >= 0) {
                                    binding.idProgress.visibility = View.VISIBLE
                                    canLoadMore = false
                                    binding.idList.isEnabled = false
                                    viewModel.loadEpisodes(cast!!.id, null, offset - upScrollCount)
                                }
                                return
                            }

                            // In playlist mode the total from totalCountState is used instead.
                            if (playlistId > 0 && playListDetailViewModel != null && playListDetailViewModel!!.totalCountState
                                    .value != null && episodeAdapter!!.items.size < playListDetailViewModel!!.totalCountState.value!!
                            ) {
                                setPagingMode("prev")
                                upScrollCount++
                                if (offset - upScrollCount >= 0) {
                                    binding.idProgress.visibility = View.VISIBLE
                                    canLoadMore = false
                                    binding.idList.isEnabled = false
                                    playListDetailViewModel!!.loadEpisodes(
                                        cast!!.id,
                                        null,
                                        playlistId.toString(),
                                        offset - upScrollCount
                                    )
                                }
                            }
                        } else if (layoutManager.itemCount - 1 == lastVisibleItem) {
                            // Reached when the last item is fully visible; this branch has no
                            // lower-bound check, so each hit sends offset + downScrollCount.
                            AppLogger.log("onScrollStateChanged() end")

                            if (playlistId <= 0 && episodeAdapter!!.items.size < episodeAdapter!!.totalCount!!) {
                                // Loading and the list are locked before the request, so further
                                // scroll events are ignored until showEpisodeList runs.
                                canLoadMore = false
                                binding.idList.isEnabled = false
                                binding.idProgress.visibility = View.VISIBLE

                                setPagingMode("next")
                                downScrollCount++
                                AppLogger.log("offset: " + offset + ", upScroll: " + downScrollCount)
                                viewModel.loadEpisodes(cast!!.id, null, offset + downScrollCount)
                                return
                            }

                            if (playlistId > 0 && playListDetailViewModel != null && playListDetailViewModel!!.totalCountState
                                    .value != null && episodeAdapter!!.items.size < playListDetailViewModel!!.totalCountState.value!!
                            ) {
                                canLoadMore = false
                                binding.idList.isEnabled = false
                                binding.idProgress.visibility = View.VISIBLE

                                setPagingMode("next")
                                downScrollCount++
                                playListDetailViewModel!!.loadEpisodes(
                                    cast!!.id,
                                    null,
                                    playlistId.toString(),
                                    offset + downScrollCount
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * On PlayerEventPause or PlayerEventPlay, redraws every row so the playing marker follows
     * PlayerManager.playingTargetId; StackTraceConsumer is passed as the second handler.
     */
    fun subscribeToEvents() {
        disposables.c(
            EventBus.listen().z(Schedulers.ui()).I(object : d_2<PlayerEvent?> {
                override fun accept(event: PlayerEvent?) {
                    if (event is PlayerEventPause || event is PlayerEventPlay) {
                        if (episodeAdapter != null) {
                            episodeAdapter!!.setPlayingId(PlayerManager.playingTargetId)
                            episodeAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }, StackTraceConsumer)
        )
    }

    fun setCastHeaderVisible(is_show: Boolean) {
        this.castHeaderVisible = is_show
    }

    /**
     * The scroll listener sets this just before each page request, and showEpisodeList reads it to
     * merge the response.
     */
    fun setPagingMode(mode: String) {
        this.pagingMode = mode
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCastClick(
        type: Int,
        id: String?,
        name: String?,
        image: String?,
        fan: Int,
        pcast: Long
    ) {}

    override fun onTitleClick(id: String?, authKey: String?, title: String?) {}

    override fun onImageClick(id: String?, auth_key: String?, image_url: String?) {}

    /**
     * Any non-null id triggers a full redraw; a Throwable thrown by the redraw is caught and
     * ignored.
     */
    override fun onEpisodeChanged(id: String?, authKey: String?, title: String?) {
        if (id != null) {
            try {
                if (episodeAdapter != null) {
                    episodeAdapter!!.notifyDataSetChanged()
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // disposables is released in onDestroy rather than onDestroyView, so whatever it holds
        // outlives a destroyed view until the fragment itself is destroyed.
        disposables.dispose()
    }

    /**
     * Call this before the fragment is created, because onCreate uses this value to decide whether
     * playlist mode is available.
     */
    fun setPlaylistId(id: Int) {
        AppLogger.log("setPlaylistId $id")
        this.playlistId = id
    }
}
