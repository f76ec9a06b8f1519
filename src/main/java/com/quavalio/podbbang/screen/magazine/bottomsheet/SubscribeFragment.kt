/*
 * Shows the subscription plans for one magazine and runs a store subscription purchase for the
 * plan the user picks. onCreate reads the magazine and its options from the arguments that
 * newInstance stores, so the fragment must be built through newInstance. onViewCreated then fills
 * the views, preselects the first product and subscribes to the billing status stream. The
 * purchase button may first require the consent checkbox, then passes a real-name check and a
 * server check in SubscribeViewModel before asking the billing client to subscribe, reconnecting
 * first if needed. Billing results come back as dialogs, and a success reports true to the
 * activity-scoped StateViewModel and pops the back stack.
 */
package com.quavalio.podbbang.screen.magazine.bottomsheet

import app.reply.SubscriptionAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.BillingManager
import app.billing.SubscriptionPurchase
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.PbApplication
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.SubscribeOptions
import com.quavalio.podbbang.components.magazine.data.Subscription
import com.quavalio.podbbang.module.network.data.ErrorType
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import com.quavalio.podbbang.screen.dialog.TwoButtonDialog
import com.quavalio.podbbang.screen.magazine.dialog.AlreadySubscribedErrorDialog
import api.ApiUrls
import app.databinding.CheckableListBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import base.ViewClickListener
import log.AppLog
import app.prefs.MyInfoManager
import app.util2.DarkModeManager
import app.magazine.SubscriptionViewHolder
import app.notice.ui.StateViewModel
import app.notice.ui.SubscribeViewModel

class SubscribeFragment : BaseFragment<CheckableListBinding>(R.layout.fragment_magazine_subscribe) {
    /**
     * Scoped to this fragment, so it lives only as long as this screen; it carries the server
     * check that runs before any store request.
     */
    private val paymentViewModel: SubscribeViewModel by lazy {
        ViewModelProvider(this).get(SubscribeViewModel::class.java)
    }

    /**
     * Created on first use, which must come after the fragment is attached because it needs an
     * activity; onDestroy ends its connection.
     */
    private val billingClient by lazy{ SubscriptionPurchase(activity ?: requireActivity()) }

    /**
     * Both lateinit fields are set only in onCreate from the arguments, and setupViews and
     * onViewCreated read them, so touching them before onCreate throws.
     */
    private lateinit var magazine: Magazine
    private lateinit var subscribeOptions: SubscribeOptions

    /**
     * The plan the purchase will use. selectSubscription sets it, both from the preselection in
     * setupViews and from taps in the list.
     */
    private var selectedSubscription: Subscription? = null

    private var adapter: SubscriptionAdapter? = null

    private var purchased = false

    /**
     * Null items from the adapter are ignored, so a tap never clears the current selection.
     */
    private val itemListener = object : SubscriptionViewHolder.OnSubscriptionClickListener {
        override fun onSubscriptionClick(item: Subscription?) {
            item?.let { selectSubscription(it) }
        }
    }

    /**
     * Looked up again on every access in the activity's scope, so it is shared with other screens
     * of the same activity. It is null once the fragment is detached, and the null-safe calls then
     * skip the state update.
     */
    private val activityViewModel: StateViewModel?
        get() = activity?.let { ViewModelProvider(it).get(StateViewModel::class.java) }

    /**
     * Auto-payment consent text matching the plan's billing period.
     */
    private fun getAutoRenewText(item: Subscription): String {
        // Branches are checked from the largest threshold down, so a period of 90 fails the yearly
        // test and matches the monthly one (>= 30), and a period of 3 falls through to the generic
        // text.
        return when {
            item.period >= 365 -> "매년 자동 결제에 동의합니다."
            item.period >= 30 -> "매월 자동 결제에 동의합니다."
            item.period >= 7 -> "매주 자동 결제에 동의합니다."
            else -> "자동 결제에 동의합니다."
        }
    }

    private fun popBackStackIfNeeded() {
        // A missing activity counts as zero entries, so nothing is popped and no call is made on a
        // null manager.
        val count = activity?.supportFragmentManager?.backStackEntryCount ?: 0
        if (count > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun observeBillingResult() {
        // Results are moved to the main thread because each branch shows a dialog or reads string
        // resources.
        val taskDisposable = billingClient.statusSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                AppLog.logWarning("[결제] 구독 완료 결과 콜백")
                // A null status is ignored. Stream errors are only printed, and they end the
                // subscription for the rest of this view's life.
                result?.let {
                    when (it) {
                        BillingManager.PurchaseStatus.SUCCESS -> {
                            purchased = true
                            showSubscribeSuccess()
                        }

                        BillingManager.PurchaseStatus.OWNED -> {
                            // OWNED only shows a notice. The screen stays open and nothing is
                            // reported to the activity.
                            DialogManager.showConfirmDialog(
                                activity,
                                getString(R.string.subscribe_already_title),
                                getString(R.string.subscribe_already_description),
                                null,
                                null
                            )
                        }

                        BillingManager.PurchaseStatus.FAIL -> {
                            DialogManager.showConfirmDialog(
                                activity,
                                getString(R.string.magazine_subscribe_store_fail),
                                null,
                                null,
                                null
                            )
                        }

                        BillingManager.PurchaseStatus.NONE -> TODO()
                    }
                }
            }, { it.printStackTrace() })

        // Added to the base fragment's disposables so the subscription is tied to that container's
        // lifetime and not left running.
        disposables += taskDisposable
    }

    private fun setupViews() {
        binding.sortText.text = magazine.title

        // A tap on the dimmed area behind the sheet closes it through the back stack.
        binding.overlayFrame.setOnClickListener(
            ViewClickListener {
                popBackStackIfNeeded()
            }
        )

        val option = subscribeOptions
        // Each optional text below is applied only when it is non-null and non-empty; otherwise
        // the view keeps its layout default. The footer bar is shown only when usable-contents
        // text exists.
        option.usableContentsText?.let { usableText ->
            if (usableText.isNotEmpty()) {
                binding.footerBar.visibility = View.VISIBLE
                binding.moreText.text = subscribeOptions.usableContentsText
            }
        }
        option.benefit?.let { benefite ->
            if (benefite.isNotEmpty()) {
                binding.countText.text = subscribeOptions.benefit
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SubscriptionAdapter().apply {
            this.itemListener = this@SubscribeFragment.itemListener
            // Whether rows are selectable follows the current night-mode state.
            setSelectable(DarkModeManager.isNightModeActive())
        }
        binding.recyclerView.adapter = adapter

        subscribeOptions.products?.let { products ->
            if (products.isNotEmpty()) {
                // The first product is both highlighted in the adapter and stored as the
                // selection, so the purchase button works without a tap. An empty or null product
                // list leaves the selection null, and startPurchase then does nothing.
                adapter?.setItemsAndSelect(products, 0)
                selectSubscription(products[0])
                // This link always opens the store page for the first product, whatever plan is
                // selected later, by putting its product id and this app's package name into the
                // store URL pattern.
                binding.errorText.setOnClickListener(ViewClickListener {
                    val sku = products[0].productId
                    val url = String.format(ApiUrls.storeUrl(), sku, PbApplication.instance.packageName)
                    AppLog.logDebug("sku($sku)")
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                })
            }
        }

        option.guide?.let { guide ->
            if (guide.isNotEmpty()) {
                binding.subtitleText.text = subscribeOptions.guide
            }
        }

        // Terms and privacy links open only when the host is MainActivity; under any other
        // activity the taps do nothing.
        binding.listHeader.setOnClickListener(ViewClickListener {
            (activity as? MainActivity)?.run {
                openWebPage(ApiUrls.termsUrl())
            }
        })
        binding.footerLayout.setOnClickListener(ViewClickListener {
            (activity as? MainActivity)?.run {
                openWebPage(ApiUrls.privacyUrl())
            }
        })

        // The server-supplied button label wins when present; otherwise the default subscribe
        // string is used.
        if (!option.buttonText.isNullOrEmpty()) binding.hintText.text = subscribeOptions.buttonText
        else binding.hintText.text = getString(R.string.magazine_do_subscribe)

        binding.hintText.setOnClickListener(
            ViewClickListener {
                AppLog.logWarning("[결제] 정기구독하기 버튼 클릭")
                // Only plans with canTrial show the consent row (see selectSubscription), so only
                // those require the box to be checked. A plan without canTrial goes straight to
                // startPurchase.
                if (selectedSubscription != null && selectedSubscription!!.canTrial && !binding.selectAllCheckBox.isChecked) {
                    DialogManager.showConfirmDialog(
                        activity, null, "자동 결제 동의에 체크해 주세요."
                    )
                } else {
                    startPurchase()
                }
            }
        )

        binding.editBar.setOnClickListener(
            ViewClickListener {
                // The whole consent row toggles the checkbox, so a tap anywhere on it changes the
                // consent state.
                binding.let {
                    it.selectAllCheckBox.isChecked = (!it.selectAllCheckBox.isChecked)
                }
            }
        )
    }

    private fun selectSubscription(subscription: Subscription) {
        selectedSubscription = subscription
        // The consent row and its period-based text appear only for canTrial plans. For other
        // plans the row is hidden and titleText keeps its last value.
        if (selectedSubscription?.canTrial == true) {
            binding.editBar.visibility = View.VISIBLE
            binding.titleText.text = getAutoRenewText(selectedSubscription!!)
        }
        else {
            binding.editBar.visibility = View.GONE
        }
        // Keeps the list highlight in step with the stored selection, so exactly this item is
        // marked.
        adapter?.selectOnly(subscription)
    }

    private fun showSubscribeSuccess() {
        AppLog.logWarning("[결제] 구독 완료 결과 사용자 팝업 출력")
        var title = getString(R.string.magazine_subscribe_success_message)
        val message = getString(R.string.magazine_subscribe_success_description)
        // When the billing client reports a current product id, it replaces the default success
        // title.
        billingClient.currentProductId?.let {
            if (it.isNotEmpty()) {
                title = it
            }
        }

        DialogManager.showTwoButtonDialog(
            activity, title, message,
            getString(R.string.show_my_subscription), object :
                TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    // Both buttons send true to the activity's state subject and close the sheet.
                    // This one also opens the subscription page in a web view, but only if the
                    // app's current activity is MainActivity.
                    activityViewModel?.state?.onNext(true)
                    popBackStackIfNeeded()

                    (PbApplication.instance.currentActivity as? MainActivity)?.run {
                        openWebview(ApiUrls.mySubscriptionUrl())
                    }
                }
            },
            null, object :
                TwoButtonDialog.ClickCallback {
                override fun onClicked() {
                    AppLog.logWarning("[결제] 구독 완료 결과 사용자 팝업 닫기")
                    activityViewModel?.state?.onNext(true)
                    popBackStackIfNeeded()
                }
            }
        )
    }

    private fun startPurchase() {
        AppLog.logWarning("%% subscribe ")
        // checkRealname gates the whole flow. When it returns false, or no plan is selected,
        // nothing else happens here.
        val condition = DialogManager.checkRealname(activity)
        AppLog.logWarning("[결제] 본인인증 로그인 상태 : $condition isSelectedProduct $selectedSubscription")
        if (condition && selectedSubscription != null) {
            // The server decides first; the store is contacted only from onAllowed, so a refused
            // magazine never reaches the store.
            paymentViewModel.checkCanSubscribe(magazine.id, object : SubscribeViewModel.SubscribeListener {
                override fun onAllowed() {
                    // When disconnected, the request is not dropped: the client reconnects and its
                    // callback runs retryPurchaseAfterConnect, which repeats the same checks and
                    // request.
                    if (billingClient.connectionState == BillingManager.ConnectionState.connected) {
                        val planId = selectedSubscription?.id
                        val skuId = selectedSubscription?.productId
                        val accountId = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
                        // A missing product id or an empty account number skips the request
                        // without telling the user.
                        if (!skuId.isNullOrEmpty() && accountId.isNotEmpty()) {
                            AppLog.logWarning("[결제] subscribe 매거진 구독 시작")
                            billingClient.requestSubscription(planId, magazine.id, skuId, accountId)
                        }
                    } else {
                        billingClient.startConnectionWithCallback { retryPurchaseAfterConnect() }
                    }
                }

                override fun onError(error: ErrorType) {
                    // Server error types pick the dialog. ALREADY_SUBSCRIBED shows the dedicated
                    // dialog, filled with detail fields when detail is present. Both login and
                    // certification errors rerun the real-name check, and unknown types fall back
                    // to a confirm dialog with the error message and detail description.
                    when (error.type) {
                        "ALREADY_SUBSCRIBED" -> {
                            val dialog = AlreadySubscribedErrorDialog()
                            val message = error.message
                            dialog.setTitle(message)
                            if (error.detail != null) {
                                dialog.setMessage(error.detail?.description)
                                dialog.setIconType(error.detail?.snsType)
                                dialog.setSubtitle(error.detail?.nickName)
                            }
                            // The dialog is shown only while an activity is attached; otherwise
                            // the error is dropped.
                            activity?.supportFragmentManager?.let {
                                dialog.show(it, dialog.tag)
                            }
                        }

                        "LOGIN_REQUIRED" -> {
                            DialogManager.checkRealname(activity)
                        }

                        "CERTIFY_REQUIRED" -> {
                            DialogManager.checkRealname(activity)
                        }

                        "NOT_EXPIRE_SUBSCRIBED" -> {
                            DialogManager.showConfirmDialog(
                                activity,
                                getString(R.string.subscribe_already_title),
                                error.message,
                                null,
                                null
                            )
                        }

                        else -> {
                            val description = error.detail?.description
                            DialogManager.showConfirmDialog(
                                activity,
                                error.message,
                                description,
                                null,
                                null
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Runs as the reconnect callback from startPurchase. It checks the connection again and sends
     * nothing if the connection is still down, so a failed reconnect ends quietly.
     */
    fun retryPurchaseAfterConnect() {
        AppLog.logWarning("[결제] 구글플레이 연결 성공 콜백 (구독시) ")
        if (billingClient.connectionState == BillingManager.ConnectionState.connected) {
            val planId = selectedSubscription?.id
            val skuId = selectedSubscription?.productId
            val accountId = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
            if (!skuId.isNullOrEmpty() && accountId.isNotEmpty()) {
                AppLog.logWarning("[결제] 매거진 구독 시작")
                billingClient.requestSubscription(planId, magazine.id, skuId, accountId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logWarning("")

        val arguments = arguments
        arguments?.run {
            // Both parcelables are required: if arguments exist but either key is missing, the
            // non-null assertion throws. If arguments are null, the lateinit fields stay unset and
            // later reads fail.
            magazine = this.getParcelable("OBJECT_MAGAZINE")!!
            subscribeOptions = this.getParcelable("OBJECT_SUBSCRIBE")!!
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the store connection when the fragment is destroyed; the lazy property creates the
        // client here if it was never used.
        billingClient.endConnection()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dims the overlay behind the sheet before the views are filled.
        DialogManager.toggleDimView(binding.overlayFrame, true)

        // setupViews preselects the first plan before the billing stream is observed. The billing
        // client learns the magazine id only after both steps, before any purchase can start.
        setupViews()
        observeBillingResult()

        billingClient.magazineId = magazine.id
    }

    companion object {
        /**
         * The only shown way to supply the two arguments that onCreate requires.
         */
        fun newInstance(magazine: Magazine, subscribe: SubscribeOptions): SubscribeFragment {
            val bundle = Bundle().apply {
                putParcelable("OBJECT_MAGAZINE", magazine)
                putParcelable("OBJECT_SUBSCRIBE", subscribe)
            }
            return SubscribeFragment().apply {
                arguments = bundle
            }
        }
    }
}
