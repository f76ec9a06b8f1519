/*
 * Bottom sheet for buying one magazine issue with in-app billing or with cash. It loads the
 * product list and the cash balance through the view model and reduces the chosen product (or,
 * with no products, the issue itself) to at most one in-app and one cash payment method. It then
 * renders two selectable payment cards and a purchase button whose action depends on the selected
 * type. The methods share state through fields: inappMethod, cashMethod, paymentType,
 * selectedProduct and cashBalance are written by stream handlers and click listeners and read by
 * bindPaymentMethods, updatePaymentUi and updatePurchaseButton. A finished purchase emits true on
 * the activity-scoped StateViewModel and pops the back stack.
 */
package com.quavalio.podbbang.screen.magazine.bottomsheet

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.billing.BillingManager
import app.billing.InAppPurchase
import app.databinding.ContentDetailBinding
import app.json.Formatter
import app.notice.ui.StateViewModel
import app.prefs.MyInfoManager
import app.rx.schedulers.Schedulers
import base.OnClosedListener
import base.ViewClickListener as WrappedClickListener
import com.quavalio.podbbang.MainActivity
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.magazine.data.Magazine
import com.quavalio.podbbang.components.magazine.data.MagazineIssue
import com.quavalio.podbbang.components.magazine.data.PaymentMethod
import com.quavalio.podbbang.components.magazine.data.Product
import com.quavalio.podbbang.screen.base.BaseFragment
import com.quavalio.podbbang.screen.dialog.ConfirmDialogFragment
import com.quavalio.podbbang.screen.dialog.DialogManager
import log.AppLog
import magazine.MagazineDetailViewModel
import kotlin.jvm.internal.Ref
import api.ApiUrls

/**
 * 매거진 결제 바텀시트
 * 상품 목록 (products API) → 결제 수단 선택 → 결제 실행
 */
class PurchaseFragment : BaseFragment<ContentDetailBinding>(R.layout.fragment_magazine_purchase) {

    /**
     * Both are read from the arguments built by newInstance in onCreate and must be set before
     * onViewCreated touches them.
     */
    private lateinit var magazine: Magazine
    private lateinit var issue: MagazineIssue
    /**
     * Null means the balance is unknown, either not loaded yet or failed; the balance lines stay
     * hidden and the button offers charging instead of buying.
     */
    private var cashBalance: Int? = null

    // 결제 수단 (type: "inapp" / "cash")
    private var inappMethod: PaymentMethod? = null
    /**
     * Besides the product's methods, this can be a cash method built by applyIssuePaymentMethods
     * from issue.priceCash.
     */
    private var cashMethod: PaymentMethod? = null
    /**
     * Only its isBundle flag is read at payment time; refreshProductSelection compares it with
     * each product to highlight one row.
     */
    private var selectedProduct: Product? = null
    /**
     * Created lazily on the first startPayment and reused for later attempts.
     */
    private var paymentHelper: InAppPurchase? = null

    /**
     * Holds "inapp" or "cash"; any value other than "inapp" is treated as cash by the UI and the
     * purchase button.
     */
    private var paymentType: String = "inapp"

    /**
     * Kept index-aligned with productViews so refreshProductSelection can pair each product with
     * its row by position.
     */
    private var products: List<Product> = emptyList()
    private val productViews = mutableListOf<View>()

    /**
     * Scoped to this fragment and created on first access, which is the first subscription in
     * subscribeToData.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(MagazineDetailViewModel::class.java)
    }

    /**
     * Scoped to the activity, so the screen that opened this sheet sees the same state subject;
     * re-resolved on every read and null once the fragment is detached.
     */
    private val paymentViewModel: StateViewModel?
        get() = activity?.let { ViewModelProvider(it).get(StateViewModel::class.java) }

    companion object {
        /**
         * Keys must match the ones read in onCreate.
         */
        fun newInstance(magazine: Magazine, issue: MagazineIssue): PurchaseFragment {
            return PurchaseFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("OBJECT_MAGAZINE", magazine)
                    putParcelable("OBJECT_ISSUE", issue)
                }
            }
        }
    }

    /**
     * Clears both methods first, so a type missing from the new list does not survive from the
     * previous product. For duplicate types the last one wins. In-app is preferred: [cash, inapp]
     * gives paymentType "inapp", [cash] gives "cash", and an empty list also gives "cash" with no
     * cash method.
     */
    private fun selectPaymentMethods(methods: List<PaymentMethod>) {
        inappMethod = null
        cashMethod = null
        for (method in methods) {
            when (method.type) {
                "inapp" -> inappMethod = method
                "cash" -> cashMethod = method
            }
        }
        paymentType = if (inappMethod != null) "inapp" else "cash"
    }

    /**
     * Pops only when an entry exists, so on an empty back stack this does nothing.
     */
    private fun popBackStack() {
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) > 0) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * A non-null paymentMethods list wins even when empty, which leaves both methods null. Without
     * it, a positive priceCash yields a cash-only method: priceCash 500 makes price and cost both
     * 500 with discountRate 0, so no struck-through cost is shown. With neither, the fields keep
     * their current values.
     */
    private fun applyIssuePaymentMethods() {
        issue.paymentMethods?.let {
            selectPaymentMethods(it)
            return
        }
        if (issue.priceCash > 0) {
            cashMethod = PaymentMethod(
                "cash", "캐시",
                issue.priceCash,
                Formatter.getInstance().format(issue.priceCash) + "캐시",
                issue.priceCash,
                Formatter.getInstance().format(issue.priceCash) + "캐시",
                0, "", ""
            )
            inappMethod = null
            paymentType = "cash"
        }
    }

    /**
     * Each handler only updates fields and views; the requests themselves are started in
     * onViewCreated after these subscriptions are in place.
     */
    private fun subscribeToData() {
        disposables.add(
            viewModel.getProducts()
                .observeOn(Schedulers.mainThread())
                .subscribe({ productList ->
                    if (productList.isNotEmpty()) {
                        products = productList
                        // A single product needs no selector, so the product rows are never built
                        // and contentLayout keeps its layout visibility.
                        if (productList.size == 1) {
                            selectedProduct = productList[0]
                            selectPaymentMethods(productList[0].paymentMethods)
                        } else {
                            // Rows must exist before refreshProductSelection can highlight the
                            // first product.
                            bindProductSelector(productList)
                            selectedProduct = productList[0]
                            selectPaymentMethods(productList[0].paymentMethods)
                            refreshProductSelection()
                        }
                    } else {
                        // An empty product list falls back to the issue's own payment data.
                        applyIssuePaymentMethods()
                    }
                    // Runs after both branches so the cards always reflect the methods just
                    // chosen.
                    bindPaymentMethods()
                }, { throwable ->
                    AppLog.logInfo("products API error: " + throwable.message)
                    // A failed product request takes the same fallback as an empty list.
                    applyIssuePaymentMethods()
                    bindPaymentMethods()
                })
        )

        disposables.add(
            viewModel.getCash()
                .observeOn(Schedulers.mainThread())
                .subscribe({ cash ->
                    cashBalance = cash.amount
                    // Re-renders the balance lines and the purchase button with the new amount.
                    updatePaymentUi()
                }, { throwable ->
                    throwable.printStackTrace()
                    cashBalance = null
                    updatePaymentUi()
                })
        )

        disposables.add(
            viewModel.getCashErrors()
                .observeOn(Schedulers.mainThread())
                .subscribe { throwable ->
                    throwable.printStackTrace()
                    // A failed fetch clears the balance, as an error on getCash did.
                    cashBalance = null
                    updatePaymentUi()
                }
        )

        // Delivers the result of a cash purchase started by loadIssue; only a response with a
        // non-empty id counts as success and opens the confirmation.
        disposables.add(
            viewModel.getIssue()
                .observeOn(Schedulers.mainThread())
                .subscribe({ response ->
                    if (!response.id.isNullOrEmpty()) {
                        DialogManager.showConfirmDialog(
                            activity,
                            getString(R.string.purchase_success_message),
                            getString(R.string.purchase_success_description),
                            null,
                            ConfirmClickListener(this)
                        )
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                })
        )
    }

    /**
     * Shows each card only when its method exists and fills in price and discount text. Listeners
     * are set again on every call and replace the earlier ones. It ends with updatePaymentUi, so
     * callers get a full refresh.
     */
    private fun bindPaymentMethods() {
        val inapp = inappMethod
        if (inapp != null) {
            binding.footerLayout.visibility = View.VISIBLE
            binding.timeText.text = inapp.typeText
            binding.statusText.text = inapp.priceText
            // With a discount, the rate and the original cost are shown and the cost is struck
            // through; the flag is never cleared, but the view is hidden when there is no
            // discount.
            if (inapp.discountRate > 0) {
                binding.dateText.visibility = View.VISIBLE
                binding.dateText.text = inapp.discountRateText
                binding.nameText.visibility = View.VISIBLE
                binding.nameText.text = inapp.costText
                binding.nameText.paintFlags = binding.nameText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.dateText.visibility = View.GONE
                binding.nameText.visibility = View.GONE
            }
        } else {
            binding.footerLayout.visibility = View.GONE
        }

        val cash = cashMethod
        if (cash != null) {
            binding.linearTop.visibility = View.VISIBLE
            binding.countText.text = cash.priceText
            if (cash.discountRate > 0) {
                binding.subHeaderText.visibility = View.VISIBLE
                binding.subHeaderText.text = cash.discountRateText
                binding.headerText.visibility = View.VISIBLE
                binding.headerText.text = cash.costText
                binding.headerText.paintFlags = binding.headerText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.subHeaderText.visibility = View.GONE
                binding.headerText.visibility = View.GONE
            }
        } else {
            binding.linearTop.visibility = View.GONE
        }

        // Tapping a card only switches the type; highlighting and the button follow from
        // updatePaymentUi.
        binding.footerLayout.setOnClickListener {
            paymentType = "inapp"
            updatePaymentUi()
        }

        binding.linearTop.setOnClickListener {
            paymentType = "cash"
            updatePaymentUi()
        }

        updatePaymentUi()
    }

    private fun bindIssueInfo() {
        binding.detailText.text = issue.title
        binding.extraText.text = magazine.title
        binding.bottomLayout.visibility = View.GONE
        binding.tagText.visibility = View.VISIBLE

        // Tapping the dimmed root closes the sheet.
        binding.frameRoot.setOnClickListener(WrappedClickListener { popBackStack() })

        // The layout's default note text stays unless the issue carries a non-empty payment note.
        if (!issue.state?.paymentNote.isNullOrEmpty()) {
            binding.noteText.text = issue.state?.paymentNote
        }

        binding.innerLayout.setOnClickListener(WrappedClickListener {
            (activity as? MainActivity)?.let {
                it.openWebPage(ApiUrls.getPolicyUrl())
            }
        })

        binding.detailLayout.setOnClickListener(WrappedClickListener {
            (activity as? MainActivity)?.let {
                it.openWebPage(ApiUrls.getRefundUrl())
            }
        })
    }

    /**
     * Removes old rows and clears productViews first, so the list stays aligned with products when
     * the selector is rebuilt.
     */
    private fun bindProductSelector(products: List<Product>) {
        binding.contentLayout.visibility = View.VISIBLE
        binding.sideLayout.removeAllViews()
        productViews.clear()

        for (product in products) {
            val item = LayoutInflater.from(context)
                .inflate(R.layout.item_product_selector, binding.sideLayout, false)
            val badge = item.findViewById<TextView>(R.id.id_product_badge)
            val name = item.findViewById<TextView>(R.id.id_product_name)
            val check = item.findViewById<ImageView>(R.id.id_product_check)

            name.setText(product.name)
            if (!product.badge.isNullOrEmpty()) {
                badge.visibility = View.VISIBLE
                badge.setText(product.badge)
            } else {
                badge.visibility = View.GONE
            }

            // Re-derives the methods from the tapped product, which can reset paymentType to
            // "inapp" even if cash was selected before.
            item.setOnClickListener {
                selectedProduct = product
                selectPaymentMethods(product.paymentMethods)
                refreshProductSelection()
                bindPaymentMethods()
                updatePaymentUi()
            }

            binding.sideLayout.addView(item)
            productViews.add(item)
        }
    }

    /**
     * Runs only for an in-app method that has a product id; otherwise it shows a message and
     * stops.
     */
    private fun startPayment() {
        val productId = inappMethod?.productId
        if (productId.isNullOrEmpty()) {
            DialogManager.showConfirmDialog(activity, "인앱 결제 상품 정보가 없습니다.")
            return
        }

        try {
            if (paymentHelper == null) {
                paymentHelper = InAppPurchase(requireActivity())
            }
            val helper = paymentHelper!!

            // 결제 상태는 첫 번째 결과만 처리
            val done = Ref.BooleanRef()
            disposables.add(
                helper.statusSubject
                    .observeOn(Schedulers.mainThread())
                    .subscribe({ status ->
                        if (!isAdded) return@subscribe
                        when (status) {
                            BillingManager.PurchaseStatus.SUCCESS -> {
                                if (!done.element) {
                                    done.element = true
                                    // Notifies the screen behind the sheet before the sheet
                                    // closes.
                                    paymentViewModel?.state?.onNext(true)
                                    popBackStack()
                                }
                            }
                            BillingManager.PurchaseStatus.FAIL -> {
                                if (!done.element) {
                                    done.element = true
                                    DialogManager.showConfirmDialog(
                                        activity,
                                        "결제 처리 중 오류가 발생하였습니다.\n잠시 후 다시 시도해주세요."
                                    )
                                }
                            }
                            BillingManager.PurchaseStatus.OWNED -> {
                                if (!done.element) {
                                    done.element = true
                                    DialogManager.showConfirmDialog(
                                        activity,
                                        "이미 구매한 상품입니다."
                                    )
                                }
                            }
                            else -> {}
                        }
                    }, { throwable ->
                        AppLog.logInfo("[결제] purchaseStatus error: " + throwable.message)
                    })
            )

            // The status subscription is added before the connection starts, so its handler is in
            // place when statuses arrive.
            val clientId = MyInfoManager.getInstance().getValue("MEMBERUNIQUENUMBER")
            helper.magazineId = magazine.id
            helper.userId = issue.id
            helper.useProduction = selectedProduct?.isBundle ?: false
            helper.startPurchaseConnection(null, productId, clientId)
        } catch (e: Exception) {
            AppLog.logInfo("[결제] 인앱 결제 시작 실패: " + e.message)
            DialogManager.showConfirmDialog(activity, "결제를 시작할 수 없습니다.")
        }
    }

    /**
     * Highlights the selected card with the blue-stroke drawable and icon and dims the other. In
     * cash mode with a known balance it shows the balance and either the amount used or the
     * shortfall. Example: balance 1200 and cost 1000 show a use line of 1000. Balance 300 and cost
     * 1000 show a shortfall of 700 in the warning color.
     */
    private fun updatePaymentUi() {
        val isInapp = paymentType == "inapp"
        val inapp = inappMethod
        val cash = cashMethod

        if (inapp != null) {
            binding.footerLayout.background = ContextCompat.getDrawable(
                requireContext(),
                if (isInapp) R.drawable.rect_radius10_stroke_1fa1eb else R.drawable.rect_radius10_stroke_cccccc
            )
            binding.secondIconView.visibility = if (isInapp) View.VISIBLE else View.INVISIBLE
            binding.statusText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isInapp) R.color.color1FA1EB else R.color.mainTitleTextColor
                )
            )
        }

        if (cash != null) {
            binding.linearTop.background = ContextCompat.getDrawable(
                requireContext(),
                if (isInapp) R.drawable.rect_radius10_stroke_cccccc else R.drawable.rect_radius10_stroke_1fa1eb
            )
            binding.iconImage.visibility = if (isInapp) View.INVISIBLE else View.VISIBLE
            binding.countText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isInapp) R.color.mainTitleTextColor else R.color.color1FA1EB
                )
            )

            val balance = cashBalance
            // The balance lines are hidden in in-app mode and whenever the balance is unknown.
            if (!isInapp && balance != null) {
                val cost = cash.cost
                binding.labelText.visibility = View.VISIBLE
                binding.labelText.text = "보유 " + Formatter.getInstance().format(balance) + "캐시"
                binding.labelText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.mainContentsTextColor)
                )
                if (balance >= cost) {
                    binding.valueText.visibility = View.VISIBLE
                    binding.valueText.text = "사용 " + Formatter.getInstance().format(cost) + "캐시"
                    binding.valueText.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.mainContentsTextColor)
                    )
                } else {
                    binding.valueText.visibility = View.VISIBLE
                    binding.valueText.text = "부족 " + Formatter.getInstance().format(cost - balance) + "캐시"
                    binding.valueText.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.colorEB315D)
                    )
                }
            } else {
                binding.labelText.visibility = View.GONE
                binding.valueText.visibility = View.GONE
            }
        }

        // The button is refreshed last because its action depends on the type and balance
        // evaluated here.
        updatePurchaseButton()
    }

    /**
     * Walks products by index; a product without a row is skipped, which happens on the
     * single-product path where no rows are built. Products are compared with ==.
     */
    private fun refreshProductSelection() {
        var i = 0
        for (product in products) {
            if (i < productViews.size) {
                val view = productViews[i]
                val selected = product == selectedProduct
                view.background = ContextCompat.getDrawable(
                    requireContext(),
                    if (selected) R.drawable.rect_radius10_stroke_1fa1eb else R.drawable.rect_radius10_stroke_cccccc
                )
                val check = view.findViewById<ImageView>(R.id.id_product_check)
                check.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            }
            i++
        }
    }

    /**
     * In-app always offers purchase. For cash, the cost comes from cashMethod, or issue.priceCash
     * when there is none. Purchase is offered only when the balance is known and covers it:
     * balance 800 against cost 1000 offers charging instead.
     */
    private fun updatePurchaseButton() {
        if (paymentType == "inapp") {
            binding.summaryText.text = getString(R.string.do_purchase)
            binding.summaryText.setOnClickListener(WrappedClickListener { startPayment() })
            return
        }

        val cost = cashMethod?.cost ?: issue.priceCash
        val balance = cashBalance
        if (balance != null && balance >= cost) {
            binding.summaryText.text = getString(R.string.do_purchase)
            binding.summaryText.setOnClickListener(WrappedClickListener {
                val productId = cashMethod?.productId
                // Falls back to the in-app product id, and to an empty string when neither method
                // has one.
                val useProductId = if (productId.isNullOrEmpty()) inappMethod?.productId ?: "" else productId
                viewModel.loadIssue(magazine.id, issue.id, useProductId)
            })
        } else {
            binding.summaryText.text = getString(R.string.purchase_after_charge)
            // Opens the charge page; when it closes, SheetCloseListener reloads the balance, which
            // reruns updatePaymentUi and this method through the getCash handler.
            binding.summaryText.setOnClickListener(WrappedClickListener {
                (activity as? MainActivity)
                    ?.let { it.openWebview(ApiUrls.getChargeUrl(), 1) }
                    ?.setOnClosedListener(SheetCloseListener(this))
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            magazine = it.getParcelable("OBJECT_MAGAZINE")!!
            issue = it.getParcelable("OBJECT_ISSUE")!!
        }
    }

    /**
     * The subscriptions are added before loadProducts and loadCash so their handlers are attached
     * when the results arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogManager.toggleDimView(binding.frameRoot, true)
        subscribeToData()
        bindIssueInfo()
        viewModel.loadProducts(magazine.id, issue.id)
        viewModel.loadCash()
    }

    /**
     * Holds a direct reference to the fragment so the reloaded balance lands in the same view
     * model.
     */
    private class SheetCloseListener(private val fragment: PurchaseFragment) : OnClosedListener {
        override fun onClosed() {
            fragment.viewModel.loadCash()
        }
    }

    private class ConfirmClickListener(private val fragment: PurchaseFragment) : ConfirmDialogFragment.OnConfirmListener {
        /**
         * Runs the same success steps as an in-app SUCCESS: signal the state subject, then close
         * the sheet.
         */
        override fun onClicked() {
            fragment.paymentViewModel?.state?.onNext(true)
            fragment.popBackStack()
        }
    }
}
