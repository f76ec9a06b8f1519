/*
 * Base for data-bound dialog fragments that are not cancelable by default. On every resume the
 * window is set to 90% of the screen size value and given a transparent background. Disposables
 * are recreated in onCreate and cleared in onDestroy.
 */
package com.quavalio.podbbang.screen.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.quavalio.podbbang.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.util2.AppUtils

abstract class BaseDialogFragment<DATA_BINDING : ViewDataBinding>(
    private val layoutRes: Int
) : DialogFragment() {
    lateinit var binding: DATA_BINDING
    protected var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!disposables.isDisposed) disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        val params = dialog?.window?.attributes
        // This is reapplied on each resume using element 0 of getScreenSize. For example, 1080
        // gives (1080 * 0.9).toInt() = 972 pixels.
        params?.width = (AppUtils.getInstance().getScreenSize()[0] * 0.9).toInt()
        dialog?.window?.setAttributes(params as WindowManager.LayoutParams)
        // The transparent window lets the layout's own background and shape show without the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
    }
}
