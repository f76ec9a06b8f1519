/*
 * Shows the image comments of a cast, optionally narrowed to an episode, in a two-column staggered
 * grid fed by Paging. onViewCreated picks the background, then builds the recycler with dividers,
 * the adapter and a loading footer, and then subscribes to the view model's PagingData stream.
 * Each emission goes to the adapter, tied to the fragment lifecycle. Tapping an image opens the
 * detail screen through MainActivity with that image's comment id.
 */
package com.quavalio.podbbang.screen.reply.image

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import app.databinding.ListLoadingBinding
import app.rx.schedulers.Schedulers
import app.view.holders.ProgressLoadStateAdapter
import base.ViewClickListener
import com.quavalio.podbbang.components.replyment.data.Image
import com.quavalio.podbbang.screen.base.BaseFragment
import androidx.paging.PagingData

class ReplyImageListFragment : BaseFragment<ListLoadingBinding>(R.layout.fragment_reply_image_list) {
    companion object {
        /**
         * Stores the ids under the keys onCreate reads back; episodeId may be null.
         */
        fun newInstance(castId: String, episodeId: String?) =
                ReplyImageListFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("KEY_CAST", castId)
                    bundle.putString("KEY_EPISODE", episodeId)

                    arguments = bundle
                }
    }

    /**
     * The adapter reports taps through this interface.
     */
    interface ImageClickListener {
        fun onImageClick(image: Image)
    }

    //region Property
    //region LateInit
    private lateinit var castId: String
    private var episodeId: String? = null
    /**
     * Created in setupRecyclerView and null before it, so onImagesLoaded does nothing until then.
     */
    private var adapter: ReplyImageAdapter? = null
    //endregion

    //endregion

    //region Components
    private val layoutManager by lazy { createLayoutManager() }
    private val viewModel by lazy { createViewModel() }
    /**
     * Sends the list's own cast and episode ids along with the tapped image's comment id.
     */
    private val imageClickListener = object : ImageClickListener {
        override fun onImageClick(image: Image) {
            (activity as? MainActivity)?.openReplyImageDetailFragment(
                    commentNo = image.commentId,
                    castId = castId,
                    episodeId = episodeId
            )
        }
    }

    //endregion

    //region Recycler
    private fun createLayoutManager(): StaggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    //endregion

    //region Creates
    private fun createViewModel(): ReplyImageListViewModel =
            ViewModelProvider(this).get(ReplyImageListViewModel::class.java)
    //endregion

    //region Rx

    private fun loadImages() {
        // The stream is subscribed on io2 and delivered on the main thread, and the subscription
        // is kept in disposables.
        disposables.add(
                viewModel.getImageFlow(castId = castId, episodeId = episodeId)
                        .subscribeOn(Schedulers.io2())
                        .observeOn(Schedulers.mainThread())
                        .subscribe({
                            onImagesLoaded(it)
                        }, {
                            logError(it)
                        })
        )
    }

    private fun onImagesLoaded(data: PagingData<ReplyImageListItem>) {
        // Hands the page data to the adapter, bound to the fragment lifecycle, without suspending.
        adapter?.submitData(lifecycle, data)
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }
    //endregion

    //region ListViews
    private fun setupRecyclerView() {
        // The back icon pops the back stack only when it has an entry.
        binding.imageView.setOnClickListener(ViewClickListener { view -> handleBackClick(view) })
        binding.listView.layoutManager = layoutManager
        // Removes existing decorations first, so that running setup again does not stack a second
        // set of dividers.
        while (binding.listView.itemDecorationCount != 0) {
            binding.listView.removeItemDecorationAt(0)
        }
        // Both dividers use the same drawable when it resolves; otherwise each keeps its default
        // divider.
        val decorationHorizontal = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        val decorationVertical = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.reply_image_list_decoration)?.let {
            decorationHorizontal.setDrawable(it)
            decorationVertical.setDrawable(it)
        }
        binding.listView.addItemDecoration(decorationHorizontal)
        binding.listView.addItemDecoration(decorationVertical)
        adapter = ReplyImageAdapter().apply {
            setListener(imageClickListener)
        }
        binding.listView.adapter = adapter
        // With no item animator, updated pages appear without change animations.
        binding.listView.itemAnimator = null
        // Replace the plain adapter with one that shows a loading footer
        binding.listView.adapter = adapter?.withLoadStateFooter(ProgressLoadStateAdapter())
    }
    //endregion

    //region Buttons
    private fun handleBackClick(view: View?) {
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
    //endregion

    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // KEY_CAST must be present, because the !! throws otherwise.
        arguments?.let {
            castId = arguments?.getString("KEY_CAST")!!
            episodeId = arguments?.getString("KEY_EPISODE")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isAnimationEnabled chooses between the gradient background and plain white.
        if (isAnimationEnabled) {
            binding.container.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36)
        } else {
            binding.container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        // The adapter must exist before loadImages starts, or early emissions would be dropped by
        // the null adapter.
        setupRecyclerView()
        loadImages()


    }
    //endregion
}
