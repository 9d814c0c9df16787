package billing

import app.billing.purchase.PurchaseManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import iap.BillingState
import kotlinx.coroutines.CoroutineScope

/**
 * After the billing client connects: asks the store for the owned in-app products and
 * subscriptions, and keeps the PURCHASED ones in BillingState.
 */
class PurchaseSyncTask(private val manager: PurchaseManager, @Suppress("UNUSED_PARAMETER") completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        BillingState.disconnected = false
        val client = BillingState.billingClient ?: return
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return@queryPurchasesAsync
                val bought = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (type == BillingClient.ProductType.SUBS) BillingState.activeSubscriptions.value = bought
                else BillingState.activePurchases.value = bought
            }
        }
    }
}
