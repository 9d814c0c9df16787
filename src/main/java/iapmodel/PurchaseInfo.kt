package iapmodel

/** The purchase that was last started: the plan, its price and the product type. */
data class PurchaseInfo(
    val productId: String,
    val basePlanId: String,
    val offerId: String?,
    val priceAmountMicros: Long,
    val plan_name: String,
    val develop_payload: String,
    val price: String,
    val priceCurrencyCode: String,
)
