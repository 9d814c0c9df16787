package billing

import com.funsol.iap.billing.model.ProductPriceInfo
import iap.BillingState

/**
 * Prices of the subscription offers the store has sent, looked up by base plan id and offer id
 * (a null offer id is the base plan itself). Null until the store has answered with that offer.
 */
object BillingProductLookup {
    @JvmStatic
    fun findPriceInfo(basePlanId: String, offerId: String?): ProductPriceInfo? {
        for (details in BillingState.productDetails) {
            val offer = details.subscriptionOfferDetails
                ?.firstOrNull { it.basePlanId == basePlanId && it.offerId == offerId } ?: continue
            // The price shown is the first one that is paid, after any free-trial phase.
            val phases = offer.pricingPhases.pricingPhaseList
            val phase = phases.firstOrNull { it.priceAmountMicros > 0 } ?: phases.lastOrNull() ?: continue
            return ProductPriceInfo().apply {
                productId = details.productId
                this.basePlanId = basePlanId
                this.offerId = offerId
                price = phase.formattedPrice
                priceMicro = phase.priceAmountMicros
                currencyCode = phase.priceCurrencyCode
            }
        }
        return null
    }

    @JvmStatic fun findOffer(basePlanId: String, offerId: String?) = findPriceInfo(basePlanId, offerId)
    @JvmStatic fun getPriceInfo(basePlanId: String, offerId: String?) = findPriceInfo(basePlanId, offerId)
    @JvmStatic fun getProductPriceInfo(basePlanId: String, offerId: String?) = findPriceInfo(basePlanId, offerId)
}
