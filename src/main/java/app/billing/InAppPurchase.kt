/*
 * Runs a one-time ("inapp") purchase on top of BillingManager and keeps a CashCharge record of the
 * pending request, which later steps fill in. requestInAppPurchase calls purchaseProduct directly.
 * startPurchaseConnection first connects the billing client, and ConnectionListener calls
 * purchaseProduct only after setup succeeds; otherwise it pushes FAIL. When launchPurchaseFlow or
 * launchSkuPurchaseFlow runs, it queries existing inapp purchases, copies price and currency into
 * the record, then hands off to super. The query callbacks pass each unacknowledged purchase to
 * acknowledgePurchase2, which writes the token and order id into the same record.
 */
package app.billing

import android.app.Activity
import cash.CashRepository
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import log.AppLog
import app.billing2.CashCharge

class InAppPurchase(activity: Activity) : BillingManager(activity) {
    private var inAppRequest: CashCharge? = null
    private val purchaseHelper = CashRepository()
    private var quantity: Int? = null
    private var productId: String? = null
    private var userId2: String? = null

    /**
     * Replaces any earlier pending CashCharge with a new one that holds only the option and
     * product ids. The price, currency, token and order id are added to this same object later, by
     * the launch overrides and acknowledgePurchase2.
     */
    fun requestInAppPurchase(optionId: Int?, productId: String, userId: String) {
        val request: CashCharge = CashCharge().apply {
            this.optionId = optionId
            this.productId = productId
        }
        inAppRequest = request
        purchaseProduct(productId, userId, "inapp")
    }

    /**
     * The token and order id are copied only while a request is pending; the params are built for
     * every purchase passed in, pending or not.
     */
    fun acknowledgePurchase2(purchase: Purchase) {
        AppLog.logWarning("[결제] 캐쉬 인앱 결제 확인 절차 진행" + " ($purchase)")
        if(inAppRequest != null) {
            inAppRequest!!.token = purchase.purchaseToken
            inAppRequest!!.orderId = purchase.orderId
        }
        AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
    }

    /**
     * Stores the pending record before connecting, so it already exists when the launch overrides
     * fill it in. purchaseProduct is deferred to ConnectionListener. billingClient!! throws if the
     * base class has no client at this point.
     */
    fun startPurchaseConnection(optionId: Int?, productId: String, userId: String) {
        quantity = optionId
        this.productId = productId
        userId2 = userId
        val request: CashCharge = CashCharge().apply {
            this.optionId = optionId
            this.productId = productId
        }
        inAppRequest = request
        AppLog.logWarning("[결제] startConnection 구글플레이 연결 시도 (매거진)")
        billingClient!!.startConnection(ConnectionListener(productId, this, userId))
    }

    override fun launchPurchaseFlow(skuDetails: ProductDetails, userId: String) {
        AppLog.logWarning("[결제] 캐쉬 인앱 결제 시도")
        // The purchase query starts before price and currency are copied and before super launches
        // the flow. Its callback runs acknowledgePurchase2 on each returned purchase whose isAcknowledged is
        // false.
        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
            { billingResult: BillingResult, purchaseList: List<Purchase> ->
                onPurchasesQueriedFromDetails(this, billingResult, purchaseList)
            }
        )
        if(inAppRequest != null) {
            // If oneTimePurchaseOfferDetails is null, both currency and price stay null.
            inAppRequest!!.currency = skuDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
            inAppRequest!!.price = skuDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
        }
        super.launchPurchaseFlow(skuDetails, userId)
    }

    /**
     * Mirrors launchPurchaseFlow but reads price and currency straight from SkuDetails, so neither
     * value depends on an offer object being present.
     */
    override fun launchSkuPurchaseFlow(skuDetails: SkuDetails, userId: String) {
        AppLog.logWarning("[결제] 캐쉬 인앱 결제 시도")
        billingClient!!.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
            { billingResult: BillingResult, purchaseList: List<Purchase> ->
                onPurchasesQueriedFromSku(this, billingResult, purchaseList)
            }
        )
        if(inAppRequest != null) {
            inAppRequest!!.currency = skuDetails.priceCurrencyCode
            inAppRequest!!.price = skuDetails.priceAmountMicros
        }
        super.launchSkuPurchaseFlow(skuDetails, userId)
    }

    /**
     * Gets the instance as an explicit argument and behaves the same as
     * onPurchasesQueriedFromDetails. Purchases already acknowledged are only logged. A successful
     * query with an empty list acknowledges nothing, and a failed query only logs its code.
     */
    private fun onPurchasesQueriedFromSku(inAppPurchase: InAppPurchase, billingResult: BillingResult, purchaseList: List<Purchase>) {
        // response code 0 means success
        if(billingResult.responseCode == 0) {
            AppLog.logWarning("[결제] 캐쉬 인앱 결제 목록 요청 성공" + " #상품 갯수 : " + purchaseList.size)
            for(purchase in purchaseList) {
                AppLog.logWarning("[결제] 캐쉬 인앱 결제 최종 확인 되었는가 ?- (" + purchase.isAcknowledged + ")")
                if(!purchase.isAcknowledged) inAppPurchase.acknowledgePurchase2(purchase)
            }
        } else AppLog.logInfo("[결제] 캐쉬 인앱 결제 목록 요청 실패" + " " + billingResult.responseCode)
    }

    /**
     * Callback for the ProductDetails path. Each purchase whose isAcknowledged is false goes to
     * acknowledgePurchase2, so several unacknowledged purchases overwrite the pending record one
     * after another, and the last one wins.
     */
    private fun onPurchasesQueriedFromDetails(inAppPurchase: InAppPurchase, billingResult: BillingResult, purchaseList: List<Purchase>) {
        // response code 0 means success
        if(billingResult.responseCode == 0) {
            AppLog.logWarning("[결제] 캐쉬 인앱 결제 목록 요청 성공" + " #상품 갯수 : " + purchaseList.size)
            for(purchase in purchaseList) {
                AppLog.logWarning("[결제] 캐쉬 인앱 결제 최종 확인 되었는가 ?- (" + purchase.isAcknowledged + ")")
                if(!purchase.isAcknowledged) inAppPurchase.acknowledgePurchase2(purchase)
            }
        } else AppLog.logInfo("[결제] 캐쉬 인앱 결제 목록 요청 실패" + " " + billingResult.responseCode)
    }

    /**
     * Carries the product and user ids given to startPurchaseConnection, so the product lookup can
     * start only once the connection callback reports its result.
     */
    class ConnectionListener internal constructor(
        private val productId: String, private val inAppPurchase: InAppPurchase
        , private val userId: String)
        : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // response code 0 means the connection succeeded
            if(billingResult.responseCode == 0) {
                AppLog.logWarning("[결제] 구글플레이 연결 성공 -> 상품 조회 시작" + " ($productId)")
                inAppPurchase.purchaseProduct(productId, userId, "inapp")
            } else {
                AppLog.logInfo("[결제] 구글플레이 연결 실패: " + billingResult.responseCode)
                // A failed setup never calls purchaseProduct. Observers of the inherited
                // statusSubject see FAIL, and the pending record stays unfilled.
                inAppPurchase.statusSubject.onNext(BillingManager.PurchaseStatus.FAIL)
            }
        }

        /**
         * Only logs: there is no reconnect and no status update, so a pending request stays as it
         * was.
         */
        override fun onBillingServiceDisconnected() {
            AppLog.logInfo("[결제] 구글플레이 연결 끊김 (매거진)")
        }
    }
}
