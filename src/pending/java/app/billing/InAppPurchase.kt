package app.billing

import android.app.Activity
import cash.CashRepository
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.d_2
import com.android.billingclient.api.f_2
import log.AppLog
import app.billing2.CashCharge
import x4.h_2
import x4.j_2
import x4.q

/**
 * Holds one pending CashCharge at a time; every new request replaces it, so the token and order id
 * fill in only the latest one.
 */
class InAppPurchase(activity: Activity) : BillingManager(activity) {
    private var inAppRequest: CashCharge? = null
    private val purchaseHelper = CashRepository()
    private var quantity: Int? = null
    private var productId: String? = null
    private var userId2: String? = null

    fun requestInAppPurchase(optionId: Int?, productId: String, userId: String) {
        val request: CashCharge = CashCharge().apply {
            this.optionId = optionId
            this.productId = productId
        }
        inAppRequest = request
        purchaseProduct(productId, userId, "inapp")
    }

    /**
     * The token and order id are copied only while a request is pending; the j_2 chain runs for
     * every purchase passed in, pending or not.
     */
    fun acknowledgePurchase2(purchase: Purchase) {
        AppLog.logWarning("[결제] 캐쉬 인앱 결제 확인 절차 진행" + " ($purchase)")
        if(inAppRequest != null) {
            inAppRequest!!.token = purchase.e()
            inAppRequest!!.orderId = purchase.a()
        }
        j_2.b()
            .b(purchase.e())
            .a()
    }

    /**
     * These fields must be set before connecting, because ConnectionListener starts
     * purchaseProduct only once the connection result arrives.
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
        billingClient!!.j(ConnectionListener(productId, this, userId))
    }

    override fun launchPurchaseFlow(skuDetails: f_2, userId: String) {
        AppLog.logWarning("[결제] 캐쉬 인앱 결제 시도")
        // The purchase query starts before price and currency are copied and before super launches
        // the flow. Its callback runs acknowledgePurchase2 on each returned purchase whose g() is
        // false.
        billingClient!!.h(
            q.a().b("inapp").a(),
            { billingResult: d_2, purchaseList: List<Purchase> ->
                onPurchasesQueriedFromDetails(this, billingResult, purchaseList)
            }
        )
        if(inAppRequest != null) {
            // If b() is null, both currency and price stay null.
            inAppRequest!!.currency = skuDetails.b()?.c()
            inAppRequest!!.price = skuDetails.b()?.b()
        }
        super.launchPurchaseFlow(skuDetails, userId)
    }

    override fun launchSkuPurchaseFlow(skuDetails: SkuDetails, userId: String) {
        AppLog.logWarning("[결제] 캐쉬 인앱 결제 시도")
        billingClient!!.h(
            q.a().b("inapp").a(),
            { billingResult: d_2, purchaseList: List<Purchase> ->
                onPurchasesQueriedFromSku(this, billingResult, purchaseList)
            }
        )
        if(inAppRequest != null) {
            inAppRequest!!.currency = skuDetails.e()
            inAppRequest!!.price = skuDetails.d()
        }
        super.launchSkuPurchaseFlow(skuDetails, userId)
    }

    private fun onPurchasesQueriedFromSku(inAppPurchase: InAppPurchase, billingResult: d_2, purchaseList: List<Purchase>) {
        // response code 0 means success
        if(billingResult.b() == 0) {
            AppLog.logWarning("[결제] 캐쉬 인앱 결제 목록 요청 성공" + " #상품 갯수 : " + purchaseList.size)
            for(purchase in purchaseList) {
                AppLog.logWarning("[결제] 캐쉬 인앱 결제 최종 확인 되었는가 ?- (" + purchase.g() + ")")
                if(!purchase.g()) inAppPurchase.acknowledgePurchase2(purchase)
            }
        } else AppLog.logInfo("[결제] 캐쉬 인앱 결제 목록 요청 실패" + " " + billingResult.b())
    }

    /**
     * Same steps as onPurchasesQueriedFromSku; only the launch path that registers it differs.
     */
    private fun onPurchasesQueriedFromDetails(inAppPurchase: InAppPurchase, billingResult: d_2, purchaseList: List<Purchase>) {
        // response code 0 means success
        if(billingResult.b() == 0) {
            AppLog.logWarning("[결제] 캐쉬 인앱 결제 목록 요청 성공" + " #상품 갯수 : " + purchaseList.size)
            for(purchase in purchaseList) {
                AppLog.logWarning("[결제] 캐쉬 인앱 결제 최종 확인 되었는가 ?- (" + purchase.g() + ")")
                if(!purchase.g()) inAppPurchase.acknowledgePurchase2(purchase)
            }
        } else AppLog.logInfo("[결제] 캐쉬 인앱 결제 목록 요청 실패" + " " + billingResult.b())
    }

    class ConnectionListener internal constructor(
        private val productId: String, private val inAppPurchase: InAppPurchase
        , private val userId: String)
        : h_2 {
        override fun a(billingResult: d_2) {
            // response code 0 means the connection succeeded
            if(billingResult.b() == 0) {
                AppLog.logWarning("[결제] 구글플레이 연결 성공 -> 상품 조회 시작" + " ($productId)")
                inAppPurchase.purchaseProduct(productId, userId, "inapp")
            } else {
                AppLog.logInfo("[결제] 구글플레이 연결 실패: " + billingResult.b())
                // A failed connection is reported as FAIL with no retry.
                inAppPurchase.statusSubject.onNext(BillingManager.PurchaseStatus.FAIL)
            }
        }

        override fun onBillingServiceDisconnected() {
            // Only logs here; statusSubject gets nothing, so listeners see no FAIL on a
            // disconnect.
            AppLog.logInfo("[결제] 구글플레이 연결 끊김 (매거진)")
        }
    }
}
