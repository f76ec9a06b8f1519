/*
 * Shows reply images for one cast, and optionally one source, in a two-column staggered grid that
 * loads 30 items per request and appends each page to the list. onCreateView builds the grid and
 * asks for the first page. fetchImages runs the repository call on an io scheduler and hands the
 * response to appendImages on the main thread; appendImages grows imageDataList, refreshes the
 * adapter and keeps the last item's commentNo as the cursor for the next page. The scroll listener
 * asks for the next page once the final item is visible and fewer than totalCount items are held,
 * and the loading flag allows one request at a time. setCastInfo must run before the view is
 * created.
 */
package com.quavalio.podbbang.screen.reply

import app.util2.DarkModeManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment

import databinding.FragmentReplyImageListBinding
import databinding.HolderReplyImageListItemBinding

import io.reactivex.Observable

import listener.SafeClickListener
import log.AppLog as AppLogger

import model.ReplyImageItem
import model.ReplyImageResponse

import repository.ReplyImageRepository
import request.ReplyImageRequest
import app.rx.schedulers.Schedulers

import app.reply2.ReplyImageViewHolder

class ReplyImageListFragment : BaseFragment<FragmentReplyImageListBinding>() {
    private lateinit var staggeredGridLayoutManager: StaggeredGridLayoutManager
    private lateinit var adapter: ImageAdapter
    /**
     * Item total reported by the server; it stays 0 until a response carries it, and paging stops
     * once the adapter holds this many items.
     */
    private var totalCount = 0
    /**
     * Starts true so scroll events before the first response cannot start paging; both result
     * handlers in fetchImages reset it.
     */
    private var loading = true
    /**
     * Paging cursor: commentNo of the last loaded item, sent as lastNo so the server continues
     * after it.
     */
    private var lastCommentNo : String? = null

    private val imageDataList = arrayListOf<ReplyImageItem>()

    /**
     * lateinit, so requestFirstPage throws UninitializedPropertyAccessException if setCastInfo was
     * not called first.
     */
    private lateinit var castNo : String // CastNo
    private var sourceNo : String? = null // SourceNo

    private val spanCount = 2
    private val pageSize = 30

    /**
     * The first page sends null lastNo and searchType with first set to true.
     */
    private fun requestFirstPage() {
        imageDataList.clear()
        binding.progressReplyImages.visibility = View.VISIBLE
        fetchImages(
            castNo,
            sourceNo,
            null,
            null,
            pageSize,
            true
        )
    }


    val repository  = ReplyImageRepository()
    private fun fetchImages(castNo: String?,
                            sourceNo: String?,
                            lastNo: String?,
                            searchType: String?,
                            size: Int,
                            first: Boolean,
                            selectType: String? = null,
    ) {
        // The subscription is added to autoDisposable, and the request is wrapped in
        // Observable.just so the repository call runs on the io scheduler.
        autoDisposable.add(
            Observable.just(
                ReplyImageRequest(
                    castNo,
                    sourceNo,
                    lastNo,
                    searchType,
                    size,
                    first,
                    selectType
                )
            )
                .flatMap { repository.getReplyImages(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(
                    { response : ReplyImageResponse ->
                        appendImages(response)
                        // Success and error both hide the spinner and clear loading, so a later
                        // scroll can request again.
                        binding.progressReplyImages.visibility = View.GONE
                        loading = false
                    },
                    { throwable : Throwable ->
                        throwable.printStackTrace()
                        // On error the list is left as it was, so the next qualifying scroll state
                        // change retries the same cursor.
                        binding.progressReplyImages.visibility = View.GONE
                        loading = false
                    }
                )
        )
    }
    private val scrollListener : RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Returns one position per column, two here, because the last row of a staggered grid
            // can end at different indexes.
            val lastVisibleItems = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
            // Example: columns ending at 28 and 29 give 29 + 1 = 30; with 30 items held and
            // totalCount 75, the next page is fetched.
            val pastItemCount: Int = findLastVisiblePosition(lastVisibleItems) + 1
            // 마지막 항목까지 보이고 남은 항목이 있으면 다음 페이지 요청
            if (loading) {
                // A request is already running, so this scroll state change is ignored.
                return
            } else if (pastItemCount == adapter.itemCount && adapter.itemCount != 0 && adapter.itemCount < totalCount) {
                AppLogger.log("CHOCHO -- ReplyImageListFragment -- paging() itemCount = " + adapter.itemCount)

                // Set before the call, so repeated state changes during the request do not send
                // duplicate pages.
                loading = true
                binding.progressReplyImages.visibility = View.VISIBLE
                fetchImages(
                    castNo,
                    sourceNo,
                    lastCommentNo,
                    null,
                    pageSize,
                    false
            )
            }
        }
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReplyImageListBinding.inflate(inflater, container, false)

        setupRecyclerView()
        requestFirstPage()

        // Pops the parent fragment manager's back stack when it has entries, otherwise the
        // activity's; if both are empty, nothing happens.
        binding.btnBack.setOnClickListener(SafeClickListener {
            if (parentFragmentManager.backStackEntryCount > 0) {
                parentFragmentManager.popBackStack()
            } else {
                if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        })

        // Dark mode gets a gradient drawable and light mode gets plain white.
        if (DarkModeManager.isDarkModePreferred())
            binding.idRoot.background = ContextCompat.getDrawable(requireContext(), R.drawable.gradient_color_262f36)
        else
            binding.idRoot.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))

        return binding.root
    }
    fun setCastInfo(_castNo: String, _sourceNo: String?) {
        castNo = _castNo
        sourceNo = _sourceNo
    }

    private fun setupRecyclerView() {
        staggeredGridLayoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerImageGridList.layoutManager = staggeredGridLayoutManager

        // 간격 설정하기.
        while (binding.recyclerImageGridList.itemDecorationCount > 0) {
            binding.recyclerImageGridList.removeItemDecorationAt(0)
        }

        val itemDecorationHorizontal = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
        // If the drawable cannot be loaded, the divider keeps its default drawable.
        context?.getDrawable(R.drawable.reply_image_list_decoration)?.let { itemDecorationHorizontal.setDrawable(it) }

        val itemDecorationVertical = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        context?.getDrawable(R.drawable.reply_image_list_decoration)?.let { itemDecorationVertical.setDrawable(it) }

        binding.recyclerImageGridList.addItemDecoration(itemDecorationHorizontal)
        binding.recyclerImageGridList.addItemDecoration(itemDecorationVertical)

        adapter = ImageAdapter(spanCount)
        binding.recyclerImageGridList.adapter = adapter

        // No item animator, so the full rebind after each notifyDataSetChanged is not animated.
        binding.recyclerImageGridList.itemAnimator = null
        binding.recyclerImageGridList.addOnScrollListener(scrollListener) // 무한 Loading
    }
    private inner class ImageAdapter(spanCount: Int) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return imageDataList.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(viewGroup.context)

            val binding = HolderReplyImageListItemBinding.inflate(layoutInflater, viewGroup, false)


            // Every holder shares clickListener, which opens the image's detail screen.
            val holder = ReplyImageViewHolder(binding)
            holder.setListener(clickListener)
            return holder
        }

        override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            val item = imageDataList[position]
            // Only ReplyImageViewHolder instances are bound; this adapter creates no other kind.
            if (viewHolder is ReplyImageViewHolder)
                viewHolder.bind(item)
        }
    }

    /**
     * Opens the detail screen with the tapped item's commentNo and this fragment's cast and
     * source; nothing happens if the host activity is not a MainActivity.
     */
    private val clickListener = object : ImageClickListener {
        override fun onImageClick(data: ReplyImageItem) {
            (activity as? MainActivity)?.openReplyImageDetailFragment(
                data.commentNo,
                castNo,
                sourceNo
            )
        }
    }

    interface ImageClickListener {
        fun onImageClick(data: ReplyImageItem)
    }

    private fun appendImages(response: ReplyImageResponse) {
        // totalCount is overwritten only when the response includes it, so a response without it
        // keeps the earlier value.
        response.totalCount?.let { it ->
            it.toInt().also {
                totalCount = it
            }
        }
        AppLogger.log("CHOCHO -- ReplyImageListF --  totalCount : $totalCount")
        imageDataList.addAll(response.imageList)
        // Rebinds every item, not just the appended range.
        adapter.notifyDataSetChanged()
        // An empty list yields a null cursor, so the next request has no lastNo, as the first page
        // does.
        lastCommentNo = if (imageDataList.size > 0) imageDataList[imageDataList.size - 1].commentNo else null
        AppLogger.log("CHOCHO -- lastCommentNo : $lastCommentNo")
    }
    /**
     * Returns the largest position in the array; for [12, 15] it returns 15. An empty array
     * returns 0.
     */
    fun findLastVisiblePosition(lastVisibleItemPositions: IntArray): Int {
        var lastVisiblePosition = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                lastVisiblePosition = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > lastVisiblePosition) {
                lastVisiblePosition = lastVisibleItemPositions[i]
            }
        }
        return lastVisiblePosition
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
