/*
 * Login prompt dialog with an optional id title, a close button that notifies the confirm
 * listener, and a login button that asks the hosting MainActivity to open login. Callers must set
 * the listener and id text before the view is created, because setupViews reads them only once, in
 * onCreateView.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.screen.base.BaseDialogFragment
import databinding.DialogAlertLoginBinding
import listener.SafeClickListener

class NewLoginDialogFragment : BaseDialogFragment<DialogAlertLoginBinding>() {

    private var confirmListener: OnConfirmListener? = null
    private var idText: String? = null

    interface OnConfirmListener {
        fun confirm()
    }

    private fun setupViews() {
        // A null or empty id hides the title instead of showing a blank row.
        if (idText.isNullOrEmpty()) {
            binding.idTitle.visibility = View.GONE
        } else {
            binding.idTitle.visibility = View.VISIBLE
            binding.idTitle.text = idText
        }

        binding.closeButton.setOnClickListener(SafeClickListener {
            // The listener is optional, and closing dismisses whether or not one is set.
            if (confirmListener != null) {
                confirmListener!!.confirm()
            }
            dismiss()
        })

        binding.loginButton.setOnClickListener(SafeClickListener {
            (activity as MainActivity?)?.openLogin2()
            dismiss()
        })
    }

    fun getConfirmListener(): NewLoginDialogFragment.OnConfirmListener? {
        return confirmListener
    }

    fun setConfirmListener(confirmListener: NewLoginDialogFragment.OnConfirmListener?) {
        this.confirmListener = confirmListener
    }

    fun setIdText(idText: String?) {
        this.idText = idText
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val newBinding = DialogAlertLoginBinding.inflate(inflater, container, false)
        // binding must be assigned before setupViews, which reads its views.
        binding = newBinding
        setupViews()
        return binding.root
    }
}
