/*
 * Holds product and subscription details, including the next pay date and trial flag; every field
 * is mutable, nullable and null by default.
 */
package app.billing2

data class Subscription2(
    // 상품 정보
    var optionId: Int? = null,
    var magazineId: String? = null,
    var productId: String? = null,

    // 구독 정보
    var orderId: String? = null,
    var token: String? = null,
    var price: Long? = null,
    var currency: String? = null,
    var countryCode: String? = null,
    var nextPayDate: String? = null,
    var isTrialPeriod: Boolean? = null,
) {
    /**
     * Lists all ten fields, token included, under the name Subscription rather than Subscription2.
     */
    override fun toString(): String {
        return "Subscription(optionId=$optionId, magazineId=$magazineId, productId=$productId, orderId=$orderId, token=$token, price=$price, currency=$currency, countryCode=$countryCode, nextPayDate=$nextPayDate, isTrialPeriod=$isTrialPeriod)"
    }
}
