/*
 * Shows one magazine post image on a full-screen page with pinch zoom. newInstance puts the
 * content parcelable into the arguments, and onCreate reads it back, so that read must come before
 * onCreateView calls initUI. initUI then loads the image with Glide and connects a
 * ScaleGestureDetector, whose listener writes a running zoom factor onto the image view. The root
 * view takes every touch, and the back button pops the fragment back stack.
 */
package com.quavalio.podbbang.screen.magazine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.ContentOfPostContent
import com.quavalio.podbbang.databinding.MagazineImageBinding
import app.util2.ImageLoader
import com.quavalio.podbbang.core.util.log.Logger
import com.quavalio.podbbang.screen.base.BaseFragment
import kotlin.math.max
import kotlin.math.min

class MagazineImageDetailFragment : BaseFragment<MagazineImageBinding>(R.layout.fragment_magazine_image) {

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * The scale value lives in this listener instance, so each new pinch starts from the zoom left
     * by the previous one.
     */
    private class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private var scale = 1f
        private var targetView: ImageView? = null
        private val spanThreshold = 8 // 최소 이동 거리 (px)

        private fun isSpanSignificant(detector: ScaleGestureDetector): Boolean {
            return Math.abs(detector.currentSpan - detector.previousSpan) > spanThreshold
        }

        fun setTargetView(view: ImageView?) {
            targetView = view
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Returning true here makes the detector measure the next span from this event, so a
            // change of 8 px or less is dropped rather than added up.
            if (!isSpanSignificant(detector)) return true // 너무 작은 변화는 무시

            scale *= detector.scaleFactor
            // For example, 4.5 × 1.2 = 5.4 is clamped to 5.0, and 0.12 × 0.5 = 0.06 is raised to
            // 0.1.
            scale = max(0.1f, min(scale, 5.0f))

            targetView?.apply {
                scaleX = scale
                scaleY = scale
            }
            return true
        }
    }

    private lateinit var content: ContentOfPostContent

    private var scaleGestureDetector: ScaleGestureDetector? = null

    companion object {
        fun newInstance(content: ContentOfPostContent): MagazineImageDetailFragment {
            val fragment = MagazineImageDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("OBJECT_CONTENT", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The !! throws if the parcelable is missing, and if there are no arguments at all,
            // content stays unset and initUI fails when it reads it.
            content = getParcelable<ContentOfPostContent>("OBJECT_CONTENT")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MagazineImageBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Consuming every touch on the root stops touches from reaching views underneath this
        // page.
        binding.root.setOnTouchListener(ConsumeTouchListener)
        initUI()
        return binding.root
    }

    // 터치 이벤트를 소비하는 리스너
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean = true
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initUI() {
        // 뒤로 가기 버튼 클릭 리스너 설정
        binding.backButton.setOnClickListener {
            // The pop happens only when the back stack has at least one entry.
            if (requireActivity()?.supportFragmentManager?.backStackEntryCount!! > 0) {
                requireActivity()?.supportFragmentManager?.popBackStackImmediate()
            }
        }

        val imageURL = content.image
        if (!imageURL.isNullOrEmpty()) {
            val imageSize = ImageLoader.getImageSize(imageURL, 0, 0)
            try {
                Glide
                    .with(requireContext())
                    .load(imageURL)
                    .override(imageSize.width, imageSize.height)
                    .placeholder(R.drawable.default_wide_image)
                    .into(binding.idImage)
            } catch (e: Exception) {
                // A failure while building the request is logged and not rethrown, so zoom is
                // still set up.
                Logger.log("initUI() Glide error: ${e.localizedMessage}")
            }

            // ScaleGestureDetector 초기화 및 터치 이벤트 처리 코드
            val scaleListener = ScaleListener()
            scaleListener.setTargetView(binding.idImage)
            scaleGestureDetector = ScaleGestureDetector(requireContext(), scaleListener)
            // Zoom is wired only when an image URL exists, and the lambda returns the detector's
            // result as the touch-consumed flag.
            binding.idImage.setOnTouchListener { v, event ->
                scaleGestureDetector!!.onTouchEvent(event)
            }
        }
    }

    fun clearViewCache() {
        // A null map is left as it is.
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
