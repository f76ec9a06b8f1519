/*
 * Bottom sheet that lists bookmarks from the shared BookmarkViewModel. When there are bookmarks it
 * shows the list with their count as the title, and when there are none it shows a subtitle
 * instead. Tapping an item seeks playback to that bookmark's seconds and closes the sheet, while
 * the item's other action opens a BookmarkMoreFragment for that bookmark. The subscription is
 * added to the inherited disposables.
 */
package com.quavalio.podbbang.screen.mainplayer.bookmark

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.bookmark.data.Bookmark
import com.quavalio.podbbang.screen.base.BaseBottomSheetDialogFragment
import app.databinding.RecyclerTitleBinding
import log.AppLog
import playback.PlaybackController
import app.rx.schedulers.Schedulers

class BookmarkFragment: BaseBottomSheetDialogFragment<RecyclerTitleBinding>(R.layout.bottom_sheet_mainplayer_bookmark) {
    companion object Factory {

        fun newInstance(): BookmarkFragment {
            return BookmarkFragment()
        }
    }

    /**
     * Created on first access, which happens in onViewCreated through subscribeBookmarks.
     */
    private val viewModel: BookmarkViewModel by lazy { createViewModel() }
    private val layoutManager: LinearLayoutManager by lazy { createLayoutManager() }
    private var adapter: BookmarkAdapter? = null

    private fun createViewModel(): BookmarkViewModel {
        return BookmarkViewModel.getViewModel(this)
    }

    private fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * Handles both per-item callbacks from the adapter's view holders.
     */
    private val listener: BookmarkViewHolder.BookmarkItemListener = object : BookmarkViewHolder.BookmarkItemListener {
        override fun onItemClick(bookmark: Bookmark) {
            PlaybackController.seekTo(bookmark.seconds)
            dismiss()
        }

        override fun onDeleteClick(bookmark: Bookmark) {
            // This opens the action sheet for the bookmark rather than deleting it directly; that
            // sheet asks for confirmation before deleting.
            val fragment = BookmarkMoreFragment.newInstance(bookmark)
            activity?.supportFragmentManager?.let { fragment.show(it, fragment.tag) }
        }

    }

    private fun subscribeBookmarks() {
        // Emissions are moved to the main thread before they touch views, and errors only print a
        // stack trace.
        disposables.add(viewModel
            .bookmarks
            .observeOn(Schedulers.mainThread())
            .subscribe({ showBookmarks(it) }, { logError(it) }))
    }

    private fun showBookmarks(bookmarks: List<Bookmark>) {
        AppLog.logDebug("subscribe Bookmark " + bookmarks.size)
        // An empty list hides the list and clears the title but does not call setItems, so the
        // adapter keeps whatever items it last held.
        if (bookmarks.isNotEmpty()) {
            binding.itemList.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
            adapter?.setItems(bookmarks)
            // The title shows the count, so three bookmarks give "3".
            binding.titleText.text = bookmarks.size.toString()
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.itemList.visibility = View.GONE
            binding.titleText.text = ""
        }
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * Creates the adapter, attaches the item listener, and binds both the adapter and the lazily
     * built layout manager to the list.
     */
    private fun setupList() {
        adapter = BookmarkAdapter()
        adapter?.setListener(listener)
        binding.itemList.layoutManager = layoutManager
        binding.itemList.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the rounded-top sheet style, which must be set before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.SheetDialogRoundTop)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeBookmarks()
        setupList()
    }
}
