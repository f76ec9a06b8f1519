/*
 * Lists an audiobook's episodes as paged data. The AudioBook arrives through the arguments, the
 * view model pages that book's episodes in ascending order, and the adapter shows them with this
 * fragment's row and top-bar listeners. A load-state listener shows or hides the empty text once
 * loading has finished.
 */
package com.quavalio.podbbang.screen.audiobook

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.audiobook.list.AudioBookAdapter
import app.audiobook.viewmodel.AudiobookListViewModel
import app.databinding.FramedRecyclerBinding
import app.episode.events.EpisodeListener
import app.episode.events.PlayableItem
import app.rx.schedulers.Schedulers
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager

/**
 * The audiobook page's episode tab (layout fragment_audiobook_list): the paged episodes in the
 * listening order; a tap plays an episode. Binding fields: itemList = list, headerText = empty text.
 */
class AudiobookListFragment : BaseFragment<FramedRecyclerBinding>(R.layout.fragment_audiobook_list) {

    private lateinit var cast: AudioBook
    private val adapter = AudioBookAdapter()

    private val viewModel: AudiobookListViewModel by lazy {
        ViewModelProvider(this)[AudiobookListViewModel::class.java]
    }

    private val episodeListener = object : EpisodeListener {
        override fun onEpisodeSelected(episodeEntity: EpisodeEntity?) {
            val episode = episodeEntity ?: return
            // A null episode or a detached fragment does nothing; the audiobook's id is passed
            // along with the episode.
            activity?.let { DialogManager.playEpisode(it, episode, cast.id) }
        }

        // The episode more-sheet takes a podcast channel; audiobook rows have no long-press action.
        override fun onEpisodeLongPressed(episodeEntity: EpisodeEntity?) {}
    }

    // The audiobook top bar (CastViewHolder) shows counts only and calls none of these.
    private val toolBarListener = object : PlayableItem {
        // SORT_ORDER doubles as the bar's title text.
        override fun getTitle(): String = SORT_ORDER

        override fun play() {}

        override fun stop() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be created through newInstance; without the parcel, !! throws.
        cast = arguments?.getParcelable(KEY_CAST)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model receives the book before the episode flow is requested.
        viewModel.audioBook = cast
        adapter.bind(cast, episodeListener, toolBarListener)
        binding.itemList.layoutManager = LinearLayoutManager(context)
        binding.itemList.adapter = adapter
        adapter.addLoadStateListener { loadState ->
            if (loadState.source.refresh is LoadState.NotLoading && loadState.append.endOfPaginationReached) {
                binding.headerText.visibility = if (viewModel.getEpisodeCount() < 1) View.VISIBLE else View.GONE
            }
        }
        loadEpisodes()
    }

    private fun loadEpisodes() {
        // Each paging emission is submitted on the main thread, tied to the fragment's lifecycle;
        // errors are only printed.
        disposables.add(
            viewModel.getEpisodeFlow(cast.id, SORT_ORDER)
                .observeOn(Schedulers.mainThread())
                .subscribe({ adapter.submitData(lifecycle, it) }, { it.printStackTrace() })
        )
    }

    companion object {
        private const val KEY_CAST = "KEY_CAST"
        /**
         * "asc" is both the flow's order and the top bar's title.
         */
        private const val SORT_ORDER = "asc"

        fun newInstance(cast: AudioBook): AudiobookListFragment = AudiobookListFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_CAST, cast) }
        }
    }
}
