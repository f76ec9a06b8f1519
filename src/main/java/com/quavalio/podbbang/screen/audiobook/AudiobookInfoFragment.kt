/*
 * Shows an audiobook's details tab: an expandable description, reader and author blocks, an
 * average-score star row and a paged review list. The book comes in through the arguments and is
 * bound in onViewCreated. It is bound again whenever the parent fragment's shared
 * CastDetailViewModel emits a new one, and each binding asks ReviewListViewModel for review page
 * reviewPage. Review pages come back through reviewPaging and are appended to ReviewAdapter; the
 * first page is cut to a three-item preview until the user taps the more text. Create, edit and
 * delete results from the parent view model show a confirm dialog, clear the list and reload from
 * page 0.
 */
package com.quavalio.podbbang.screen.audiobook

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.audiobook.data.AudioBook
import com.quavalio.podbbang.components.audiobook.data.AudioBookReview
import com.quavalio.podbbang.components.audiobook.data.ReviewPaging
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.audiobook.viewmodel.CastDetailViewModel
import app.audiobook.viewmodel.ReviewListViewModel
import app.databinding.ProductDetailBinding
import app.databinding.ReviewItemBinding
import app.prefs.MyInfoManager
import app.rating.RatingAdapter
import app.rx.schedulers.Schedulers
import app.util2.AppUtils
import app.util2.ImageLoader
import app.util2.TimeFormatter
import base.ViewClickListener as ClickListenerWrapper
import log.AppLog
import java.text.DecimalFormat

class AudiobookInfoFragment : BaseFragment<ProductDetailBinding>(R.layout.fragment_audiobook_info) {

    /**
     * The book being shown. It is set from the arguments in onCreate and replaced in onBookLoaded,
     * and it is read by the reload paths and the review dialogs, so it must be set before any of
     * them run.
     */
    private lateinit var cast: AudioBook
    /**
     * Page counter for loadMoreReviews. It is 0 while only the first page is loaded, goes up by
     * one after each more tap, and goes back to 0 on every reload.
     */
    private var reviewPage: Int = 0
    /**
     * Total count from the first page's summary; setItems2 compares it with the adapter size to
     * decide when to show the last-page text.
     */
    private var reviewTotal: Int = 0

    // 부모 프래그먼트와 공유하는 ViewModel
    private val parentViewModel: CastDetailViewModel by lazy {
        // Scoped to the parent fragment, so this tab sees the same book and review-result streams
        // as the parent.
        requireParentFragment().let { ViewModelProvider(it).get(CastDetailViewModel::class.java) }
    }

    // 리뷰 목록 ViewModel
    private val reviewViewModel: ReviewListViewModel by lazy {
        // Scoped to this fragment alone, so the review paging state belongs to this tab.
        ViewModelProvider(this).get(ReviewListViewModel::class.java)
    }

    // UI 확장 관련 상수 및 상태 변수
    private val COLLAPSED_MAX_LINES: Int = 4
    /**
     * When true, the matching text is shown collapsed to COLLAPSED_MAX_LINES with a down arrow,
     * and a tap expands it. The three flags are fields, so a book emitted again keeps each
     * section's open state.
     */
    private var badgeExpanded: Boolean = true
    private var arrowTextExpanded: Boolean = true
    private var labelExpanded: Boolean = true
    /**
     * Number of first-page reviews shown before the more tap; a first page of 10 shows 3 and keeps
     * 7 for the tap.
     */
    private val previewReviewCount: Int = 3
    private val pageTypeInfo: Int = 1
    private val pageTypeReview: Int = 2
    private val pageTypeCast: Int = 3
    /**
     * Page size sent with every loadReviews call.
     */
    private val REVIEW_PAGE_SIZE: Int = 15


    /**
     * Draws the star row for the average score in subList.
     */
    private val ratingAdapter: RatingAdapter by lazy { RatingAdapter() }

    /**
     * Single adapter for the review list; it is cleared on each reload and appended to by
     * setReviewList2 and loadMoreReviews.
     */
    private val reviewAdapter: ReviewAdapter by lazy { ReviewAdapter() }


    /**
     * Sets the text, then waits for one layout pass to decide whether the expand toggle
     * (container) is needed, because lineCount is only known after layout. Callers set maxLines
     * right after this call and before layout, so the listener sees the chosen mode. Example: 6
     * lines collapsed to 4 shows the toggle and an ellipsis, while 3 lines hides the toggle.
     */
    private fun bindExpandableText(textView: TextView, container: View, html: Spanned) {
        textView.text = html
        textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // MAX_VALUE means the text is expanded, so maxLines says nothing about overflow
                // and the fixed collapsed limit is used instead.
                if (textView.maxLines == Integer.MAX_VALUE) {
                    if (textView.lineCount <= COLLAPSED_MAX_LINES) {
                        container.visibility = View.GONE
                        textView.ellipsize = null

                    } else {
                        container.visibility = View.VISIBLE
                        textView.ellipsize = TextUtils.TruncateAt.END
                    }
                } else {
                    if (textView.lineCount <= textView.maxLines) {
                        container.visibility = View.GONE
                        textView.ellipsize = null
                    } else {
                        container.visibility = View.VISIBLE
                        textView.ellipsize = TextUtils.TruncateAt.END
                    }
                }
                // The listener removes itself, so this stays a one-shot check and later expand or
                // collapse taps do not run it again.
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }


    /**
     * Each stream is observed on the main thread because its handler touches views, and each
     * subscription is added to disposables.
     */
    private fun initObservers() {
        AppLog.logDebug("initObserver()")
        disposables.add(
            parentViewModel.cast.observeOn(Schedulers.mainThread()).subscribe({ castData ->
                onBookLoaded(castData)
            }, { error ->
                printBookError(error)
            })
        )

        disposables.add(
            reviewViewModel.reviewPaging.observeOn(Schedulers.mainThread()).subscribe({ castData ->
                onReviewPaging(castData)
            }, { error ->
                printPagingError(error)
            })
        )

        // Emissions on commentCount show the write-success dialog and reload page 0.
        disposables.add(
            parentViewModel.commentCount.observeOn(Schedulers.mainThread()).subscribe({ castData ->
                onReviewCreateResult(castData)
            }, { error ->
                printBookError(error)
            })
        )

        // Emissions on likeCount show the modify-success dialog and reload page 0.
        disposables.add(
            parentViewModel.likeCount.observeOn(Schedulers.mainThread()).subscribe({ castData ->
                onReviewWriteResult(castData)
            }, { error ->
                printWriteError(error)
            })
        )

        // Emissions on reviewCount show the delete-success dialog and reload page 0.
        disposables.add(
            parentViewModel.reviewCount.observeOn(Schedulers.mainThread()).subscribe({ castData ->
                onReviewDeleteResult(castData)
            }, { error ->
                printDeleteError(error)
            })
        )

    }

    // 오디오북 로드 성공 이벤트 처리
    private fun onBookLoaded(book: AudioBook) {
        // Paging is reset before bindBook, so its loadReviews call requests page 0 into an empty
        // list.
        reviewPage=0
        reviewAdapter.clear()
        // cast is replaced before bindBook so that later reloads and review dialogs use the new
        // book.
        this.cast = book
        bindBook(book)
    }

    // 오디오북 로드 에러 처리
    private fun printBookError(error: Throwable) {
        error.printStackTrace()
    }

    // 댓글 수정 성공 이벤트 처리
    private fun onReviewWriteResult(writeResultCode: Int?) {
        // The argument is not read; any emission triggers the reload.
        DialogManager.showConfirmDialog(activity, getString(R.string.reply_review_modify_success))
        // The list is cleared and the page zeroed before loading, so the reply arrives as a fresh
        // first page with its three-item preview cut.
        reviewAdapter.clear()
        reviewPage = 0
        reviewViewModel.loadReviews(cast.id, reviewPage, REVIEW_PAGE_SIZE)
    }

    // 댓글 수정 에러 처리
    private fun printWriteError(error: Throwable) {
        error.printStackTrace()
    }

    // 댓글 삭제 성공 이벤트 처리
    private fun onReviewDeleteResult(deleteResultCode: Int?) {
        DialogManager.showConfirmDialog(activity, getString(R.string.reply_review_delete_success))
        reviewAdapter.clear()
        reviewPage = 0
        reviewViewModel.loadReviews(cast.id, reviewPage, REVIEW_PAGE_SIZE)
    }

    // 댓글 삭제 에러 처리
    private fun printDeleteError(error: Throwable) {
        error.printStackTrace()
    }

    // 리뷰 페이징 성공 이벤트 처리
    private fun onReviewPaging(paging: ReviewPaging) {
        (requireParentFragment() as AudiobookFragment).hideLoadingView()
        // Runs after the parent fragment, cast here to AudiobookFragment, has hidden its loading
        // view.
        setReviewList2(paging)
    }

    // 리뷰 페이징 에러 처리
    private fun printPagingError(error: Throwable) {
        error.printStackTrace()
    }

    // 댓글 생성 성공 이벤트 처리
    private fun onReviewCreateResult(createResultCode: Int?) {
        DialogManager.showConfirmDialog(activity, getString(R.string.reply_review_write_success))
        reviewAdapter.clear()
        reviewPage = 0
        // Reloads page 0 of the current cast with the same page size as the first load.
        reviewViewModel.loadReviews(cast.id, reviewPage, REVIEW_PAGE_SIZE)
    }

    /**
     * The text comes from cast.reviewAvgScore and the stars from score. bindBook passes the score
     * of the same book after cast has been set, so the two agree. A horizontal LinearLayoutManager
     * lays the stars out in a row.
     */
    private fun setRatingSummary(score: Float) {
        binding.footerCount.text = cast.reviewAvgScore.toString()
        binding.subList.layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.subList.adapter = ratingAdapter
        ratingAdapter.setRating(score)
    }

    /**
     * Fills the description, reader and author sections and hides each piece whose value is null
     * or empty. It then sets up the rating row, the write-review tap and the review list, and ends
     * by requesting page reviewPage, which onBookLoaded resets to 0.
     */
    @SuppressLint("CheckResult")
    private fun bindBook(book: AudioBook) {


        // 작품 소개 section
        book.description.let { desc ->
            if (!desc.isNullOrEmpty()) {
                bindExpandableText(
                    binding.badgeText,
                    binding.section,
                    AppUtils.getInstance().parseHtml(desc.toString())
                )
                // LinkMovementMethod makes the links in the parsed HTML tappable.
                binding.badgeText.movementMethod = LinkMovementMethod.getInstance()
                // Applies the remembered state, so a rebind does not force the section back to
                // collapsed.
                if (badgeExpanded) {
                    binding.badgeText.maxLines = COLLAPSED_MAX_LINES
                    binding.badge.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_arrow_down_theme
                        )
                    )
                } else {
                    binding.badgeText.maxLines = Integer.MAX_VALUE
                    binding.badge.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_arrow_up_theme
                        )
                    )
                }
                // The branch reads the flag as it was before the tap, so the flag is flipped only
                // after maxLines and the arrow have changed.
                binding.section.setOnClickListener(ClickListenerWrapper {
                    if (badgeExpanded) {
                        binding.badgeText.maxLines = Integer.MAX_VALUE
                        binding.badge.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_arrow_up_theme
                            )
                        )
                    } else {
                        binding.badgeText.maxLines = COLLAPSED_MAX_LINES
                        binding.badge.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_arrow_down_theme
                            )
                        )
                    }
                    badgeExpanded = !badgeExpanded
                })
            } else {
                // An empty description hides both the text and its toggle.
                binding.badgeText.visibility = View.GONE
                binding.section.visibility = View.GONE
            }
        }

        // 낭독자 정보 section
        book.reader?.let { reader ->
            // 낭독자 프로필 이미지
            reader.picture.let { reImage ->
                if (!reImage.isNullOrEmpty()) {
                    // The reader image is loaded as a circle into binding.arrow.
                    ImageLoader.loadCircleImage(requireContext(), reImage, binding.arrow)
                } else {
                    binding.arrow.visibility = View.GONE
                }
            }
            // 낭독자 이름 표시
            reader.name.let { reName ->
                if (!reName.isNullOrEmpty()) {
                    binding.footerTitle.text = reName
                } else {
                    binding.footerTitle.visibility = View.GONE
                }
            }
            // 낭독자 정보 설명 표시 (확장/축소)
            reader.about.let { reDesc ->
                if (!reDesc.isNullOrEmpty()) {
                    // Same expand pattern as the description, with footer as the toggle and
                    // arrowTextExpanded as the state.
                    bindExpandableText(
                        binding.arrowText,
                        binding.footer,
                        AppUtils.getInstance().parseHtml(reDesc.toString())
                    )
                    binding.arrowText.movementMethod = LinkMovementMethod.getInstance()
                    if (arrowTextExpanded) {
                        binding.arrowText.maxLines = COLLAPSED_MAX_LINES
                        binding.footerIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_arrow_down_theme
                            )
                        )
                    } else {
                        binding.arrowText.maxLines = Integer.MAX_VALUE
                        binding.footerIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_arrow_up_theme
                            )
                        )
                    }
                    // Same toggle as the description, tracked by arrowTextExpanded.
                    binding.footer.setOnClickListener(ClickListenerWrapper {
                        if (arrowTextExpanded) {
                            binding.arrowText.maxLines = Integer.MAX_VALUE
                            binding.footerIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_arrow_up_theme
                                )
                            )
                        } else {
                            binding.arrowText.maxLines = COLLAPSED_MAX_LINES
                            binding.footerIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_arrow_down_theme
                                )
                            )
                        }
                        arrowTextExpanded = !arrowTextExpanded
                    })
                } else {
                    binding.arrowText.visibility = View.GONE
                    binding.footer.visibility = View.GONE
                }
            }
        } ?: run {
            // With no reader, all four reader views are hidden.
            binding.arrow.visibility = View.GONE
            binding.footerTitle.visibility = View.GONE
            binding.arrowText.visibility = View.GONE
            binding.footer.visibility = View.GONE
        }

        // 작가 정보 section (이미지, 이름, 설명)
        book.author?.let { author ->
            author.picture.let { authorImage ->
                if (!authorImage.isNullOrEmpty()) {
                    ImageLoader.loadCircleImage(requireContext(), authorImage, binding.thumbnail)
                } else {
                    binding.thumbnail.visibility = View.GONE
                }
            }
            author.name.let { authorName ->
                if (!authorName.isNullOrEmpty()) {
                    binding.label.text = authorName
                } else {
                    binding.label.visibility = View.GONE
                }
            }
            author.about.let { authorDesc ->
                if (!authorDesc.isNullOrEmpty()) {
                    // Same expand pattern for the author text, with itemLayout as the toggle and
                    // labelExpanded as the state.
                    bindExpandableText(
                        binding.title,
                        binding.itemLayout,
                        AppUtils.getInstance().parseHtml(authorDesc.toString())
                    )
                    binding.title.movementMethod = LinkMovementMethod.getInstance()
                    if (labelExpanded) {
                        binding.title.maxLines = COLLAPSED_MAX_LINES
                        binding.icon.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_arrow_down_theme
                            )
                        )
                    } else {
                        binding.title.maxLines = Integer.MAX_VALUE
                        binding.icon.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_arrow_up_theme
                            )
                        )
                    }
                    binding.itemLayout.setOnClickListener(ClickListenerWrapper {
                        if (labelExpanded) {
                            binding.title.maxLines = Integer.MAX_VALUE
                            binding.icon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_arrow_up_theme
                                )
                            )
                        } else {
                            binding.title.maxLines = COLLAPSED_MAX_LINES
                            binding.icon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_arrow_down_theme
                                )
                            )
                        }
                        labelExpanded = !labelExpanded
                    })
                } else {
                    binding.title.visibility = View.GONE
                    binding.itemLayout.visibility = View.GONE
                }
            }
        } ?: run {
            // With no author, all four author views are hidden.
            binding.thumbnail.visibility = View.GONE
            binding.label.visibility = View.GONE
            binding.title.visibility = View.GONE
            binding.itemLayout.visibility = View.GONE
        }

        setRatingSummary(book.reviewAvgScore)
        // Tapping footerContainer opens the review writer for this book, or the login prompt.
        binding.footerContainer.setOnClickListener(ClickListenerWrapper { onWriteReviewClick(book) })
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = reviewAdapter
        binding.count.visibility = View.VISIBLE
        // The reply arrives through reviewPaging and is applied by setReviewList2.
        reviewViewModel.loadReviews(book.id, reviewPage, REVIEW_PAGE_SIZE)
    }

    /**
     * Logged-in users get the write dialog; everyone else gets the login prompt.
     */
    private fun onWriteReviewClick(book: AudioBook) {

        if (MyInfoManager.getInstance().isLoggedIn) {

            // 작성 대상 리뷰 ID 초기화
            parentViewModel.pendingCastId = null

            // pendingCastId was cleared just above, so a review id left by an earlier tap on the
            // user's own review is not carried into this dialog.
            val reviewWriteDialog = AudiobookWriteReviewFragment.newInstance(book)
            reviewWriteDialog.show(childFragmentManager, reviewWriteDialog.tag)
        } else {
            DialogManager.showLoginRequired(activity)
        }
    }

    /**
     * Applies one page. Example: a page 0 with 10 items shows 3 and the more text, and a page 0
     * with 2 items shows both and the last text. With exactly 3 items and a total of 3, the more
     * text is set, but setItems2 then switches it to last.
     */
    private fun setReviewList2(paging: ReviewPaging) {


        paging.summary?.let { summary ->

            val listTotal = summary.totalCount
            // Only the first page's summary updates the total and the header, and it chooses
            // between the empty view (count) and the list.
            if (reviewPage == 0) {
                listTotal.let {
                    reviewTotal = it
                    AppLog.logDebug("setReviewList() total($reviewTotal)")
                    // DecimalFormat("#,###") groups the digits, so 12345 becomes 12,345.
                    binding.footerSubtitle.text = requireContext().getString(R.string.audiobook_review_count, DecimalFormat("#,###").format(reviewTotal))
                    if (reviewTotal > 0) {
                        binding.count.visibility = View.GONE
                        binding.listContainer.visibility = View.VISIBLE
                    } else {
                        binding.count.visibility = View.VISIBLE
                        binding.listContainer.visibility = View.GONE
                    }
                }
            }
        }
        // Null or empty data returns only after the summary has been applied, so an empty first
        // page still shows its zero count.
        if (paging.data.isNullOrEmpty()) return


        // Fewer than three items on page 0 means nothing is held back, so the text says last and
        // the tap is removed.
        if (reviewPage == 0 && paging.data!!.size < previewReviewCount) {
            binding.emptyText.text = requireContext().getString(R.string.audiobook_review_last)
            binding.emptyText.setOnClickListener(null)
        } else {
            binding.emptyText.text = requireContext().getString(R.string.audiobook_review_more)
            // The listener captures this page, and each new page binds it again, so
            // loadMoreReviews always works on the latest page.
            binding.emptyText.setOnClickListener(ClickListenerWrapper {

                loadMoreReviews(paging)
            })
        }

        if (reviewPage == 0) {
            if (paging.data!!.size >= previewReviewCount) {
                // Only the first three are shown; the rest stay in paging.data for the first more
                // tap.
                reviewAdapter.setItems2(paging.data!!.subList(0, previewReviewCount))
            } else {
                reviewAdapter.setItems2(paging.data!!)
            }
        } else {
            // Later pages are appended whole.
            reviewAdapter.setItems2(paging.data!!)
        }
    }

    /**
     * The first tap (reviewPage 0) shows the held-back items of the captured page without a
     * request; later taps request page reviewPage. Tap 1 shows items 3 to n-1 of page 0 and sets
     * the counter to 1, and tap 2 requests page 1 and sets it to 2.
     */
    private fun loadMoreReviews(paging: ReviewPaging) {

        if (reviewPage == 0) {
            AppLog.logDebug("setReviewList() more first")
            // subList(3, size) on a 10-item page appends items 3 to 9.
            reviewAdapter.setItems2(paging.data!!.subList(previewReviewCount, paging.data!!.size))


        } else {
            reviewViewModel.loadReviews(cast.id, reviewPage, REVIEW_PAGE_SIZE)
        }
        // The counter goes up after the request, so the value sent is the page being asked for.
        reviewPage++
    }

    /**
     * Callback from a review row to the adapter's click handler.
     */
    interface ReviewClickListener {
        fun onReviewClick(item: AudioBookReview)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the book passed in by newInstance; the !! throws if the bundle lacks OBJECT_CAST.
        if (arguments != null) {
            cast = arguments?.getParcelable<AudioBook>("OBJECT_CAST")!!
        }
    }

    /**
     * Observers are attached before bindBook so that the page reply it requests is received.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // observers 초기화
        initObservers()
        // Binds the book from the arguments; a later emission from the parent view model binds
        // again through onBookLoaded.
        bindBook(cast)
    }

    companion object {

        /**
         * Puts the book into the arguments under OBJECT_CAST, the key onCreate reads.
         */
        fun newInstance(cast: AudioBook): AudiobookInfoFragment {
            return AudiobookInfoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("OBJECT_CAST", cast)
                }
            }
        }
    }

    /**
     * An inner class, so it can reach the fragment's binding, cast, reviewTotal and
     * parentViewModel. Items only grow through setItems2 and are emptied only by clear.
     */
    inner class ReviewAdapter : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {
        private val items: MutableList<AudioBookReview> = mutableListOf()
        /**
         * Profile image size passed to setProfileSize for each row.
         */
        private val profileSize = 40

        // 지연 초기화를 위해 lazy 사용
        private val ratingAdapter: RatingAdapter by lazy { RatingAdapter().apply { starWidth = 16 } }

        /**
         * Acts only on the current user's own review while logged in. It stores that review's id
         * and message in the shared view model, then opens the option dialog, whose action opens
         * the write dialog for the same cast. Taps on other users' reviews do nothing.
         */
        private val clickListener = object : ReviewClickListener {
            override fun onReviewClick(review: AudioBookReview) {
                val myId = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
                if (review.user?.id == myId && MyInfoManager.getInstance().isLoggedIn) {
                    val user = review.user
                    user?.let { u ->
                        AppLog.logDebug("review click my id = $myId , user = ${u.id}")
                        parentViewModel.pendingCastId = review.id
                        parentViewModel.pendingMessage = review.message
                        val replyDialog = AudioBookReplyOptionFragment.Factory.newInstance(cast)
                        replyDialog.setCastAndAction(cast, object : AudioBookReplyOptionFragment.ReplyActionListener {
                            override fun onAction() {
                                val writeDialog = AudiobookWriteReviewFragment.newInstance(cast)
                                writeDialog.show(childFragmentManager, writeDialog.tag)
                            }
                        })
                        replyDialog.show(childFragmentManager, replyDialog.tag)

                    }
                }
            }
        }

        /**
         * Does not notify the list; callers follow with a load whose setItems2 calls
         * notifyDataSetChanged.
         */
        fun clear() {
            items.clear()
        }

        inner class ReviewViewHolder(private val binding: ReviewItemBinding) : RecyclerView.ViewHolder(binding.root) {
            private var clickListener: ReviewClickListener? = null

            fun setClickListener(clickListener: ReviewClickListener) {
                this.clickListener = clickListener
            }

            private fun setRating(rating: Float) {
                binding.ratingBar.rating = rating
                ratingAdapter.setRating(rating)
            }

            /**
             * Holders are recycled, so the container visibility and the texts are reset here
             * before being set for this item.
             */
            fun bind(position: Int) {
                val item = items[position]
                // Hidden by default and shown only when logged in and the stored member id equals
                // the review author's id.
                binding.container.visibility = View.GONE
                AppLog.logWarning("AUDIOBOOK UniqueDataDAO.`in`().checkLogin() " + MyInfoManager.getInstance().isLoggedIn())
                AppLog.logWarning("AUDIOBOOK UniqueDataDAO.`in`().getValue(DeviceInfo.KEY_MEMBERUNIQUE_NUM) " + MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER"))
                AppLog.logWarning("AUDIOBOOK item.id " + item.user?.id)
                if (MyInfoManager.getInstance().isLoggedIn) {
                    val myId = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
                    if (myId == item.user?.id) {
                        binding.container.visibility = View.VISIBLE
                    }
                }
                // Tapping container sends logged-out users to the login prompt; the handler also
                // checks login and ownership itself.
                binding.container.setOnClickListener(ClickListenerWrapper {
                    if (MyInfoManager.getInstance().isLoggedIn) {
                        clickListener?.onReviewClick(item)
                    } else {
                        DialogManager.showLoginRequired(context as Activity)
                    }
                })

                // Cleared first so a recycled row never keeps another review's nickname.
                binding.dateText.text = null
                item.user?.nickname?.let { nickname ->
                    if (nickname.isNotEmpty()) {
                        binding.dateText.text = nickname
                    }
                }

                item.user?.let {
                    binding.profileImage.setProfileSize(profileSize)
                    binding.profileImage.bindProfile(it.picture, it.nickname, it.pictureColor)
                    binding.profileImage.setProfileBorder(false)
                }

                binding.contentText.text = null
                item.message.let {
                    if (!it.isNullOrEmpty()) {
                        binding.contentText.text = it
                    }
                }
                // The bar is set to the raw score, then setRating overwrites it with half that
                // value, so a score of 8 ends as 4.0.
                binding.ratingBar.rating = item.score
                setRating(item.score / 2f)

                // nameText shows the formatted creation time.
                binding.nameText.text = TimeFormatter.format(item.createdAt)
                // A tap anywhere on the row goes to the same handler as the container.
                itemView.setOnClickListener(ClickListenerWrapper {
                    clickListener?.onReviewClick(item)
                })
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
            val binding = ReviewItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Every holder gets the adapter's single click handler.
            return ReviewViewHolder(binding).apply { setClickListener(this@ReviewAdapter.clickListener) }
        }

        /**
         * Appends the reviews and redraws the whole list. When the item count reaches reviewTotal,
         * the fragment's emptyText switches to the last text, for example after a 3-item first
         * page with a total of 3.
         */
        fun setItems2(reviews: List<AudioBookReview>) {
            items.addAll(reviews)
            AppLog.logDebug("setItems() size = ${items.size}")
            notifyDataSetChanged()
            if (reviewTotal == itemCount) {
                binding.emptyText.text = requireContext().getString(R.string.audiobook_review_last)
            }
        }


    } // end inner class


}
