/*
 * Base for dialog fragments that inflate a data-binding layout given by the subclass's layout id,
 * cannot be cancelled, and are widened each time they resume. The binding is created in
 * onCreateView and tied to the view lifecycle. The CompositeDisposable is recreated in onCreate
 * and cleared in onDestroy, so subscriptions added to it end with the fragment.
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

abstract class BaseFullDialogFragment<DATA_BINDING : ViewDataBinding>(
        private val layoutId: Int) : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DATA_BINDING
    private var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }

    override fun onResume() {
        super.onResume()
        val params = dialog?.window?.attributes
        // Width is 90% of the first screenSize entry, e.g. 1080 gives 972. The attributes are then
        // assigned back to the window so the new width takes effect.
        params?.width = (AppUtils.getInstance().screenSize[0] * .9).toInt()
        dialog?.window?.attributes = params as WindowManager.LayoutParams
        dialog?.window?.run {
            setBackgroundDrawableResource(R.color.transparent)
        }
    }
}
