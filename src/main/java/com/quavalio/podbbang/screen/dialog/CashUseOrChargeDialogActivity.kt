/*
 * Lets the user buy one episode with in-app cash, or go top up cash when the balance is too low.
 * onCreate reads the episode from the intent, binds the views, then asks EpisodeManager for the
 * price and the user's balance. A usable reply is stored as buyData. computeMissingCash then
 * derives the shortfall, and updateViews picks the charge or the use layout and swaps in the
 * confirm listener for that case. episode, buyData and missingCash are shared by these steps, so
 * bindViews must run before the request and computeMissingCash before updateViews.
 */
package com.quavalio.podbbang.screen.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import app.json.Formatter
import log.AppLog
import com.quavalio.podbbang.components.episode.EpisodeManager
import com.quavalio.podbbang.components.episode.EpisodeManager.EpisodeCallback
import com.quavalio.podbbang.components.episode.data.EpisodeEntity
import com.quavalio.podbbang.module.player.PBPlayerService
import com.quavalio.podbbang.screen.dialog.model.PriceInfo

class CashUseOrChargeDialogActivity : Activity() {

    /**
     * Hidden after a successful purchase so only the follow-up alert stays visible.
     */
    var rootLayout: LinearLayout? = null
        private set

    private lateinit var titleView: TextView

    private lateinit var useCashLayout: LinearLayout
    private lateinit var usableCashView: TextView
    private lateinit var episodePriceView: TextView
    private lateinit var episodeTitleView: TextView

    private lateinit var chargeLayout: LinearLayout
    private lateinit var chargeUsableCashView: TextView
    private lateinit var chargeNeedCashView: TextView

    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView

    /**
     * Set once in onCreate from the intent extra. The later steps read it with !!, which relies on
     * onCreate returning early when it is null.
     */
    var episode: EpisodeEntity? = null
        private set
    /**
     * Stays null until loadBuyData answers with error 0 or 2. computeMissingCash and updateViews
     * dereference it with !!, so they are only called from that path.
     */
    var buyData: PriceInfo? = null
    /**
     * Cash the user still lacks for this episode. The value 0 means the balance covers the price.
     */
    var missingCash = 0
        private set

    /**
     * Routes on the reply's "error" code. Codes 0 and 2 are handled the same way and fill the
     * views. Code 1 closes silently. Code 10 and any other code close the screen and show the
     * reply's message, or a fallback tagged with the code.
     */
    private fun requestBuyData() {
        if (episode == null) {
            finish()
            return
        }
        EpisodeManager.getInstance().loadBuyData(this.episode!!.id.toString(),
            object : EpisodeCallback {
                @SuppressWarnings("unchecked")
                override fun onResult(result: Any) {
                    val map = result as HashMap<String, Any>
                    // The comparison uses equals on the stored value, so it matches only when the
                    // reply holds the code as an Int.
                    if (map["error"] == 0) {
                        this@CashUseOrChargeDialogActivity.buyData = PriceInfo(
                            episode!!.id.toString(),
                            map["price"].toString(), map["mymoney"].toString())
                        computeMissingCash()
                        updateViews()
                    } else if (map["error"] == 2) {
                        this@CashUseOrChargeDialogActivity.buyData = PriceInfo(
                            episode!!.id.toString(),
                            map["price"].toString(), map["mymoney"].toString())
                        computeMissingCash()
                        updateViews()
                    } else if (map["error"] == 1) {
                        finish()
                    } else if (map["error"] == 10) {
                        finish()
                        var msg: String? =  map["message"] as String?
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.cannot_process_user_request) + "[code : 10]"
                        }
                        // The message goes to the current foreground activity because this one has
                        // already called finish.
                        DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, msg)
                    } else {
                        finish()
                        var msg: String? =  map["message"] as String?
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.cannot_process_user_request) + "[code : 999]"
                        }
                        DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, msg)
                    }
                }

                // A failed request closes the dialog and shows a generic error on the foreground
                // activity.
                override fun onFailure() {
                    finish()
                    DialogManager.showConfirmDialog(PbApplication.instance.currentActivity, "ERROR DEFAULT")
                }
            })
    }

    private fun bindViews() {
        rootLayout = findViewById(R.id.ll_charge_and_cash_root_view)

        titleView = findViewById(R.id.id_cash_use_or_charge_dialog_title)

        useCashLayout = findViewById(R.id.id_use_cash_root)
        usableCashView = findViewById(R.id.id_use_cash_usable_cash)
        episodePriceView = findViewById(R.id.id_use_cash_episode_price)
        episodeTitleView = findViewById(R.id.id_use_cash_episode_title)

        chargeLayout = findViewById(R.id.id_cash_charge_root)
        chargeUsableCashView = findViewById(R.id.id_charge_cash_usable_cash)
        chargeNeedCashView = findViewById(R.id.id_charge_cash_need_cash)

        cancelButton = findViewById(R.id.id_channel_ticket_cancel)
        confirmButton = findViewById(R.id.id_channel_ticket_buy_charge)
        // This listener is only active until updateViews replaces it. missingCash is still 0
        // before the price data arrives, so a tap in that window takes the else branch. Both
        // branches require the current activity to be a MainActivity for the cast.
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (missingCash > 0) {
                    if (this@CashUseOrChargeDialogActivity.episode != null) {
                        val episodeId = this@CashUseOrChargeDialogActivity.episode!!.id

                        (PbApplication.instance.currentActivity as MainActivity).openWebview("https://app.audiocast.example/cash" + // 충전
                                            "&episode=" + episodeId +
                                            "&backlock=" + false,
                                1)
                    }
                } else {
                    (PbApplication.instance.currentActivity as MainActivity).openWebview("podbbang://browser?player=" +
                            false +
                            "&url=" +
                            "https://app.audiocast.example/cash" + // 사용
                            "&backlock=" +
                            false,
                        1)
                }
                finish()
            }
        })
        // Cancelling notifies the player service with the same action as the auth screen, then
        // closes.
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(PbApplication.instance.applicationContext, PBPlayerService::class.java)
                intent.action = "podbbang.player.manage.action.BUY_OR_AUTH_CHANGE"
                startService(intent)
                finish()
            }
        })
    }

    /**
     * Does nothing when the episode has no pay info. Otherwise it compares the episode's cash
     * price with the balance, both converted to Int. For example, a price of 300 and a balance of
     * 120 give 180. A price of 100 and a balance of 500 leave missingCash at 0, because the field
     * is only written when the price is higher.
     */
    fun computeMissingCash()  {
        if (episode?.pay == null) {
            return
        }
        val price = episode!!.pay!!.cash.toInt()
        val myCash = buyData!!.myCash.toInt()
        if (price > myCash) {
            missingCash = price - myCash
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateViews() {
        // Charge case: shows the balance and the shortfall, each formatted and followed by the
        // cash unit string.
        if (missingCash > 0) {
            titleView.text = getString(R.string.charge_cash)

            useCashLayout.visibility = View.GONE

            chargeLayout.visibility = View.VISIBLE

            confirmButton.text = getString(R.string.charge_cash)
            chargeUsableCashView.text = (Formatter.instance().formatNumber(buyData!!.myCash) + " " + getString(R.string.cash))
            chargeNeedCashView.text = (Formatter.instance().formatNumber(missingCash.toString()) + " " + getString(R.string.cash))
            confirmButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Closes the dialog first, then opens the payment page in MainActivity with
                    // the channel and episode ids. The channel is read with !!.
                    finish()
                    if (this@CashUseOrChargeDialogActivity.episode != null) {
                        var mainActivity = PbApplication.instance.currentActivity as MainActivity
                        mainActivity.openWebview("https://app.audiocast.example/cash/payments/android" +
                                                "?type=buy_episode" +
                                                "&podcast_id=" + episode!!.channel!!.id +
                                                "&episode_id=" + episode!!.id,
                            1);
                    }
                }
            })
        } else {
            // Use case: the balance covers the price, so the purchase can proceed directly.
            titleView.text = getString(R.string.use_cash)

            useCashLayout.visibility = View.VISIBLE

            chargeLayout.visibility = View.GONE

            confirmButton.text = getString(R.string.confirm)
            usableCashView.text = "" +
                    (Formatter.instance().formatNumber(buyData!!.myCash) +
                            " " + getString(R.string.cash))
            // The price is formatted with only a trailing space and no unit, unlike the balance
            // above.
            episodePriceView.text =
                Formatter.instance().formatNumber(buyData!!.price) + " "

            if (episode != null) episodeTitleView.text = episode!!.title

            confirmButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Buys with the episode id and price held in buyData, not with the fields of
                    // episode.
                    EpisodeManager.getInstance().buyEpisode(
                        this@CashUseOrChargeDialogActivity.buyData!!.episodeId,
                        this@CashUseOrChargeDialogActivity.buyData!!.price,
                        object :
                            EpisodeCallback {
                            @SuppressWarnings("unchecked")
                            override fun onResult(result: Any) {
                                val rtnMap = result as HashMap<String, Any>
                                val error = rtnMap["error"] as Int
                                if (error == 0) {
                                    // Hides the dialog body so the confirmation alert appears on
                                    // its own.
                                    rootLayout?.visibility = View.INVISIBLE
                                    // The intent is built here but sent only when the user picks
                                    // "listen now", with type BUY_SUCCESS. The other button just
                                    // closes without notifying the service.
                                    val intent =
                                        Intent(
                                            PbApplication.instance.applicationContext,
                                            PBPlayerService::class.java
                                        )
                                    intent.action = "podbbang.player.manage.action.BUY_OR_AUTH_CHANGE"
                                    val builder =
                                        AlertDialog.Builder((this@CashUseOrChargeDialogActivity))
                                    builder.setMessage(R.string.pay_content_done_asking_play)
                                    builder.setCancelable(false)
                                    builder.setPositiveButton(
                                        R.string.listen_now,
                                        object : DialogInterface.OnClickListener {
                                            override fun onClick(
                                                dialogInterface: DialogInterface,
                                                i: Int
                                            ) {
                                                intent.putExtra("type", "BUY_SUCCESS")
                                                startService(intent)
                                                dialogInterface.dismiss()
                                                finish()
                                            }
                                        })
                                    builder.setNegativeButton(R.string.cancel, object :
                                    DialogInterface.OnClickListener {
                                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                                            dialogInterface.dismiss()
                                            finish()
                                        }
                                    })
                                    val aes = builder.create()
                                    aes.show()
                                } else {
                                    // Only a non-empty message produces an alert. Its single
                                    // button notifies the player service and closes. With an empty
                                    // message nothing is shown and the dialog stays open.
                                    val msg = rtnMap["message"] as String
                                    if (msg.isNotEmpty()) {
                                        val builder =
                                            AlertDialog.Builder((this@CashUseOrChargeDialogActivity))
                                        builder.setMessage(msg)
                                        builder.setCancelable(false)
                                        builder.setNegativeButton(R.string.cancel, object :
                                        DialogInterface.OnClickListener {
                                            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                                                val localIntent =
                                                    Intent(
                                                        PbApplication.instance.applicationContext,
                                                        PBPlayerService::class.java
                                                    )
                                                localIntent.action = "podbbang.player.manage.action.BUY_OR_AUTH_CHANGE"
                                                startService(localIntent)
                                                dialogInterface.dismiss()
                                                finish()
                                            }
                                        })
                                        val aes = builder.create()
                                        aes.show()
                                    }
                                }
                            }

                            // A failed purchase call is only logged. The dialog stays open, and
                            // the confirm button can be tapped again.
                            override fun onFailure() {
                                AppLog.log(
                                    "DEVTAG -- loadCashUsedHistoryForPurchaseEpisode()   error !!! "
                                )
                            }
                        })
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_fragment_use_or_charge_cash)
        val intentEpisodeInfo: Parcelable? = intent.getParcelableExtra("buy_episodeInfo")
        // as? yields null when the extra is missing or is another Parcelable type, and the check
        // below then closes the dialog before any view is bound.
        episode = intentEpisodeInfo as? EpisodeEntity
        if (episode == null) {
            finish()
            return
        }
        bindViews()
        requestBuyData()
    }
}
