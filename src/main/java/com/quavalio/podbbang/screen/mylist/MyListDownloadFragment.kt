/*
 * Shows the user's downloaded episodes in a list inside a parent sheet, with sorting, multi-select
 * deletion and playback. Loading runs through loadDatas2, which fetches the download list off the
 * main thread. processListDownloadInfo2 keeps only bundles whose file still exists, sums their
 * sizes and sorts them by the stored order, and then the main thread fills the adapter and the
 * header labels. A status stream reloads the whole list on every emission, while a progress stream
 * updates single rows. Selection lives in selectedItems, keyed by episode number, and is cleared
 * whenever edit mode is entered or left. initRecyclerView has to run before setupEditControls,
 * because the first load fills the adapter created there.
 */
package com.quavalio.podbbang.screen.mylist

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cast.Cast2
import app.download2.DownloadInfoStore
import app.download3.DownloadManager3
import app.download3.DownloadStatusTracker
import app.intent.EpisodeOpener
import app.json.Formatter
import app.list.holder.EpisodeItemHolder
import app.prefs.MyInfoManager
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import app.realm.CachedEntry
import app.rx.schedulers.Schedulers
import androidx.documentfile.provider.DocumentFile
import app.util2.AppUtils
import app.util2.CacheManager
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import download.DownloadBundle
import download.DownloadManager2
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.components.episode.data.EpisodeMedia
import app.databinding.MyListLayoutBinding
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import download.model.DownloadEpisode
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.plusAssign
import java.io.File
import log.AppLog
import playback.PlaybackController
import ui.adapter.EpisodeAdapter

class MyListDownloadFragment : BaseFragment<MyListLayoutBinding>(R.layout.fragment_mylist_download) {

    companion object {
        fun createFragment(): MyListDownloadFragment = MyListDownloadFragment()
    }

    /**
     * Set by the owning sheet. Every call through it is null-safe, so without it the fragment
     * still works but never expands, dismisses or reports edit mode changes, and its touch
     * listener lets events through.
     */
    var parentListener: MyListFragment.SheetCallback? = null
    /**
     * Becomes true when the number of selected items equals totalCount. It is flipped by the
     * select-all control and recomputed on each item check.
     */
    var allSelected = false
    /**
     * Holds one of the three sort codes below: 0 for recent, 1 for update, 2 for name. It is set
     * only from the stored preference in loadSortOrder.
     */
    private var sortOrder = 0
    private var sortRecent = 0
    private val sortUpdate = 1
    private val sortName = 2
    /**
     * Number of finished downloads from the latest load, not counting in-progress history rows. It
     * is reset to 0 when a load starts and set when that load's result arrives.
     */
    private var totalCount = 0

    private var adapter: EpisodeAdapter? = null
    /**
     * The pending list query. It is disposed before each new query, so an older, slower result
     * cannot overwrite a newer one.
     */
    private var findEpisodeDisposable: Disposable? = null
    /**
     * Keys are episode numbers, so checking the same episode twice removes it again.
     */
    private val selectedItems = HashMap<String, DownloadEpisode>()

    /**
     * A new one for each view, because a layout manager belongs to one RecyclerView and the view is
     * built again when the fragment returns from the back stack.
     */
    private val layoutManager: LinearLayoutManager
        get() = LinearLayoutManager(context)

    private val downloadHelper = EpisodeOpener()
    /**
     * Registered in onViewCreated and unregistered in onDestroy. It supplies row progress and
     * performs the delete for each key.
     */
    private val downloadViewModel = DownloadStatusTracker()
    /**
     * The last non-empty list shown; deleteSelected looks up the neighbours of the pending player
     * item in it. An empty result leaves it unchanged.
     */
    private var currentList: ArrayList<DownloadEpisode> = ArrayList()

    private val itemListener = object : EpisodeItemHolder.EpisodeItemListener {
        override fun onItemChecked(data: DownloadEpisode) {
            // Works as a toggle. Example: with totalCount 3, checking three distinct rows makes
            // the size 3 and switches the label to unselect-all; unchecking one drops the size
            // back to 2 and restores the label.
            if (selectedItems.containsKey(data.episodeNo)) {
                selectedItems.remove(data.episodeNo)
            } else {
                selectedItems[data.episodeNo] = data
            }
            if (selectedItems.size == totalCount) {
                allSelected = true
                updateSelectAllText(true)
            } else {
                allSelected = false
                updateSelectAllText(false)
            }
            updateCountText()
        }

        // Picks the action from the cached entry's category. Any category other than video, audio
        // or pdf does nothing.
        override fun onItemPlay(episode: CachedEntry, cast: Cast2) {
            when (episode.category) {
                "video" -> {
                    // Builds a minimal episode carrying only the id, title, media type and stream
                    // URL, and that is all the opener receives here.
                    val selectedEpisode = EpisodeEntity().apply {
                        id = episode.mediaId
                        title = episode.title
                        media = EpisodeMedia().apply {
                            type = episode.category
                            url = episode.streamUrl
                        }
                    }
                    // Skipped when the fragment is not attached to an activity.
                    activity?.let {
                        downloadHelper.openEpisode(it, selectedEpisode, EpisodeOpener.videoMimeType)
                    }
                }

                "audio" -> {
                    // The sheet is dismissed first. Then the download playlist is set up, and only
                    // after that is the episode picked by cast key and media id.
                    parentListener?.onDismiss()
                    PlaybackController.playDownloadPlaylist()
                    PlaybackController.playEpisode(cast.uniqueKey, episode.mediaId)
                }

                "pdf" -> {
                    // Same construction as the video branch; only the MIME type passed to the
                    // opener differs.
                    val selectedEpisode = EpisodeEntity().apply {
                        id = episode.mediaId
                        title = episode.title
                        media = EpisodeMedia().apply {
                            type = episode.category
                            url = episode.streamUrl
                        }
                    }
                    activity?.let {
                        downloadHelper.openEpisode(it, selectedEpisode, EpisodeOpener.pdfMimeType)
                    }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = layoutManager
        adapter = EpisodeAdapter(binding.recyclerView)
        adapter?.setVersion(AppUtils.getInstance().userStatusCode)
        adapter?.itemLister = itemListener
        binding.recyclerView.adapter = adapter
        // Outside edit mode the list consumes every touch, so it does not scroll, and lifting the
        // finger expands the parent sheet. In edit mode, or with no parent listener, the event
        // passes through and the list scrolls normally.
        binding.recyclerView.setOnTouchListener { _, event ->
            parentListener?.apply {
                if (!isEditMode) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        expandSheet()
                    }
                    return@setOnTouchListener true
                }
            }
            false
        }
        // Reads the stored sort before the first load, so the button label and the query use the
        // same order.
        loadSortOrder()
        // Each tap moves the stored sort one step through the cycle recent, update, name, recent,
        // then reloads with the new order.
        binding.emptyState.moreText.setOnClickListener(ViewClickListener {
            when (sortOrder) {
                sortRecent -> PrefsManager.getInstance().putString2(PrefKeys.myListDownloadLastFilter, "UPDATE")
                sortUpdate -> PrefsManager.getInstance().putString2(PrefKeys.myListDownloadLastFilter, "NAME")
                else -> PrefsManager.getInstance().putString2(PrefKeys.myListDownloadLastFilter, "RECENT")
            }
            loadSortOrder()
            loadDatas2()
        })
        // Starts outside edit mode, which also clears any selection.
        setEditMode(false)
        // Entering and leaving edit mode update three places together: the fragment's layout, the
        // adapter's checkboxes and the parent sheet.
        binding.emptyState.headerLayout.setOnClickListener(ViewClickListener {
            setEditMode(true)
            adapter?.setSelectable(true)
            parentListener?.onEditModeChanged(true)
        })
        binding.loadingState.leftLayout.setOnClickListener(ViewClickListener {
            setEditMode(false)
            adapter?.setSelectable(false)
            parentListener?.onEditModeChanged(false)
        })
        // Observers are attached only after the adapter exists, since progress events write into
        // it.
        initDownloadObserver()
    }

    private fun loadDatas2() {
        findEpisodeDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        // Captured before the async chain, so the mapping uses the order that was in effect when
        // the query began.
        val filterMode = sortOrder
        totalCount = 0
        // Filtering, size lookups and sorting run on the single-thread scheduler, and views are
        // touched only on the main thread. An error is only printed and leaves the current views
        // as they were.
        val disposable =
            DownloadManager3.getDownloadListAsync()
                .map { processListDownloadInfo2(it, filterMode) }
                .subscribeOn(Schedulers.singleThread())
                .observeOn(Schedulers.mainThread())
                .subscribe({ handler ->
                    if (handler.listDownloadInfo.isNotEmpty()) {
                        AppLog.logDebug("loadDatas() top bar default visible")
                        binding.secondLayout.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.secondText.visibility = View.GONE
                        binding.emptyState.root.visibility = View.VISIBLE
                        // The list also holds in-progress history rows, and these are passed to
                        // the playback queue along with the finished ones.
                        PlaybackController.addDownloadsToQueue(handler.listDownloadInfo)
                        adapter?.setItems(handler.listDownloadInfo)
                        currentList = handler.listDownloadInfo
                        // The header counts only finished downloads: count excludes history rows,
                        // and the size text is formatted from the summed byte lengths.
                        val content = "${handler.count}${getString(R.string.count)}"
                        totalCount = handler.count
                        binding.emptyState.labelText.text = content
                        binding.emptyState.countText.text = Formatter.formatSize(handler.totalSize)
                    } else {
                        // An empty result hides the list and shows the empty message. The previous
                        // adapter items and currentList are left in place.
                        binding.secondLayout.visibility = View.GONE
                        binding.recyclerView.visibility = View.GONE
                        binding.secondText.visibility = View.VISIBLE
                    }
                }, {
                    it.printStackTrace()
                })
        // Kept in two places: here so the next load can cancel it, and in the shared disposables
        // container.
        findEpisodeDisposable = disposable
        disposables += disposable
    }

    private fun initDownloadObserver() {
        AppLog.logDebug("initDownloadObserver:")
        // Any status emission, of whatever kind, triggers a full reload rather than a single-row
        // update. Errors are ignored.
        disposables +=
            DownloadManager3.statusSubject
                .subscribeOn(Schedulers.io2())
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    AppLog.logDebug("downloadViewModel::completedState")
                    loadDatas2()
                }, {})
        disposables.add(
            downloadViewModel.progressSubject
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // Progress events without an episode id are dropped, because rows are matched
                    // by that id.
                    if (!it.episodeId.isNullOrEmpty()) {
                        adapter?.setProgressByEpisodeId(it.episodeId, it.progress)
                    }
                }, {
                })
        )
    }

    /**
     * Result of one load: the rows to show, the number of finished downloads among them, and their
     * total size in bytes.
     */
    data class ResultDownloadListInfo(var listDownloadInfo: ArrayList<DownloadEpisode>, var count: Int, var totalSize: Long)

    /**
     * With nothing selected, only a notice dialog appears. Otherwise the player's neighbour fields
     * are updated, each selected file is removed, and the list reloads outside edit mode.
     */
    private fun deleteSelected() {
        if (selectedItems.size > 0) {
            try {
                // If the episode pending in the player service is in the list, its neighbours are
                // stored whether or not it is selected. The next entry goes to lastPath and the
                // previous one to lastMediaId, with an empty string at either end. Example:
                // pending at index 2 of 5 takes lastPath from index 3 and lastMediaId from index
                // 1.
                for ((i, entry) in currentList.withIndex()) {
                    if (entry.episodeNo == PBPlayerService.pendingId) {
                        if (i == 0) {
                            PBPlayerService.lastPath = currentList[i + 1].episodeNo
                            PBPlayerService.lastMediaId = ""
                        } else if (i == currentList.size - 1) {
                            PBPlayerService.lastMediaId = currentList[currentList.size - 2].episodeNo
                            PBPlayerService.lastPath = ""
                        } else {
                            PBPlayerService.lastPath = currentList[i + 1].episodeNo
                            PBPlayerService.lastMediaId = currentList[i - 1].episodeNo
                        }
                        PBPlayerService.pendingId = ""
                    }
                }
            } catch (e: Exception) {
                PBPlayerService.lastPath = ""
                PBPlayerService.lastMediaId = ""
                PBPlayerService.pendingId = ""
            }
            // Each key gets its own runCatching, so one failing item does not stop the others. If
            // a step throws before the last one, deleteDownload is also skipped for that key.
            for (key in selectedItems.keys) {
                val downloadItem = DownloadManager2.getInstance().getDownloadItem(key)
                runCatching {
                    // Three storage forms are tried in turn: a plain file path, then a content URI
                    // through DocumentFile, then, for paid sources, a folder under filesDir named
                    // by the media id.
                    val ef = File(downloadItem.storePosition)
                    if (ef.exists()) {
                        ef.delete()
                    } else {
                        if (downloadItem.storePosition.startsWith("content://")) {
                            val newUri = DocumentFile.fromSingleUri(PbApplication.appContext, Uri.parse(downloadItem.storePosition))
                            if (newUri != null && newUri.exists()) {
                                newUri.delete()
                            }
                        } else {
                            // Paid episodes are stored in the app's private files directory
                            val info = DownloadInfoStore.getInstance().findDownloadInfo(key)
                            if (info.source == "PAY" || info.source == "ticket" || info.source == "cash") {
                                val lastFile = File("${PbApplication.appContext.filesDir}/${info.mediaId}")
                                if (lastFile.exists()) {
                                    CacheManager.delete(lastFile)
                                }
                            }
                        }
                    }
                    // Runs for the key whether or not a file was found, as long as nothing above
                    // threw.
                    downloadViewModel.deleteDownload(key)
                }
            }
            // Leaving edit mode also clears the selection, and the reload rebuilds the list from
            // the files that remain.
            setEditMode(false)
            adapter?.setSelectable(false)
            parentListener?.onEditModeChanged(false)
            loadDatas2()
        } else {
            DialogManager.showConfirmDialog(activity, getString(R.string.no_select))
        }
    }

    /**
     * Select-all copies every adapter row into selectedItems, history rows included. Deselecting
     * clears everything through clearSelection.
     */
    private fun setSelectAll(state: Boolean) {
        allSelected = state
        if (state) {
            adapter?.items?.let { items ->
                items.forEach { episode ->
                    selectedItems[episode.episodeNo] = episode
                }
            }
            adapter?.setAllChecked(allSelected)
            updateCountText()
        } else {
            clearSelection()
        }
    }

    /**
     * Turns the raw bundles into rows. A bundle counts only if its file exists as a plain path, as
     * a folder under filesDir named by its unique key, or as an existing content URI. Every step
     * sits inside runCatching, so an exception returns whatever rows and size were gathered up to
     * that point.
     */
    private fun processListDownloadInfo2(list: List<DownloadBundle>, order: Int): ResultDownloadListInfo {
        val episodes = ArrayList<DownloadEpisode>()
        val fileExistList = ArrayList<DownloadBundle>()
        var totalSize = 0L
        var count = 0
        AppLog.logDebug("processListDownloadInfo() +")
        runCatching {
            // The apply block fills fileExistList as a side effect of this condition. The rest of
            // the block runs only when at least one file was found.
            if (list.isNotEmpty() && fileExistList.apply {
                    for (i in 0 until list.size) {
                        val data = list[i].downloadInfo
                        val ef = File(data.storePosition)
                        if (ef.exists()) {
                            fileExistList.add(list[i])
                        } else if (File("${PbApplication.appContext.filesDir.absolutePath}/${data.uniqueKey}").exists()) {
                            fileExistList.add(list[i])
                        } else if (data.storePosition.startsWith("content://")) {
                            val newUri = DocumentFile.fromSingleUri(PbApplication.appContext, Uri.parse(data.storePosition))
                            if (newUri != null && newUri.exists()) {
                                fileExistList.add(list[i])
                            }
                        }
                    }
                }.size > 0) {
                runCatching {
                    for (downloadBundle in fileExistList) {
                        val data = downloadBundle.downloadInfo
                        val d = downloadBundle.episode
                        val c = downloadBundle.cast
                        if (d != null) {
                            val key = d.mediaId
                            // updatedAt doubles as a cached size in bytes. It is measured only
                            // while it is 0, and a measurement that throws leaves it at 0, so it
                            // is measured again on the next load.
                            if (d.updatedAt == 0L) {
                                runCatching {
                                    if (d.source == "PAY" || d.source == "ticket" || d.source == "cash") {
                                        val lastFile = File("${PbApplication.appContext.filesDir}/${d.mediaId}")
                                        if (lastFile.exists()) {
                                            // For paid sources this is the folder the bundle was
                                            // unpacked into, so the stored value is the summed
                                            // length of the files in it, while other sources add
                                            // their plain length.
                                            d.updatedAt = lastFile.walk().filter { it.isFile }.sumOf { it.length() }
                                        }
                                    } else {
                                        if (data.storePosition.startsWith("content://")) {
                                            val newUri = DocumentFile.fromSingleUri(PbApplication.appContext, Uri.parse(data.storePosition))
                                            // A null DocumentFile throws here, and the inner
                                            // runCatching keeps the value at 0.
                                            d.updatedAt = newUri!!.length()
                                        } else {
                                            d.updatedAt = File(data.storePosition).length()
                                        }
                                    }
                                }
                            }
                            // Added as it is, so an entry whose measurement failed adds 0 to the
                            // total.
                            totalSize += d.updatedAt
                            episodes.add(
                                DownloadEpisode(
                                    key!!,
                                    c?.title ?: "",
                                    "${data.downloadDate}",
                                    d.subtitle,
                                    DownloadManager2.STATE_DOWNLOADED,
                                    c?.uniqueKey ?: "",
                                    d.title
                                )
                            )
                        } else {
                            // Without an episode record, the episode key is taken from the archive's file name
                            if (data.storePosition.endsWith("tar.gz")) {
                                // Example: a path ending in /casts/98765.tar.gz gives the last
                                // segment 98765.tar.gz, and the part before the first dot, 98765,
                                // becomes both the lookup key and the row key. Bundles that have
                                // no episode and do not end in tar.gz are skipped.
                                val pathParts = data.storePosition.split("\\/".toRegex()).toTypedArray()
                                val fileId = pathParts[pathParts.size - 1].split("\\.".toRegex()).toTypedArray()[0]
                                val dlInfo = DownloadInfoStore.getInstance().findDownloadInfo(fileId)
                                // Same size cache as above, here measured from the archive file
                                // while it is still 0.
                                if (dlInfo.updatedAt == 0L) {
                                    runCatching {
                                        dlInfo.updatedAt = File(data.storePosition).length()
                                    }
                                }
                                totalSize += dlInfo.updatedAt
                                episodes.add(
                                    DownloadEpisode(
                                        fileId,
                                        c?.title ?: "",
                                        "${data.downloadDate}",
                                        dlInfo.subtitle,
                                        DownloadManager2.STATE_DOWNLOADED,
                                        c?.uniqueKey ?: "",
                                        dlInfo.title
                                    )
                                )
                            }
                        }
                    }
                    // Any order value outside the three codes leaves the rows in list order.
                    if (order == sortName) {
                        episodes.sortWith { first, second -> compareByName(first, second) }
                    } else if (order == sortRecent) {
                        episodes.sortWith { first, second -> compareByDownloadDate(first, second) }
                    } else if (order == sortUpdate) {
                        episodes.sortWith { first, second -> compareByEpisodeDate(first, second) }
                    }
                }
            }
            // Taken before the history rows are added, so count covers finished downloads only.
            count = episodes.size
            // Each in-progress history entry is inserted at index 0. They therefore end up above
            // the finished rows in reverse history order, unsorted and not counted in the total
            // size.
            val downloadHistory = DownloadManager2.getInstance().downloadHistory as ArrayList<DownloadBundle>
            if (downloadHistory.isNotEmpty()) {
                for (downloadBundle in downloadHistory) {
                    val data = downloadBundle.downloadInfo
                    val d = downloadBundle.episode
                    episodes.add(0, DownloadEpisode(d.mediaId, downloadBundle.cast?.title ?: "", "",
                        d.subtitle, data.downloadState, downloadBundle.cast?.uniqueKey ?: "", d.title))
                }
            }
        }
        AppLog.logDebug("processListDownloadInfo() - count = $count")
        return ResultDownloadListInfo(episodes, count, totalSize)
    }


    /**
     * Sorts by cast title ascending, then, within one cast, by episode title descending. Titles
     * compare as text: for titles 2 and 10, "2" is greater, so 2 comes first.
     */
    private fun compareByName(episodeVO1: DownloadEpisode, episodeVO2: DownloadEpisode): Int {
        val castOrder = episodeVO1.castTitle.compareTo(episodeVO2.castTitle)
        if (castOrder == 0) {
            return -1 * episodeVO1.episodeTitle.compareTo(episodeVO2.episodeTitle)
        }
        return castOrder
    }

    /**
     * Descending by the downloadDate string, compared as text.
     */
    private fun compareByDownloadDate(episodeVO1: DownloadEpisode, episodeVO2: DownloadEpisode): Int {
        return -1 * episodeVO1.downloadDate.compareTo(episodeVO2.downloadDate)
    }

    /**
     * Descending by the episodeDate field, using that field's own compareTo.
     */
    private fun compareByEpisodeDate(episodeVO1: DownloadEpisode, episodeVO2: DownloadEpisode): Int {
        return -1 * episodeVO1.episodeDate.compareTo(episodeVO2.episodeDate)
    }

    /**
     * Always clears the selection first, so both entering and leaving edit mode start with no rows
     * checked. Each entry into edit mode rebinds the delete and select-all controls, replacing
     * their earlier listeners.
     */
    private fun setEditMode(isEdit: Boolean) {
        clearSelection()
        if (isEdit) {
            binding.emptyState.root.visibility = View.GONE
            binding.loadingState.root.visibility = View.VISIBLE
            binding.firstLayout.visibility = View.VISIBLE
            binding.thirdLayout.setOnClickListener(ViewClickListener { deleteSelected() })
            binding.fifthLayout.setOnClickListener(ViewClickListener {
                // The flag is flipped before the call, so setSelectAll receives the new state and
                // the label follows it.
                allSelected = !allSelected
                setSelectAll(allSelected)
                updateSelectAllText(allSelected)
            })
            updateSelectAllText(false)
        } else {
            binding.emptyState.root.visibility = View.VISIBLE
            binding.loadingState.root.visibility = View.GONE
            binding.firstLayout.visibility = View.GONE
        }
    }

    private fun clearSelection() {
        allSelected = false
        adapter?.setAllChecked(false)
        selectedItems.clear()
        updateCountText()
    }

    private fun updateSelectAllText(isAllSelected: Boolean) {
        if (isAllSelected) {
            binding.fourthText.text = requireContext().getString(R.string.un_select_all)
        } else {
            binding.fourthText.text = requireContext().getString(R.string.select_all)
        }
    }

    /**
     * The count includes every selected key, history rows too.
     */
    private fun updateCountText() {
        val content =  "${selectedItems.size}${getString(R.string.count)}"
        binding.loadingState.labelText.text = content
    }

    /**
     * An unknown stored value leaves sortOrder unchanged. The name branch also writes NAME back,
     * so any order that is neither recent nor update is saved as name.
     */
    private fun loadSortOrder() {
        val orderKey = PrefsManager.getInstance().getString(PrefKeys.myListDownloadLastFilter, "RECENT")
        when (orderKey) {
            "RECENT" -> sortOrder = sortRecent
            "UPDATE" -> sortOrder = sortUpdate
            "NAME" -> sortOrder = sortName
        }
        if (sortOrder == sortRecent) {
            binding.emptyState.moreText.text = "최근순"
        } else if (sortOrder == sortUpdate) {
            binding.emptyState.moreText.text = getString(R.string.sort_update)
        } else {
            binding.emptyState.moreText.text = getString(R.string.sort_cast_name)
            PrefsManager.getInstance().putString2(PrefKeys.myListDownloadLastFilter, "NAME")
        }
    }

    /**
     * Only a logged-in user gets a data load. Otherwise the login prompt is shown, its control
     * dismisses the sheet before opening login, and the list stays empty.
     */
    private fun setupEditControls() {
        if (MyInfoManager.getInstance().isLoggedIn) {
            binding.thirdText.setOnClickListener(null)
            binding.fourthLayout.visibility = View.GONE
            binding.secondLayout.visibility = View.GONE
            loadDatas2()
        } else {
            binding.secondLayout.visibility = View.GONE
            binding.fourthLayout.visibility = View.VISIBLE
            binding.secondText.visibility = View.GONE
            binding.thirdText.setOnClickListener(ViewClickListener {
                parentListener?.onDismiss()
                (activity as? MainActivity)?.openLogin2()
            })
        }
    }

    /**
     * Pairs with the register call in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadViewModel.unregister()
    }

    /**
     * The order matters: the recycler view, adapter and observers are set up before
     * setupEditControls can start the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        setupEditControls()
        downloadViewModel.register()
    }
}
