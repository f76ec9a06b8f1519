/*
 * Runs a purchase on top of BillingManager while keeping a Subscription2 record of the option,
 * magazine and product ids. requestSubscription stores that record and asks for the product as
 * "subs". When a purchase flow launches, both overrides copy price and currency into the record,
 * if one exists, before handing off to super.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.ProductDetails
import log.AppLog
import app.magazine3.MagazineRepository
import app.billing2.Subscription2

class SubscriptionPurchase(activity: Activity) : BillingManager(activity) {
    private var subscriptionHelper: Subscription2? = null
    private val subscriptionRequest = MagazineRepository()

    fun requestSubscription(optionId: Int?, magazineId: String, productId: String, userId: String) {
        val request: Subscription2 = Subscription2().apply {
            this.optionId = optionId
            this.magazineId = magazineId
            this.productId = productId
        }
        subscriptionHelper = request
        purchaseProduct(productId, userId, "subs")
    }

    var currentProductId: String? = null
        private set

    override fun launchPurchaseFlow(skuDetails: ProductDetails, userId: String) {
        AppLog.logWarning("[결제] subscriptions($skuDetails, userId($userId)")
        // Picks where the price comes from by productType: the one-time offer for "inapp", or the
        // first pricing phase of the first subscription offer for "subs". Any other type leaves
        // the record unchanged.
        if(skuDetails.productType == "inapp") {
            if(subscriptionHelper != null) {
                subscriptionHelper!!.currency = skuDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
                subscriptionHelper!!.price = skuDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
            }
        } else if(skuDetails.productType == "subs") {
            if(subscriptionHelper != null) {
                // The ?. calls guard only against null lists; get(0) on an empty offer or phase
                // list throws instead of yielding null.
                subscriptionHelper!!.currency = skuDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode
                subscriptionHelper!!.price = skuDetails.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros
            }
        }
        super.launchPurchaseFlow(skuDetails, userId)
    }

    /**
     * The SkuDetails path has no type branch and reads price and currency directly.
     */
    override fun launchSkuPurchaseFlow(skuDetails: SkuDetails, userId: String) {
        AppLog.logWarning("[결제] subscriptions($skuDetails, userId($userId)")
        if(subscriptionHelper != null) {
            subscriptionHelper!!.currency = skuDetails.priceCurrencyCode
            subscriptionHelper!!.price = skuDetails.priceAmountMicros
        }
        super.launchSkuPurchaseFlow(skuDetails, userId)
    }
}
