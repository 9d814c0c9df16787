package app.billing.purchase

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import app.bridge.CallbackAdapter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.funsol.iap.billing.model.ErrorType
import platform.BillingConnector
import billing.BillingProductLookup
import iap.BillingState
import iap.ProductDetailsLookup
import iap.PurchaseSession
import iapmodel.PurchaseInfo

/**
 * PurchaseManager - handles purchase-related operations:
 *  - Finding product details
 *  - Launching billing flow
 *  - Saving premium user status
 */
class PurchaseManager(private val activity: Activity) {

    private val stateHolder = PurchaseSession()
    private val connector = BillingConnector(activity, 3)
    private val preferenceStore = CallbackAdapter(activity)

    /**
     * The premium flag is true if either the active purchases or the active subscriptions in
     * BillingState are non-empty. The passed manager only supplies the preference store that
     * receives "is_premium_user".
     */
    companion object {
        /**
         * Save premium user status based on active purchases and subscriptions
         */
        @JvmStatic
        fun savePremiumStatus(manager: PurchaseManager, activity: Activity) {
            // Each check is made through a freshly created PurchaseManager
            val isPremiumUser = PurchaseManager(activity).let { BillingState.activePurchases.value.isNotEmpty() } ||
                    PurchaseManager(activity).let { BillingState.activeSubscriptions.value.isNotEmpty() }
            (manager.preferenceStore.preferences as SharedPreferences).edit()
                .putBoolean("is_premium_user", isPremiumUser).apply()
        }
    }

    /**
     * Check if purchase options exist for a base plan
     */
    fun hasOffer(basePlanId: String, offerId: String): Boolean {
        return BillingProductLookup.findPriceInfo(basePlanId, offerId) != null
    }

    /**
     * Launch purchase flow
     *
     * @param activity The activity context
     * @param basePlanId The base plan ID
     * @param offerId Optional offer ID
     */
    fun launchPurchase(
        activity: Activity,
        basePlanId: String,
        offerId: String?,
    ) {
        BillingState.billingClient?.run {
            // This tracks the offer actually used. It becomes null on fallback, so the token
            // lookup below then matches the base plan without an offer.
            var selectedOfferId = offerId
            // Try to find the product details for the given ID
            var productDetails = ProductDetailsLookup.findProductDetails(basePlanId, offerId, BillingClient.ProductType.SUBS)
            var priceInfo = BillingProductLookup.findPriceInfo(basePlanId, offerId)

            // Fallback happens only when an offer was requested. The listener gets OFFER_NOT_EXIST
            // even when the plain base plan is then found and purchased.
            if (productDetails == null && offerId != null) {
                // Offer doesn't exist on Play Console. Notify the error listener.
                BillingState.errorListener?.onError(ErrorType.OFFER_NOT_EXIST)
                Log.d("PurchaseManager", "The offer id: $offerId doesn't exist for basePlanId: $basePlanId on Play Console")

                // Try again without offerId
                productDetails = ProductDetailsLookup.findProductDetails(basePlanId, null, BillingClient.ProductType.SUBS)
                // Price info is fetched again so that the recorded purchase describes the base
                // plan without the offer.
                priceInfo = BillingProductLookup.findPriceInfo(basePlanId, null)
                selectedOfferId = null
            }

            if (productDetails != null) {
                val productDetailsParamsList = mutableListOf<BillingFlowParams.ProductDetailsParams>()
                // Subscriptions need an offer token. Products that are not subscriptions, or that
                // have null offer details, take the branch without a token.
                if (productDetails.productType == BillingClient.ProductType.SUBS &&
                    productDetails.subscriptionOfferDetails != null
                ) {
                    // Subscription - REQUIRES OfferToken
                    val offerToken = productDetails.subscriptionOfferDetails
                        ?.firstOrNull { it.basePlanId == basePlanId && it.offerId == selectedOfferId }
                        ?.offerToken ?: run {
                        // An empty string marks that no offer matched, and the blank check below
                        // catches it.
                        Log.d("PurchaseManager", "No offer found for basePlanId: $basePlanId and offerId: ${selectedOfferId ?: "null"}")
                        ""
                    }

                    // Check if the offerToken is valid
                    if (offerToken.isBlank()) {
                        BillingState.errorListener?.onError(ErrorType.OFFER_NOT_EXIST)
                        // This logs the requested offerId, which may differ from selectedOfferId
                        // after fallback.
                        Log.d("PurchaseManager", "The offer id: $offerId doesn't seem to exist on Play Console")
                        // Nothing is launched and the stored purchase info is left unchanged.
                        return
                    }

                    // Offer is available
                    productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build(),
                    )
                } else {
                    // In-App Products - NO OfferToken required
                    productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build(),
                    )
                }

                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // The purchase info is recorded after launching, whatever the launch returns. If
                // priceInfo is null, the previous BillingState.purchaseInfo stays.
                this.launchBillingFlow(activity, billingFlowParams)

                // Remember the purchase that has just been started
                priceInfo?.let {
                    // develop_payload carries the product type, not a payload.
                    BillingState.purchaseInfo = PurchaseInfo(
                        productId = it.productId,
                        basePlanId = it.basePlanId,
                        offerId = it.offerId,
                        priceAmountMicros = it.priceMicro,
                        plan_name = productDetails.title,
                        develop_payload = productDetails.productType, // PUT PRODUCT TYPE HERE
                        price = it.price,
                        priceCurrencyCode = it.currencyCode,
                    )
                }
            } else {
                // Product detail could not be found. Notify the error listener.
                BillingState.errorListener?.onError(ErrorType.PRODUCT_NOT_EXIST)
                Log.d("PurchaseManager", "Billing client cannot launch billing flow because product details for basePlanId: $basePlanId are missing")
            }
        } ?: run {
            // With no client, nothing is launched and the listener is told the service is
            // disconnected.
            Log.d("PurchaseManager", "Billing client is null while attempting purchase")
            BillingState.errorListener?.onError(ErrorType.SERVICE_DISCONNECTED)
        }
    }
}
