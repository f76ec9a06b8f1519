/*
 * Runs one rewarded-ad attempt as an overlay fragment. onViewCreated first subscribes to the view
 * model's free-support result, then builds and loads the ad. The listener shows the ad once it has
 * loaded, records whether playback finished, and on close either logs the support or removes the
 * fragment. A logged result brings a toast and removal. A load or open failure toasts and removes.
 * An ad closed before the end removes the fragment with no message.
 */
package com.quavalio.podbbang.screen.channel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cast2.CastSupportViewModel
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener
import com.quavalio.podbbang.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign

/**
 * Free support by watching a rewarded ad: loads the ad, plays it, and once it is watched to the
 * end logs the free support for the channel (POST /podcasts/{castid}/free-support-logs). With no
 * ad, or when the ad is closed early, it only tells the user and closes.
 */
class AdPopcornFragment : Fragment() {

    private lateinit var castId: String
    private var rewardVideoAd: AdPopcornSSPRewardVideoAd? = null
    /**
     * Set only by onRewardVideoPlayCompleted and read when the ad closes.
     */
    private var completed = false
    private val disposables = CompositeDisposable()

    private val viewModel: CastSupportViewModel by lazy {
        ViewModelProvider(this)[CastSupportViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves castId as "".
        castId = arguments?.getString(KEY_CAST_ID).orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // Clickable so touches do not reach the views beneath while the spinner shows.
            isClickable = true
            addView(ProgressBar(inflater.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribed before the ad loads, so the result of logFreeSupport is heard.
        disposables += viewModel.freeSupportLogSubject.subscribe({
            showMessage(R.string.channel_free_support_done)
            close()
        }, { it.printStackTrace() })
        rewardVideoAd = AdPopcornSSPRewardVideoAd(requireContext()).apply {
            setPlacementId(PLACEMENT_ID)
            setRewardVideoAdEventCallbackListener(listener)
            loadAd()
        }
    }

    private val listener = object : IRewardVideoAdEventCallbackListener {
        override fun onRewardVideoAdLoaded() {
            rewardVideoAd?.showAd()
        }

        override fun onRewardVideoAdLoadFailed(errorCode: SSPErrorCode) {
            showMessage(R.string.channel_free_support_no_ad)
            close()
        }

        override fun onRewardVideoAdOpenFailed() {
            showMessage(R.string.channel_free_support_no_ad)
            close()
        }

        override fun onRewardVideoPlayCompleted(completed: Boolean) {
            // Qualified because the parameter shadows the field.
            this@AdPopcornFragment.completed = completed
        }

        override fun onRewardVideoAdClosed() {
            // Only an ad watched to the end counts as support.
            if (completed) viewModel.logFreeSupport(castId, AD_TYPE) else close()
        }
    }

    private fun showMessage(resId: Int) {
        context?.let { Toast.makeText(it, resId, Toast.LENGTH_SHORT).show() }
    }

    private fun close() {
        // isAdded keeps repeat calls from acting after removal; allowing state loss lets ad
        // callbacks that arrive after the state is saved still remove it.
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the result subscription so it no longer fires.
        disposables.clear()
    }

    companion object {
        private const val KEY_CAST_ID = "KEY_CAST_ID"
        private const val PLACEMENT_ID = "channel_free_support"
        private const val AD_TYPE = "adpopcorn"

        fun newInstance(castId: String): AdPopcornFragment = AdPopcornFragment().apply {
            arguments = Bundle().apply { putString(KEY_CAST_ID, castId) }
        }
    }
}
