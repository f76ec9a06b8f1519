/*
 * Base for data-bound screen fragments. onCreateView inflates into binding and makes the root
 * consume all touches. onCreate recreates the CompositeDisposable and onDestroy clears it.
 * isAnimationEnabled mirrors DarkModeManager.isNightModeActive, read in onCreate and again on
 * every resume, so subclasses see the value from the last onResume.
 */
package com.quavalio.podbbang.screen.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import log.AppLog
import app.util2.DarkModeManager

abstract class BaseFragment<DATA_BINDING : ViewDataBinding>(
    private val layoutRes: Int
) : Fragment() {
    lateinit var binding: DATA_BINDING

    protected var disposables: CompositeDisposable = CompositeDisposable()
    private var animationEnabled = true
    protected val isAnimationEnabled: Boolean
        get() = animationEnabled

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Consuming every touch stops touches from reaching views behind this root. The lint
        // suppression covers the handler never calling performClick.
        binding.root.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent? -> true })

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logDebug(toString())

        disposables = CompositeDisposable()
        animationEnabled = DarkModeManager.isNightModeActive()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!disposables.isDisposed) disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        AppLog.logWarning("BaseFragment onStart")
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        
        // Read again here because the night mode can change while the fragment is paused or
        // stopped.
        animationEnabled = DarkModeManager.isNightModeActive()
    }



    override fun onPause() {
        super.onPause()
    }
}
