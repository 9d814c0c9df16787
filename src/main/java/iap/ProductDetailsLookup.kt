package iap

import com.android.billingclient.api.ProductDetails

object ProductDetailsLookup {
    /** The product of the given type that has an offer for this base plan and offer id (null: the base plan itself). */
    @JvmStatic
    fun findProductDetails(basePlanId: String, offerId: String?, productType: String): ProductDetails? =
        BillingState.productDetails.firstOrNull { details ->
            details.productType == productType &&
                details.subscriptionOfferDetails?.any { it.basePlanId == basePlanId && it.offerId == offerId } == true
        }
}
