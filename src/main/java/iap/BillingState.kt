package iap

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.funsol.iap.billing.model.ErrorType
import iapmodel.PurchaseInfo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The billing client and what the store has answered: product details, and the purchases it
 * reports as PURCHASED. Everything starts empty: no client, no products, no purchases.
 */
object BillingState {
    fun interface ErrorListener { fun onError(error: ErrorType) }
    fun interface UnavailableListener { fun onBillingUnavailable() }

    @JvmField var billingClient: BillingClient? = null
    @JvmField var errorListener: ErrorListener? = null
    @JvmField var unavailableListener: UnavailableListener? = null
    @JvmField var disconnected = false
    @JvmField var purchaseInfo: PurchaseInfo? = null
    @JvmField var productDetails: List<ProductDetails> = emptyList()
    @JvmField val activePurchases = MutableStateFlow<List<Purchase>>(emptyList())
    @JvmField val activeSubscriptions = MutableStateFlow<List<Purchase>>(emptyList())
}
