/*
 * Shows a member's replies in a swipe-to-refresh list that loads 20 at a time. Each load runs on
 * the io scheduler: it fetches the member comment page, resolves its replies into Reply objects,
 * and returns the total count with the list on the main thread. The adapter's selectedPosition
 * holds that total, and the scroll listener compares it with the loaded size to decide whether
 * another page exists. Each appended page starts cast and episode lookups that fill the adapter's
 * maps and redraw the rows.
 */
package com.quavalio.podbbang.screen.reply.my

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.comment2.CommentAdapter
import app.comment3.CommentRequest
import app.databinding.SwipeListBinding
import app.request2.DescendingPageRequest
import app.rx.schedulers.Schedulers
import app.util2.toIntSafe
import comment.CommentListRepository
import comment2.Reply
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseFragment
import io.reactivex.rxjava3.core.Observable
import membercomment.MemberCommentListResponse

class MyReplyMainFragment : BaseFragment<SwipeListBinding>(R.layout.new_fragment_my_reply) {
    private lateinit var reply_adapter: CommentAdapter
    private val pageSize: Int = 20
    /**
     * Guards paging. While it is true, the scroll listener won't request a page. It is set to
     * false only after appendReplies adds a non-empty page, so only one scroll-triggered request
     * runs at a time.
     */
    private var isFirstPage: Boolean = true
    private val replyRepository: CommentListRepository = CommentListRepository()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView has to run first, because refreshReplies uses the lateinit adapter it
        // creates.
        setupRecyclerView()
        refreshReplies()
    }

    private fun setupRecyclerView() {
        reply_adapter = CommentAdapter()
        binding.recyclerView.adapter = reply_adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Requests the next page once the last loaded reply is visible and more replies remain.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItemPosition: Int = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (!isFirstPage && reply_adapter.comments.isNotEmpty()) {
                    // Example: with a total of 45 and 20 loaded, showing index 19 requests more.
                    // Once 45 are loaded, 45 < 45 fails and paging stops.
                    if (reply_adapter.comments.size - 1 == lastVisibleItemPosition && reply_adapter.comments.size < reply_adapter.selectedPosition) {
                        // Set before the request so that later scroll events don't start a
                        // duplicate load.
                        isFirstPage = true
                        val lastComment: Reply? = reply_adapter.getLastComment()
                        loadPage(lastComment?.uniqueKey, false)
                    }
                }
            }
        })
        binding.refreshLayout.setOnRefreshListener {
            // The swipe spinner is hidden at once, and the progressBar shown by showLoadingState
            // acts as the indicator instead.
            binding.refreshLayout.isRefreshing = false
            refreshReplies()
        }
        // Negative start and end offsets keep the swipe spinner above the visible area.
        binding.refreshLayout.setProgressViewOffset(false, -200, -200)
        binding.progressBar.visibility = View.GONE
    }

    private fun refreshReplies() {
        reply_adapter.clearItems()
        loadPage(null, false)
    }

    private fun loadPage(lastReplyId: String?, isFirst: Boolean) {
        showLoadingState()
        // With isFirst false, as both callers pass, the request asks for pageSize (20) replies
        // after lastReplyId. Passing true would ask for 1.
        disposables.add(
            Observable.just(DescendingPageRequest(lastReplyId, if (isFirst) 1 else pageSize, isFirst))
                .flatMap { request -> replyRepository.getMemberComments(request.isEnabled, request) }
                .flatMap { replyPageResponse -> buildReplyPage(replyPageResponse) }
                .subscribeOn(Schedulers.instance.io())
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { page -> applyPage(isFirst, page) },
                    { throwable -> handlePageError(throwable) }
                )
        )
    }

    private fun buildReplyPage(replyPageResponse: MemberCommentListResponse): Observable<Pair<Int, ArrayList<Reply>>> {
        // An empty page skips the second lookup but still carries the total count, so applyPage
        // still updates selectedPosition.
        if (replyPageResponse.replies.isEmpty()) {
            return Observable.just(Pair(replyPageResponse.count.toIntSafe(), ArrayList()))
        }

        // A non-empty page is resolved through getCommentList, and the count from the first
        // response is paired with the result.
        return Observable.just(CommentRequest(true, replyPageResponse.replies))
            .flatMap { request -> replyRepository.getCommentList(request.isUpdate(), request) }
            .flatMap { replyments ->
                Observable.just(Pair(replyPageResponse.count.toIntSafe(), replyments))
            }
    }

    private fun applyPage(isFirst: Boolean, page: Pair<Int, ArrayList<Reply>>) {
        // Stores the server's total, which the scroll listener uses as the upper bound for paging.
        reply_adapter.selectedPosition = page.first

        val replyments: ArrayList<Reply> = page.second
        if (replyments.isEmpty()) {
            hideLoadingState()
            reply_adapter.notifyDataSetChanged()
        } else {
            appendReplies(isFirst, replyments)
            hideLoadingState()
        }
    }

    private fun appendReplies(isFirst: Boolean, replyments: ArrayList<Reply>) {
        if (!isFirst) {
            val newComments = ArrayList<Reply>()
            newComments.addAll(replyments)
            val lastComment = reply_adapter.getLastComment()
            // If the first new reply has the same uniqueKey as the current last one, it is dropped
            // so that the page anchored at that reply doesn't show it twice.
            if (lastComment != null && newComments.isNotEmpty() && newComments[0].uniqueKey == lastComment.uniqueKey) {
                newComments.removeAt(0)
            }
            reply_adapter.addComments(newComments)
            isFirstPage = false
            // Both lookups cover every loaded comment, not just the new page, so earlier rows are
            // fetched again each time.
            loadCasts(reply_adapter.comments)
            loadEpisodes(reply_adapter.comments)
        }
    }

    private fun showLoadingState() {
        // Disabling refreshLayout keeps a pull from starting a second load while one is running.
        binding.refreshLayout.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideLoadingState() {
        binding.refreshLayout.isEnabled = true
        binding.progressBar.visibility = View.GONE
    }

    private fun handlePageError(throwable: Throwable) {
        // Restores the idle UI and redraws the current list without changing any items.
        hideLoadingState()
        reply_adapter.notifyDataSetChanged()
    }

    private fun loadEpisodes(replyments: ArrayList<Reply>) {
        val episodeNos = ArrayList<String>()
        for (reply in replyments) {
            // Numbers are collected once per reply, so repeated numbers are sent as they are.
            episodeNos.add(reply.episodeNo)
        }
        disposables.add(
            replyRepository.getEpisodePaging(episodeNos)
                .map {
                    for (episode in it.episodes) {
                        // Entries are keyed by episode.no and replace earlier ones with the same
                        // key, so the map grows across pages.
                        reply_adapter.getEpisodeMap()[episode.no] = episode
                    }
                }
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { reply_adapter.notifyDataSetChanged() },
                    { throwable -> throwable.printStackTrace() })
        )
    }

    private fun loadCasts(replyments: ArrayList<Reply>) {
        val castNos = ArrayList<String>()
        for (reply in replyments) {
            castNos.add(reply.castNo)
        }
        disposables.add(
            replyRepository.getCastPaging(castNos)
                .map {
                    // The notify on the main thread redraws rows with the loaded casts.
                    for (cast in it.casts) {
                        reply_adapter.getCastMap()[cast.no] = cast
                    }
                }
                .observeOn(Schedulers.instance.mainThread())
                .subscribe(
                    { reply_adapter.notifyDataSetChanged() },
                    { throwable -> throwable.printStackTrace() })
        )
    }

    companion object {
        /**
         * Takes no arguments. No Bundle is needed, since onViewCreated always starts again from
         * the first page.
         */
        fun create(): MyReplyMainFragment {
            return MyReplyMainFragment()
        }
    }
}
