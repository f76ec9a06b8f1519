/*
 * Holds product and order details for a charge; every field is mutable, nullable and null by
 * default.
 */
package app.billing2

data class CashCharge(
    // 상품 정보
    var optionId: Int? = null,
    var productId: String? = null,

    // 주문 정보
    var orderId: String? = null,
    var token: String? = null,
    var price: Long? = null,
    var currency: String? = null,
    var countryCode: String? = null,
)
