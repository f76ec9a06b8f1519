/*
 * Lists a podcast's playlists and opens one in a detail screen when it is tapped. onViewCreated
 * sets up the adapter, subscribes to the view model's playListSubject and tells the parent
 * ChannelFragment that the tab view exists. Only after that does it ask the view model to load the
 * playlists for the podcast read in onCreate. Each emitted list goes through showPlayLists, which
 * notifies the parent, toggles the empty view and replaces the adapter's items.
 */
package com.quavalio.podbbang.screen.channel.playlist

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingViewHolder
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.PlayListItem
import com.quavalio.podbbang.components.cast.data.Podcast
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.channel.ChannelFragment
import app.databinding.RecyclerEmptyBinding
import app.screen.playlist.PlayListAdapter
import app.rx.schedulers.Schedulers
import app.cast.viewmodel.CastViewModel

// 전체 플레이리스트 탭 프래그먼트 기능을 제공합니다.
class PlayListTabFragment : BaseFragment<RecyclerEmptyBinding>(R.layout.fragment_cast_playlist_tab) {
    private val viewModel: CastViewModel by lazy {
        ViewModelProvider(this).get(CastViewModel::class.java)
    }
    private lateinit var cast: Podcast
    private var playListAdapter: PlayListAdapter? = null

    /**
     * A tap opens the detail screen only when the host activity is MainActivity; otherwise nothing
     * happens.
     */
    private val itemListener = object : BindingViewHolder.ItemCallback<PlayListItem> {
        override fun onItemSelected(item: PlayListItem) {
            // do open play list
            activity?.let {
                if (it is MainActivity) {
                    it.openChannelPlayListDetailFragment(cast, item)
                }
            }
        }
    }

    // 플레이리스트 데이터 관찰 기능을 처리합니다.
    @SuppressLint("CheckResult")
    private fun observePlayLists() {
        disposables.add(
            viewModel.playListSubject
                    .observeOn(Schedulers.mainThread())
                    .subscribe({
                        // Each emission is cast to a list of PlayListItem, and any other value
                        // throws at this cast.
                        it as List<PlayListItem>
                        showPlayLists(it)
                    }, {
                        it.printStackTrace()
                    })
        )
    }

    // 플레이리스트 목록 표시 기능을 처리합니다.
    private fun showPlayLists(playLists: List<PlayListItem>) {
        // A non-null parent is assumed to be ChannelFragment and is notified on every emitted
        // list, whether it is empty or not.
        if (parentFragment != null) {
            (parentFragment as ChannelFragment).onPlayListsLoaded()
        }
        if (playLists.isEmpty()) {
            binding.emptyLayout.visibility = View.VISIBLE
        } else {
            binding.emptyLayout.visibility = View.GONE
            // The count text is set only for a non-empty list; for example, three playlists pass
            // "3" into playlist_tab_count. An empty list leaves the earlier text in place.
            binding.emptyText.text = getString(R.string.playlist_tab_count,playLists.size.toString())

        }
        playListAdapter?.setItems(playLists)
    }

    // 리사이클러 뷰 설정 기능을 처리합니다.
    private fun setupRecyclerView() {
        playListAdapter = PlayListAdapter()
        playListAdapter?.setOnItemClickListener(itemListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.adapter = playListAdapter
        binding.recyclerView.isNestedScrollingEnabled= true
    }

    // NewInstance 기능을 처리합니다.
    companion object {
        fun newInstance(cast: Podcast): PlayListTabFragment {
            val fragment = PlayListTabFragment()
            val args = Bundle()
            args.putParcelable("KEY_CAST", cast)
            fragment.arguments = args
            return fragment
        }
    }

    // 생성 시 전달받은 인자로 초기화 처리 기능을 처리합니다.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing KEY_CAST leaves cast unset, so the loadPlayList call in onViewCreated
            // would throw.
            arguments?.getParcelable<Podcast>("KEY_CAST")?.let {
                cast = it
            }
        }
    }

    // 뷰가 생성된 후 초기화 기능을 처리합니다.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the subscription delivers lists, and the subscription is
        // in place before loadPlayList requests them.
        setupRecyclerView()
        observePlayLists()
        if (parentFragment != null) {
            (parentFragment as ChannelFragment).onPlayListTabViewCreated();
        }
        viewModel.loadPlayList(cast.id)
    }
}
