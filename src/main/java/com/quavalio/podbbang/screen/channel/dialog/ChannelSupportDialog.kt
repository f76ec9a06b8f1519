/*
 * Shows a dialog offering paid support and free, ad-based support for a channel, each shown or
 * hidden by flags set in newInstance. Paid support closes the dialog and opens a web page built
 * from the channel id. Free support asks CastSupportViewModel for a SupportPermission, which
 * returns through supportPermissionSubject on the main thread and is acted on by
 * handlePermissionResult. setupButtons reads the flags only once, in onViewCreated, so they must
 * be set before the view is created.
 */
package com.quavalio.podbbang.screen.channel.dialog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import api.ApiUrls
import base.ViewClickListener
import app.cast2.CastSupportViewModel
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.cast.data.SupportPermission
import com.quavalio.podbbang.screen.base.BaseDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import app.databinding.TextViewsBinding
import io.reactivex.rxjava3.kotlin.plusAssign
import log.AppLog
import app.rx.schedulers.Schedulers
import app.util2.TimeFormatter

class ChannelSupportDialog : BaseDialogFragment<TextViewsBinding>(R.layout.dialog_channel_support) {

    private var supportMessage: String? = null
    private var freeSupportEnabled = false
    private var regularSupportEnabled = false

    /**
     * Created on first access, which happens in observePermission during onViewCreated, and scoped
     * to this dialog through ViewModelProvider(this).
     */
    private val viewModel: CastSupportViewModel by lazy { createViewModel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is made before the buttons are wired, so the result of a free-support
        // request has a listener.
        observePermission()
        setupButtons()
    }

    private fun observePermission() {
        // The subscription goes into the base class's disposables. An error ends it under RxJava
        // rules, and after that later permission results are not received.
        disposables += viewModel.supportPermissionSubject
            .observeOn(Schedulers.mainThread())
            .subscribe(
                { permission -> handlePermission(permission) },
                { error -> handleError(error) }
            )
    }

    private fun handlePermission(permission: SupportPermission?) {
        permission?.let { handlePermissionResult(it) }
    }

    private fun handleError(error: Throwable) {
        error.printStackTrace()
    }

    private fun setupButtons() {
        binding.titleText.setOnClickListener(ViewClickListener(::onCloseClick))
        // A disabled option hides both its label and its companion view, and its label never gets
        // a click listener.
        if (regularSupportEnabled) {
            binding.leftText.setOnClickListener(ViewClickListener(::onRegularSupportClick))
            binding.leftText.visibility = View.VISIBLE
            binding.rightText.visibility = View.VISIBLE
        } else {
            binding.leftText.visibility = View.GONE
            binding.rightText.visibility = View.GONE
        }
        if (freeSupportEnabled) {
            binding.subtitleText.setOnClickListener(ViewClickListener(::onFreeSupportClick))
            binding.subtitleText.visibility = View.VISIBLE
            binding.countText.visibility = View.VISIBLE
        } else {
            binding.subtitleText.visibility = View.GONE
            binding.countText.visibility = View.GONE
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onRegularSupportClick(v: View) {
        // Without a channel id the click is ignored and the dialog stays open.
        if (supportMessage.isNullOrEmpty()) {
            return
        }
        dismiss()
        (activity as? MainActivity)?.let {
            // String.format puts the id into the URL template. For example, a template ending in
            // id=%s with id 42 gives a URL ending in id=42.
            val url = String.format(ApiUrls.regularSupportUrl(), supportMessage)
            it.openWebview(url)
        }
    }

    private fun onFreeSupportClick(v: View) {
        if (supportMessage.isNullOrEmpty()) {
            return
        }
        viewModel.loadSupportPermission(supportMessage!!)
    }

    private fun handlePermissionResult(permission: SupportPermission) {
        // The dialog closes on every permission result before anything else is shown.
        dismiss()
        if (permission.canSupport) {
            if (supportMessage.isNullOrEmpty()) {
                return
            }
            (activity as? MainActivity)?.let {
                it.showAdPopcornFragment(supportMessage!!)
            } ?: return
        } else {
            val remainTime = permission.remainTime
            // If canSupport is false and remainTime is 0 or less, nothing follows the close. A
            // positive value is formatted by TimeFormatter into the wait message.
            if (remainTime > 0) {
                AppLog.logDebug("remainTime: $remainTime")
                val time = TimeFormatter.formatTime(requireContext(), remainTime)
                DialogManager.showConfirmDialog(
                    activity,
                    requireContext().getString(R.string.can_not_free_supoort_message_later, time),
                    null,
                    null,
                    null
                )
            }
        }
    }

    private fun createViewModel(): CastSupportViewModel {
        return ViewModelProvider(this).get(CastSupportViewModel::class.java)
    }

    companion object {
        // supportMessage carries the channel id: the support page, the permission check and the ad
        // screen all take it as that.
        fun newInstance(castId: String, regularSupport: Boolean, freeSupport: Boolean): ChannelSupportDialog =
            ChannelSupportDialog().apply {
                supportMessage = castId
                regularSupportEnabled = regularSupport
                freeSupportEnabled = freeSupport
            }
    }
}
