/*
 * Shows a full-screen, translucent coach-mark overlay whose content depends on an integer mode
 * read from the arguments. Mode 2 shows a swipeable pager of three images with a row of indicator
 * dots, mode 1 shows a single player image, and any other value shows a single rank image.
 * onCreate reads the mode and sets the style, onCreateView inflates the binding, and onViewCreated
 * calls setupViews, which needs both to have run. In pager mode the page-change listener stores
 * the selected page in currentPosition, and updateDotSelection repaints the dots from it. Tapping
 * the coachMark view dismisses the dialog in every mode.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.databinding.CoachMarkBinding
import base.ViewClickListener
import com.quavalio.podbbang.R
import log.AppLog

class CoachMarkDialogFragment : DialogFragment() {

    /**
     * Defaults to 0, so without arguments the rank image is shown.
     */
    private var mode: Int = 0
    lateinit var binding: CoachMarkBinding
    /**
     * Set from the adapter's count in initViewPagerDots2; it stays 0 outside pager mode.
     */
    private var dotsCount: Int = 0
    /**
     * One ImageView per pager page, where the list index matches the page position; filled only
     * once, in initViewPagerDots2.
     */
    private val dots: ArrayList<ImageView> = ArrayList()
    private var currentPosition: Int = 0
    private var pagerAdapter: CoachMarkPagerAdapter? = null

    /**
     * override
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // A missing KEY_FLAG entry yields 0 from getInt, which also selects the rank image.
            mode = arguments!!.getInt("KEY_FLAG")
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CoachMarkBinding.inflate(inflater, container, false).apply {
            // Ties the binding to the view's lifecycle rather than the fragment's, so bound
            // observers stop when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    /**
     * internal
     */
    private fun setupViews() {
        // control which view to show
        if (mode == 2) {
            binding.viewPager.visibility = View.VISIBLE
            binding.indicatorLayout.visibility = View.VISIBLE

            binding.imageViewBack.visibility = View.GONE

        } else {
            binding.viewPager.visibility = View.GONE

            binding.imageViewBack.visibility = View.VISIBLE

            // Here mode is anything but 2: 1 picks the player image, and every other value,
            // including 0 and negatives, picks the rank image.
            if(mode == 1) {
                binding.imageViewBack.setImageResource(R.drawable.player_coachmark)
            } else {
                binding.imageViewBack.setImageResource(R.drawable.coachmark_rank)
            }
        }

        binding.coachMark.setOnClickListener(ViewClickListener { v -> onCloseClicked(v) })


        if (mode == 2) {
            pagerAdapter = CoachMarkPagerAdapter()
            // The adapter must be set before initViewPagerDots2, which reads its count through
            // pagerAdapter.
            binding.viewPager.adapter = pagerAdapter

            // register page change listener
            binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // ViewPager reports positions from 0 to count - 1, so this stays a valid index
                    // into dots.
                    currentPosition = position

                    AppLog.instance.logDebug("onPageSelected() pos = " + position + ", real pos = " + currentPosition)

                    updateDotSelection()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })


            // init dots view
            initViewPagerDots2()
        }
    }

    private fun onCloseClicked(v: View?) {
        dismiss()
    }

    private fun initViewPagerDots2() {
        val adapter = pagerAdapter
        if (adapter != null) {
            // get slider items count
            dotsCount = adapter.count
            AppLog.instance.logDebug("initViewPagerDots() dotsCount = " + dotsCount)
            // With no pages no dots are created, and updateDotSelection then returns early on the
            // empty list.
            if (dotsCount == 0) {
                return
            }

            // init dots
            for (i in 0 until dotsCount) {
                dots.add(i, ImageView(requireContext()))
                // The pager starts on page 0, so the first dot starts active; with 3 images the
                // row reads active, inactive, inactive.
                if (i == 0) {
                    dots[0].setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.shape_active_imageslider_dot))
                } else {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.shape_none_active_imageslider_dot))
                }
                // add to view
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // These margins are raw pixels, not dp.
                params.setMargins(8, 0, 8, 0)
                binding.indicatorLayout.addView(dots[i], params)
            }
        }
    }

    private fun updateDotSelection() {
        if (dots.isEmpty()) {
            return
        }

        // clear
        for (i in 0 until dotsCount) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.shape_none_active_imageslider_dot))
        }

        // set
        dots[currentPosition]
            .setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.shape_active_imageslider_dot))
    }

    /**
     * pager adapter
     */
    internal inner class CoachMarkPagerAdapter : PagerAdapter() {
        private val images: ArrayList<Int>
        override fun getCount(): Int {
            return this.images.size
        }


        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key object, so the key matches
            // only its own view.
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without a parent, so the item root's layout attributes are not applied; the
            // view is attached by addView below.
            val view = LayoutInflater.from(context).inflate(R.layout.fragment_coach_mark_item, null)

            val img = view.findViewById<View>(R.id.id_img) as ImageView
            // position indexes images directly, so it must stay below getCount.
            img.setImageResource(images[position])

            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (container as ViewPager).removeView(`object` as View)
        }

        init {
            this.images = arrayListOf(
                R.drawable.coachmark_player_setting_1,
                R.drawable.coachmark_player_setting_2,
                R.drawable.coachmark_player_setting_3
            )
        }
    }

    companion object {
    }
}
