/*
 * Lets a user either buy an episode with their cash balance or go charge the shortfall, depending
 * on whether the balance covers the price. newInstance puts the episode data into the arguments
 * and onCreate reads it back. onViewCreated then calls loadCashInfo, which fetches price and
 * balance when the price is missing and then calls bindCashInfo to pick the charge or buy layout.
 * Buying calls purchaseEpisode and, on success, reloads the episode to offer playback through an
 * EpisodeEventBus event, while charging opens a webview on MainActivity. All requests go into the
 * shared disposables, and failures dismiss this dialog and show a confirm dialog instead.
 */
package com.quavalio.podbbang.screen.dialog

import android.os.Bundle
import android.view.View
import api.ApiUrls
import base.OnClosedListener
import base.ViewClickListener
import cash.CashRepository
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.screen.base.BaseDialogFragment
import com.quavalio.podbbang.screen.dialog.data.EpisodeCashData
import app.databinding.HeaderInfoBinding
import app.download2.EpisodeRepository
import app.episode.events2.EpisodeCastEvent
import app.episode.events2.EpisodeEventBus
import java.util.concurrent.TimeUnit
import log.AppLog
import rx.RxUtils
import app.rx.schedulers.Schedulers
import app.json.Formatter

class CashUseOrChargeDialog : BaseDialogFragment<HeaderInfoBinding>(R.layout.dialog_use_or_charge_cash) {

    private val episodeRepository = EpisodeRepository()
    private val cashRepository = CashRepository()
    private var webviewListener: OnClosedListener? = null
    private var closeListener: OnClosedListener? = null
    /**
     * Set in onCreate from the bundle written by newInstance; loadCashInfo later writes fetched
     * price and balance back into it as strings.
     */
    private lateinit var cashData: EpisodeCashData
    /**
     * Amount by which the balance falls short of the price; it stays 0 when the balance is enough,
     * which selects the buy layout.
     */
    private var chargeCash = 0

    /**
     * Shared failure path: closes this dialog first, then shows the generic error on the
     * application's current activity rather than through this fragment.
     */
    private fun onError() {
        dismiss()
        DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, PbApplication.instance.getString(R.string.cannot_process_user_request))
    }

    companion object {

        private const val OBJECT_EPISODE_CASH = "OBJECT_EPISODE_CASH"

        fun newInstance(episodeCash: EpisodeCashData): CashUseOrChargeDialog {
            val dialog = CashUseOrChargeDialog()
            val bundle = Bundle()
            bundle.putParcelable(OBJECT_EPISODE_CASH, episodeCash)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            cashData = arguments?.getParcelable(OBJECT_EPISODE_CASH)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCashInfo()
    }

    private fun bindCashInfo() {
        try {
            // Both values are numeric strings. For price "500" and balance "300", chargeCash
            // becomes 200, while price "300" and balance "500" leaves it 0. A null or non-numeric
            // value throws here and ends in onError without binding anything.
            val episodePrice = cashData.episodePrice!!.toInt()
            val myCash = cashData.myCash!!.toInt()
            if (episodePrice > myCash) {
                chargeCash = episodePrice - myCash
            }
        } catch (e: Exception) {
            onError()
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder
            .append(Formatter.getInstance().format(cashData.myCash))
            .append(" ")
            .append(requireContext().getString(R.string.cash))
        // A positive shortfall shows the charge layout with the balance and the amount to charge,
        // and makes titleText the charge button. Otherwise the buy layout shows balance, price and
        // episode title, and titleText becomes the buy button.
        if (chargeCash > 0) {
            binding.dateText.text = requireContext().getString(R.string.charge_cash)
            binding.bottomLayout.visibility = View.GONE
            binding.topLayout.visibility = View.VISIBLE
            binding.titleText.text = requireContext().getString(R.string.charge_cash)
            binding.countText.text = stringBuilder.toString()
            val chargeCashText = Formatter.getInstance().format(chargeCash) + " " + requireContext().getString(R.string.cash)
            binding.priceText.text = chargeCashText
            binding.titleText.setOnClickListener(ViewClickListener {
                onChargeClicked(it)
            })
        } else {
            binding.dateText.text = requireContext().getString(R.string.use_cash)
            binding.bottomLayout.visibility = View.VISIBLE
            binding.topLayout.visibility = View.GONE
            binding.titleText.text = requireContext().getString(R.string.buy)
            binding.footerText.text = stringBuilder.toString()
            val priceCash = "${Formatter.getInstance().format(cashData.episodePrice)} " + requireContext().getString(R.string.cash)
            binding.statusText.text = priceCash
            binding.noteText.text = cashData.episodeTitle
            binding.titleText.setOnClickListener(ViewClickListener {
                onBuyClicked(it)
            })
        }
        // subtitleText acts as the close control in both layouts.
        binding.subtitleText.setOnClickListener(ViewClickListener {
            onCloseClicked(it)
        })
    }

    private fun onChargeClicked(view: View) {
        dismiss()
        // The charge URL fills the ApiUrls format with castId, then episodeId; the dialog is
        // dismissed before the webview opens.
        val url = String.format(ApiUrls.getChargeUrlFormat(), cashData.castId, cashData.episodeId)
        val fragment = (activity as MainActivity).openWebview(url, 1)
        // The purchase listener and episode title are handed over only when both the returned
        // fragment and a listener exist.
        if (fragment != null && webviewListener != null) {
            fragment.setPurchaseListener(webviewListener!!, cashData.episodeTitle)
        }
    }

    private fun onBuyClicked(view: View) {
        binding.frameContainer.visibility = View.VISIBLE
        // frameContainer is shown before the request, and the result is delayed one second and
        // delivered on the main thread. Code 0 means the purchase went through and triggers
        // loadEpisode. Code 1 means already bought, and any other code means it cannot be bought;
        // both of those confirm dialogs dismiss this one when tapped.
        disposables.add(cashRepository.purchaseEpisode(cashData.episodeId, cashData.episodePrice!!.toInt())
            .delay(1, TimeUnit.SECONDS)
            .observeOn(Schedulers.mainThread())
            .subscribe({ error ->
                when (error.code) {
                    0 -> {
                        loadEpisode()
                    }
                    1 -> {
                        DialogManager.showConfirmDialog(
                            PbApplication.instance.currentActivity,
                            PbApplication.instance.getString(R.string.is_already_buy_this_episode),
                            null, listener = object : ConfirmDialogFragment.OnConfirmListener {
                                override fun onClicked() {
                                    dismiss()
                                }

                            })
                    }
                    else -> DialogManager.showConfirmDialog(
                        PbApplication.instance.currentActivity,
                        PbApplication.instance.getString(R.string.disable_buy_this_episode),
                        null, listener = object : ConfirmDialogFragment.OnConfirmListener {
                            override fun onClicked() {
                                dismiss()
                            }
                        })
                }
            }) { throwable ->
                throwable.printStackTrace()
                onError()
            })
    }

    private fun loadCashInfo() {
        // Returns without doing anything when the fragment is not attached to a context.
        if (context == null) return
        // A missing price means the amounts are not known yet, so they are fetched first;
        // otherwise the passed data is bound directly.
        if (cashData.episodePrice == null) {
            disposables.add(cashRepository.getEpisodeCashInfo(cashData.episodeId)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // Only responses carrying an error object are handled; codes 0 and 2 both
                    // carry usable amounts and go on to binding.
                    if (it.error != null) {
                        when (it.error?.code) {
                            0, 2 -> {
                                cashData.episodePrice = it.episodeCash.toString()
                                cashData.myCash = it.memberCash.toString()
                                bindCashInfo()
                            }
                            else -> {
                                dismiss()
                                // Uses the server's message when present, falling back to the
                                // generic request error string when it is null or empty.
                                var errorMessage = it.error?.message
                                if (errorMessage.isNullOrEmpty()) {
                                    errorMessage = PbApplication.instance.getString(R.string.cannot_process_user_request)
                                }
                                DialogManager.showConfirmDialog(
                                    PbApplication.instance.currentActivity,
                                    errorMessage
                                )
                            }
                        }
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    onError()
                }))
        } else {
            bindCashInfo()
        }
    }

    fun setWebviewListener(webviewListener: OnClosedListener?) {
        this.webviewListener = webviewListener
    }

    private fun loadEpisode() {
        val episodeSubscription = episodeRepository.getEpisode(cashData.castId, cashData.episodeId, false, false)
            .observeOn(Schedulers.mainThread())
            .subscribe({ episode ->
                if (episode.isPaid) {
                    DialogManager.showTwoButtonDialog(PbApplication.instance.currentActivity,
                        getString(R.string.pay_content_done_asking_play), null, null,
                        object : TwoButtonDialog.ClickCallback {
                            override fun onClicked() {
                                EpisodeEventBus.post(EpisodeCastEvent(cashData.episodeId, cashData.castId, cashData.playlistId, false))
                            }
                        }, getString(R.string.listen_now),
                        object : TwoButtonDialog.ClickCallback {
                            override fun onClicked() {
                                EpisodeEventBus.post(EpisodeCastEvent(cashData.episodeId, cashData.castId, cashData.playlistId, true))
                            }
                        })
                }
                // Dismisses whether or not the episode is paid, so an unpaid result just closes
                // the dialog.
                dismiss()
            }) { throwable ->
                onError()
                AppLog.logDebug("getEpisode() error: " + throwable.message)
            }
        RxUtils.addDisposable(disposables, episodeSubscription)
    }

    fun setCloseListener(closeListener: OnClosedListener?) {
        this.closeListener = closeListener
    }

    /**
     * Notifies the close listener before dismissing, the reverse of the order used for the
     * container tap in AuthAdultDialog.
     */
    private fun onCloseClicked(view: View) {
        if (closeListener != null) {
            closeListener!!.onClosed()
        }
        dismiss()
    }
}
