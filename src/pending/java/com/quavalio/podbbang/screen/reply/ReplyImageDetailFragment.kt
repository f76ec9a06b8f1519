/*
 * Shows reply images in a swipeable pager whose list comes from ReplyImageRepository. setParams
 * must supply the podcast and episode numbers before the view is created, because onCreateView
 * requests the first list with them straight away. Each response replaces replyImageDataList,
 * which this fragment shares with its ImageAdapter. Each response also decides which swipe arrows
 * show and which page is focused. Selecting a page whose comment differs from the focused one
 * requests a new list for that comment, tapping a page opens its reply detail through
 * MainActivity, and the close button pops the nearest non-empty back stack.
 */
package com.quavalio.podbbang.screen.reply

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import repository.ReplyImageRepository

import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.module.ui.image.CircleImageProfileView
import com.quavalio.podbbang.module.ui.text.HanImageTextView
import com.quavalio.podbbang.screen.base.BaseFragment

import databinding.ReplyImageDetailBinding
import app.databinding.ReplyImageDetailItemBinding

import fc.i_2
import fc.j_2

import log.AppLog as AppLogger

import request.ReplyImageRequest

import listener.SafeClickListener

import kc.d_2
import kc.e_2

import data.ReplyImageDetailData

import app.rx.schedulers.Schedulers

class ReplyImageDetailFragment : BaseFragment<ReplyImageDetailBinding>() {

    /**
     * Rebuilt on every non-empty response; null until the first one arrives.
     */
    private var adapter: ImageAdapter?= null

    private var podcastNo: String? = null
    private var episodeNo: String? = null
    private var replyListType: String? = null
    /**
     * Comment number of the start page chosen by the latest response; it stays null until then,
     * which keeps onPageSelected from requesting anything before the first load.
     */
    private var focusedCommentNo: String? = null
    /**
     * The same ArrayList instance is handed to each ImageAdapter, so clearing it here also empties
     * the adapter's data.
     */
    private var replyImageDataList: ArrayList<ReplyImageDetailData> = arrayListOf()

    private val replyImageRepository = ReplyImageRepository()

    /**
     * Call before the view is created, with non-null podcastNo and episodeNo, because fetchImages
     * dereferences both with !! and throws otherwise.
     */
    fun setParams(podcastNo: String?, episodeNo: String?, replyListType: String?) {
        this.podcastNo = podcastNo
        this.episodeNo = episodeNo
        this.replyListType = replyListType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is attached before setupListener and the first request, since both read it
        // through requireBinding.
        ReplyImageDetailBinding.inflate(inflater, container, false).apply { attachBinding(this) }
        setupListener()
        requestInitialImages()
        return requireBinding().root
    }

    /**
     * Restores opacity only; visibility is set separately in applyImageList, so an arrow set to
     * GONE stays hidden.
     */
    private fun showSwipeView() {
        requireBinding().imgSwipeLeft.alpha = 1.0f
        requireBinding().imgSwipeRight.alpha = 1.0f
    }

    private fun setupListener() {
        // 페이지가 바뀌면 스와이프 화살표를 서서히 숨기고, 포커스 댓글이 바뀌었으면 이미지 목록을 다시 불러옴
        requireBinding().viewPagerReplyImg.c(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { /* no op */ }

            override fun onPageSelected(position: Int) {
                // The commentNo check below means the focused page never triggers a request, so
                // rebuilding the pager at the focused position cannot start a loop.
                fadeOutArrow()
                replyImageDataList[position]?.let {
                    if (focusedCommentNo != null && focusedCommentNo != it.commentNo && !TextUtils.isEmpty(it.commentNo)) {
                        fetchImages(it.commentNo, episodeNo, replyListType, null)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 닫기 버튼
        requireBinding().btnClose.setOnClickListener(
            SafeClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The parent manager is tried first, and the activity's manager only when
                        // the parent stack is empty; if both are empty the tap does nothing.
                        if (parentFragmentManager.backStackEntryCount > 0) {
                            parentFragmentManager.popBackStack()
                        } else {
                            if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
                                activity?.supportFragmentManager?.popBackStack()
                            }
                        }
                    }
                }
            )
        )

        showSwipeView()
    }

    private fun requestInitialImages() {
        fetchImages(podcastNo, episodeNo, replyListType, null)
    }

    /**
     * The request is mapped to replyImageRepository.fetchReplyImages, given Schedulers.io() and
     * Schedulers.mainThread(), and its result goes to applyImageList; the chain is handed to
     * compositeDisposable(), and the second callback is ThrowableIgnorer, which discards the
     * Throwable it receives.
     */
    private fun fetchImages(castNo: String?, episodeNo: String?, replyListType: String?, customArg: String?) {
        compositeDisposable().c(
            i_2.x(ReplyImageRequest(castNo!!, episodeNo!!, replyListType, customArg))
                .o(object : e_2<ReplyImageRequest, j_2<out ArrayList<ReplyImageDetailData?>>> {
                    override fun apply(param: ReplyImageRequest): j_2<out ArrayList<ReplyImageDetailData?>> {
                        return replyImageRepository.fetchReplyImages(param)
                    }
                })
                .M(Schedulers.io())
                .z(Schedulers.mainThread())
                .I(
                    object : d_2<ArrayList<ReplyImageDetailData?>> {
                        override fun accept(res: ArrayList<ReplyImageDetailData?>) {
                            applyImageList(res)
                        }
                    },
                    ThrowableIgnorer
                )
        )
    }

    /**
     * A non-empty response must hold at least three entries, since index 2 is read.
     */
    private fun applyImageList(response: ArrayList<ReplyImageDetailData?>) {
        replyImageDataList.clear()
        // The start page is always the middle entry: [a, b, c] shows both arrows and starts at 1
        // (b); [null, b, c] hides the left arrow and, after nulls are dropped, starts at 0 (b);
        // [a, b, null] starts at 1 (b); [null, b, null] hides both and starts at 0 (b).
        val startPosition = if (response.isEmpty()) {
            // The list is already cleared, so the existing adapter shows no pages, while the
            // arrows and focusedCommentNo keep their old values.
            adapter?.notifyDataSetChanged()
            return
        } else if (response[0] == null && response[2] == null) {
            requireBinding().imgSwipeLeft.visibility = View.GONE
            requireBinding().imgSwipeRight.visibility = View.GONE
            0
        } else if (response[0] == null) {
            requireBinding().imgSwipeLeft.visibility = View.GONE
            requireBinding().imgSwipeRight.visibility = View.VISIBLE
            0
        } else if (response[2] == null) {
            requireBinding().imgSwipeLeft.visibility = View.VISIBLE
            requireBinding().imgSwipeRight.visibility = View.GONE
            1
        } else {
            requireBinding().imgSwipeLeft.visibility = View.VISIBLE
            requireBinding().imgSwipeRight.visibility = View.VISIBLE
            1
        }

        // Null entries are dropped, so every later item moves left by one when slot 0 was null;
        // that is why startPosition is 0 in those cases.
        response.map {
            if (it != null) {
                replyImageDataList.add(it)
            }
        }
        // For [a, null, null] startPosition is 1 but only one item remains, so focusedCommentNo is
        // left unchanged.
        if (startPosition < replyImageDataList.size) {
            focusedCommentNo = replyImageDataList[startPosition].commentNo
        }
        // A new adapter is built for each response rather than notifying the old one, and the
        // pager then jumps to startPosition.
        adapter = ImageAdapter(replyImageDataList)
        requireBinding().viewPagerReplyImg.adapter = adapter!!
        requireBinding().viewPagerReplyImg.setCurrentItem(startPosition)
    }

    /**
     * Each call restores full opacity and cancels any running fade before starting a new one, so
     * quick page changes restart the fade instead of stacking it; the fade lasts animDuration,
     * 3000 ms, and any Throwable is ignored.
     */
    private fun fadeOutArrow() {
        try {
            showSwipeView()
            requireBinding().imgSwipeLeft.animation?.cancel()
            requireBinding().imgSwipeLeft.clearAnimation()
            requireBinding().imgSwipeRight.animation?.cancel()
            requireBinding().imgSwipeRight.clearAnimation()
            requireBinding().imgSwipeLeft.animate().alpha(0f).setDuration(animDuration.toLong()).start()
            requireBinding().imgSwipeRight.animate().alpha(0f).setDuration(animDuration.toLong()).start()
        } catch (e: Throwable) { }
    }

    /**
     * Each page's root view serves as its key object between instantiateItem, isViewFromObject and
     * destroyItem.
     */
    private inner class ImageAdapter(private val imageDataList: ArrayList<ReplyImageDetailData>): PagerAdapter() {
        private val profileSize = 50

        override fun getCount(): Int {
            return imageDataList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent; it is added to the container at the end even if binding
            // fails.
            val holder = ReplyImageDetailItemBinding.inflate(LayoutInflater.from(container.context), null, false)
            try {
                val replyImageData = imageDataList[position]
                // The tag carries the item, so the click handler reads the data from the clicked
                // view instead of capturing the position.
                holder.linearViewWholeReply.tag = replyImageData
                holder.linearViewWholeReply.setOnClickListener(SafeClickListener(object: View.OnClickListener {
                    override fun onClick(v: View) {
                        val clickedData = v.tag as ReplyImageDetailData
                        // Pages with an empty commentNo ignore taps, and nothing opens unless the
                        // activity is a MainActivity.
                        if (!TextUtils.isEmpty(clickedData.commentNo)) {
                            val params = HashMap<String, String>()
                            params["commentNo"] = clickedData.commentNo
                            params["castNo"] = clickedData.castNo

                            (activity as? MainActivity)?.openReplyTargetDetailFragment(clickedData.commentNo, clickedData.castNo, clickedData.episodeNo, null, null, false)
                        }
                    }
                }))

                holder.circleImgProfile.setProfileSize(profileSize)
                holder.circleImgProfile.setProfileBorder(false)
                holder.hanImageTextNickname.setTextLines(1)
                holder.hanImageTextNickname.setTextColorResId(R.color.mainContentsTextColor)
                holder.compatReplySummary.setMaxLines(2)

                Glide.with(requireContext()).load(replyImageData.imageUrl).placeholder(R.drawable.default_img_square).into(holder.imgReply)
                bindReplyDetail(replyImageData, holder.circleImgProfile, holder.hanImageTextNickname, holder.textUpdateDate)
                holder.compatReplySummary.text = replyImageData.summary
            } catch (t: Throwable) {
                // A failure while binding is only logged; the partly bound page is still added and
                // returned.
                AppLogger.log("JDOE -- ReplyImgDetail -- throwable : $t")
            }

            container.addView(holder.root)
            return holder.root
        }

        private fun bindReplyDetail(detailData: ReplyImageDetailData, ivProfile: CircleImageProfileView, tvNickName: HanImageTextView, ivArrow: TextView) {
            ivProfile.setProfile(detailData.profileImage, detailData.nickname, detailData.profileColor)
            // ivArrow is the date TextView passed in as holder.textUpdateDate.
            ivArrow.text = detailData.updateDate
            AppLogger.log("debug ;;;;;;;;;;;;;;;;;; detailData.getReplyType() ${detailData.replyType}")
            try {
                // Only "AUTO_SUPPORTER" maps to a drawable, badge_auto_support_red; every other
                // type, listed or not, such as "COMMENT", yields 0.
                val resId = when {
                    detailData.replyType == "COMMENT" || detailData.replyType == "CASH_SUPPORT" || detailData.replyType == "SUPPORT" || detailData.replyType == "CHANNEL_SUPPORT" -> 0
                    detailData.replyType == "CASH_AUTO_SUPPORT" || detailData.replyType == "AUTO_SUPPORT" -> 0
                    detailData.replyType == "AUTO_SUPPORTER" -> R.drawable.badge_auto_support_red
                    else -> 0
                }
                tvNickName.setTextWithBadge(detailData.nickname, resId, 0, 14, false)
            } catch (e: Throwable) {
                // If setting the badge throws, the nickname is set again with 0 in place of the
                // resource id.
                tvNickName.setTextWithBadge(detailData.nickname, 0, 0, 14, false)
            }
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // An identity check against the root view that instantiateItem returned.
            return view === obj as View
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            (container as ViewPager).removeView(obj as View)
        }
    }

    /**
     * Error callback for fetchImages; accept has an empty body.
     */
    private object ThrowableIgnorer : d_2<Throwable> {
        override fun accept(t: Throwable) {}
    }

    companion object {
        // 화살표 버튼 자동 사라지는 시간(1초 = 1000)
        private const val animDuration = 3000
    }
}
