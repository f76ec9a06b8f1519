/*
 * Shows the logged-in user's listening history as a paged list inside a sheet owned by a parent
 * screen, with sorting, multi-select deletion and per-item actions. Page requests go from
 * reloadFirstPage or the scroll listener to HistoryViewModel.loadPage, and each emitted page comes
 * back through observePaging into showPaging, which updates totalCount, visibility and the
 * adapter. pageOffset, totalCount, loading, sortOrder, selectMode and selectedItems are shared by
 * the scroll listener, the selection handlers and showPaging. setupViews must run first, because
 * setupLoginState subscribes the observers before the first load, and only when the user is logged
 * in.
 */
package com.quavalio.podbbang.screen.mylist

import app.prefs.MyInfoManager
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.OnClosedListener
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodeMedia
import com.quavalio.podbbang.components.history.data.HistoryEntity
import com.quavalio.podbbang.components.history.data.HistoryPaging
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.channel.episodelist.EpisodeMoreFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.ListContainerBinding
import app.playback.event.PlaybackEvent
import app.playback.event.PlaybackEventBus
import app.playback.event.PrerollEndedEvent
import app.playback.event.PrerollStartedEvent
import app.playback.event.SeekEvent
import app.list.holder.HistoryItemHolder
import app.intent.EpisodeOpener
import log.AppLog
import playback.PlaybackController
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.rx.schedulers.Schedulers
import ui.adapter.HistoryAdapter
import app.util2.AppUtils
import viewmodel.HistoryViewModel

class MyListHistoryFragment : BaseFragment<ListContainerBinding>(R.layout.fragment_mylist_history) {
    /**
     * Set by the owning screen; while null, dismiss, expand and edit-mode notifications are
     * skipped.
     */
    var sheetCallback: MyListFragment.SheetCallback? = null

    private var adapter: HistoryAdapter? = null
    /**
     * Page index, not item index: it starts at 0, grows by one per scroll-triggered load and is
     * passed to replaceEntities so the adapter knows which page arrived.
     */
    private var pageOffset = 0
    /**
     * Server total taken from the page summary; used to stop paging and to detect that every item
     * is selected.
     */
    private var totalCount = 0
    /**
     * Prevents duplicate page requests: set just before a scroll load and cleared in showPaging,
     * including its error path.
     */
    private var loading = false
    /**
     * Either "updatedAt" or "title"; stored in preferences as "UPDATE" or "NAME".
     */
    private var sortOrder = "updatedAt"
    private var selectMode = false
    /**
     * Keyed by history id, so toggling the same item twice removes it and duplicate ids collapse
     * to one entry.
     */
    private val selectedItems: HashMap<String, HistoryEntity> = HashMap()

    // ViewModel
    private val viewModel: HistoryViewModel by lazy { createViewModel() }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

    private fun createViewModel(): HistoryViewModel {
        return ViewModelProvider(this).get(HistoryViewModel::class.java)
    }


    /**
     * ViewModel 데이터 새로 고침
     */
    private fun reloadFirstPage() {
        // Selection is cleared first so entries from the previous list or sort order are not kept
        // in selectedItems.
        clearSelection()
        pageOffset = 0
        totalCount = 0
        // With totalCount reset to 0, the scroll check itemCount >= totalCount holds until the new
        // summary arrives, so no extra pages are requested meanwhile.
        viewModel.loadPage(pageOffset, sortOrder)
    }


    /**
     * ViewModel 관찰
     */
    private fun observeViewModel() {
        disposables.add(
            viewModel.observePaging()
                .subscribeOn(Schedulers.mainThread())
                .subscribe({ paging -> showPaging(paging) },
                    { throwable: Throwable ->
                        throwable.printStackTrace()
                        // Passing null still clears loading and re-enables the list, then shows
                        // the empty state.
                        showPaging(null)
                    })
        )

        // Any refresh emission restarts paging from page 0 with the current sort order.
        disposables.add(
            viewModel.observeRefresh()
                .subscribeOn(Schedulers.mainThread())
                .subscribe({ reloadFirstPage() },
                    { throwable: Throwable ->
                        throwable.printStackTrace()
                    })
        )
    }


    /**
     * Only records the flag toggled by the select-all footer; adapter check states are changed
     * elsewhere.
     */
    fun setAllSelected(selected: Boolean) {
        selectMode = selected
    }


    /**
     * 플레이어 상태 관찰
     */
    private fun observePlayerState() {
        disposables.add(PlaybackEventBus.observePlaybackEvents()
            .subscribeOn(Schedulers.mainThread())
            .subscribe({ playbackEvent: PlaybackEvent? ->
                when (playbackEvent) {
                    is SeekEvent -> {
                        // Only positive positions are forwarded to the adapter, so a seek to 0
                        // leaves row progress unchanged.
                        if (playbackEvent.position > 0) {
                            adapter?.setProgressByEpisodeId(playbackEvent.position)
                        }
                    }

                    is PrerollStartedEvent, is PrerollEndedEvent -> {
                        // Preroll start and end redraw every row.
                        adapter?.notifyDataSetChanged()
                    }
                }
            }, { throwable: Throwable -> throwable.printStackTrace() }))
    }


    /**
     * Handed to the adapter in setupViews, so it receives the row taps.
     */
    private val itemListener: HistoryItemHolder.HistoryItemListener = object : HistoryItemHolder.HistoryItemListener {
        override fun onOpen(history: HistoryEntity) {
            // Taps on items without a non-empty media type are ignored and the sheet stays open.
            if (history.episode?.media != null && history.episode!!.media!!.type != null && !history.episode!!.media!!.type!!.isEmpty()) {
                // The sheet is dismissed before dispatching on type, so an unrecognized type still
                // closes it without opening anything.
                if (sheetCallback != null) sheetCallback!!.onDismiss()
                when (history.episode!!.media!!.type) {
                    "audio" -> if (history.channel != null) {
                        if (history.channel!!.id != null && !history.channel!!.id!!.isEmpty()) {
                            // Audio needs a non-empty channel id; the playlist mode is set before
                            // playback starts.
                            PlaybackController.setPlaylistMode("PLAYLIST_CAST")
                            PlaybackController.playEpisode(history.channel!!.id, history.episode!!.id)
                        }
                    }

                    "pdf" -> if (history.channel != null) {
                        // Builds a minimal episode carrying only id, title, media type and url,
                        // and opens it only while attached to an activity.
                        val opener = EpisodeOpener()
                        val episode = EpisodeEntity()
                        episode.id = history.episode!!.id
                        episode.title = history.episode!!.title
                        val media = EpisodeMedia()
                        media.type = history.episode!!.media!!.type
                        media.url = history.episode!!.media!!.url
                        episode.media = media
                        activity?.let { opener.openEpisode(it, episode, EpisodeOpener.pdfMimeType) }
                    }

                    "video" -> if (history.channel != null) {
                        // Same minimal episode as the pdf case, opened with the video MIME type.
                        val opener = EpisodeOpener()
                        val episode = EpisodeEntity()
                        episode.id = history.episode!!.id
                        episode.title = history.episode!!.title
                        val media = EpisodeMedia()
                        media.type = history.episode!!.media!!.type
                        media.url = history.episode!!.media!!.url
                        episode.media = media
                        activity?.let { opener.openEpisode(it, episode, EpisodeOpener.videoMimeType) }
                    }
                }
            }
        }

        override fun onDelete(history: HistoryEntity) {
            // For adult-only episodes, unless the user status code equals the fixed value compared
            // here, the auth dialog is shown and the action sheet is not opened.
            if (history.episode != null && history.episode!!.isAdultOnly) {
                val userStatus = AppUtils.getInstance().userStatusCode
                if (userStatus != 2018061515) {
                    activity?.let { DialogManager.handleAdultAuth(userStatus, it) }
                    return
                }
            }
            if (history.episode != null && history.channel != null) {
                // Fetches the full episode to build the action sheet; a null result does nothing
                // and errors are only printed.
                viewModel.fetchEpisode(history.channel!!.id, history.episode!!.id)
                    .subscribe({ episodeEntity: EpisodeEntity? ->
                        if (episodeEntity != null) {
                            val podcast = Podcast()
                            podcast.id = history.channel!!.id
                            podcast.image = history.channel!!.image
                            podcast.title = history.channel!!.title
                            // Channel type is copied only when the fetched episode has a channel;
                            // useComment falls back to false without one.
                            if (episodeEntity.channel != null) podcast.type = episodeEntity.channel!!.type!!
                            if (episodeEntity.channel != null) {
                                podcast.useComment = episodeEntity.channel!!.useComment!!
                            } else {
                                podcast.useComment = false
                            }
                            val actionsheet =
                                EpisodeMoreFragment.newInstance(podcast, episodeEntity)
                            // Closing the action sheet also dismisses the parent sheet.
                            actionsheet.setCloseListener(object : OnClosedListener {
                                override fun onClosed() {
                                    if (sheetCallback != null) sheetCallback!!.onDismiss()
                                }
                            })
                            // The sheet is shown only while the fragment has an activity.
                            val fm = if (activity != null) requireActivity().supportFragmentManager else null
                            if (fm != null) actionsheet.show(fm, actionsheet.tag)
                        }
                    }) { throwable: Throwable -> throwable.printStackTrace() }
            }
        }

        override fun onToggleCheck(history: HistoryEntity) {
            if (selectedItems.containsKey(history.id)) {
                selectedItems.remove(history.id)
            } else {
                selectedItems.put(history.id, history)
            }
            // Example: with totalCount 12, checking the 12th distinct item makes size 12, so the
            // select-all flag is set and the label switches to the unselect text.
            if (selectedItems.size == totalCount) {
                setAllSelected(true)
                updateSelectAllText(true)
            } else {
                setAllSelected(false)
                updateSelectAllText(false)
            }
            updateSelectedCount()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        // The layout manager and adapter are attached before the scroll listener; setupLoginState
        // runs last because it may start loading into the adapter.
        binding!!.listView!!.layoutManager = layoutManager
        adapter = HistoryAdapter(binding!!.listView)
        // The adapter is given the current user status code.
        adapter!!.setVersion(AppUtils.getInstance().userStatusCode)
        adapter!!.itemListener = itemListener
        binding!!.listView!!.adapter = adapter
        binding!!.listView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The +1 turns an index into a count. Example: last visible index 19 with 20 items
                // gives 20 == itemCount, which triggers the next page.
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() + 1
                if (adapter == null) return
                if (adapter!!.itemCount == 0) return
                if (lastVisibleItemPosition == adapter!!.itemCount) {
                    // No request is made once all items are loaded or while one is outstanding.
                    if (adapter!!.itemCount >= totalCount || loading) {
                        // 데이터 요청하지 않음
                        return
                    }
                    loading = true
                    // The list stays disabled until showPaging re-enables it.
                    binding!!.listView!!.setEnabled(false)
                    pageOffset++
                    AppLog.d("onScrolled() offset = $pageOffset")
                    viewModel.loadPage(pageOffset, sortOrder)
                }
            }
        })
        // Outside edit mode the listener reports touches as handled and expands the sheet on
        // ACTION_UP. In edit mode, or with no callback, it returns false so normal handling
        // continues.
        binding!!.listView!!.setOnTouchListener { v: View?, event: MotionEvent? ->
            if (sheetCallback != null && !sheetCallback!!.isEditMode){
                if (event!!.action == MotionEvent.ACTION_UP) {
                    sheetCallback!!.expandSheet()
                }
                return@setOnTouchListener true
            }
            false
        }
        // Reads the persisted sort choice before the footer toggle can change it.
        updateSortLabel()
        binding!!.subscribeBinding!!.footerLayout.setOnClickListener(ViewClickListener(View.OnClickListener { view: View? ->
            if (sortOrder == "updatedAt") {
                sortOrder = "title"
                PrefsManager.getInstance().putString2(PrefKeys.myListHistoryLastFilter, "NAME")
            } else {
                sortOrder = "updatedAt"
                PrefsManager.getInstance().putString2(PrefKeys.myListHistoryLastFilter, "UPDATE")
            }
            updateSortLabel()
            reloadFirstPage()
        }))

        // Starts outside edit mode, which also resets the selection.
        setEditMode(false)
        // The header enters edit mode, makes rows selectable and informs the parent.
        binding!!.subscribeBinding!!.headerLayout.setOnClickListener(ViewClickListener(View.OnClickListener { view: View? ->
            setEditMode(true)
            adapter?.setSelectable(true)
            if (sheetCallback != null) sheetCallback!!.onEditModeChanged(true)
        }))
        // leftLayout leaves edit mode and turns row selection off.
        binding!!.ticketBinding.leftLayout.setOnClickListener(ViewClickListener(View.OnClickListener { view: View? ->
            setEditMode(false)
            adapter?.setSelectable(false)
            if (sheetCallback != null) sheetCallback!!.onEditModeChanged(false)
        }))
        binding!!.subscribeBinding!!.valueText.visibility = View.GONE
        binding!!.subscribeBinding!!.countText.visibility = View.GONE
        setupLoginState()
    }

    /**
     * Resets the flag, the adapter checks, the map and the count label together so they stay
     * consistent.
     */
    private fun clearSelection() {
        selectMode = false
        adapter?.setAllChecked(false)
        selectedItems.clear()
        updateSelectedCount()
    }

    /**
     * Every mode switch clears the selection first.
     */
    private fun setEditMode(enable: Boolean) {
        clearSelection()
        if (enable) {
            binding!!.subscribeBinding!!.listLayout.visibility = View.GONE
            binding!!.ticketBinding.rightLayout.visibility = View.VISIBLE
            binding!!.topLayout.visibility = View.VISIBLE
            // The delete and select-all listeners are attached each time edit mode is entered.
            binding!!.bottomLayout.setOnClickListener(ViewClickListener(View.OnClickListener { view: View? ->
                deleteSelected()
            }))
            binding!!.footerLayout.setOnClickListener(ViewClickListener(View.OnClickListener { view: View? ->
                selectMode = !selectMode
                applySelectMode(selectMode)
                updateSelectAllText(selectMode)
            }))
            updateSelectAllText(false)
        } else {
            binding!!.subscribeBinding!!.listLayout.visibility = View.VISIBLE
            binding!!.ticketBinding.rightLayout.visibility = View.GONE
            binding!!.topLayout.visibility = View.GONE
        }
    }

    /**
     * 선택된 id 목록 삭제
     */
    private fun deleteSelected() {
        // With nothing selected, a confirm dialog is shown instead.
        if (selectedItems.size > 0) {
            // The ids are copied before setEditMode clears selectedItems; otherwise the delete
            // request would be empty.
            val ids = ArrayList(selectedItems.keys)

            // clear selection
            adapter?.setSelectableFlag(false)
            setEditMode(false)

            if (sheetCallback != null) sheetCallback!!.onEditModeChanged(false)
            viewModel.deleteHistory(ids)
        } else {
            DialogManager.showConfirmDialog(activity, getString(R.string.no_select))
        }
    }

    /**
     * 전체 선택/해제
     */
    private fun applySelectMode(checked: Boolean) {
        selectMode = checked
        if (selectMode) {
            // Select-all marks only entities currently held by the adapter. Example: 20 of 35
            // loaded gives 20 selected.
            if (adapter != null && adapter!!.entities != null) {
                for (entity in adapter!!.entities) {
                    selectedItems[entity.id] = entity
                }
            }
            adapter?.setAllChecked(selectMode)
            updateSelectedCount()
        } else {
            clearSelection()
        }
    }

    private fun showPaging(page: HistoryPaging?) {
        // Re-enabling the list and clearing loading come first, so every path, null included, ends
        // the pending load.
        binding!!.listView!!.setEnabled(true)
        loading = false

        // update summary.
        if (page?.summary != null) {
            // Only a positive total replaces totalCount; reloadFirstPage zeroes it beforehand so
            // an empty reload falls into the empty state.
            if (page.summary.totalCount > 0) {
                totalCount = page.summary.totalCount
                binding!!.subtitleText.setVisibility(View.GONE)
            }
        }

        // update data.
        if (page != null && totalCount > 0) {
            binding!!.middleLayout.setVisibility(View.VISIBLE)
            binding!!.listView.setVisibility(View.VISIBLE)
        } else {
            binding!!.subtitleText.setVisibility(View.VISIBLE)
            binding!!.middleLayout.setVisibility(View.GONE)
            binding!!.listView.setVisibility(View.GONE)
            return
        }
        AppLog.d("historyList.size " + page.data.size)
        binding!!.subscribeBinding!!.labelText.setText(
            getString(
                R.string.append_count,
                java.lang.Long.toString(totalCount.toLong())
            )
        )
        // The adapter places page.data according to pageOffset.
        adapter?.replaceEntities(pageOffset, page.data)
    }

    private fun updateSortLabel() {
        // load sort mode.
        val sortState = PrefsManager.getInstance().getString(PrefKeys.myListHistoryLastFilter, "UPDATE")
        if (sortState == "UPDATE") {
            sortOrder = "updatedAt"
        } else if (sortState == "NAME") {
            sortOrder = "title"
        }
        AppLog.d("SORT_STATE $sortState")
        if (sortOrder == "updatedAt") {
            binding!!.subscribeBinding!!.moreText.text = getString(R.string.sort_latest_listen)
        } else {
            binding!!.subscribeBinding!!.moreText.text = getString(R.string.sort_cast_name)
        }
    }

    private fun updateSelectAllText(allChecked: Boolean) {
        if (allChecked) {
            // emptyText serves as the select-all label in edit mode.
            binding!!.emptyText.text = requireContext().getString(R.string.un_select_all)
        } else {
            binding!!.emptyText.text = requireContext().getString(R.string.select_all)
        }
    }

    private fun updateSelectedCount() {
        val countString = getString(R.string.count)
        val selectedCount = selectedItems.size
        // Example: 3 selected shows "3" followed by the count string.
        binding!!.ticketBinding.labelText.text = java.lang.Long.toString(selectedCount.toLong()) + countString
    }

    private fun setupLoginState() {
        // Observers and the first load start only when logged in. Logged-out users see the header,
        // where countText leads to login.
        if (MyInfoManager.getInstance().isLoggedIn) {
            binding!!.headerLayout.setVisibility(View.GONE)
            binding!!.subscribeBinding!!.listLayout.setVisibility(View.VISIBLE)
            observePlayerState()
            observeViewModel()
            reloadFirstPage()
        } else {
            binding!!.headerLayout.setVisibility(View.VISIBLE)
            binding!!.countText.setOnClickListener(
                ViewClickListener(
                    View.OnClickListener { view: View ->
                        onCloseClick(
                            view
                        )
                    })
            )
            binding!!.subtitleText.setVisibility(View.GONE)
            binding!!.middleLayout.setVisibility(View.GONE)
        }
    }

    private fun onCloseClick(view: View) {
        if (sheetCallback != null) sheetCallback!!.onDismiss()
        // Login opens only when the host is MainActivity.
        val mainActivity = if (activity is MainActivity) activity as MainActivity? else null
        mainActivity?.openLogin2()
    }

    companion object {
        /**
         * Takes no arguments; all state is set up in onViewCreated.
         */
        fun newInstance(): MyListHistoryFragment {
            return MyListHistoryFragment()
        }
    }
}
