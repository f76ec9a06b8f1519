/*
 * Base for data-bound bottom-sheet dialogs. onCreateView inflates the layout into binding. When
 * the dialog shows, the sheet is forced fully expanded with dragging off. A fresh
 * CompositeDisposable is made in onCreate and cleared in onDestroy. A subclass calling setStyle
 * after super.onCreate replaces the SheetDialog style.
 */
package com.quavalio.podbbang.screen.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quavalio.podbbang.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import log.AppLog

abstract class BaseBottomSheetDialogFragment<DATA_BINDING : ViewDataBinding>(
    private val layoutRes: Int
) : BottomSheetDialogFragment() {
    lateinit var binding: DATA_BINDING

    protected var disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logDebug(toString())
        setStyle(STYLE_NORMAL, R.style.SheetDialog)

        disposables = CompositeDisposable()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The expand runs on every show. With dragging off, the sheet cannot be swiped down and
        // can only close through code, or through back press and outside taps if it is cancelable.
        dialog.setOnShowListener { expand(dialog, it) }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutRes, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Returning true consumes every touch on the root, so touches on empty areas never reach
        // the views behind the sheet.
        binding.root.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent? -> true })
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.logDebug(toString())
        if (!disposables.isDisposed) disposables.clear()
    }

    private fun expand(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        val behavior: BottomSheetBehavior<*> = dialog.getBehavior()!!
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.setDraggable(false)
    }
}
