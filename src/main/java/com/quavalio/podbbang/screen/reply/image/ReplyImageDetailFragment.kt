/*
 * Shows one comment's image, plus the image comments on either side of it, as pages in a ViewPager
 * that holds at most three pages. Once the view exists it subscribes to the view model's paging
 * stream and asks it to load the comment given in the arguments. Each emission is split into left,
 * center and right items. These go to a fresh pager adapter, and the pager is moved to the center
 * item. Selecting a page whose comment differs from focusedImageId asks for a new load around that
 * comment, so the next emission rebuilds the pager around it.
 */
package com.quavalio.podbbang.screen.reply.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import app.comment.image.ImageDetailViewModel
import app.databinding.ReplyImageDetailItemBinding
import app.databinding.ViewPagerBinding
import app.rx.schedulers.Schedulers
import base.ViewClickListener
import com.quavalio.podbbang.components.replyment.data.ImageDetail
import com.quavalio.podbbang.components.replyment.data.ImageDetailPaging
import log.AppLog
import com.quavalio.podbbang.screen.base.BaseFragment

class ReplyImageDetailFragment : BaseFragment<ViewPagerBinding>(R.layout.fragment_reply_image_detail) {
    companion object {
        /**
         * Stores the three ids as arguments under the keys that onCreate reads back; episodeId may
         * be null.
         */
        fun newInstance(castId: String, episodeId: String?, commentId: String) =
                ReplyImageDetailFragment().apply {
                    val bundle = Bundle()
                    bundle.putString("KEY_CAST", castId)
                    bundle.putString("KEY_EPISODE", episodeId)
                    bundle.putString("KEY_COMMENT", commentId)
                    arguments = bundle
                }
    }

    //region Property
    //region LateInit
    private lateinit var castId: String
    /**
     * Nullable, and passed on to loadDetail as commentUid.
     */
    private var episodeId: String? = null
    private lateinit var commentId: String
    //endregion

    private var focusedImageId: String? = null
    //endregion

    //region Components
    private val viewModel by lazy { createViewModel() }
    /**
     * Rebuilt on every paging emission in the order left, center, right; onPageSelected indexes it
     * by pager position, so it must match the adapter's contents.
     */
    private val imageDetails = arrayListOf<ImageDetail>()

    //endregion

    //region Creates
    private fun createViewModel(): ImageDetailViewModel =
            ViewModelProvider(this).get(ImageDetailViewModel::class.java)
    //endregion

    //region Buttons
    private fun initButtons() {
        // The back icon pops the activity's back stack only when it has at least one entry;
        // otherwise the click does nothing.
        binding.leftIcon.setOnClickListener(ViewClickListener { view -> handleBackClick(view) })
        // Both hint icons start fully opaque; animateHintsOut fades them on page changes.
        binding.rightIcon.alpha = 1f
        binding.centerIcon.alpha = 1f
    }

    private fun handleBackClick(view: View?) {
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
    //endregion

    //region ViewPager
    private fun setupPageListener() {
        // bindPaging runs on every emission, so clearing first keeps listeners from piling up.
        binding.pager.clearOnPageChangeListeners()
        binding.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                animateHintsOut()
                val item = imageDetails[position] ?: return
                // Example: with the pages [A, B, C] centered on B, swiping to index 2 yields C,
                // which differs from the focus B, so a reload is requested around C.
                val nextFocusedImageId = item.commentId

                // Reload the neighbours around the newly selected comment
                if (focusedImageId != null && nextFocusedImageId != null && focusedImageId != nextFocusedImageId) {
                    AppLog.logDebug("onPageSelected $focusedImageId, $nextFocusedImageId")
                    viewModel.loadDetail(
                            commentId = nextFocusedImageId,
                            castId = castId,
                            commentUid = episodeId
                    )
                }
            }
        })
    }
    //endregion

    //region Binds
    private fun bindPaging(paging: ImageDetailPaging) {
        // An emission without data leaves the current pager and list untouched.
        val data = paging.data ?: return
        val adapter = ImagePagerAdapter()
        binding.pager.adapter = adapter

        imageDetails.clear()

        // The current item sits at index 1 whenever a previous item exists
        var position = 0
        // The left item decides the start page: position is 1 when a left item exists, else 0.
        // rightIcon is shown only when a left item exists, and centerIcon only when a right item
        // exists. Example: left null and right set gives the pages [center, right], position 0,
        // with only centerIcon visible.
        if (data.left == null && data.right == null) {
            binding.rightIcon.visibility = View.GONE
            binding.centerIcon.visibility = View.GONE
        } else if (data.left == null) {
            binding.rightIcon.visibility = View.GONE
            binding.centerIcon.visibility = View.VISIBLE
        } else if (data.right == null) {
            binding.rightIcon.visibility = View.VISIBLE
            binding.centerIcon.visibility = View.GONE
            position = 1
        } else {
            binding.rightIcon.visibility = View.VISIBLE
            binding.centerIcon.visibility = View.VISIBLE
            position = 1
        }
        data.left?.let { imageDetails.add(it) }
        data.center?.let { imageDetails.add(it) }
        data.right?.let { imageDetails.add(it) }

        // Set before setCurrentItem, so a listener left over from the previous bind sees the
        // selected item as already focused and requests no reload.
        focusedImageId = data.center?.commentId

        AppLog.logDebug("focused : ${data.center?.commentContent}, position: $position")
        imageDetails.forEach {
            AppLog.logDebug("comment: ${it.commentContent}")
        }

        // The adapter copies the list into its own storage, so later clears of imageDetails do not
        // change its pages until setItems is called again.
        adapter.setItems(imageDetails)
        binding.pager.setCurrentItem(position)
        // The listener is attached after positioning, so the listener installed here is not the
        // one notified by the move to the start page.
        setupPageListener()
    }
    //endregion

    //region Hints
    private fun animateHintsOut() {
        // Resets both icons to full opacity and cancels any running animation, then fades both out
        // again, so each page change restarts the fade. Any error thrown by these view calls is
        // ignored.
        try {
            binding.rightIcon.alpha = 1f
            binding.centerIcon.alpha = 1f

            binding.rightIcon.animation?.cancel()
            binding.rightIcon.clearAnimation()
            binding.centerIcon.animation?.cancel()
            binding.centerIcon.clearAnimation()

            // The fade to transparent takes 3000 ms.
            binding.rightIcon.animate().alpha(0f).setDuration(3000L).start()
            binding.centerIcon.animate().alpha(0f).setDuration(3000L).start()
        } catch (e: Throwable) {
        }
    }
    //endregion

    //region Rx
    private fun subscribeViewModel() {
        // The subscription is kept in disposables, and results are observed on the main thread
        // because bindPaging changes views.
        disposables.add(viewModel
                .pagingSubject
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    bindPaging(it)
                }, {
                    logError(it)
                })
        )
    }

    /**
     * Errors are only printed, and the pager keeps whatever it last showed.
     */
    private fun logError(error: Throwable) {
        error.printStackTrace()
    }
    //endregion

    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // KEY_CAST and KEY_COMMENT must be present, because the !! throws otherwise.
        arguments?.let {
            castId = arguments?.getString("KEY_CAST")!!
            episodeId = arguments?.getString("KEY_EPISODE")
            commentId = arguments?.getString("KEY_COMMENT")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing before requesting the load lets an emission caused by loadDetail reach
        // bindPaging.
        subscribeViewModel()
        initButtons()
        viewModel.loadDetail(commentId = commentId, castId = castId, commentUid = episodeId)
    }
    //endregion

    //region ViewPager
    private inner class ImagePagerAdapter : PagerAdapter() {

        /**
         * Passed to setProfileSize for every page.
         */
        private val profileSize = 50

        /**
         * This adapter's own copy of the pages; getCount and instantiateItem read only from it.
         */
        private val details: ArrayList<ImageDetail> = arrayListOf()


        fun setItems(pList: List<ImageDetail>) {
            details.clear()
            details.addAll(pList)
            notifyDataSetChanged()
        }

        /**
         * Each page's key object is its inflated root view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, o: Any): Boolean = view === o

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(`object` as View)
        }

        override fun getCount(): Int = details.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The view is inflated without a parent and then added to the container by hand before
            // being returned as the page key.
            val root = ReplyImageDetailItemBinding.inflate(LayoutInflater.from(container.context), null, false)
            val commentImage = details[position]
            root.imageLayout.setOnClickListener(ViewClickListener { view -> openImageDetail(commentImage, view) })
            // The placeholder is shown while the comment image loads.
            Glide.with(requireContext())
                    .load(commentImage.commentImage)
                    .placeholder(R.drawable.default_img_square)
                    .into(root.attachImage)
            root.profileImage.setProfileSize(profileSize)
            root.profileImage.setProfileBorder(false)
            root.profileImage.bindProfile(commentImage.profileImage, commentImage.profileName, commentImage.backgroundColor)
            AppLog.logDebug("replyType: ${commentImage.type}")
            // The thumbnail is shown only for the type "AUTO_SUPPORTER".
            if (commentImage.type == "AUTO_SUPPORTER") {
                root.thumbnail.visibility = View.VISIBLE
            } else {
                root.thumbnail.visibility = View.GONE
            }
            root.contentText.text = commentImage.profileName
            root.dateText.text = commentImage.commentCreated
            root.nameText.text = commentImage.commentContent
            container.addView(root.root)
            return root.root
        }

        /**
         * Acts only when the host is MainActivity, and uses the ids carried by the tapped item
         * rather than the fragment's arguments.
         */
        private fun openImageDetail(commentImage: ImageDetail, view: View?) {
            (activity as? MainActivity)?.openReplyTargetDetailFragment(
                    commentNo = commentImage.commentId,
                    castId = commentImage.castId,
                    episodeId = commentImage.episodeId,
                    magazine = null,
                    issue = null,
                    isMagazine = false
            )
        }
    }
    //endregion
}
