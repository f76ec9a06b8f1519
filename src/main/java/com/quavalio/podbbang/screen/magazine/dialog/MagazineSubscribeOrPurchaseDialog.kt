/*
 * Offers a choice between subscribing to a magazine and buying one of its issues. newInstance
 * packs the magazine, issue and description into the arguments, and onCreate unpacks them into
 * lateinit fields. onViewCreated then wires three taps: titleText closes, statusText subscribes
 * and countText buys. Both actions dismiss the dialog first and then hand off to the hosting
 * MainActivity. Buying also checks login and shows a login-required dialog instead when signed
 * out.
 */
package com.quavalio.podbbang.screen.magazine.dialog

import android.os.Bundle
import android.view.View
import base.ViewClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.screen.base.BaseDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.magazine.bottomsheet.PurchaseFragment
import app.databinding.StatusTextBinding
import app.prefs.MyInfoManager

class MagazineSubscribeOrPurchaseDialog : BaseDialogFragment<StatusTextBinding>(R.layout.dialog_magazine_subscribe_or_purchase) {

    private lateinit var magazine: Magazine
    private lateinit var issue: MagazineIssue

    private lateinit var description: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys must match those written in newInstance, and a missing value fails at the !!
        // here. If arguments is null, the fields stay unset and bindViews fails when it reads
        // description.
        arguments?.let {
            magazine = it.getParcelable("OBJECT_MAGAZINE")!!
            issue = it.getParcelable("OBJECT_ISSUE")!!
            description = it.getString("DESCRIPTION")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
    }

    private fun bindViews() {
        binding.titleText.setOnClickListener(ViewClickListener(this::closeDialog))

        // An empty description hides subtitleText rather than leaving a blank line.
        if (description.isEmpty()) {
            binding.subtitleText.visibility = View.GONE
        } else {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = description
        }

        binding.statusText.setOnClickListener(ViewClickListener(this::openMagazine))

        binding.countText.setOnClickListener(ViewClickListener(this::startPurchase))
    }

    private fun closeDialog(view: View) {
        dismiss()
    }

    private fun openMagazine(view: View) {
        dismiss()

        // The safe cast means a host other than MainActivity gets no subscription and no error.
        val activity = activity as? MainActivity
        activity?.subscribeMagazine(magazine)
    }

    private fun startPurchase(view: View) {
        dismiss()

        if (MyInfoManager.getInstance().isLoggedIn) {
            // PurchaseFragment receives the same magazine and issue that were passed to
            // newInstance.
            val purchaseFragment = PurchaseFragment.newInstance(magazine, issue)
            (activity as? MainActivity)?.let {
                it.showFragment(purchaseFragment)
            }
        } else {
            DialogManager.showLoginRequired(activity)
        }
    }

    companion object {
        fun newInstance(magazine: Magazine, issue: MagazineIssue, description: String): MagazineSubscribeOrPurchaseDialog {
            val dialog = MagazineSubscribeOrPurchaseDialog()
            val args = Bundle()
            with(args) {
                putParcelable("OBJECT_MAGAZINE", magazine)
                putParcelable("OBJECT_ISSUE", issue)
                putString("DESCRIPTION", description)
            }
            dialog.arguments = args

            return dialog
        }
    }
}
