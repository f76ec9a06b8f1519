/*
 * Asks the user to agree to data network use. The second text records agreement in preferences and
 * notifies the optional listener, while the first text only closes the dialog. Both handlers are
 * attached from onViewCreated.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.View
import app.databinding.TextPairBinding
import app.prefs2.PrefKeys
import app.prefs2.PrefsManager
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseDialogFragment

/**
 * 데이터 네트워크 사용 동의 다이얼로그
 */
class DataNetworkDialog : BaseDialogFragment<TextPairBinding>(R.layout.dialog_confirm_data_network) {

    var listener: OnDataAgreeListener? = null

    /**
     * internal
     */
    private fun bindClicks() {
        binding.firstText.setOnClickListener(ViewClickListener { v -> onCancelClicked(v) })
        binding.secondText.setOnClickListener(ViewClickListener { v -> onAgreeClicked(v) })
    }

    private fun onCancelClicked(v: View?) {
        dismiss()
    }

    private fun onAgreeClicked(v: View?) {
        // write pref value
        PrefsManager.getInstance().putString2(PrefKeys.lteDataMode, "true")

        // close dialog
        dismiss()

        listener?.onAgreed()
    }

    /**
     * override
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClicks()
    }

    interface OnDataAgreeListener {
        fun onAgreed()
    }
}
